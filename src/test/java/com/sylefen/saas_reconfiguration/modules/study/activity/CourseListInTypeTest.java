/*
 * Reaches the competency course screen as a user does, from AllCourseActivity by tapping a
 * competency, and checks its sub-competencies, column tabs and courses, plus the request that
 * loads them. The second test picks a sub-competency, opens the full list of types and compares
 * the stroke colours of the type chips. The chosen chip must use the checked primary theme colour
 * and the others a fixed grey resource. outline reads that colour from the last matching view's
 * current background drawable.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;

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
        // The intent is read from AllCourseActivity's shadow and started by hand, since
        // buildActivity created only the first screen.
        Intent next = shadowOf(all).getNextStartedActivity();
        assertEquals(CourseListInTypeActivity.class.getName(), next.getComponent().getClassName());
        Activity courses = AppRunner.start(next);
        AppRunner.settle(2000);
        List<String> texts = AppRunner.texts(courses);
        assertTrue(texts.toString(), texts.contains("Coaching") && texts.contains("Delegating"));
        assertTrue(texts.toString(), texts.contains("Newest") && texts.contains("Popular"));
        assertTrue(texts.toString(), AppRunner.shows(courses, "First steps as a team lead"));
        assertTrue(texts.toString(), AppRunner.shows(courses, "Handling objections"));
        // The whole request log is joined into one string, so the path matches anywhere in any
        // recorded request.
        assertTrue(BackendStandIn.requests().toString(),
                BackendStandIn.requests().toString().contains("/front/search/getComyAndColumnCourseInfo"));
    }

    /** The chosen type shows its outline in the theme colour among all types (the icon at the types' end), the others grey. */
    @Test
    public void theChosenTypeIsOutlinedInTheThemeColour() throws Exception {
        BackendStandIn.start();
        Activity all = Robolectric.buildActivity(AllCourseActivity.class).setup().get();
        AppRunner.settle(1500);
        AppRunner.clickText(all, "Coaching");
        Activity courses = AppRunner.follow(all, CourseListInTypeActivity.class);
        AppRunner.settle(2000);
        // Delegating is chosen in the row first; tapping All then shows every type, which is where
        // the outlines are read.
        AppRunner.clickText(courses, "Delegating");
        AppRunner.clickText(courses, "All");
        AppRunner.settle(500);
        // Coaching was the type opened from All courses, so after Delegating is chosen Coaching
        // must have gone back to grey.
        assertEquals(ThemeUtils.getPrimaryColorChecked(), outline(courses, "Delegating"));
        assertEquals(courses.getColor(R.color.v4_sup_e5e5e5), outline(courses, "Coaching"));
    }

    /** The outline of the type with this text in all types, below the row of types. */
    private static int outline(Activity courses, String text) {
        List<TextView> views = AppRunner.views(courses, text);
        // The last match is used because the same text also appears in the row of types above.
        // getCurrent gives the drawable now shown by a state-list background, and it must be a
        // GradientDrawable or the cast fails.
        return shadowOf((GradientDrawable) views.get(views.size() - 1).getBackground().getCurrent()).getStrokeColor();
    }
}
