/*
 * Opens the course-type screen with a title and a request code and checks the first column's
 * courses. Then it replaces BackendStandIn's column-course answer and taps another column, which
 * must reload the list and replace its rows with the new answer's course.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class CourseTypeTest {

    /** Courses by type, as the study tab's shortcut opens it: the columns, the first column's courses; picking another column reloads. */
    @Test
    public void courseTypeShowsColumnsAndTheirCourses() {
        BackendStandIn.start();
        Intent intent = new Intent(AppRunner.app(), CourseTypeActivity.class)
                .putExtra("title", "Course types").putExtra("requestCode", "FUN_STUDY_COURSE_TYPE");
        Activity types = Robolectric.buildActivity(CourseTypeActivity.class, intent).setup().get();
        AppRunner.settle(1500);
        List<String> texts = AppRunner.texts(types);
        assertTrue(texts.toString(), texts.contains("Course types"));
        assertTrue(texts.toString(), texts.contains("Popular"));
        assertTrue(texts.toString(), texts.contains("First steps as a team lead"));

        // Set after the first load, so the initial list still comes from the default answer; from
        // here every call to this path gets the single Popular pick course.
        BackendStandIn.answer("/front/newBasicCourse/getColumnCourseLs.action", "{\"flag\":true,\"msg\":\"\",\"result\":["
                + "{\"courseId\":3201,\"title\":\"Popular pick\",\"columnName\":\"Popular\"}]}");
        try {
            AppRunner.clickText(types, "Popular");
            AppRunner.settle(1000);
            texts = AppRunner.texts(types);
            assertTrue(texts.toString(), texts.contains("Popular pick"));
            // The first course being gone shows the rows were replaced rather than appended to.
            assertTrue(texts.toString(), !texts.contains("First steps as a team lead"));
        } finally {
            // Cleared in finally, so the replaced answer cannot reach a later test even when an
            // assertion fails.
            BackendStandIn.clearAnswers();
        }
    }
}
