/*
 * Robolectric tests of the workstation video-call screen and the submission detail screen. Call
 * tests grant camera and audio, start VideoCallActivity from a bare Activity, then start the
 * intent it queued, and inject call messages through QNRTCEngine.receiveMessage. Detail tests read
 * the getAppsInfo JSON resource, let a lambda change fields of its result, and register it with
 * BackendStandIn before launching the detail for id 7. Actions are then checked through toasts,
 * the screens they open and the request log. setUp stores V4U002 as "2", the same value the
 * injected invitations carry as toUser, and tearDown drops registered answers so an edited detail
 * cannot reach the next test.
 */
package com.sylefen.saas_reconfiguration.modules.workstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.widget.EditText;

import com.qiniu.droid.rtc.QNRTCEngine;
import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.workstation.activity.CopyUserListActivity;
import com.sylefen.saas_reconfiguration.modules.workstation.activity.ReadUserListActivity;
import com.sylefen.saas_reconfiguration.modules.workstation.activity.RefuseReasonActivity;
import com.sylefen.saas_reconfiguration.modules.workstation.activity.ScoreRecordActivity;
import com.sylefen.saas_reconfiguration.modules.workstation.activity.VideoCallActivity;
import com.sylefen.saas_reconfiguration.modules.workstation.activity.WorkstationAppDetailActivity;
import com.sylefen.saas_reconfiguration.modules.workstation.activity.WorkstationAppEditorActivity;

import org.json.JSONArray;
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
import java.util.Arrays;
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
        // Takes the first started intent still queued on the application shadow. If an earlier
        // start was never consumed, that older intent is returned instead of the newest one.
        Intent intent = shadowOf(AppRunner.app()).getNextStartedActivity();
        // Fails at once when nothing was started.
        assertTrue("a screen was started", intent != null);
        // The intent is started, given 1000 ms to settle and its texts printed before the test
        // continues.
        Activity a = AppRunner.start(intent);
        AppRunner.settle(1000);
        AppRunner.print(a);
        return a;
    }

    private static Activity opened(Activity from, String tap) throws Exception {
        // Works only when the tap starts a screen. Otherwise next fails on its null check.
        AppRunner.clickText(from, tap);
        return next();
    }

    private static boolean sent(String path, String body) {
        // True only when a single logged request holds both the path and the body. An empty body
        // matches any request, so sent(path, "") only checks that the path was called.
        return BackendStandIn.requests().stream().anyMatch(r -> r.contains(path) && r.contains(body));
    }

    /**
     * A functional type whose method may throw, so lambdas can call put and getJSONObject without
     * catching JSONException.
     */
    private interface Edit {
        void on(JSONObject info) throws Exception;
    }

    /** The detail as the history list opens it, with the stand-in's detail changed by edit. */
    private static Activity detail(Edit edit) throws Exception {
        try (InputStream in = WorkstationCallAndDetailTest.class.getClassLoader()
                .getResourceAsStream("server/data/front/workbench/getAppsInfo.json")) {
            // The "\\A" delimiter makes Scanner return the whole stream as one token. The result
            // object is edited in place before the full answer is registered, so the detail's
            // request gets the changed version.
            JSONObject answer = new JSONObject(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next());
            edit.on(answer.getJSONObject("result"));
            BackendStandIn.answer("/front/workbench/getAppsInfo", answer.toString());
        }
        // A bare activity stands as the caller. follow must then find the detail activity that
        // launch started from it.
        Activity caller = Robolectric.setupActivity(Activity.class);
        WorkstationAppDetailActivity.launch(caller, 7L);
        Activity detail = AppRunner.follow(caller, WorkstationAppDetailActivity.class);
        AppRunner.print(detail);
        return detail;
    }

    private static Activity call() throws Exception {
        // Camera and audio are granted before every call start, and all call tests go through
        // here.
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        VideoCallActivity.start(Robolectric.setupActivity(Activity.class));
        return next();
    }

    @Test
    public void videoCallJoinsTheRoomShowsTheCallerAndIsAnswered() throws Exception {
        Activity call = call();
        // Starting the call alone must already have sent acceptCall, getMyRoom and getRtcToken.
        assertTrue(BackendStandIn.requests().toString(),
                sent("/front/app/acceptCall", "") && sent("/front/app/getMyRoom", "") && sent("/front/app/getRtcToken", ""));
        // the caller (user 3 of the room) invites this user, as the call SDK delivers it
        QNRTCEngine.receiveMessage("3", "{\"action\":4,\"toUser\":\"2\",\"fromUserName\":\"Wang Wei\"}");
        assertTrue(AppRunner.shows(call, "Wang Wei"));
        AppRunner.clickText(call, "Answer");
        AppRunner.settle(300);
        // Answering removes the caller's name from the screen and reports the call status to the
        // server.
        assertFalse(AppRunner.shows(call, "Wang Wei"));
        assertTrue(BackendStandIn.requests().toString(), sent("/front/app/reportCallStatus", ""));
        // Hanging up must finish the activity.
        AppRunner.clickText(call, "Hang up");
        AppRunner.settle(300);
        assertTrue(call.isFinishing());
    }

    /** A caller who invites once and then vanishes stops ringing after three seconds. */
    @Test
    public void videoCallInviteEndsWhenTheCallerVanishes() throws Exception {
        Activity call = call();
        QNRTCEngine.receiveMessage("3", "{\"action\":4,\"toUser\":\"2\",\"fromUserName\":\"Wang Wei\"}");
        assertTrue(AppRunner.shows(call, "Wang Wei"));
        // 4500 ms is longer than the three seconds in the method comment, so the ringing has ended
        // with the video_call_activity_020 toast and the screen is finishing.
        AppRunner.settle(4500);
        assertEquals(call.getString(R.string.video_call_activity_020), ShadowToast.getTextOfLatestToast());
        assertTrue(call.isFinishing());
    }

    @Test
    public void videoCallWithoutARoomShowsTheServersRefusal() throws Exception {
        BackendStandIn.answer("/front/app/getMyRoom", "{\"flag\":false,\"msg\":\"No call for you\"}");
        Activity call = call();
        // When getMyRoom answers flag false, no token is requested and the server's msg is shown
        // as text.
        assertFalse(sent("/front/app/getRtcToken", ""));
        assertTrue(AppRunner.texts(call).toString(), AppRunner.shows(call, "No call for you"));
    }

    /** A reply shorter than five characters is refused in the editor; a longer one is sent. */
    @Test
    public void detailCommentIsRepliedTo() throws Exception {
        Activity detail = detail(info -> { });
        AppRunner.clickText(detail, "Reply");
        // The reply editor is a dialog, so its field is looked up in the latest dialog. "Ok" gets
        // the study_searchResult_simple toast.
        EditText content = ShadowDialog.getLatestDialog().findViewById(R.id.mEdtContent);
        content.setText("Ok");
        AppRunner.clickText(detail, "Send");
        assertEquals(detail.getString(R.string.study_searchResult_simple), ShadowToast.getTextOfLatestToast());
        // A longer reply is sent, and its text must appear in the replyComment request.
        content.setText("Thanks, paid today");
        AppRunner.clickText(detail, "Send");
        AppRunner.settle(800);
        assertTrue(BackendStandIn.requests().toString(), sent("/front/workbench/replyComment", "Thanks, paid today"));
    }

    @Test
    public void senderRecallsTheSentApp() throws Exception {
        Activity detail = detail(info -> {
            // With these three fields the detail shows the comment entry, and the top-right menu
            // offers 撤销.
            info.put("receiveType", 2).put("unScoreNum", 1);
            info.getJSONObject("userAuth").put("recall", 1);
        });
        assertTrue(AppRunner.shows(detail, detail.getString(R.string.workstation_comment)));
        AppRunner.tapTopRight(detail);
        AppRunner.clickText(detail, "撤销");
        // The recall needs both the menu entry and the confirmation before recallAppsInfo is sent.
        AppRunner.clickText(detail, "确定");
        AppRunner.settle(800);
        assertTrue(BackendStandIn.requests().toString(), sent("/front/workbench/recallAppsInfo", ""));
        assertEquals("撤销成功", ShadowToast.getTextOfLatestToast());
        // the recalled submission shows so, and offers no comment, refusal or score any more
        assertTrue(AppRunner.shows(detail, detail.getString(R.string.workstation_rescinded)));
        assertFalse(AppRunner.shows(detail, detail.getString(R.string.workstation_comment)));
    }

    @Test
    public void refusedAppShowsTheReasonAndOpensIt() throws Exception {
        // With submitState 4 and a reason, the refusal line reads 接收人驳回评分，驳回理由： followed by the
        // reason. Tapping that line opens RefuseReasonActivity showing the reason.
        Activity detail = detail(info -> info.put("submitState", 4).put("currRefuseReason", "Receipt missing"));
        Activity reason = opened(detail, "接收人驳回评分，驳回理由：Receipt missing");
        assertTrue(reason instanceof RefuseReasonActivity);
        assertTrue(AppRunner.texts(reason).contains("Receipt missing"));
    }

    @Test
    public void refusalNeedsAReasonAndIsSent() throws Exception {
        Activity editor = opened(detail(info -> { }), "Refuse");
        String submit = editor.getString(R.string.workstation_submit);
        AppRunner.clickText(editor, submit);
        // An empty submit gets the 请填写驳回理由 toast. Only a filled reason is posted to submitRefuse,
        // followed by the 已驳回 toast.
        assertEquals("请填写驳回理由", ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.mEdtContent)).setText("Receipt missing");
        AppRunner.clickText(editor, submit);
        AppRunner.settle(800);
        assertTrue(BackendStandIn.requests().toString(), sent("/front/workbench/submitRefuse", "Receipt missing"));
        assertEquals("已驳回", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scoreMustBeGivenWithinItsRangeAndIsSent() throws Exception {
        // scoreTip "0-100" becomes the range in the message. Empty input gives 评分不能为空, "150" gives
        // 评分范围是0-100, and "90" is posted to submitScore.
        Activity score = opened(detail(info -> info.put("scoreTip", "0-100")), "Score");
        String submit = score.getString(R.string.workstation_submit);
        EditText input = score.findViewById(R.id.mEdtScore);
        AppRunner.clickText(score, submit);
        assertEquals("评分不能为空", ShadowToast.getTextOfLatestToast());
        input.setText("150");
        AppRunner.clickText(score, submit);
        assertEquals("评分范围是0-100", ShadowToast.getTextOfLatestToast());
        input.setText("90");
        AppRunner.clickText(score, submit);
        AppRunner.settle(800);
        assertTrue(BackendStandIn.requests().toString(), sent("/front/workbench/submitScore", "90"));
        assertEquals("评分提交成功", ShadowToast.getTextOfLatestToast());
    }

    /** The score field takes decimals; a score such as 85.5 is refused with the range message. */
    @Test
    public void decimalScoreIsRefusedWithTheRange() throws Exception {
        Activity score = opened(detail(info -> info.put("scoreTip", "0-100")), "Score");
        // The value is typed into the field found by its hint text. 85.5 lies within 0-100 yet
        // still gets the range toast, and no submitScore request carries 85.
        AppRunner.type(score, score.getString(R.string.workstation_score_hint), "85.5");
        AppRunner.clickText(score, score.getString(R.string.workstation_submit));
        assertEquals("评分范围是0-100", ShadowToast.getTextOfLatestToast());
        assertFalse(sent("/front/workbench/submitScore", "85"));
    }

    @Test
    public void detailOpensThePeopleLists() throws Exception {
        // A ccList with one person fills the "See all" list, while the receivers Wang Wei and Chen
        // Jie come from the resource's own data.
        Activity read = detail(info -> info.put("ccList", new JSONArray().put(new JSONObject().put("id", 5).put("realName", "Zhao Min"))));
        Activity readers = opened(read, "All receivers");
        assertTrue(readers instanceof ReadUserListActivity);
        assertTrue(AppRunner.texts(readers).toString(), AppRunner.texts(readers).containsAll(Arrays.asList("Wang Wei", "Chen Jie")));
        Activity copied = opened(read, "See all");
        assertTrue(copied instanceof CopyUserListActivity);
        assertTrue(AppRunner.texts(copied).contains("Zhao Min"));
        // With receiveType 2 the same "All receivers" tap opens ScoreRecordActivity instead,
        // listing each score with its comment as 90.0分，Fine.
        Activity scorers = opened(detail(info -> info.put("receiveType", 2)), "All receivers");
        assertTrue(scorers instanceof ScoreRecordActivity);
        assertTrue(AppRunner.texts(scorers).toString(), AppRunner.texts(scorers).contains("90.0分，Fine"));
    }

    @Test
    public void reEditOpensTheEditorWithTheSubmission() throws Exception {
        // Setting userAuth.isShowEdit to 1 is what makes the re-edit entry tappable here.
        Activity detail = detail(info -> info.getJSONObject("userAuth").put("isShowEdit", 1));
        AppRunner.clickText(detail, detail.getString(R.string.workstation_re_edit));
        // parcelled as a device hands it to the new screen
        Parcel parcel = Parcel.obtain();
        // The queued intent is written to a Parcel and read back before starting, so any extra
        // that cannot survive parcelling is lost here just as on a device.
        shadowOf(AppRunner.app()).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Activity editor = AppRunner.start(Intent.CREATOR.createFromParcel(parcel));
        AppRunner.settle(500);
        assertTrue(editor instanceof WorkstationAppEditorActivity);
        // The editor must open prefilled with the submission's content, such as "Taxi to the
        // client".
        assertTrue(AppRunner.texts(editor).toString(), AppRunner.shows(editor, "Taxi to the client"));
    }
}
