package com.sylefen.saas_reconfiguration.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.modules.home.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    /** The shown views that show this text, in view order. */
    private static void shownTexts(View v, String text, List<View> out) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && AppRunner.shown(v)) {
            out.add(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                shownTexts(((android.view.ViewGroup) v).getChildAt(i), text, out);
            }
        }
    }

    /** Taps the last place that shows the text (the bottom bar's last tab, as the tabs share their title here). */
    private static void tapLast(Activity activity, String text) {
        List<View> shown = new ArrayList<>();
        shownTexts(activity.getWindow().getDecorView(), text, shown);
        View v = shown.get(shown.size() - 1);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    @Test
    public void tappingATabShowsItsScreen() {
        BackendStandIn.start();
        // the company's modules (study, mine), under the hidden key HomeActivity reads; the tabs' titles
        // are read under that key too
        ModulePrefs.putString3("", "AD");
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppRunner.settle(1000);
        // the study tab: its own tab bar (its one tab), its course list, and the two bottom tabs
        assertEquals(AppRunner.texts(home).toString(), 3, Collections.frequency(AppRunner.texts(home), "AD"));
        assertFalse(AppRunner.texts(home).toString(), AppRunner.texts(home).contains("Learning every day"));

        tapLast(home, "AD");
        AppRunner.settle(1000);
        // the Mine tab: the user's name and signature from the server, the study list hidden
        assertTrue(AppRunner.texts(home).toString(), AppRunner.texts(home).contains("Learning every day"));
        assertEquals(AppRunner.texts(home).toString(), 2, Collections.frequency(AppRunner.texts(home), "AD"));
    }
}
