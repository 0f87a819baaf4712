package com.sylefen.saas_reconfiguration.modules.course.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.modules.home.activity.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class CourseInfoTest {

    @After
    public void clear() {
        BackendStandIn.clearAnswers();
    }

    /** Home's study tab, then a course of its list, as a user opens it; the stand-in answers with this detail. */
    private static Activity open(String likes, boolean liked, int shareFlag, String... resource) throws Exception {
        BackendStandIn.start();
        BackendStandIn.answer("/front/basicCourse/getCourseDetail.action", "{\"flag\":true,\"msg\":\"\",\"result\":"
                + "{\"courseId\":\"101\",\"title\":\"Customer Service Basics\",\"description\":\"How to greet, listen and follow up.\","
                + (resource.length > 0 ? resource[0] : "\"resTypeId\":\"7\"") + ",\"appraiseNum\":\"" + likes + "\",\"hasAppraised\":" + liked + ",\"shareFlag\":" + shareFlag
                + ",\"commentNum\":\"0\",\"price2Str\":\"\"}}");
        // the hidden tab codes: 'A' is the study tab and its recommend page
        ModulePrefs.putString3("", "A");
        ModulePrefs.getPrefs().edit().putBoolean("V4M020", true).putBoolean("V4M026", true).commit();
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppRunner.settle(1500);
        AppRunner.clickText(home, "Workplace safety");
        Activity course = AppRunner.follow(home, CourseInfoActivity.class);
        assertTrue(course.getClass().getName(), course instanceof CourseInfoActivity);
        BackendStandIn.clearRequests();
        return course;
    }

    private static boolean sent(String path) {
        return BackendStandIn.requests().stream().anyMatch(r -> r.contains(path));
    }

    /** The course shows its title and description; its favourite posts to the stand-in and shows it kept. */
    @Test
    public void courseShowsItselfAndIsKeptAsFavourite() throws Exception {
        Activity course = open("3", false, 2);
        List<String> texts = AppRunner.texts(course);
        assertTrue(texts.toString(), texts.contains("Customer Service Basics"));
        assertTrue(texts.toString(), texts.contains("How to greet, listen and follow up."));

        AppRunner.clickText(course, "Favourite");
        AppRunner.settle(500);
        assertTrue(BackendStandIn.requests().toString(), sent("/front/studyCommon/collect"));
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRunner.texts(course).toString(), AppRunner.shows(course, "Favourited"));
    }

    /** A like raises the count shown by one (5 becomes 6); a second tap sends no second like. */
    @Test
    public void aLikeRaisesTheCountByOneOnce() throws Exception {
        Activity course = open("5", false, 2);
        AppRunner.clickText(course, "5");
        AppRunner.settle(500);
        assertTrue(BackendStandIn.requests().toString(), sent("/front/basicCourse/userAppraise.action"));
        assertTrue(AppRunner.texts(course).toString(), AppRunner.shows(course, "6"));

        BackendStandIn.clearRequests();
        AppRunner.clickText(course, "6");
        AppRunner.settle(300);
        assertFalse(BackendStandIn.requests().toString(), sent("userAppraise"));
        assertTrue(AppRunner.texts(course).toString(), AppRunner.shows(course, "6"));
    }

    /** A shareable course shows Share; tapping it fetches the course's share link and opens the share dialog. */
    @Test
    public void shareFetchesTheLinkAndOpensTheShareDialog() throws Exception {
        Activity course = open("3", false, 1);
        AppRunner.clickText(course, "Share");
        AppRunner.settle(500);
        assertTrue(BackendStandIn.queries().toString(), BackendStandIn.queries().stream()
                .anyMatch(r -> r.contains("/front/appShare/generateShareUrl") && r.contains("objId=101")));
        assertTrue(AppRunner.texts(course).toString(), AppRunner.texts(course).contains(course.getString(R.string.cancle)));
    }

    /** A course whose picture isn't an image shares to WeChat with a failure message, and the app goes on. */
    @Test
    public void shareWithAPictureThatIsNoImageSaysItFailed() throws Exception {
        // the decoder reads no picture from data that is no image, as on a phone
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        BackendStandIn.start();
        BackendStandIn.answer("/pic/c101.png", "{}");
        Activity course = open("3", false, 1, "\"resTypeId\":\"7\",\"middleIcon\":\"" + System.getProperty("saas.host") + "/pic/c101.png\"");
        AppRunner.clickText(course, "Share");
        AppRunner.settle(500);
        AppRunner.clickText(course, "WeChat");
        AppRunner.settle(1000);
        assertEquals("分享失败，请稍后重试。E2", ShadowToast.getTextOfLatestToast());
    }

    /** A document course's like, favourite and download icons show finger-sized; its Open icon opens the document's pages. */
    @Test
    public void documentCourseOpensFromItsIcon() throws Exception {
        Activity course = open("3", false, 2, "\"resTypeId\":\"3\",\"resUrl\":\"https://cdn.example.com/d101\",\"pages\":\"2\","
                + "\"downloadUrl\":\"https://cdn.example.com/d101.pdf\"");
        float dp = course.getResources().getDisplayMetrics().density;
        for (String label : new String[] {"Like", "Favourite", "Download"}) {
            View icon = AppRunner.shownView(course, label);
            assertTrue(label, icon instanceof ImageView && icon.getWidth() >= 24 * dp && icon.getHeight() >= 24 * dp);
        }
        AppRunner.clickText(course, "Open");
        Activity document = AppRunner.follow(course, DisplayImageActivity.class);
        assertTrue(AppRunner.texts(document).toString(), AppRunner.texts(document).contains("1 / 2"));
    }

    /** Both recommended courses are listed under the course; the second opens its own page. */
    @Test
    public void recommendedCoursesAreListedAndOneOpens() throws Exception {
        Activity course = open("3", false, 2);
        assertTrue(AppRunner.texts(course).toString(), AppRunner.shows(course, "Handling Complaints"));
        // the server's check answers with the course that may be opened
        BackendStandIn.answer("/front/search/judgeUserCompcyCourseAuth", "{\"flag\":true,\"msg\":\"\",\"result\":\"103\"}");
        AppRunner.clickText(course, "Phone Etiquette");
        AppRunner.settle(500);
        Intent next = Shadows.shadowOf(course).getNextStartedActivity();
        assertEquals(CourseInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(103L, next.getLongExtra("courseId", 0));
    }

    /** A course's exercise whose exam the server answers with nothing says it is not found, and the course screen goes on. */
    @Test
    public void exerciseWithNoExamSaysItIsNotFound() throws Exception {
        Activity course = open("3", false, 2, "\"resTypeId\":\"7\",\"hasExamFlag\":1,\"examId\":302,\"joinFlag\":0");
        BackendStandIn.answer("/front/basicCourse/getCourseExam", "{\"flag\":true,\"msg\":\"\",\"result\":{\"examId\":302}}");
        BackendStandIn.answer("/front/exam/findExamActivityById", "{\"flag\":true,\"msg\":\"\",\"result\":null}");
        AppRunner.clickText(course, "Exercises");
        AppRunner.settle(500);
        assertEquals("课后习题不存在，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Shadows.shadowOf(course).getNextStartedActivity());
        assertFalse(AppRunner.texts(course).toString(), AppRunner.texts(course).contains(course.getString(R.string.loading_tips)));
        assertTrue(AppRunner.texts(course).toString(), AppRunner.shows(course, "Customer Service Basics"));
    }

    /**
     * A course read to its end shows its raffle, also after a recommended course was opened from it and closed again.
     * The second screen is closed by back and destroyed through its controller, and the reading time by the looper's clock.
     */
    @Test
    public void raffleShowsAfterAnOpenedCourseIsClosed() throws Exception {
        Activity course = open("3", false, 2);
        BackendStandIn.answer("/front/awardActivityManage/getAwardOfObject", "{\"flag\":true,\"msg\":\"\",\"result\":"
                + "{\"activityId\":\"501\",\"activityType\":\"1\",\"activityName\":\"Reading raffle\"}}");
        BackendStandIn.answer("/front/search/judgeUserCompcyCourseAuth", "{\"flag\":true,\"msg\":\"\",\"result\":\"103\"}");
        AppRunner.clickText(course, "Phone Etiquette");
        AppRunner.settle(500);
        ActivityController<CourseInfoActivity> second = Robolectric.buildActivity(CourseInfoActivity.class,
                Shadows.shadowOf(course).getNextStartedActivity()).setup();
        AppRunner.settle(500);
        second.get().onBackPressed();
        second.pause().stop().destroy();

        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        AppRunner.settle(500);
        assertTrue(AppRunner.texts(course).toString(), AppRunner.shows(course, "Raffle"));
    }
}
