/*
 * Opens the viewer's show screen for a given live id and checks what it shows and sends against
 * BackendStandIn. A trailer offers reservation and following the anchor, a live in progress gets
 * its stream into the player, and a closed room toasts and finishes. Overridden answers are
 * cleared after every test. An answer set for a path replaces the earlier one, so one test can
 * open two lives in turn.
 */
package com.sylefen.saas_reconfiguration.modules.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.live.view.live.LivePlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

/** The viewer's show screen: a trailer to reserve and whose anchor to follow, a live in progress, a closed room. */
@RunWith(RobolectricTestRunner.class)
public class LiveShowTest {

    @Before
    public void startServer() {
        BackendStandIn.start();
        BackendStandIn.clearRequests();
    }

    @After
    public void clearAnswers() {
        BackendStandIn.clearAnswers();
    }

    private static String requests() {
        return BackendStandIn.requests().toString();
    }

    /** As LiveShowActivity.launch opens it once the audience check passed. */
    private static Activity show(long liveId) throws Exception {
        Activity show = AppRunner.start(new Intent(AppRunner.app(), LiveShowActivity.class).putExtra("liveId", liveId));
        // The show screen gets 800 ms, longer than the other screens, before it is read.
        AppRunner.settle(800);
        return show;
    }

    @Test
    public void aTrailerIsReservedAndItsAnchorFollowedFromTheReserveDialog() throws Exception {
        // Live 701 keeps the default getLiveDetail answer, which gives a trailer.
        Activity show = show(701L);
        assertTrue(AppRunner.texts(show).toString(), AppRunner.texts(show).contains("Quarterly sales review"));
        AppRunner.clickText(show, "预约收看");
        AppRunner.settle(500);
        assertTrue(requests(), requests().contains("/liveManager/reservation"));
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        // Once the reservation is made, the screen offers to cancel it.
        assertTrue(AppRunner.texts(show).toString(), AppRunner.texts(show).contains("取消预约"));

        AppRunner.clickText(show, "关注主播");
        AppRunner.settle(500);
        assertTrue(requests(), requests().contains("/liveManager/follow"));
        assertTrue(AppRunner.texts(show).toString(), AppRunner.texts(show).contains("已关注"));
    }

    @Test
    public void aLiveInProgressPlaysItsStreamAndAClosedRoomCloses() throws Exception {
        // State 2 with a playUrl is the case where the screen hands that URL to its player instead
        // of offering the reservation.
        BackendStandIn.answer("/front/liveManager/getLiveDetail", "{\"flag\": true, \"result\": {\"liveId\": 705,"
                + " \"name\": \"Product launch training\", \"liveUserName\": \"Li Wei\", \"state\": 2, \"liveUserId\": 33,"
                + " \"chatRoomId\": 9005, \"chatRoomUuid\": \"chat-705\", \"playUrl\": \"rtmp://127.0.0.1/live/705\","
                + " \"realBeginTime\": 1700000000000}}");
        Activity show = show(705L);
        assertTrue(AppRunner.texts(show).toString(), AppRunner.texts(show).contains("Li Wei"));
        LivePlayer player = (LivePlayer) show.findViewById(R.id.mLivePlayer);
        assertEquals("rtmp://127.0.0.1/live/705", player.videoView.getVideoPath());
        assertFalse(AppRunner.texts(show).toString(), AppRunner.texts(show).contains("预约收看"));

        // The second answer for the same path replaces the first, so live 690 comes back with
        // state 3.
        BackendStandIn.answer("/front/liveManager/getLiveDetail", "{\"flag\": true, \"result\": {\"liveId\": 690, \"state\": 3}}");
        Activity closed = show(690L);
        assertEquals("房间已经被关闭了，看下其他的可好？", ShadowToast.getTextOfLatestToast());
        // The closed room toasts and then finishes itself.
        assertTrue(closed.isFinishing());
    }
}
