package com.sylefen.saas_reconfiguration.modules.course.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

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
        MoreSectionCourseActivity.launch(host, courseId, "Getting started", 31L, 2, 0);
        Activity more = AppRunner.start(Shadows.shadowOf(host).getNextStartedActivity());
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
        assertEquals(102L, study.getLongExtra("courseId", 0));
        assertEquals(2, study.getIntExtra("courseIndex", 0));
        assertTrue(study.getBooleanExtra("isFirstSection", false));
        assertEquals("study", study.getStringExtra("flag"));
    }

    /** A refused request shows the server's message. */
    @Test
    public void refusedListShowsItsMessage() throws Exception {
        BackendStandIn.answer("/front/basicCourse/getSectionCourses", "{\"flag\":false,\"msg\":\"Chapter closed\"}");
        try {
            open(3601L);
            assertEquals("Chapter closed", ShadowToast.getTextOfLatestToast());
        } finally {
            BackendStandIn.clearAnswers();
        }
    }

    private static String courses(int first) {
        StringBuilder json = new StringBuilder("{\"flag\":true,\"msg\":\"\",\"size\":45,\"result\":[");
        for (int i = first; i < first + 15; i++) {
            json.append(i > first ? "," : "").append("{\"sectionId\":31,\"objType\":1,\"objId\":").append(i)
                    .append(",\"objName\":\"Course ").append(i).append("\"}");
        }
        return json.append("]}").toString();
    }

    /** Pulls the list down with a finger, from the upper part of the screen to its bottom, and lets go. */
    private static void pullDown(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        int[] at = new int[2];
        content.getLocationInWindow(at);
        float x = at[0] + content.getWidth() / 2f;
        float top = at[1] + content.getHeight() * 0.3f;
        float bottom = at[1] + content.getHeight() * 0.9f;
        View root = content.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, top, 0));
        for (int step = 1; step <= 10; step++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x,
                    top + (bottom - top) * step / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x, bottom, 0));
        AppRunner.settle(1000);
    }

    /** A refresh that fails keeps the pages already loaded: scrolling on adds the next page below them. */
    @Test
    public void failedRefreshKeepsTheLoadedPages() throws Exception {
        String path = "/front/basicCourse/getSectionCourses";
        try {
            BackendStandIn.answer(path, courses(1));
            Activity more = open(3601L);
            BackendStandIn.answer(path, courses(16));
            // scrolling to the end of the list loads the next page
            assertTrue(AppRunner.shows(more, "Course 15"));
            AppRunner.settle(1000);
            assertTrue(AppRunner.texts(more).toString(), AppRunner.shows(more, "Course 30"));

            BackendStandIn.answer(path, "{\"flag\":false,\"msg\":\"Try again later\"}");
            // tapping the title goes back to the top of the list, where a pull refreshes it
            AppRunner.clickText(more, "Getting started");
            AppRunner.settle(300);
            pullDown(more);
            assertEquals("Try again later", ShadowToast.getTextOfLatestToast());

            BackendStandIn.answer(path, courses(31));
            assertTrue(AppRunner.shows(more, "Course 30"));
            AppRunner.settle(1000);
            assertTrue(AppRunner.texts(more).toString(), AppRunner.shows(more, "Course 45"));
            assertTrue(AppRunner.texts(more).toString(), AppRunner.shows(more, "Course 1"));
        } finally {
            BackendStandIn.clearAnswers();
        }
    }
}
