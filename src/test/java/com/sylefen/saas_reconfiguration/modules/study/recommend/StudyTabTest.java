package com.sylefen.saas_reconfiguration.modules.study.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
import com.sylefen.saas_reconfiguration.modules.home.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class StudyTabTest {

    /** Home's first tab (study) holds the recommend page: its banners and the newest courses; a course opens its detail. */
    @Test
    public void studyTabShowsNewestCoursesAndOpensOne() {
        BackendStandIn.start();
        // the hidden tab and study-page codes: 'A' is the study tab and its recommend page
        ModulePrefs.putString3("", "A");
        // commit writes the switches synchronously, so they are stored before HomeActivity is set
        // up on the next line.
        ModulePrefs.getPrefs().edit().putBoolean("V4M020", true).putBoolean("V4M026", true).commit();
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A longer settle than elsewhere, since the home screen and its first tab issue several
        // requests before the course titles appear.
        AppRunner.settle(1500);
        // The activity-list request in the log shows the recommend page asked the server for its
        // content.
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/front/basicCourse/getActivityLs.action"));
        assertTrue(AppRunner.texts(home).toString(), AppRunner.shows(home, "最新课程"));
        assertTrue(AppRunner.texts(home).toString(), AppRunner.shows(home, "Writing clear e-mails"));

        AppRunner.clickText(home, "Workplace safety");
        // The intent is only inspected; the course screen is never run.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CourseInfoActivity.class.getName(), next.getComponent().getClassName());
        // 3002 is the course id the clicked row must carry; the default 0 would mean the extra is
        // missing.
        assertEquals(3002L, next.getLongExtra("courseId", 0));
    }

    /** The recommend page's recommended themes (精华推荐) show the suggested themes; a theme opens its page. */
    @Test
    public void studyTabShowsRecommendedThemes() {
        BackendStandIn.start();
        ModulePrefs.putString3("", "A");
        // Only this switch is set here, so the themes section is the one the click must find.
        ModulePrefs.getPrefs().edit().putBoolean("V4M024", true).commit();
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppRunner.settle(1500);
        AppRunner.clickText(home, "Leadership basics");
        Intent next = shadowOf(home).getNextStartedActivity();
        // The theme's id travels under the topicalId extra; 501 is what the served theme list
        // gives this row.
        assertEquals(501L, next.getLongExtra("topicalId", 0));
    }
}
