/*
 * Builds HomeActivity after storing the module string "AD" through ModulePrefs.putString3, then
 * tells which screen is showing by counting how many visible texts equal "AD". In this setup the
 * tab titles and other texts on the screen share that string. Tapping the last "AD" switches to
 * the Mine tab, whose profile text arrives from BackendStandIn after a settle.
 */
package com.sylefen.saas_reconfiguration.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.modules.home.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @Test
    public void tappingATabShowsItsScreen() {
        BackendStandIn.start();
        // the company's modules (study, mine), under the hidden key HomeActivity reads; the tabs' titles
        // are read under that key too
        ModulePrefs.putString3("", "AD");
        // setup() runs the activity through create, start and resume, so the first tab is laid out
        // before the one-second settle.
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppRunner.settle(1000);
        // the study tab: its own tab bar (its one tab), its course list, and the two bottom tabs
        assertEquals(AppRunner.texts(home).toString(), 3, Collections.frequency(AppRunner.texts(home), "AD"));
        // The Mine tab's text is not visible yet, which shows the study tab is the one in front.
        assertFalse(AppRunner.texts(home).toString(), AppRunner.texts(home).contains("Learning every day"));

        // The -1 picks the last matching view; the other copies of "AD" belong to the study
        // screen.
        AppRunner.clickText(home, "AD", -1); // the bottom bar's last tab, as the tabs share their title here
        AppRunner.settle(1000);
        // the Mine tab: the user's name and signature from the server, the study list hidden
        assertTrue(AppRunner.texts(home).toString(), AppRunner.texts(home).contains("Learning every day"));
        // The count drops from 3 to 2 when the study screen is hidden, while the Mine text now
        // shows.
        assertEquals(AppRunner.texts(home).toString(), 2, Collections.frequency(AppRunner.texts(home), "AD"));
    }
}
