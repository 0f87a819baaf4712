/*
 * Launches the chapter's more-courses screen through MoreSectionCourseActivity.launch from a bare
 * host activity, then starts the Intent that launch recorded. The first test checks the listed
 * courses and the Intent that a course click starts. The second test replaces the
 * getSectionCourses reply with a refusal and expects the reply's msg as a toast.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendStandIn;

/** A chapter's "more courses" page, opened as the course package's chapter list opens it. */
@RunWith(RobolectricTestRunner.class)
public class MoreSectionCourseTest {

    private static Activity open(long courseId) throws Exception {
        BackendStandIn.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The chapter name passed here is the Getting started text that the first test expects to
        // find on the screen.
        MoreSectionCourseActivity.launch(host, courseId, "Getting started", 31L, 2, 0);
        Activity more = AppRunner.start(Shadows.shadowOf(host).getNextStartedActivity());
        // Waits for the chapter's course list to arrive before any text is read.
        AppRunner.settle(1000);
        return more;
    }

    /** Lists the chapter's courses under its name; a course opens for study as the chapter's first. */
    @Test
    public void chapterCoursesListAndOpenForStudy() throws Exception {
        Activity more = open(3601L);
        List<String> texts = AppRunner.texts(more);
        assertTrue(texts.toString(), texts.contains("Getting started"));
        assertTrue(texts.toString(), texts.contains("Handling Complaints"));

        AppRunner.clickText(more, "Handling Complaints");
        Intent study = Shadows.shadowOf(more).getNextStartedActivity();
        assertEquals(CourseInfoActivity.class.getName(), study.getComponent().getClassName());
        // 102 is the id of the Handling Complaints course in the list, not the 3601 given to open.
        assertEquals(102L, study.getLongExtra("courseId", 0));
        assertEquals(2, study.getIntExtra("courseIndex", 0));
        assertTrue(study.getBooleanExtra("isFirstSection", false));
        assertEquals("study", study.getStringExtra("flag"));
    }

    /** A refused request shows the server's message. */
    @Test
    public void refusedListShowsItsMessage() throws Exception {
        // Registered before open, so the very first list request is the one refused; clearAnswers
        // sits in finally so the refusal is removed even when the assertion fails.
        BackendStandIn.answer("/front/basicCourse/getSectionCourses", "{\"flag\":false,\"msg\":\"Chapter closed\"}");
        try {
            open(3601L);
            assertEquals("Chapter closed", ShadowToast.getTextOfLatestToast());
        } finally {
            BackendStandIn.clearAnswers();
        }
    }
}
