/*
 * Opens ThemeListActivity for one series, given as a long id and a name, and checks that the name
 * is shown and two of that series' themes appear after the wait.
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


import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ThemeListTest {

    /** A series' full theme list (its "more" in the themes screen): the series' name and its themes. */
    @Test
    public void seriesThemeListShowsItsThemes() {
        BackendStandIn.start();
        // The id goes in as a long extra (51L). "Management" is expected back as shown text, while
        // the themes must come from loaded data.
        Intent intent = new Intent(AppRunner.app(), ThemeListActivity.class).putExtra("id", 51L).putExtra("name", "Management");
        Activity themes = Robolectric.buildActivity(ThemeListActivity.class, intent).setup().get();
        AppRunner.settle(1500);
        assertTrue(AppRunner.texts(themes).toString(), AppRunner.texts(themes).contains("Management"));
        assertTrue(AppRunner.texts(themes).toString(), AppRunner.shows(themes, "Leading a meeting"));
        assertTrue(AppRunner.texts(themes).toString(), AppRunner.shows(themes, "Giving feedback"));
    }
}
