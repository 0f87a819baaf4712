/*
 * Walks the live module's screens, from opening, editing and ending a live to the manage, apply
 * and list screens, against BackendStandIn. Screens are filled by finding their EditTexts by id or
 * by tapping labelled views through AppRunner. Each check then reads the request log, the latest
 * toast or the texts a screen shows. A screen started by another is opened from the recorded
 * intent or through AppRunner.follow, and a result is delivered back with receiveResult. Data
 * objects are built from JSON with JsonUtils.fromJson2, which lets a test start a screen in a
 * chosen state.
 */
package com.sylefen.saas_reconfiguration.modules.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveDetailVo;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveFinishResultVo;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveUserDetailVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class LiveScreensTest {

    @Before
    public void startServer() {
        BackendStandIn.start();
        // Starting from an empty log keeps a path called in an earlier test from satisfying this
        // test's checks.
        BackendStandIn.clearRequests();
    }

    private static String requests() {
        return BackendStandIn.requests().toString();
    }

    /**
     * Starts the screen and settles it for 600 ms, the same wait every test gives a freshly opened
     * screen before reading it.
     */
    private static Activity open(Intent intent) throws Exception {
        Activity a = AppRunner.start(intent);
        AppRunner.settle(600);
        return a;
    }

    /** The date wheel of the picker dialog, which the user turns. */
    private static DatePicker datePicker(View v) {
        if (v instanceof DatePicker) {
            return (DatePicker) v;
        }
        // Searches depth first and returns the first DatePicker found; a leaf view that is not a
        // DatePicker yields null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            DatePicker found = datePicker(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * beginTime and endTime are epoch milliseconds: 1893459600000 - 1893456000000 = 3600000 ms, so
     * the trailer runs one hour.
     */
    private static LiveDetailVo trailer() {
        return JsonUtils.fromJson2("{\"liveId\": 703, \"liveUserId\": 31, \"name\": \"Weekly team briefing\","
                + " \"description\": \"What the team does this week\", \"tag\": \"Team\", \"beginTime\": 1893456000000,"
                + " \"endTime\": 1893459600000, \"canReview\": 1}", LiveDetailVo.class);
    }

    @Test
    public void openingALiveSavesATrailerThenOpensIt() throws Exception {
        LiveUserDetailVo user = JsonUtils.fromJson2("{\"liveUserId\": 31, \"state\": 3, \"name\": \"Zhang Min\"}",
                LiveUserDetailVo.class);
        // The opening screen takes the anchor's details as the liveUserDetail extra.
        LiveOpen1Activity open1 = (LiveOpen1Activity) open(new Intent(AppRunner.app(), LiveOpen1Activity.class)
                .putExtra("liveUserDetail", user));
        ((EditText) open1.findViewById(R.id.mLiveNameEdit)).setText("Weekly team briefing");
        ((EditText) open1.findViewById(R.id.mLiveIntroductionEdit)).setText("What the team does this week");
        AppRunner.clickText(open1, "Save as trailer");
        // Name and introduction are already filled, so the first save is refused for the missing
        // label alone.
        assertEquals("请输入直播标签", ShadowToast.getTextOfLatestToast());
        ((EditText) open1.findViewById(R.id.mLiveLabelEdit)).setText("Team");
        AppRunner.clickText(open1, "Save as trailer");
        // the time popup refuses an end equal to the begin; then the next day is picked as the end
        AppRunner.clickText(open1, "OK");
        // The end still equals the begin here, so this toast comes up and saveLiveToTrailer is
        // never requested.
        assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
        assertFalse(requests().contains("saveLiveToTrailer"));
        AppRunner.clickText(open1, "End");
        AppRunner.settle(100);
        Calendar next = Calendar.getInstance();
        // Moving the end to the next day puts it after the begin, whatever the current time of
        // day.
        next.add(Calendar.DAY_OF_MONTH, 1);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based like the month DatePicker.updateDate takes, so the values
        // pass straight through.
        datePicker(picker.getWindow().getDecorView()).updateDate(next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH));
        AppRunner.clickText(open1, "OK");
        // Two OK taps, one for the date dialog and one for the time popup, after which the trailer
        // save is sent.
        AppRunner.clickText(open1, "OK");
        AppRunner.settle(500);
        assertTrue(requests(), requests().contains("/liveManager/saveLiveToTrailer"));

        // After the trailer is saved, the opening screen leads to the second step, which shows the
        // live's name.
        Activity open2 = AppRunner.follow(open1, LiveOpen2Activity.class);
        assertTrue(AppRunner.texts(open2).toString(), AppRunner.texts(open2).contains("Weekly team briefing"));
        AppRunner.clickText(open2, "Start live");
        AppRunner.settle(500);
        assertTrue(requests(), requests().contains("/liveManager/startLive"));
    }

    @Test
    public void editingALiveSavesAndGoesBackToTheSecondStep() throws Exception {
        Activity open2 = open(new Intent(AppRunner.app(), LiveOpen2Activity.class).putExtra("liveDetail", trailer()));
        AppRunner.clickText(open2, "编辑");
        // The editor is opened from the intent the second step recorded.
        Intent edit = shadowOf(open2).getNextStartedActivity();
        Activity editor = open(edit);
        assertTrue(AppRunner.texts(editor).toString(), AppRunner.texts(editor).contains("Weekly team briefing"));
        EditText name = (EditText) editor.findViewById(R.id.mLiveNameEdit);
        name.setText("");
        AppRunner.clickText(editor, "保存预告");
        // An emptied name is refused with a toast before anything is sent.
        assertEquals("请输入直播名称", ShadowToast.getTextOfLatestToast());
        name.setText("Monthly team briefing");
        AppRunner.clickText(editor, "保存预告");
        AppRunner.settle(500);
        assertTrue(requests(), requests().contains("/liveManager/updateLive"));
        // The editor finishes itself once updateLive is sent, and its result is what lets the
        // second step show the new name.
        assertTrue(editor.isFinishing());
        shadowOf(open2).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertTrue(AppRunner.texts(open2).toString(), AppRunner.texts(open2).contains("Monthly team briefing"));
    }

    @Test
    public void endingALiveShowsTheSummaryAndLeadsToTheList() throws Exception {
        LiveFinishResultVo finish = JsonUtils.fromJson2(
                "{\"liveUserName\": \"Zhang Min\", \"gender\": 1, \"timeLimit\": 1800, \"totalCount\": 42}",
                LiveFinishResultVo.class);
        // the live's own screen starts it when finishLive answers
        Activity play = Robolectric.buildActivity(Activity.class).setup().get();
        LiveEndActivity.start(play, finish);
        Activity end = open(shadowOf(play).getNextStartedActivity());
        assertTrue(AppRunner.texts(end).toString(), AppRunner.texts(end).contains("Zhang Min"));
        // The summary shows totalCount, 42, from the finish result.
        assertTrue(AppRunner.texts(end).toString(), AppRunner.texts(end).contains("42"));
        AppRunner.clickText(end, "More lives");
        assertEquals(LiveListActivity.class.getName(),
                shadowOf(end).getNextStartedActivity().getComponent().getClassName());
        // Leading to the list also finishes the summary screen.
        assertTrue(end.isFinishing());
    }

    @Test
    public void managingMyLiveShowsMyRoomAndItsLivesAndOpensHelp() throws Exception {
        // as the "mine" tab opens it
        Activity manage = open(new Intent(AppRunner.app(), LiveManageActivity.class).putExtra("fromWhere", "0"));
        AppRunner.settle(500);
        assertTrue(requests(), requests().contains("/liveManager/getMyLiveUserDetail"));
        assertTrue(AppRunner.texts(manage).toString(), AppRunner.texts(manage).contains("Zhang Min"));
        // The manage screen shows the name from the anchor detail and a live of that room.
        assertTrue(AppRunner.texts(manage).toString(), AppRunner.shows(manage, "Customer service basics"));

        AppRunner.clickText(manage, "Help");
        Activity help = open(shadowOf(manage).getNextStartedActivity());
        assertTrue(help instanceof LiveHelpActivity);
        assertTrue(AppRunner.texts(help).toString(), AppRunner.texts(help).contains("直播申请流程"));
    }

    @Test
    public void termsOpenFromTheApplyPage() throws Exception {
        Activity apply = open(new Intent(AppRunner.app(), LiveApplyActivity.class));
        // The tapped text is the terms link on the apply page, which starts the terms screen.
        AppRunner.clickText(apply, "the live terms");
        Activity terms = open(shadowOf(apply).getNextStartedActivity());
        assertTrue(terms instanceof LiveTermsActivity);
        assertTrue(AppRunner.texts(terms).toString(), AppRunner.texts(terms).contains("信息存储空间服务条款"));
    }

    @Test
    public void aFinishedLiveFromTheListPlaysItsRecording() throws Exception {
        Activity list = open(new Intent(AppRunner.app(), LiveListActivity.class));
        AppRunner.clickText(list, "Customer service basics");
        AppRunner.settle(500);
        // Tapping a finished live asks for its playback entry before offering to go on watching.
        assertTrue(requests(), requests().contains("/liveManager/entryPlaybackLive"));
        AppRunner.clickText(list, "继续观看");
        // The player's bars hide by themselves, so its title can only be read after PictureTap
        // brings them back.
        Activity player = AppRunner.follow(list, VideoPlayerActivity.class);
        assertTrue(player instanceof VideoPlayerActivity);
        // its bars hide themselves: a tap on the picture brings back the title
        PictureTap.showControls(player, "Customer service basics");
        assertTrue(AppRunner.texts(player).toString(), AppRunner.texts(player).contains("Customer service basics"));
    }
}
