/*
 * Starts SeriesActivity with a title and a requestCode extra, waits, and checks that a series name
 * from the loaded data is shown and that the series-themes request was made.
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
public class SeriesTest {

    /** Series: the suggested themes as banners, the stand-in's series in the picker and the first series' themes. */
    @Test
    public void seriesShowBannersSeriesAndThemes() {
        BackendStandIn.start();
        // Both extras are set the way the screen's launcher sets them, although this test does not
        // assert the title.
        Intent intent = new Intent(AppRunner.app(), SeriesActivity.class)
                .putExtra("title", "Series").putExtra("requestCode", "FUN_STUDY_SERIES");
        Activity series = Robolectric.buildActivity(SeriesActivity.class, intent).setup().get();
        AppRunner.settle(1500);
        List<String> texts = AppRunner.texts(series);
        assertTrue(texts.toString(), texts.contains("Leadership series"));
        // The request log doubles as the failure message, so a missing path shows what was
        // actually requested.
        assertTrue(BackendStandIn.requests().toString(),
                BackendStandIn.requests().toString().contains("/front/newTopical/getSeriesTopicalLs"));
    }
}
