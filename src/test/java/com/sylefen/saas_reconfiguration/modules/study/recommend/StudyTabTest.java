package com.sylefen.saas_reconfiguration.modules.study.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
import com.sylefen.saas_reconfiguration.modules.home.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // tall enough to lay out the list's rows under its header
public class StudyTabTest {

    /** Home's first tab (study) holds the recommend page: banners and newest courses from the stand-in. */
    @Test
    public void studyTabShowsBannersAndCoursesAndOpensACourse() {
        BackendStandIn.start();
        // the hidden tab and study-page codes: 'A' is the study tab and its recommend page
        ModulePrefs.putString3("", "A");
        ModulePrefs.getPrefs().edit().putBoolean("V4M020", true).putBoolean("V4M026", true).commit();
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppRunner.settle(1500);

        assertTrue(AppRunner.texts(home).toString(), AppRunner.texts(home).contains("Workplace safety"));
        ViewPager banners = (ViewPager) home.findViewById(R.id.mVpBanner);
        assertEquals(View.VISIBLE, ((View) home.findViewById(R.id.mLayoutBanner)).getVisibility());
        assertTrue(banners.getAdapter().getCount() >= 2);

        // a course of the list opens its detail the way the list does
        ListView list = (ListView) home.findViewById(R.id.lv_list);
        list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CourseInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3001L, next.getLongExtra("courseId", 0));
    }
}
