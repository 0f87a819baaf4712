/*
 * Robolectric tests for the home mine tab and the user-centre screens it opens: user info,
 * nickname and gender edits, feedback, messages, points, collections, comments, statistics,
 * credits, ranks and downloads. fromMineTab, which UserCenterMoreTest also uses, writes the tab's
 * module config to ModulePrefs, opens HomeActivity, taps a label and returns the activity started
 * by that tap. Tests assert on visible texts, toasts and requests recorded by BackendStandIn.
 * Where a test needs a different server reply, it overrides one path with AppRunner.serve inside
 * try-with-resources, so the override ends with the block.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.DownloadDbUtils;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseVo;
import com.sylefen.saas_reconfiguration.modules.home.activity.HomeActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.DepartmentActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.FeedbackActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.MessageActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.ModifyinfoActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.MyCollectionActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.MyCommentActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.MyCreditsActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.MyIntegralActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.RankActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.StudyStatisticalActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.UserInfoActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.activity.DownloadActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.db.DownloadInfo;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.service.DownloadService;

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

    /**
     * Starts BackendStandIn and clears its recorded requests before each test, so contains checks
     * only match the current test's traffic.
     */
    @Before
    public void startServer() {
        BackendStandIn.start();
        BackendStandIn.clearRequests();
    }

    /**
     * Starts the activity and settles for 600 ms, so its first requests have answered before
     * assertions read the screen.
     */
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

    /** Taps the text on the mine tab of home ('D' under the hidden tab key) with these action and study codes. */
    public static Activity fromMineTab(String actions, String study, String text, Class<? extends Activity> target) throws Exception {
        // Stores the action codes under V4M051 and the study codes under V4M067. V4M053 is set
        // true only for a non-empty study string: fromMineTab("B", "C", ...) sets it true, while
        // ("K", "") sets it false. commit writes synchronously, so HomeActivity reads these values
        // when it is created.
        ModulePrefs.putString3("", "D");
        ModulePrefs.putString3("V4M051", actions);
        ModulePrefs.putString3("V4M067", study);
        ModulePrefs.getPrefs().edit().putBoolean("V4M053", study.length() > 0).commit();
        Activity home = open(intent(HomeActivity.class));
        AppRunner.clickText(home, text);
        Activity next = AppRunner.follow(home, target);
        assertTrue(next.getClass().getName(), target.isInstance(next));
        return next;
    }

    /**
     * Asserts each text in turn, failing at the first one missing and listing every shown text in
     * the message.
     */
    private static void shows(Activity a, String... texts) {
        for (String text : texts) {
            assertTrue(text + " in " + AppRunner.texts(a), AppRunner.shows(a, text));
        }
    }

    @Test
    public void mineTabOfHomeShowsTheUsersInfo() throws Exception {
        // the home tabs come from the module config under a hidden key: 'D' is the mine tab
        ModulePrefs.putString3("", "D");
        Activity home = open(intent(HomeActivity.class));
        List<String> texts = AppRunner.texts(home);
        // Opening the tab must request myInfo. The score must appear formatted with a thousands
        // separator, as 1,280, and the level as Lv.3.
        assertTrue(requests(), requests().contains("/personalCenter/myInfo"));
        assertTrue(texts.toString(), texts.contains("Jie"));
        assertTrue(texts.toString(), texts.contains("1,280"));
        assertTrue(texts.toString(), texts.contains("Lv.3"));
    }

    /** The mine tab sends its user under "user"; before its request answers that user is null. */
    private static Activity userInfo() throws Exception {
        Bundle bundle = new Bundle();
        // The user key is present but holds null, so the screen has to fetch the user itself
        // before the next tests can see its details.
        bundle.putSerializable("user", null);
        return open(intent(UserInfoActivity.class).putExtras(bundle));
    }

    @Test
    public void userInfoLoadsTheUserAndTheDepartmentRowShowsItWhole() throws Exception {
        Activity info = userInfo();
        // only the last two levels of the department are listed
        shows(info, "Chen Jie", "chen.jie@example.com", "East region/Sales");
        AppRunner.clickText(info, info.getString(R.string.usercenter_userinfo_department));
        // The department screen must show the whole path with all three levels.
        shows(AppRunner.follow(info, DepartmentActivity.class), "Head office/East region/Sales");
    }

    @Test
    public void aRefusedGenderChangeIsNotShownAsDone() throws Exception {
        Activity info = userInfo();
        // The override answers updateMyInfo with flag false only inside this block. Closing the
        // resource brings the default answer back for later calls.
        try (AutoCloseable refused = AppRunner.serve("/front/personalCenter/updateMyInfo", "{\"flag\": false, \"msg\": \"Not allowed\"}")) {
            AppRunner.clickText(info, info.getString(R.string.usercenter_userinfo_gender));
            AppRunner.clickText(info, "男");
            AppRunner.settle(600);
        }
        assertTrue(requests(), requests().contains("/personalCenter/updateMyInfo"));
        assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
        // After the refusal, the shown gender must still be the old value.
        shows(info, "Female");
    }

    @Test
    public void nicknameEditPostsToTheServerAndEmptyIsRefused() throws Exception {
        UserPrefs.putString4("V4U002", "1001");
        Activity info = userInfo();
        AppRunner.clickText(info, info.getString(R.string.usercenter_userinfo_nickname));
        Activity edit = AppRunner.follow(info, ModifyinfoActivity.class);
        EditText input = (EditText) edit.findViewById(R.id.edit_info);
        assertTrue(AppRunner.texts(edit).toString(), AppRunner.texts(edit).contains("Jie"));

        // Two spaces count as an empty nickname, so the save is refused with a toast and nothing
        // is posted.
        input.setText("  ");
        AppRunner.clickText(edit, "保存");
        AppRunner.settle(200);
        assertEquals(edit.getString(R.string.userCenter_modifyinfo_nickName_notnull), ShadowToast.getTextOfLatestToast());
        assertFalse(requests().contains("updateMyInfo"));

        input.setText("Jay");
        AppRunner.clickText(edit, "保存");
        AppRunner.settle(600);
        // A real nickname must be posted and confirmed with a toast, and the edit screen must
        // close.
        assertTrue(requests(), requests().contains("/personalCenter/updateMyInfo"));
        assertTrue(requests(), requests().contains("Jay"));
        assertEquals(edit.getString(R.string.userCenter_modifyinfo_changeSueecss), ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void feedbackRefusesEmptyAndShortContentAndSendsTheRest() throws Exception {
        Activity feedback = open(intent(FeedbackActivity.class));
        String send = feedback.getString(R.string.userCenter_feekback_send);
        AppRunner.clickText(feedback, send);
        AppRunner.settle(200);
        assertEquals(feedback.getString(R.string.userCenter_feekback_isEmpty), ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.edit_feekback)).setText("Too short");
        AppRunner.clickText(feedback, send);
        AppRunner.settle(200);
        assertEquals(feedback.getString(R.string.userCenter_feekback_isLess), ShadowToast.getTextOfLatestToast());
        assertFalse(requests().contains("submitFeedback"));
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.edit_feekback)).setText("The course player could remember my speed");
        AppRunner.clickText(feedback, send);
        AppRunner.settle(600);
        assertTrue(requests(), requests().contains("/front/app/submitFeedback"));
        assertEquals(feedback.getString(R.string.userCenter_feekback_sueecss), ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void messagesListTheServersNotices() throws Exception {
        shows(open(intent(MessageActivity.class)), "Welcome", "Welcome to the learning app");
    }

    @Test
    public void integralShowsTheUsersScoreAndTheRewards() throws Exception {
        Activity integral = fromMineTab("H", "", "我的积分", MyIntegralActivity.class);
        shows(integral, "128.0", "128.0/200.0", "Course finisher", "Finish 5 courses，+20 points");
    }

    @Test
    public void collectionsListTheCoursesTheLibrariesOrTheTopicsThatTheCompanyShows() throws Exception {
        // the collection tabs come from the module config: 'A' course, 'B' library, 'C' topic
        ModulePrefs.putString3("V4M072", "AB");
        // With AB both the course and library tabs appear. Each later open with a single code must
        // list that type's items.
        shows(fromMineTab("C", "", "我的收藏", MyCollectionActivity.class), "课程收藏", "资料收藏", "Selling with care", "Handling complaints");
        ModulePrefs.putString3("V4M072", "B");
        shows(open(intent(MyCollectionActivity.class)), "Till checklist");
        ModulePrefs.putString3("V4M072", "C");
        shows(open(intent(MyCollectionActivity.class)), "Which greeting keeps a customer talking?");
    }

    @Test
    public void myCommentsListTheCourseComments() throws Exception {
        // the comment tabs come from the module config under a hidden key (the one Home's tabs use here): 'A' is the course tab
        ModulePrefs.putString3("", "A");
        shows(open(intent(MyCommentActivity.class)), "Very useful", "课程：Selling with care");
    }

    @Test
    public void studyStatisticsShowTheYearSummary() throws Exception {
        // Study code C puts 学习统计 on the mine tab. The statistics request must be made and its
        // percentage and count shown.
        Activity stats = fromMineTab("B", "C", "学习统计", StudyStatisticalActivity.class);
        shows(stats, "Chen Jie", "76%", "18");
        assertTrue(requests(), requests().contains("/personalCenter/myStudyStatistics"));
    }

    @Test
    public void creditsShowTheSummaryAndTheDetails() throws Exception {
        // MyCreditsActivity.start sends the year to preselect under "year"
        Activity credits = open(intent(MyCreditsActivity.class).putExtra("year", "2026"));
        shows(credits, "36", "Total credits", "Selling with care");
    }

    @Test
    public void ranksShowTheTopLearnersAndMyRank() throws Exception {
        Activity rank = fromMineTab("B", "B", "学习排行", RankActivity.class);
        // The top learners must show their points with the 积分 suffix, and the user's own rank must
        // show as 4.
        shows(rank, "Ann Wu", "300积分", "4", "128积分");
        assertTrue(requests(), requests().contains("/personalCenter/rankingChart"));
    }

    @Test
    public void anUnrankedUserHasSurpassedNoColleague() throws Exception {
        // rankNo 0 with a total score of 0 must show 暂无. The surpassed count must still be 0 even
        // though rankingCount is 50.
        try (AutoCloseable unranked = AppRunner.serve("/front/personalCenter/myRanking", "{\"flag\":true,\"msg\":\"\",\"size\":1,\"result\":"
                + "{\"userId\":1001,\"realName\":\"Lin Chen\",\"avatarURL\":\"\",\"sex\":1,\"totalScore\":\"0\",\"rankNo\":0,\"rankingCount\":50}}")) {
            Activity rank = fromMineTab("B", "B", "学习排行", RankActivity.class);
            shows(rank, "暂无", "我超越 0 位同事");
        }
    }

    @Test
    public void downloadsListTheCompletedDownloads() throws Exception {
        // a course downloaded before, stored as the download service finds it
        DownloadInfo done = new DownloadInfo();
        CourseVo course = new CourseVo();
        course.setTitle("Offline sales basics");
        course.setCourseId("501");
        done.setCourse(course);
        done.setCourseId("501");
        done.setStatus(1);
        done.setFileSize(2048);
        done.setStorePath("/tmp/501.mp4");
        done.setUserId(UserPrefs.getString4("", ""));
        done.setOrgId(CompanyPrefs.getString2("", ""));
        DownloadDbUtils.save(done);
        // Binding the component to this service's binder lets the download screen's bindService
        // reach the instance that serves the saved row.
        DownloadService service = Robolectric.setupService(DownloadService.class);
        Shadows.shadowOf(AppRunner.app()).setComponentNameAndServiceForBindService(
                new ComponentName(AppRunner.app(), DownloadService.class), service.onBind(null));

        Activity downloads = fromMineTab("F", "", "离线下载", DownloadActivity.class);
        shows(downloads, "已下载(1)", "Offline sales basics");
    }
}
