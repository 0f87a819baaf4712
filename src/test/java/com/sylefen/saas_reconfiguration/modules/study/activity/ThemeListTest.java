package com.sylefen.saas_reconfiguration.modules.study.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.ListTexts;
import com.sylefen.saas_reconfiguration.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ThemeListTest {

    /** A series' full theme list (its "more" in the themes screen): the series' name and its themes. */
    @Test
    public void seriesThemeListShowsItsThemes() {
        BackendStandIn.start();
        Intent intent = new Intent(AppRunner.app(), ThemeListActivity.class).putExtra("id", 51L).putExtra("name", "Management");
        Activity themes = Robolectric.buildActivity(ThemeListActivity.class, intent).setup().get();
        AppRunner.settle(1500);
        List<String> rows = ListTexts.of(themes, R.id.mListView);
        assertTrue(rows.toString(), rows.contains("Leading a meeting") && rows.contains("Giving feedback"));
        assertTrue(AppRunner.texts(themes).toString(), AppRunner.texts(themes).contains("Management"));
    }
}
