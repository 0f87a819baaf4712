/*
 * Starts the class, work and live notice activities one after another with plain intents, and
 * checks that each shows its records after settling. Tapping the live notice's title must then
 * send a live detail request, which is checked in the request log. No prefs are stored first.
 */
package com.sylefen.saas_reconfiguration.modules.notice;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.modules.notice.activity.ClassNoticeActivity;
import com.sylefen.saas_reconfiguration.modules.notice.activity.LiveNoticeActivity;
import com.sylefen.saas_reconfiguration.modules.notice.activity.WorkNoticeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendStandIn;

/** The class, live and work notice lists, started as NoticeCenterFragment / NotificationHandleActivity start them. */
@RunWith(RobolectricTestRunner.class)
public class NoticeListsTest {

    @Test
    public void noticeListsShowTheStandInsRecordsAndALiveNoticeOpensItsLive() throws Exception {
        BackendStandIn.start();
        // AppRunner.start builds and shows the activity from the intent; settle then lets its
        // first page load.
        Activity classes = AppRunner.start(new Intent(AppRunner.app(), ClassNoticeActivity.class));
        AppRunner.settle(800);
        String shown = AppRunner.texts(classes).toString();
        assertTrue(shown, shown.contains("Sign in for Sales Training") && shown.contains("You joined Sales Training"));

        Activity works = AppRunner.start(new Intent(AppRunner.app(), WorkNoticeActivity.class));
        AppRunner.settle(800);
        assertTrue(AppRunner.texts(works).toString(), AppRunner.texts(works).contains("Your work was reviewed: 92 points."));

        Activity lives = AppRunner.start(new Intent(AppRunner.app(), LiveNoticeActivity.class));
        AppRunner.settle(800);
        assertTrue(AppRunner.texts(lives).toString(), AppRunner.texts(lives).contains("Quarterly sales review"));
        // The row is clicked by its title text. The check is on the detail request sent, not on an
        // activity started.
        AppRunner.clickText(lives, "Quarterly sales review");
        AppRunner.settle(800);
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/liveManager/getLiveDetail"));
    }
}
