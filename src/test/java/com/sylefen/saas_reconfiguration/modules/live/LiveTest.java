package com.sylefen.saas_reconfiguration.modules.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.ListTexts;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.live.activity.LiveApplyActivity;
import com.sylefen.saas_reconfiguration.modules.live.activity.LiveListActivity;
import com.sylefen.saas_reconfiguration.modules.live.activity.LiveMyFocusActivity;
import com.sylefen.saas_reconfiguration.modules.live.activity.LiveShowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    @Before
    public void startServer() {
        BackendStandIn.start();
        BackendStandIn.clearRequests();
    }

    private static Activity open(Class<? extends Activity> cls) throws Exception {
        Activity a = AppRunner.start(new Intent(AppRunner.app(), cls));
        AppRunner.settle(600);
        return a;
    }

    @Test
    public void liveListShowsTheServersLives() throws Exception {
        // the home shortcut opens the list with a plain intent
        Activity list = open(LiveListActivity.class);
        List<String> texts = ListTexts.of(list, R.id.mLiveList);
        assertTrue(texts.toString(), texts.contains("Quarterly sales review"));
        assertTrue(texts.toString(), texts.contains("Customer service basics"));
        assertTrue(BackendStandIn.requests().toString(),
                BackendStandIn.requests().toString().contains("/liveManager/getLiveList"));
    }

    @Test
    public void myFollowedLivesShowsTheFollowedAnchors() throws Exception {
        Activity focus = open(LiveMyFocusActivity.class);
        List<String> texts = ListTexts.of(focus, R.id.mFocusList);
        assertTrue(texts.toString(), texts.contains("Li Wei"));
        assertTrue(texts.toString(), texts.contains("Wang Fang"));
    }

    @Test
    public void applyingWithoutCoverIsRefusedAndNothingIsSent() throws Exception {
        Activity apply = open(LiveApplyActivity.class);
        BackendStandIn.clearRequests();
        apply.findViewById(R.id.mHeaderTvRight).performClick();
        AppRunner.settle(200);
        assertEquals("请选择上传的封面", ShadowToast.getTextOfLatestToast());
        assertFalse(apply.isFinishing());
        assertFalse(BackendStandIn.requests().toString().contains("applyForLiveUser"));
    }

    @Test
    public void viewerRoomShowsTheLiveAndSendsAChatMessage() throws Exception {
        // LiveShowActivity.launch sends the live's id under "liveId"
        Intent intent = new Intent(AppRunner.app(), LiveShowActivity.class).putExtra("liveId", 701L);
        Activity room = AppRunner.start(intent);
        AppRunner.settle(1500);
        assertTrue(AppRunner.texts(room).toString(), AppRunner.texts(room).contains("Quarterly sales review"));
        assertTrue(BackendStandIn.requests().toString().contains("/liveManager/getLiveDetail"));

        room.findViewById(R.id.mTvSend).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.mEtMessage)).setText("Hello everyone");
        input.findViewById(R.id.mTvSend).performClick();
        AppRunner.settle(500);
        assertTrue(ListTexts.of(room, R.id.mLvChat).toString(),
                ListTexts.of(room, R.id.mLvChat).toString().contains("Hello everyone"));
    }
}
