package com.sylefen.saas_reconfiguration.modules.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.ListTexts;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveDetailVo;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveFinishResultVo;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveResourceVo;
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
        BackendStandIn.clearRequests();
    }

    private static String requests() {
        return BackendStandIn.requests().toString();
    }

    private static Activity open(Intent intent) throws Exception {
        Activity a = AppRunner.start(intent);
        AppRunner.settle(600);
        return a;
    }

    private static LiveDetailVo trailer() {
        return JsonUtils.fromJson2("{\"liveId\": 703, \"liveUserId\": 31, \"name\": \"Weekly team briefing\","
                + " \"description\": \"What the team does this week\", \"tag\": \"Team\", \"beginTime\": 1893456000000,"
                + " \"endTime\": 1893459600000, \"canReview\": 1}", LiveDetailVo.class);
    }

    @Test
    public void openingALiveSavesATrailerThenOpensIt() throws Exception {
        LiveUserDetailVo user = JsonUtils.fromJson2("{\"liveUserId\": 31, \"state\": 3, \"name\": \"Zhang Min\"}",
                LiveUserDetailVo.class);
        LiveOpen1Activity open1 = (LiveOpen1Activity) open(new Intent(AppRunner.app(), LiveOpen1Activity.class)
                .putExtra("liveUserDetail", user));
        ((EditText) open1.findViewById(R.id.mLiveNameEdit)).setText("Weekly team briefing");
        ((EditText) open1.findViewById(R.id.mLiveIntroductionEdit)).setText("What the team does this week");
        open1.findViewById(R.id.mSaveTrailer).performClick();
        assertEquals("请输入直播标签", ShadowToast.getTextOfLatestToast());
        ((EditText) open1.findViewById(R.id.mLiveLabelEdit)).setText("Team");
        open1.findViewById(R.id.mSaveTrailer).performClick();
        // the time popup refuses an end equal to the begin; then an hour later is picked
        open1.timePopup.getContentView().findViewById(R.id.mAscertain).performClick();
        assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
        assertFalse(requests().contains("saveLiveToTrailer"));
        open1.endTime = open1.beginTime + 3600000L;
        open1.timePopup.getContentView().findViewById(R.id.mAscertain).performClick();
        AppRunner.settle(500);
        assertTrue(requests(), requests().contains("/liveManager/saveLiveToTrailer"));

        Intent step2 = shadowOf(open1).getNextStartedActivity();
        LiveDetailVo detail = (LiveDetailVo) step2.getSerializableExtra("liveDetail");
        assertEquals(703L, detail.getLiveId());
        Activity open2 = open(step2);
        assertTrue(AppRunner.texts(open2).toString(), AppRunner.texts(open2).contains("Weekly team briefing"));
        open2.findViewById(R.id.mOpenLive).performClick();
        AppRunner.settle(500);
        assertTrue(requests(), requests().contains("/liveManager/startLive"));
    }

    @Test
    public void editingALiveSavesAndGoesBackToTheSecondStep() throws Exception {
        Activity open2 = open(new Intent(AppRunner.app(), LiveOpen2Activity.class).putExtra("liveDetail", trailer()));
        open2.findViewById(R.id.mHeaderTvRight).performClick();
        Intent edit = shadowOf(open2).getNextStartedActivity();
        Activity editor = open(edit);
        EditText name = (EditText) editor.findViewById(R.id.mLiveNameEdit);
        assertEquals("Weekly team briefing", name.getText().toString());
        name.setText("");
        editor.findViewById(R.id.mOpenLive).performClick();
        assertEquals("请输入直播名称", ShadowToast.getTextOfLatestToast());
        name.setText("Monthly team briefing");
        editor.findViewById(R.id.mOpenLive).performClick();
        AppRunner.settle(500);
        assertTrue(requests(), requests().contains("/liveManager/updateLive"));
        assertTrue(editor.isFinishing());
        Intent result = shadowOf(editor).getResultIntent();
        shadowOf(open2).receiveResult(edit, Activity.RESULT_OK, result);
        assertEquals("Monthly team briefing",
                ((EditText) open2.findViewById(R.id.mLiveNameEdit)).getText().toString());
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
        assertTrue(AppRunner.texts(end).toString(), AppRunner.texts(end).contains("42"));
        end.findViewById(R.id.mLookMore).performClick();
        assertEquals(LiveListActivity.class.getName(),
                shadowOf(end).getNextStartedActivity().getComponent().getClassName());
        assertTrue(end.isFinishing());
    }

    @Test
    public void managingMyLiveShowsMyRoomAndItsLivesAndOpensHelp() throws Exception {
        // as the "mine" tab opens it
        Activity manage = open(new Intent(AppRunner.app(), LiveManageActivity.class).putExtra("fromWhere", "0"));
        AppRunner.settle(500);
        assertTrue(requests(), requests().contains("/liveManager/getMyLiveUserDetail"));
        assertTrue(AppRunner.texts(manage).toString(), AppRunner.texts(manage).contains("Zhang Min"));
        assertTrue(ListTexts.of(manage, R.id.mLiveList).toString(),
                ListTexts.of(manage, R.id.mLiveList).contains("Customer service basics"));

        manage.findViewById(R.id.mLiveHelp).performClick();
        Activity help = open(shadowOf(manage).getNextStartedActivity());
        assertTrue(help instanceof LiveHelpActivity);
        assertTrue(AppRunner.texts(help).toString(), AppRunner.texts(help).contains("直播申请流程"));
    }

    @Test
    public void termsOpenFromTheApplyPage() throws Exception {
        Activity apply = open(new Intent(AppRunner.app(), LiveApplyActivity.class));
        apply.findViewById(R.id.mLiveTerms).performClick();
        Activity terms = open(shadowOf(apply).getNextStartedActivity());
        assertTrue(terms instanceof LiveTermsActivity);
        assertTrue(AppRunner.texts(terms).toString(), AppRunner.texts(terms).contains("信息存储空间服务条款"));
    }

    @Test
    public void choosingALiveFileReturnsTheChosenResource() throws Exception {
        Activity select = open(new Intent(AppRunner.app(), SelectLiveFileActivity.class)
                .putExtra("liveId", 702L).putExtra("liveUserId", 31L));
        assertTrue(requests(), requests().contains("/liveResource/listMyResource"));
        ListView files = (ListView) select.findViewById(R.id.mResourceXListView);
        assertTrue(ListTexts.of(files).toString(), ListTexts.of(files).contains("Targets.pptx"));
        files.getAdapter().getView(2, null, files).performClick();
        select.findViewById(R.id.mSubmit).performClick();
        assertTrue(select.isFinishing());
        LiveResourceVo chosen = (LiveResourceVo) shadowOf(select).getResultIntent().getSerializableExtra("selectResource");
        assertEquals(802L, chosen.getId());
    }

    @Test
    public void aFinishedLiveFromTheListPlaysItsRecording() throws Exception {
        Activity list = open(new Intent(AppRunner.app(), LiveListActivity.class));
        ListView lives = (ListView) list.findViewById(R.id.mLiveList);
        lives.getAdapter().getView(3, null, lives).performClick();
        AppRunner.settle(500);
        assertTrue(requests(), requests().contains("/liveManager/entryPlaybackLive"));
        Dialog notWifi = ShadowDialog.getLatestDialog();
        notWifi.findViewById(R.id.mTvSureSmall).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        Activity player = open(intent);
        assertEquals("Customer service basics", ((TextView) player.findViewById(R.id.mTvTitle)).getText().toString());
    }
}
