/*
 * Opens More courses and checks the column tab and the first column's course. Then it replaces the
 * column-course answer and taps Soft skills, which must show the new answer's course and drop the
 * old one.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sylefen.saas_reconfiguration.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class MoreCourseTest {

    /** More courses: the column tabs and the first column's courses; choosing another tab loads its courses. */
    @Test
    public void moreCoursesShowColumnsAndSwitchColumn() {
        BackendStandIn.start();
        Activity more = Robolectric.buildActivity(MoreCourseActivity.class).setup().get();
        AppRunner.settle(1500);
        assertTrue(AppRunner.texts(more).toString(), AppRunner.texts(more).contains("Soft skills"));
        assertTrue(AppRunner.texts(more).toString(), AppRunner.shows(more, "Your first week"));

        // Set after the first load, so only the reload after the tap gets this reply.
        BackendStandIn.answer("/front/newBasicCourse/getColumnCourseLs.action", "{\"flag\":true,\"msg\":\"\",\"result\":["
                + "{\"courseId\":3401,\"title\":\"Listening well\",\"columnName\":\"Soft skills\"}]}");
        try {
            AppRunner.clickText(more, "Soft skills");
            AppRunner.settle(1000);
            assertTrue(AppRunner.texts(more).toString(), AppRunner.shows(more, "Listening well"));
            // The old course must be gone, which shows the list was replaced rather than extended.
            assertFalse(AppRunner.texts(more).toString(), AppRunner.shows(more, "Your first week"));
        } finally {
            // Cleared in finally because this class has no @After to do it, even when an assertion
            // fails.
            BackendStandIn.clearAnswers();
        }
    }
}
