/*
 * Covers the anchor's side of a live, in LiveManageActivity and LivePlayActivity, against
 * BackendStandIn, with camera and audio permissions granted in @Before. manage() opens the
 * management page and then clears the log, so each test sees only the requests its own taps cause.
 * room() opens the streaming room directly for live 702, taps away the one-time guide, and uses
 * PictureTap to bring back the controls that hide themselves. The tests walk through starting,
 * pausing and ending a live, switching files, muting and unmuting viewers, and icon sizes. They
 * also cover the refusals that stop streaming: a camera that throws, an empty live detail and a
 * refused room detail.
 */
package com.sylefen.saas_reconfiguration.modules.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

/** The anchor's side: starting a live from "manage my live", streaming it, ending it. */
@RunWith(RobolectricTestRunner.class)
public class LiveAnchorTest {

    @Before
    public void startServer() {
        BackendStandIn.start();
        BackendStandIn.clearRequests();
        // Granting both permissions up front means only RefusedCamera, and not a missing
        // permission, can make the start fail.
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void clearAnswers() {
        // Answers set during a test, such as a refused finishLive or addGagUser, stay in force
        // until this runs.
        BackendStandIn.clearAnswers();
    }

    private static String requests() {
        return BackendStandIn.requests().toString();
    }

    private static Activity manage() throws Exception {
        // as the "mine" tab opens it
        Activity manage = AppRunner.start(new Intent(AppRunner.app(), LiveManageActivity.class).putExtra("fromWhere", "0"));
        AppRunner.settle(800);
        // Cleared after the page's own loading, so later checks only see what the taps cause.
        BackendStandIn.clearRequests();
        return manage;
    }

    private static String shown(Activity a) {
        return AppRunner.texts(a).toString();
    }

    private static Activity room() throws Exception {
        // as LivePlayActivity.start opens it for the live from getMyLiveDetail
        Activity room = AppRunner.start(new Intent(AppRunner.app(), LivePlayActivity.class)
                .putExtra("liveId", 702L).putExtra("liveUserId", 31L).putExtra("presentName", "Zhang Min"));
        // The 1500 ms wait lets the room details and the camera session settle before the guide is
        // looked for.
        AppRunner.settle(1500);
        // past the guide (shown once), a tap on the picture brings back the controls that hid themselves
        String guide = "Tap the small window to swap it with the big one; swipe the big one to turn pages";
        // The guide is checked for rather than tapped outright, because clickText fails when the
        // text is absent, as it is for every room after the first.
        if (AppRunner.shows(room, guide)) {
            AppRunner.clickText(room, guide);
        }
        PictureTap.showControls(room, "Files");
        return room;
    }

    @Test
    public void theStartButtonIsFilledInTheThemeColour() throws Exception {
        // getCurrent returns the drawable the background is showing now; the cast expects a
        // GradientDrawable, whose fill colour is then read.
        GradientDrawable fill = (GradientDrawable) AppRunner.views(manage(), "Start live").get(0).getBackground().getCurrent();
        // The fill must equal ThemeUtils.getPrimaryColorChecked(), so a change of theme colour
        // also changes the button.
        assertEquals(ThemeUtils.getPrimaryColorChecked(), fill.getColor().getDefaultColor());
    }

    @Test
    public void anchorStartsALiveStreamsAndEndsIt() throws Exception {
        // start live: off WiFi the anchor confirms, and the streaming room opens for the server's live
        Activity manage = manage();
        AppRunner.clickText(manage, "Start live");
        AppRunner.settle(500);
        assertTrue(requests(), requests().contains("/liveManager/getMyLiveDetail"));
        // 继续 answers the off-WiFi confirmation; only after it is the streaming room started.
        AppRunner.clickText(manage, "继续");
        Activity room = AppRunner.follow(manage, LivePlayActivity.class);
        // The room must be opened for 702, the live returned by getMyLiveDetail.
        assertEquals(702L, room.getIntent().getLongExtra("liveId", 0));
        assertTrue(requests(), requests().contains("/liveManager/getLiveMessageBeforeStart"));
        // the camera session reports READY: the live is recorded as started on the server
        assertTrue(requests(), requests().contains("/liveManager/startLiveAfterCheck"));

        // back offers pause or end; ending asks once more, then the summary opens
        room.onBackPressed();
        // Back opens a choice between pausing and ending; ending then asks once more, and 确定
        // confirms it.
        AppRunner.clickText(room, "结束直播");
        AppRunner.clickText(room, "确定");
        AppRunner.settle(500);
        assertTrue(requests(), requests().contains("/liveManager/finishLive"));
        // The next started activity is the summary screen, and it is only started after finishLive
        // has been answered.
        assertEquals(LiveEndActivity.class.getName(),
                shadowOf(room).getNextStartedActivity().getComponent().getClassName());
        assertTrue(room.isFinishing());
    }

    @Test
    public void pausingOrARefusedEndLeavesWithoutTheSummary() throws Exception {
        Activity room = room();
        room.onBackPressed();
        AppRunner.clickText(room, "暂停直播");
        AppRunner.settle(300);
        // Pausing sends pauseLive and never finishLive, then closes the room.
        assertTrue(requests(), requests().contains("/liveManager/pauseLive"));
        assertFalse(requests(), requests().contains("/liveManager/finishLive"));
        assertTrue(room.isFinishing());

        // Set before the second room opens, so only that room's end is refused.
        BackendStandIn.answer("/front/liveManager/finishLive", "{\"flag\": false, \"msg\": \"The live is already over\"}");
        room = room();
        room.onBackPressed();
        AppRunner.clickText(room, "结束直播");
        AppRunner.clickText(room, "确定");
        AppRunner.settle(500);
        assertEquals("The live is already over", ShadowToast.getTextOfLatestToast());
        assertTrue(room.isFinishing());
        // A refused end still finishes the room, but starts no summary screen.
        assertNull(shadowOf(room).getNextStartedActivity());
    }

    @Test
    public void theAnchorChoosesAFileAndPutsItIntoTheLive() throws Exception {
        Activity room = room();
        AppRunner.clickText(room, "Files");
        AppRunner.clickText(room, "Choose a file");
        // Robolectric does not launch started activities, so the chooser's intent is taken and
        // started by hand.
        Intent choose = shadowOf(room).getNextStartedActivity();
        Activity select = AppRunner.start(choose);
        AppRunner.settle(800);
        assertTrue(requests(), requests().contains("/liveResource/listMyResource"));
        AppRunner.clickText(select, "Targets.pptx");
        AppRunner.clickText(select, "OK");
        // Confirming the choice finishes the chooser, leaving its result code and intent for the
        // room.
        assertTrue(select.isFinishing());

        // the live opens on the room's own file; a refused change keeps it
        Intent chosen = shadowOf(select).getResultIntent();
        BackendStandIn.answer("/front/liveResource/changeResource", "{\"flag\": false, \"msg\": \"The file is still converting\"}");
        // Handing the chooser's own result to the room makes it call changeResource for the chosen
        // file.
        shadowOf(room).receiveResult(choose, shadowOf(select).getResultCode(), chosen);
        AppRunner.settle(500);
        assertEquals("The file is still converting", ShadowToast.getTextOfLatestToast());
        PictureTap.showControls(room, "Files");
        // 1 / 3 is the page counter of the room's own file, still there after the refusal; 1 / 5
        // below belongs to the new file.
        assertTrue(shown(room), AppRunner.texts(room).contains("1 / 3"));

        BackendStandIn.clearAnswers();
        BackendStandIn.clearRequests();
        // The same result is delivered again, now answered by the default changeResource, which
        // accepts it.
        shadowOf(room).receiveResult(choose, shadowOf(select).getResultCode(), chosen);
        AppRunner.settle(500);
        // The request must name 802 for the change to count as the chosen file.
        assertTrue(requests(), requests().contains("/liveResource/changeResource") && requests().contains("802"));
        PictureTap.showControls(room, "Files");
        assertTrue(shown(room), AppRunner.texts(room).contains("1 / 5"));
    }

    @Test
    public void theAnchorSeesTheMutedViewersAndLiftsABan() throws Exception {
        Activity room = room();
        // the live opens in full screen: its bar's no-talk button lists the muted viewers at the side
        AppRunner.clickText(room, "Muted viewers");
        AppRunner.settle(500);
        // The Muted viewers tap must query queryGagUser before the list shows anyone.
        assertTrue(requests(), requests().contains("/chatRoom/queryGagUser"));
        assertTrue(shown(room), AppRunner.texts(room).contains("Zhao Lei"));

        AppRunner.clickText(room, "Lift the ban");
        AppRunner.settle(500);
        // Lifting the ban sends rollbackGagUser for the viewer shown.
        assertTrue(requests(), requests().contains("/chatRoom/rollbackGagUser"));
        // the last one lifted: the list is empty and the panel closes
        assertEquals("禁言列表为空", ShadowToast.getTextOfLatestToast());
        // With the only muted viewer lifted, the list is empty, so the name must be gone as well.
        assertFalse(shown(room), AppRunner.texts(room).contains("Zhao Lei"));
    }

    @Test
    public void theAnchorMutesAViewerFromTheChat() throws Exception {
        Activity room = room();
        // a viewer's chat line arrives in the room
        Message line = Message.obtain("chat-702", Conversation.ConversationType.CHATROOM,
                TextMessage.obtain("{\"nickname\": \"Chen Jie\", \"message\": \"Can you share the slides?\", \"type\": 1}"));
        // The sender's uuid is what queryUserByUuid looks up when the chat line is tapped.
        line.setSenderUserId("uuid-1002");
        // The listener the room registered with RongIMClient is called directly, as though the
        // message had arrived from the chat service.
        RongIMClient.getOnReceiveMessageListener().onReceived(line, 0);
        AppRunner.settle(300);

        // tapping it shows the viewer; a refused mute says why, an accepted one closes the card
        AppRunner.clickText(room, "Chen Jie：Can you share the slides?");
        AppRunner.settle(500);
        assertTrue(requests(), requests().contains("/chatRoom/queryUserByUuid"));
        assertTrue(shown(room), AppRunner.texts(room).contains("Chen Jie"));
        // The first ban is refused, so the card stays open for the second attempt.
        BackendStandIn.answer("/front/chatRoom/addGagUser", "{\"flag\": false, \"msg\": \"Mute failed\"}");
        AppRunner.clickText(room, "Ban for 10 minutes");
        AppRunner.settle(500);
        assertEquals("Mute failed", ShadowToast.getTextOfLatestToast());
        BackendStandIn.clearAnswers();
        AppRunner.clickText(room, "Ban for 10 minutes");
        AppRunner.settle(500);
        assertEquals("已禁言", ShadowToast.getTextOfLatestToast());
        // An accepted mute closes the card, so its ban button is no longer visible.
        assertFalse(shown(room), AppRunner.texts(room).contains("Ban for 10 minutes"));
    }

    /** The room's exit and file icons show at a size that a finger finds, not as dots of a few pixels. */
    @Test
    public void theRoomsExitAndFileIconsShowAtATappableSize() throws Exception {
        Activity room = room();
        // density converts dp to pixels; at a density of 2, for example, each icon must be at
        // least 48x48 px.
        float dp = room.getResources().getDisplayMetrics().density;
        for (String label : new String[] {"Exit", "Files"}) {
            // shownView returns null when the label is not visible, and the message then reports
            // "not shown".
            View icon = AppRunner.shownView(room, label);
            assertTrue(label + ": " + (icon == null ? "not shown" : icon.getWidth() + "x" + icon.getHeight()),
                    icon != null && icon.getWidth() >= 24 * dp && icon.getHeight() >= 24 * dp);
        }
    }

    /** A camera that the system refuses to open (permission switched off in a phone manager). */
    @Implements(Camera.class)
    public static class RefusedCamera {
        @Implementation
        protected static Camera open() {
            // Throws the way Camera.open does when the camera service refuses, so the start path
            // meets that same failure.
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Test
    @Config(shadows = RefusedCamera.class)
    public void aRefusedCameraStopsTheStartWithAPermissionHint() throws Exception {
        Activity manage = manage();
        AppRunner.clickText(manage, "Start live");
        AppRunner.settle(300);
        assertTrue(shown(manage), shown(manage).contains("摄像头权限"));
        // No getMyLiveDetail request and no started activity: the camera check runs before the
        // live is looked up.
        assertFalse(requests(), requests().contains("/liveManager/getMyLiveDetail"));
        assertNull(shadowOf(manage).getNextStartedActivity());
    }

    @Test
    public void withoutAnApprovedLiveOrRoomDetailsNothingStreams() throws Exception {
        Activity manage = manage();
        // An empty result object stands for no approved live, so no room is opened.
        BackendStandIn.answer("/front/liveManager/getMyLiveDetail", "{\"flag\": true, \"msg\": \"\", \"result\": {}}");
        AppRunner.clickText(manage, "Start live");
        AppRunner.settle(500);
        assertEquals("请先在后台申请", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(manage).getNextStartedActivity());

        // a room whose details the server refuses closes before any streaming starts
        BackendStandIn.answer("/front/liveManager/getLiveMessageBeforeStart",
                "{\"flag\": false, \"msg\": \"The live has been closed\"}");
        // This room is opened without a presentName extra; only liveId and liveUserId are passed.
        Activity room = AppRunner.start(new Intent(AppRunner.app(), LivePlayActivity.class)
                .putExtra("liveId", 702L).putExtra("liveUserId", 31L));
        AppRunner.settle(800);
        assertEquals("The live has been closed", ShadowToast.getTextOfLatestToast());
        // A refused room detail finishes the room and never reaches startLiveAfterCheck.
        assertTrue(room.isFinishing());
        assertFalse(requests(), requests().contains("/liveManager/startLiveAfterCheck"));
    }
}
