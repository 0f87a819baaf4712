/*
 * Opens a course package with a fixed detail reply and reaches its tabs by swiping: index 0 stays
 * on chapters, 1 is comments and 2 is remark. The tests check the listed comments, the
 * publishComment request and the dialog closing afterwards. They also check that a refused publish
 * keeps the dialog with the server's message, that the remark tab shows courseComment, and that a
 * like updates its label. clear runs after every test, so the detail reply and any refusal are
 * removed even on failure.
 */
package com.sylefen.saas_reconfiguration.modules.course.chapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.modules.course.Screen;
import com.sylefen.saas_reconfiguration.modules.course.activity.CoursePackageInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

/** A course package's comments tab, the package opened as CourseNavigator opens it. */
@RunWith(RobolectricTestRunner.class)
public class CoursePackageCommentsTest {

    @After
    public void clear() {
        BackendStandIn.clearAnswers();
    }

    /** Opens the package and swipes from its chapters to the page of this index (chapters, comments, remark). */
    private static Activity openPage(int index) {
        BackendStandIn.start();
        // courseComment is the text the remark tab must show; appraiseNum 1 is the count on the
        // like label before it is pressed.
        BackendStandIn.answer("/front/basicCourse/getCourseDetail.action", "{\"flag\":true,\"msg\":\"\",\"result\":"
                + "{\"courseId\":\"3601\",\"title\":\"Sales academy\",\"courseType\":2,\"courseComment\":\"Best started in week one.\",\"commentNum\":\"2\",\"appraiseNum\":\"1\",\"price2Str\":\"\"}}");
        Intent intent = new Intent(AppRunner.app(), CoursePackageInfoActivity.class).putExtra("courseId", 3601L);
        Activity course = Robolectric.buildActivity(CoursePackageInfoActivity.class, intent).setup().get();
        AppRunner.settle(1500);
        // One swipe per tab, so index 2 swipes twice and index 0 leaves the chapters tab showing.
        for (int i = 0; i < index; i++) {
            AppRunner.swipeLeft(course);
        }
        AppRunner.settle(1000);
        return course;
    }

    /** The tab lists the package's comments; a new comment is published for the package. */
    @Test
    public void commentsAreListedAndOneIsPublished() {
        Activity course = openPage(1);
        assertTrue(AppRunner.texts(course).toString(), AppRunner.shows(course, "Very practical, thanks!"));
        // Emptying the log first means a publishComment match can only come from this comment.
        BackendStandIn.clearRequests();
        Screen.comment(course, "A well built package");
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/front/basicCourse/publishComment"));
        // Send is the dialog's button text, so its absence shows the dialog closed after the
        // publish succeeded.
        assertFalse(AppRunner.texts(course).toString(), AppRunner.texts(course).contains("Send"));
    }

    /** A refused publish shows the server's message and keeps the dialog. */
    @Test
    public void refusedCommentShowsItsMessage() {
        Activity course = openPage(1);
        // Registered after the page has opened, so only the publish is refused.
        BackendStandIn.answer("/front/basicCourse/publishComment", "{\"flag\":false,\"msg\":\"Comments closed\"}");
        Screen.comment(course, "A well built package");
        assertEquals("Comments closed", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRunner.texts(course).toString(), AppRunner.texts(course).contains("Send"));
    }

    /** The remark tab shows the package's remark from its detail. */
    @Test
    public void remarkTabShowsThePackagesRemark() {
        Activity course = openPage(2);
        assertTrue(AppRunner.texts(course).toString(), AppRunner.shows(course, "Best started in week one."));
    }

    /** A like on the package is sent and the server's new count shown. */
    @Test
    public void packageIsLiked() {
        Activity course = openPage(0);
        // The label carries the count: 点赞·1 matches appraiseNum 1, and after the press it must
        // read 已赞·4 with the count the server returns.
        AppRunner.clickText(course, "点赞·1");
        AppRunner.settle(600);
        assertTrue(AppRunner.texts(course).toString(), AppRunner.shows(course, "已赞·4"));
    }
}
