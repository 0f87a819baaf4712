/*
 * Starts ThemeActivity with a title and a function code, then checks the title, a series in the
 * picker, a theme of that series, and the series-themes request.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    /** Themes: the stand-in's series become the picker's items, and the first series' themes fill the list. */
    @Test
    public void themesShowSeriesAndTheirThemes() {
        BackendStandIn.start();
        Intent intent = new Intent(AppRunner.app(), ThemeActivity.class)
                .putExtra("title", "Themes").putExtra("requestCode", "FUN_STUDY_THEME");
        Activity themes = Robolectric.buildActivity(ThemeActivity.class, intent).setup().get();
        AppRunner.settle(1500);
        List<String> texts = AppRunner.texts(themes);
        assertTrue(texts.toString(), texts.contains("Themes"));
        assertTrue(texts.toString(), texts.contains("Service series"));
        assertTrue(texts.toString(), AppRunner.shows(themes, "Giving feedback"));
        // Checking the path ties the series and theme texts to the series-themes request rather
        // than to anything carried by the intent.
        assertTrue(BackendStandIn.requests().toString().contains("/front/newTopical/getSeriesTopicalLs"));
    }
}
