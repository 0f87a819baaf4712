/*
 * Drives the followed-anchors screens against BackendStandIn and checks which server paths each
 * tap reaches. Each test starts the server and clears its request log, then opens a screen,
 * settles it, taps labelled views through AppRunner and reads the log and the latest toast. A
 * screen that another screen starts is opened from the recorded intent. The result is then handed
 * back with receiveResult, since the launching screen only reloads when it gets that result. Tests
 * that override an answer clear the overrides in a finally block so later tests see the default
 * answers.
 */
package com.sylefen.saas_reconfiguration.modules.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

/** My followed anchors: an anchor's page opened from the list, unfollowed there, and the list reloads. */
@RunWith(RobolectricTestRunner.class)
public class LiveFollowTest {

    @Before
    public void startServer() {
        BackendStandIn.start();
        // The log can hold calls from earlier tests, which would satisfy the contains checks
        // below, so it is emptied before every test.
        BackendStandIn.clearRequests();
    }

    /**
     * Returns the whole request log as one string, so a contains check matches a path anywhere in
     * it, and a failing assert prints the log.
     */
    private static String requests() {
        return BackendStandIn.requests().toString();
    }

    @Test
    public void unfollowingAnAnchorFromTheirPageReloadsMyFollowedList() throws Exception {
        Activity focus = AppRunner.start(new Intent(AppRunner.app(), LiveMyFocusActivity.class));
        AppRunner.settle(600);
        // The click needs the anchor row, so it only comes after the settle that follows the
        // list's start.
        AppRunner.clickText(focus, "Li Wei");
        Intent page = shadowOf(focus).getNextStartedActivity();
        // The followed list marks the anchor page it opens with fromWhere "1", and the second test
        // passes the same value to open that page the same way.
        assertEquals("1", page.getStringExtra("fromWhere"));

        Activity anchor = AppRunner.start(page);
        AppRunner.settle(600);
        assertTrue(requests(), requests().contains("/liveManager/getLiveUserDetail"));
        assertTrue(AppRunner.texts(anchor).toString(), AppRunner.texts(anchor).contains("Li Wei"));
        AppRunner.clickText(anchor, "More");
        AppRunner.clickText(anchor, "取消关注");
        AppRunner.settle(500);
        assertTrue(requests(), requests().contains("/liveManager/cancelFollow"));
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());

        anchor.onBackPressed();
        // The log is emptied before the result arrives, so the myFollowList check proves the
        // reload came from the returned result and not from the list's first load.
        BackendStandIn.clearRequests();
        // The list is never resumed by the anchor page finishing, so the anchor page's result code
        // and intent are delivered by hand.
        shadowOf(focus).receiveResult(page, shadowOf(anchor).getResultCode(), shadowOf(anchor).getResultIntent());
        AppRunner.settle(500);
        assertTrue(requests(), requests().contains("/liveManager/myFollowList"));
    }

    @Test
    public void aRefusedFollowLeavesTheAnchorUnfollowed() throws Exception {
        // The override path carries a "/front" prefix while the asserts match the shorter path as
        // a substring. hadFollow 0 makes the page offer the Follow button.
        BackendStandIn.answer("/front/liveManager/getLiveUserDetail", "{\"flag\": true, \"result\": {\"liveUserId\": 33,"
                + " \"state\": 3, \"name\": \"Wang Fang\", \"hadFollow\": 0}}");
        // A flag of false with a msg is the refusal whose msg the test then expects as the toast.
        BackendStandIn.answer("/front/liveManager/follow", "{\"flag\": false, \"msg\": \"Following is closed\"}");
        try {
            Activity anchor = AppRunner.start(new Intent(AppRunner.app(), LiveManageActivity.class)
                    .putExtra("fromWhere", "1").putExtra("LiveUserId", 33L));
            AppRunner.settle(600);
            AppRunner.clickText(anchor, "Follow");
            AppRunner.settle(500);
            assertTrue(requests(), requests().contains("/liveManager/follow"));
            assertEquals("Following is closed", ShadowToast.getTextOfLatestToast());
            assertFalse(AppRunner.texts(anchor).toString(), AppRunner.texts(anchor).contains("已关注"));
            // the button stays to be tapped again
            BackendStandIn.clearRequests();
            AppRunner.clickText(anchor, "Follow");
            AppRunner.settle(500);
            assertTrue(requests(), requests().contains("/liveManager/follow"));
        } finally {
            // The overrides are dropped even when an assert fails, so later tests get the default
            // answers again.
            BackendStandIn.clearAnswers();
        }
    }

    @Test
    public void withoutALiveRoomComingBackFromMyFollowedAnchorsShowsTheirCount() throws Exception {
        // a user who has not applied for a live room has no anchor profile
        BackendStandIn.answer("/front/liveManager/getMyLiveUserDetail", "{\"flag\": true, \"msg\": \"\", \"result\": {}}");
        try {
            // fromWhere "0" opens the manage screen the way the "mine" tab does, and with the
            // empty result above it has no anchor profile to show.
            Activity manage = AppRunner.start(new Intent(AppRunner.app(), LiveManageActivity.class).putExtra("fromWhere", "0"));
            AppRunner.settle(600);
            AppRunner.clickText(manage, "Following");
            Intent open = shadowOf(manage).getNextStartedActivity();
            Activity focus = AppRunner.start(open);
            AppRunner.settle(600);
            focus.onBackPressed();
            // The followed count on the manage screen is refreshed only from this returned result.
            shadowOf(manage).receiveResult(open, shadowOf(focus).getResultCode(), shadowOf(focus).getResultIntent());
            AppRunner.settle(300);
            // The expected 2 comes from the default followed-list answer, which this test does not
            // override.
            assertTrue(AppRunner.texts(manage).toString(), AppRunner.texts(manage).contains("2"));
        } finally {
            BackendStandIn.clearAnswers();
        }
    }
}
