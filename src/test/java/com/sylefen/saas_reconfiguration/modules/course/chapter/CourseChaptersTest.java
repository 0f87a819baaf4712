/*
 * Opens CoursePackageInfoActivity with only a courseId extra and checks what its chapter section
 * shows once BackendStandIn has answered. Each test answers getCourseDetail.action itself with a
 * package of courseType 2 and leaves the chapter course lists to BackendStandIn's default answers
 * unless it overrides getSectionCourses. Answers are cleared in finally so they do not reach later
 * tests.
 */
package com.sylefen.saas_reconfiguration.modules.course.chapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.modules.course.activity.CoursePackageInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class CourseChaptersTest {

    /** A course package (a new course id) opened as CourseNavigator opens it: its chapters, the first one expanded. */
    @Test
    public void coursePackageShowsChaptersAndTheFirstChaptersCourses() {
        BackendStandIn.start();
        BackendStandIn.answer("/front/basicCourse/getCourseDetail.action", "{\"flag\":true,\"msg\":\"\",\"result\":"
                + "{\"courseId\":\"3601\",\"title\":\"Sales academy\",\"description\":\"Four weeks of selling.\","
                + "\"courseType\":2,\"commentNum\":\"0\",\"appraiseNum\":\"1\",\"price2Str\":\"\"}}");
        try {
            Intent intent = new Intent(AppRunner.app(), CoursePackageInfoActivity.class).putExtra("courseId", 3601L);
            Activity course = Robolectric.buildActivity(CoursePackageInfoActivity.class, intent).setup().get();
            // The 2000 ms settle waits for both the detail request and the section course request
            // to be answered before any text is read.
            AppRunner.settle(2000);
            List<String> texts = AppRunner.texts(course);
            assertTrue(texts.toString(), texts.contains("Sales academy"));
            // These names are not in the detail answer set above, so they come from
            // BackendStandIn's default answers to the later requests.
            assertTrue(texts.toString(), texts.contains("Getting started"));
            assertTrue(texts.toString(), texts.contains("Handling Complaints"));
            // The section course request must have gone out on opening, with no click, which is
            // how the first chapter's courses appear already expanded.
            assertTrue(BackendStandIn.requests().toString(),
                    BackendStandIn.requests().toString().contains("/front/basicCourse/getSectionCourses"));
        } finally {
            BackendStandIn.clearAnswers();
        }
    }

    /** A chapter whose course list comes back empty opens with no course rows and no "More lessons" link. */
    @Test
    public void chapterWithNoCoursesShowsNoRows() {
        BackendStandIn.start();
        BackendStandIn.answer("/front/basicCourse/getCourseDetail.action", "{\"flag\":true,\"msg\":\"\",\"result\":"
                + "{\"courseId\":\"3601\",\"title\":\"Sales academy\",\"courseType\":2,\"commentNum\":\"0\","
                + "\"appraiseNum\":\"1\",\"price2Str\":\"\"}}");
        try {
            Intent intent = new Intent(AppRunner.app(), CoursePackageInfoActivity.class).putExtra("courseId", 3601L);
            Activity course = Robolectric.buildActivity(CoursePackageInfoActivity.class, intent).setup().get();
            AppRunner.settle(2000);
            // The empty list is answered only after the page has loaded, so the first chapter's
            // courses still come from the default answer and only the click on In practice gets
            // size 0 and no result.
            BackendStandIn.answer("/front/basicCourse/getSectionCourses", "{\"flag\":true,\"msg\":\"\",\"size\":0,\"result\":[]}");
            AppRunner.clickText(course, "In practice");
            AppRunner.settle(1000);
            // Exactly one view with that title is allowed: the empty answer must add no further
            // row for In practice.
            assertEquals(AppRunner.texts(course).toString(), 1, AppRunner.views(course, "Customer Service Basics").size());
            // An empty chapter must not offer the link to its remaining lessons either.
            assertFalse(AppRunner.texts(course).toString(), AppRunner.shows(course, "More lessons"));
        } finally {
            BackendStandIn.clearAnswers();
        }
    }
}
