package com.sylefen.saas_reconfiguration.modules.study.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
public class CourseListInTypeTest {

    /** Courses of a competency (a competency tapped in All courses): its sub-competencies, the columns and their courses. */
    @Test
    public void competencyCoursesShowTypesColumnsAndCourses() throws Exception {
        BackendStandIn.start();
        Activity all = Robolectric.buildActivity(AllCourseActivity.class).setup().get();
        AppRunner.settle(1500);
        AppRunner.clickText(all, "Coaching");
        AppRunner.settle(1000);
        Intent next = shadowOf(all).getNextStartedActivity();
        assertEquals(CourseListInTypeActivity.class.getName(), next.getComponent().getClassName());
        Activity courses = AppRunner.start(next);
        AppRunner.settle(2000);
        List<String> texts = AppRunner.texts(courses);
        assertTrue(texts.toString(), texts.contains("Coaching") && texts.contains("Delegating"));
        assertTrue(texts.toString(), texts.contains("Newest") && texts.contains("Popular"));
        assertTrue(texts.toString(), AppRunner.shows(courses, "First steps as a team lead"));
        assertTrue(texts.toString(), AppRunner.shows(courses, "Handling objections"));
        assertTrue(BackendStandIn.requests().toString(),
                BackendStandIn.requests().toString().contains("/front/search/getComyAndColumnCourseInfo"));
    }
}
