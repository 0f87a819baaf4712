package com.sylefen.saas_reconfiguration.modules.workstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.workstation.activity.RefuseReasonActivity;
import com.sylefen.saas_reconfiguration.modules.workstation.activity.VideoCallActivity;
import com.sylefen.saas_reconfiguration.modules.workstation.activity.WorkstationAppDetailActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class WorkstationCallAndDetailTest {

    @Before
    public void setUp() {
        BackendStandIn.start();
        BackendStandIn.clearRequests();
        UserPrefs.putString4("V4U002", "2");
    }

    @After
    public void tearDown() {
        BackendStandIn.clearAnswers();
    }

    private static Activity next() throws Exception {
        Intent intent = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertTrue("a screen was started", intent != null);
        Activity a = AppRunner.start(intent);
        AppRunner.settle(1000);
        AppRunner.print(a);
        return a;
    }

    private static boolean sent(String path) {
        return BackendStandIn.requests().stream().anyMatch(r -> r.contains(path));
    }

    private static Activity call() throws Exception {
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        VideoCallActivity.start(Robolectric.setupActivity(Activity.class));
        return next();
    }

    @Test
    public void videoCallJoinsTheRoomShowsTheCallerAndIsAnswered() throws Exception {
        VideoCallActivity call = (VideoCallActivity) call();
        assertTrue(BackendStandIn.requests().toString(),
                sent("/front/app/acceptCall") && sent("/front/app/getMyRoom") && sent("/front/app/getRtcToken"));
        // the caller (user 3 of the room) invites this user, as the call SDK delivers it
        call.onCustomMessage("3", "{\"action\":4,\"toUser\":\"2\",\"fromUserName\":\"Wang Wei\"}");
        assertEquals(View.VISIBLE, call.findViewById(R.id.mLayoutCallRequest).getVisibility());
        assertTrue(AppRunner.texts(call).toString(), AppRunner.texts(call).contains("Wang Wei"));
        call.findViewById(R.id.mTvAcceptCall).performClick();
        AppRunner.settle(300);
        assertEquals(View.VISIBLE, call.findViewById(R.id.mLayoutCalling).getVisibility());
        assertTrue(BackendStandIn.requests().toString(), sent("/front/app/reportCallStatus"));
        call.findViewById(R.id.mTvCancelCall).performClick();
        AppRunner.settle(300);
        assertTrue(call.isFinishing());
    }

    @Test
    public void videoCallWithoutARoomShowsTheServersRefusal() throws Exception {
        BackendStandIn.answer("/front/app/getMyRoom", "{\"flag\":false,\"msg\":\"No call for you\"}");
        call();
        assertFalse(sent("/front/app/getRtcToken"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppRunner.texts(dialog.getWindow().getDecorView()).contains("No call for you"));
    }

    private static JSONObject appsInfo() throws Exception {
        try (InputStream in = WorkstationCallAndDetailTest.class.getClassLoader()
                .getResourceAsStream("server/data/front/workbench/getAppsInfo.json")) {
            return new JSONObject(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next());
        }
    }

    @Test
    public void detailCommentIsRepliedTo() throws Exception {
        Activity detail = AppRunner.start(new Intent(AppRunner.app(), WorkstationAppDetailActivity.class).putExtra("submitId", 7L));
        AppRunner.settle(1000);
        ListView list = detail.findViewById(R.id.mXListView);
        int row = list.getHeaderViewsCount();
        View comment = list.getAdapter().getView(row, null, list);
        assertTrue(AppRunner.texts(comment).contains("Approved."));
        comment.findViewById(R.id.mResView).performClick();
        Dialog editor = ShadowDialog.getLatestDialog();
        EditText content = editor.findViewById(R.id.mEdtContent);
        content.setText("Ok");
        editor.findViewById(R.id.mTvSend).performClick();
        assertEquals(detail.getString(R.string.study_searchResult_simple), ShadowToast.getTextOfLatestToast());
        content.setText("Thanks, paid today");
        editor.findViewById(R.id.mTvSend).performClick();
        AppRunner.settle(800);
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().stream()
                .anyMatch(r -> r.contains("/front/workbench/replyComment") && r.contains("Thanks, paid today")));
    }

    @Test
    public void senderRecallsTheSentApp() throws Exception {
        JSONObject answer = appsInfo();
        JSONObject info = answer.getJSONObject("result");
        info.put("submitState", 2).put("receiveType", 2).put("unScoreNum", 1);
        info.getJSONObject("userAuth").put("recall", 1);
        BackendStandIn.answer("/front/workbench/getAppsInfo", answer.toString());
        Activity detail = AppRunner.start(new Intent(AppRunner.app(), WorkstationAppDetailActivity.class).putExtra("submitId", 7L));
        AppRunner.settle(1000);
        detail.findViewById(R.id.mHeaderIvRight).performClick();
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.mLvItem);
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvSureSmall).performClick();
        AppRunner.settle(800);
        assertTrue(BackendStandIn.requests().toString(), sent("/front/workbench/recallAppsInfo"));
        assertEquals("撤销成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedAppShowsTheReasonAndOpensIt() throws Exception {
        JSONObject answer = appsInfo();
        answer.getJSONObject("result").put("submitState", 4).put("currRefuseReason", "Receipt missing");
        BackendStandIn.answer("/front/workbench/getAppsInfo", answer.toString());
        Activity detail = AppRunner.start(new Intent(AppRunner.app(), WorkstationAppDetailActivity.class).putExtra("submitId", 7L));
        AppRunner.settle(1000);
        AppRunner.clickText(detail, "接收人驳回评分，驳回理由：Receipt missing");
        Activity reason = next();
        assertTrue(reason instanceof RefuseReasonActivity);
        assertTrue(AppRunner.texts(reason).contains("Receipt missing"));
    }
}
