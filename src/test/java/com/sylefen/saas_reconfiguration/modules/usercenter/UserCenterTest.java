package com.sylefen.saas_reconfiguration.modules.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.ListTexts;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.DownloadDbUtils;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseVo;
import com.sylefen.saas_reconfiguration.modules.home.activity.HomeActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.ChangePwdActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.FeedbackActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.MessageActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.ModifyinfoActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.MyCollectionActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.MyCommentActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.MyCreditsActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.MyIntegralActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.RankActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.StudyStatisticalActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.activity.DownloadActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.db.DownloadInfo;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.service.DownloadService;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @Before
    public void startServer() {
        BackendStandIn.start();
        BackendStandIn.clearRequests();
    }

    private static Activity open(Intent intent) throws Exception {
        Activity a = AppRunner.start(intent);
        AppRunner.settle(600);
        return a;
    }

    private static Intent intent(Class<? extends Activity> cls) {
        return new Intent(AppRunner.app(), cls);
    }

    private static String requests() {
        return BackendStandIn.requests().toString();
    }

    @Test
    public void mineTabOfHomeShowsTheUsersInfo() throws Exception {
        // the home tabs come from the module config under a hidden key: 'D' is the mine tab
        ModulePrefs.putString3("", "D");
        Activity home = open(intent(HomeActivity.class));
        List<String> texts = AppRunner.texts(home);
        assertTrue(requests(), requests().contains("/personalCenter/myInfo"));
        assertTrue(texts.toString(), texts.contains("Jie"));
        assertTrue(texts.toString(), texts.contains("1,280"));
        assertTrue(texts.toString(), texts.contains("Lv.3"));
    }

    @Test
    public void userInfoWithoutAUserLoadsItFromTheServer() throws Exception {
        // the mine tab sends its user under "user"; before its request answers that user is null
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", null);
        Activity info = open(intent(UserInfoActivity.class).putExtras(bundle));
        List<String> texts = AppRunner.texts(info);
        assertTrue(texts.toString(), texts.contains("Chen Jie"));
        assertTrue(texts.toString(), texts.contains("chen.jie@example.com"));
        // only the last two levels of the department are shown
        assertTrue(texts.toString(), texts.contains("East region/Sales"));
    }

    @Test
    public void nicknameEditPostsToTheServerAndEmptyIsRefused() throws Exception {
        UserPrefs.putString4("V4U002", "1001");
        Activity edit = open(intent(ModifyinfoActivity.class).putExtra("fromuserinfo", "nickname").putExtra("nick", "Jie"));
        EditText input = (EditText) edit.findViewById(R.id.edit_info);
        assertEquals("Jie", input.getText().toString());

        input.setText("  ");
        edit.findViewById(R.id.mHeaderTvRight).performClick();
        AppRunner.settle(200);
        assertEquals(edit.getString(R.string.userCenter_modifyinfo_nickName_notnull), ShadowToast.getTextOfLatestToast());
        assertFalse(requests().contains("updateMyInfo"));

        input.setText("Jay");
        edit.findViewById(R.id.mHeaderTvRight).performClick();
        AppRunner.settle(600);
        assertTrue(requests(), requests().contains("/personalCenter/updateMyInfo"));
        assertTrue(requests(), requests().contains("Jay"));
        assertEquals(edit.getString(R.string.userCenter_modifyinfo_changeSueecss), ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void changePasswordRefusesAMismatchAndPostsAMatch() throws Exception {
        Activity pwd = open(intent(ChangePwdActivity.class));
        ((EditText) pwd.findViewById(R.id.et_newpwd)).setText("secret1");
        ((EditText) pwd.findViewById(R.id.et_surepwd)).setText("secret2");
        pwd.findViewById(R.id.mTvDone).performClick();
        AppRunner.settle(200);
        assertEquals(pwd.getString(R.string.login_not_agree), ShadowToast.getTextOfLatestToast());
        assertFalse(requests().contains("updateMyInfo"));

        ((EditText) pwd.findViewById(R.id.et_surepwd)).setText("secret1");
        pwd.findViewById(R.id.mTvDone).performClick();
        AppRunner.settle(600);
        assertTrue(requests(), requests().contains("/personalCenter/updateMyInfo"));
        assertTrue(requests(), requests().contains("secret1"));
        assertTrue(pwd.isFinishing());
    }

    @Test
    public void feedbackRefusesEmptyAndShortContentAndSendsTheRest() throws Exception {
        Activity feedback = open(intent(FeedbackActivity.class));
        ((EditText) feedback.findViewById(R.id.edit_feekback)).setText("");
        feedback.findViewById(R.id.btn_right_str).performClick();
        AppRunner.settle(200);
        assertEquals(feedback.getString(R.string.userCenter_feekback_isEmpty), ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.edit_feekback)).setText("Too short");
        feedback.findViewById(R.id.btn_right_str).performClick();
        AppRunner.settle(200);
        assertEquals(feedback.getString(R.string.userCenter_feekback_isLess), ShadowToast.getTextOfLatestToast());
        assertFalse(requests().contains("submitFeedback"));
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.edit_feekback)).setText("The course player could remember my speed");
        feedback.findViewById(R.id.btn_right_str).performClick();
        AppRunner.settle(600);
        assertTrue(requests(), requests().contains("/front/app/submitFeedback"));
        assertEquals(feedback.getString(R.string.userCenter_feekback_sueecss), ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void messagesListTheServersNotices() throws Exception {
        Activity messages = open(intent(MessageActivity.class));
        List<String> rows = ListTexts.of(messages, R.id.list_system_message);
        assertTrue(rows.toString(), rows.contains("Welcome"));
        assertTrue(rows.toString(), rows.contains("Welcome to the learning app"));
    }

    @Test
    public void integralShowsTheUsersScoreAndLevel() throws Exception {
        Activity integral = open(intent(MyIntegralActivity.class));
        assertEquals("128.0", ((TextView) integral.findViewById(R.id.mTvScore)).getText().toString());
        assertEquals("128.0/200.0", ((TextView) integral.findViewById(R.id.mTvProgress)).getText().toString());
    }

    @Test
    public void courseCollectionsListTheFavouritedCourses() throws Exception {
        // the collection tabs come from the module config: 'A' is the course tab
        ModulePrefs.putString3("V4M072", "A");
        Activity collections = open(intent(MyCollectionActivity.class));
        List<String> rows = ListTexts.of(collections, R.id.list_course_collection);
        assertTrue(rows.toString(), rows.contains("Selling with care"));
        assertTrue(rows.toString(), rows.contains("Handling complaints"));
    }

    @Test
    public void myCommentsListTheCourseComments() throws Exception {
        // the comment tabs come from the module config under a hidden key: 'A' is the course tab
        ModulePrefs.putString3("", "A");
        Activity comments = open(intent(MyCommentActivity.class));
        List<String> rows = ListTexts.of(comments, R.id.mLvComments);
        assertTrue(rows.toString(), rows.contains("Very useful"));
        assertTrue(rows.toString(), rows.contains("课程：Selling with care"));
    }

    @Test
    public void studyStatisticsShowTheYearSummary() throws Exception {
        Activity stats = open(intent(StudyStatisticalActivity.class));
        List<String> texts = AppRunner.texts(stats);
        assertTrue(texts.toString(), texts.contains("Chen Jie"));
        assertTrue(texts.toString(), texts.contains("76%"));
        assertTrue(texts.toString(), texts.contains("18"));
        assertTrue(requests(), requests().contains("/personalCenter/myStudyStatistics"));
    }

    @Test
    public void creditsShowTheSummaryAndTheDetails() throws Exception {
        // MyCreditsActivity.start sends the year to preselect under "year"
        Activity credits = open(intent(MyCreditsActivity.class).putExtra("year", "2026"));
        assertEquals("36", ((TextView) credits.findViewById(R.id.mTvAllScore)).getText().toString());
        assertEquals("Total credits", ((TextView) credits.findViewById(R.id.mTvAllScoreLabel)).getText().toString());
        List<String> rows = ListTexts.of(credits, R.id.mListView);
        assertTrue(rows.toString(), rows.contains("Selling with care"));
    }

    @Test
    public void ranksShowTheTopLearnersAndMyRank() throws Exception {
        Activity rank = open(intent(RankActivity.class).putExtra("title", "Ranking"));
        assertEquals("4", ((TextView) rank.findViewById(R.id.mTvMyIndex)).getText().toString());
        assertEquals("128积分", ((TextView) rank.findViewById(R.id.mTvMyScore)).getText().toString());
        List<String> rows = ListTexts.of(rank, R.id.mListView);
        assertTrue(rows.toString(), rows.contains("Ann Wu"));
        assertTrue(requests(), requests().contains("/personalCenter/rankingChart"));
    }

    @Test
    public void downloadsListTheCompletedDownloads() throws Exception {
        // a course downloaded before, stored as the download service finds it
        DownloadInfo done = new DownloadInfo();
        CourseVo course = new CourseVo();
        course.setTitle("Offline sales basics");
        done.setCourse(course);
        done.setCourseId("501");
        done.setStatus(1);
        done.setFileSize(2048);
        done.setStorePath("/tmp/501.mp4");
        done.setUserId(UserPrefs.getString4("", ""));
        done.setOrgId(CompanyPrefs.getString2("", ""));
        DownloadDbUtils.save(done);
        DownloadService service = Robolectric.setupService(DownloadService.class);
        Shadows.shadowOf(AppRunner.app()).setComponentNameAndServiceForBindService(
                new ComponentName(AppRunner.app(), DownloadService.class), service.onBind(null));

        Activity downloads = open(intent(DownloadActivity.class));
        List<String> rows = ListTexts.of(downloads, R.id.mListView);
        assertTrue(rows.toString(), rows.contains("Offline sales basics"));
    }
}
