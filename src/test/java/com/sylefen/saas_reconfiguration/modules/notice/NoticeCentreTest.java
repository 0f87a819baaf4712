/*
 * Attaches NoticeCenterFragment to a bare FragmentActivity after storing module settings, then
 * checks the tabs and the mention row built from BackendStandIn's records. Clicking Notices starts
 * MoreNoticeActivity. The test builds that activity from the captured intent and checks that it
 * lists its notice.
 */
package com.sylefen.saas_reconfiguration.modules.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.modules.notice.activity.MoreNoticeActivity;
import com.sylefen.saas_reconfiguration.modules.notice.center.NoticeCenterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendStandIn;

/** The message tab's notice centre (as MessageHomeFragment holds it) with the stand-in's notices. */
@RunWith(RobolectricTestRunner.class)
public class NoticeCentreTest {

    @Test
    public void noticeCentreListsMentionsAndOpensTheMoreNotices() throws Exception {
        BackendStandIn.start();
        // module settings: top group and class notices; the top group's mention and reward lists
        ModulePrefs.putString3("V4M105", "AD");
        ModulePrefs.putString3("V4M106", "BD");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NoticeCenterFragment()).commitNow();
        // Gives the fragment's list requests time to answer before its texts are read.
        AppRunner.settle(1500);
        String shown = AppRunner.texts(host).toString();
        assertTrue(shown, shown.contains("Mentions") && shown.contains("Rewards"));
        assertTrue(shown, shown.contains("Wang Fang") && shown.contains("提到了你：Have a look at this"));
        assertTrue(shown, shown.contains("Class notices"));

        AppRunner.clickText(host, "Notices");
        // Read once without polling, so the Notices click must start the activity before it
        // returns.
        Intent more = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(MoreNoticeActivity.class.getName(), more.getComponent().getClassName());
        Activity notices = AppRunner.start(more);
        // The new activity loads its own list after it starts, so it needs a settle of its own.
        AppRunner.settle(1000);
        assertTrue(AppRunner.texts(notices).toString(), AppRunner.texts(notices).contains("Holiday schedule"));
    }
}
