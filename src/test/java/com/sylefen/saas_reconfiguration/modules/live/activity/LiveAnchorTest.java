package com.sylefen.saas_reconfiguration.modules.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.hardware.Camera;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.ListTexts;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveResourceVo;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

/** The anchor's side: starting a live from "manage my live", streaming it, ending it. */
@RunWith(RobolectricTestRunner.class)
public class LiveAnchorTest {

    @Before
    public void startServer() {
        BackendStandIn.start();
        BackendStandIn.clearRequests();
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void clearAnswers() {
        BackendStandIn.clearAnswers();
    }

    private static String requests() {
        return BackendStandIn.requests().toString();
    }

    private static Activity manage() throws Exception {
        // as the "mine" tab opens it
        Activity manage = AppRunner.start(new Intent(AppRunner.app(), LiveManageActivity.class).putExtra("fromWhere", "0"));
        AppRunner.settle(800);
        BackendStandIn.clearRequests();
        return manage;
    }

    /** Start live: off WiFi the anchor confirms, and the streaming room opens for the server's live. */
    private static Intent startLive(Activity manage) {
        manage.findViewById(R.id.mLiveButton).performClick();
        AppRunner.settle(500);
        assertTrue(requests(), requests().contains("/liveManager/getMyLiveDetail"));
        Dialog notWifi = ShadowDialog.getLatestDialog();
        notWifi.findViewById(R.id.mTvSureSmall).performClick();
        return shadowOf(manage).getNextStartedActivity();
    }

    @Test
    public void anchorStartsALiveStreamsAndEndsIt() throws Exception {
        Intent play = startLive(manage());
        assertEquals(LivePlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(702L, play.getLongExtra("liveId", 0));

        Activity room = AppRunner.start(play);
        AppRunner.settle(1500);
        assertTrue(requests(), requests().contains("/liveManager/getLiveMessageBeforeStart"));
        // (the controls hide themselves after a few seconds)
        assertEquals("直播间：R1031", ((TextView) room.findViewById(R.id.mTvRoomNum)).getText().toString());
        // the camera session reports READY: the live is recorded as started on the server
        assertTrue(requests(), requests().contains("/liveManager/startLiveAfterCheck"));

        // back offers pause or end; ending asks once more, then the summary opens
        room.onBackPressed();
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.mLvItem);
        menu.performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvSureSmall).performClick();
        AppRunner.settle(500);
        assertTrue(requests(), requests().contains("/liveManager/finishLive"));
        assertEquals(LiveEndActivity.class.getName(),
                shadowOf(room).getNextStartedActivity().getComponent().getClassName());
        assertTrue(room.isFinishing());
    }

    @Test
    public void pausingOrARefusedEndLeavesWithoutTheSummary() throws Exception {
        Intent play = new Intent(AppRunner.app(), LivePlayActivity.class)
                .putExtra("liveId", 702L).putExtra("liveUserId", 31L).putExtra("presentName", "Zhang Min");
        Activity room = AppRunner.start(play);
        AppRunner.settle(1500);
        room.onBackPressed();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.mLvItem)).performItemClick(null, 0, 0);
        AppRunner.settle(300);
        assertTrue(requests(), requests().contains("/liveManager/pauseLive"));
        assertFalse(requests(), requests().contains("/liveManager/finishLive"));
        assertTrue(room.isFinishing());

        BackendStandIn.answer("/front/liveManager/finishLive", "{\"flag\": false, \"msg\": \"The live is already over\"}");
        room = AppRunner.start(play);
        AppRunner.settle(1500);
        room.onBackPressed();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.mLvItem)).performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvSureSmall).performClick();
        AppRunner.settle(500);
        assertEquals("The live is already over", ShadowToast.getTextOfLatestToast());
        assertTrue(room.isFinishing());
        assertNull(shadowOf(room).getNextStartedActivity());
    }

    @Test
    public void theAnchorPutsAChosenFileIntoTheLive() throws Exception {
        // as LivePlayActivity.start opens it for the live from getMyLiveDetail
        Activity room = AppRunner.start(new Intent(AppRunner.app(), LivePlayActivity.class)
                .putExtra("liveId", 702L).putExtra("liveUserId", 31L).putExtra("presentName", "Zhang Min"));
        AppRunner.settle(1500);
        room.findViewById(R.id.mIvSelectFile).performClick();
        shadowOf(AppRunner.app()).getLatestPopupWindow().getContentView().findViewById(R.id.mTvChooseFile).performClick();
        Intent choose = shadowOf(room).getNextStartedActivity();
        assertEquals(SelectLiveFileActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals(702L, choose.getLongExtra("liveId", 0));

        // the live opens on the room's own file; a refused change keeps it
        LiveResourceVo targets = JsonUtils.fromJson2("{\"id\": 802, \"originalName\": \"Targets.pptx\"}", LiveResourceVo.class);
        BackendStandIn.answer("/front/liveResource/changeResource", "{\"flag\": false, \"msg\": \"The file is still converting\"}");
        shadowOf(room).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("selectResource", targets));
        AppRunner.settle(500);
        assertEquals("The file is still converting", ShadowToast.getTextOfLatestToast());
        assertEquals("1 / 3", ((TextView) room.findViewById(R.id.mTvPage)).getText().toString());

        BackendStandIn.clearAnswers();
        BackendStandIn.clearRequests();
        shadowOf(room).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("selectResource", targets));
        AppRunner.settle(500);
        assertTrue(requests(), requests().contains("/liveResource/changeResource"));
        assertEquals("1 / 5", ((TextView) room.findViewById(R.id.mTvPage)).getText().toString());
    }

    @Test
    public void theAnchorSeesTheMutedViewersAndLiftsABan() throws Exception {
        Activity room = AppRunner.start(new Intent(AppRunner.app(), LivePlayActivity.class)
                .putExtra("liveId", 702L).putExtra("liveUserId", 31L).putExtra("presentName", "Zhang Min"));
        AppRunner.settle(1500);
        // the live opens in full screen: its bar's no-talk button lists the muted viewers at the side
        room.findViewById(R.id.mIvNoTalk_FullScreen).performClick();
        AppRunner.settle(500);
        assertTrue(requests(), requests().contains("/chatRoom/queryGagUser"));
        ListView muted = (ListView) room.findViewById(R.id.mLvFullNoTalk);
        assertTrue(ListTexts.of(muted).toString(), ListTexts.of(muted).contains("Zhao Lei"));
        assertEquals(View.VISIBLE, room.findViewById(R.id.mFullNoTalkLayout).getVisibility());

        ListAdapter rows = muted.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) muted.getAdapter()).getWrappedAdapter() : muted.getAdapter();
        rows.getView(0, null, muted).findViewById(R.id.mRemoveBanned).performClick();
        AppRunner.settle(500);
        assertTrue(requests(), requests().contains("/chatRoom/rollbackGagUser"));
        // the last one lifted: the list is empty and the panel closes
        assertEquals("禁言列表为空", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, room.findViewById(R.id.mFullNoTalkLayout).getVisibility());
    }

    @Test
    public void theAnchorMutesAViewerFromTheChat() throws Exception {
        Activity room = AppRunner.start(new Intent(AppRunner.app(), LivePlayActivity.class)
                .putExtra("liveId", 702L).putExtra("liveUserId", 31L).putExtra("presentName", "Zhang Min"));
        AppRunner.settle(1500);
        // a viewer's chat line arrives in the room
        Message line = Message.obtain("chat-702", Conversation.ConversationType.CHATROOM,
                TextMessage.obtain("{\"nickname\": \"Chen Jie\", \"message\": \"Can you share the slides?\", \"type\": 1}"));
        line.setSenderUserId("uuid-1002");
        RongIMClient.getOnReceiveMessageListener().onReceived(line, 0);
        AppRunner.settle(300);
        ListView chat = (ListView) room.findViewById(R.id.mFullLvChat);
        assertTrue(ListTexts.of(chat).toString(), ListTexts.of(chat).toString().contains("Can you share the slides?"));

        // tapping it shows the viewer; a refused mute says why, an accepted one closes the card
        chat.performItemClick(null, 0, 0);
        AppRunner.settle(500);
        assertTrue(requests(), requests().contains("/chatRoom/queryUserByUuid"));
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("Chen Jie", ((TextView) card.findViewById(R.id.mTvName)).getText().toString());
        BackendStandIn.answer("/front/chatRoom/addGagUser", "{\"flag\": false, \"msg\": \"Mute failed\"}");
        card.findViewById(R.id.mBtnBan).performClick();
        AppRunner.settle(500);
        assertEquals("Mute failed", ShadowToast.getTextOfLatestToast());
        assertTrue(card.isShowing());
        BackendStandIn.clearAnswers();
        card.findViewById(R.id.mBtnBan).performClick();
        AppRunner.settle(500);
        assertEquals("已禁言", ShadowToast.getTextOfLatestToast());
        assertFalse(card.isShowing());
    }

    /** A camera that the system refuses to open (permission switched off in a phone manager). */
    @Implements(Camera.class)
    public static class RefusedCamera {
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Test
    @Config(shadows = RefusedCamera.class)
    public void aRefusedCameraStopsTheStartWithAPermissionHint() throws Exception {
        Activity manage = manage();
        manage.findViewById(R.id.mLiveButton).performClick();
        AppRunner.settle(300);
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) hint.findViewById(R.id.mTvContent)).getText().toString().contains("摄像头权限"));
        assertFalse(requests(), requests().contains("/liveManager/getMyLiveDetail"));
        assertNull(shadowOf(manage).getNextStartedActivity());
    }

    @Test
    public void withoutAnApprovedLiveOrRoomDetailsNothingStreams() throws Exception {
        Activity manage = manage();
        BackendStandIn.answer("/front/liveManager/getMyLiveDetail", "{\"flag\": true, \"msg\": \"\", \"result\": {}}");
        manage.findViewById(R.id.mLiveButton).performClick();
        AppRunner.settle(500);
        assertEquals("请先在后台申请", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(manage).getNextStartedActivity());

        // a room whose details the server refuses closes before any streaming starts
        BackendStandIn.answer("/front/liveManager/getLiveMessageBeforeStart",
                "{\"flag\": false, \"msg\": \"The live has been closed\"}");
        Activity room = AppRunner.start(new Intent(AppRunner.app(), LivePlayActivity.class)
                .putExtra("liveId", 702L).putExtra("liveUserId", 31L));
        AppRunner.settle(800);
        assertEquals("The live has been closed", ShadowToast.getTextOfLatestToast());
        assertTrue(room.isFinishing());
        assertFalse(requests(), requests().contains("/liveManager/startLiveAfterCheck"));
    }
}
