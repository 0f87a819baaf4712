/*
 * Opens a theme by its topicalId, put as a long extra, and checks its header, author and only
 * stage. Tapping a course must start CourseInfoActivity with that course's id as a long.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class CourseThemeTest {

    /** A theme (as the study tab's theme cards open it): its header, its single stage opened with its courses; a course opens its page. */
    @Test
    public void themeShowsStageCoursesAndOpensOne() {
        BackendStandIn.start();
        // 81L makes the extra a long, the same type MoreRecommendTest expects when a theme is
        // opened from its list.
        Intent intent = new Intent(AppRunner.app(), CourseThemeActivity.class).putExtra("topicalId", 81L);
        Activity theme = Robolectric.buildActivity(CourseThemeActivity.class, intent).setup().get();
        AppRunner.settle(2000);
        List<String> texts = AppRunner.texts(theme);
        assertTrue(texts.toString(), texts.contains("Leading a sales team") && texts.contains("Ann Lee"));
        assertTrue(texts.toString(), AppRunner.shows(theme, "Stage one: the first week"));

        // The course is found by its title inside the opened stage, so the stage's course list
        // must be expanded after the load.
        AppRunner.clickText(theme, "One-to-one meetings");
        Intent next = shadowOf(theme).getNextStartedActivity();
        assertEquals(CourseInfoActivity.class.getName(), next.getComponent().getClassName());
        // With a default of 0, a courseId that is missing or not a long shows up as 0 in the
        // failure.
        assertEquals(601L, next.getLongExtra("courseId", 0));
    }
}
