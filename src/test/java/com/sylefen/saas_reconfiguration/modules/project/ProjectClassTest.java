package com.sylefen.saas_reconfiguration.modules.project;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.ListTexts;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassCourseListActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassInteractiveActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassMatterActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassMemberListActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassNotificationActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassStatisticalListActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.ProjectClassActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.ProjectClassInfoActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.SignInStatisticalActivity;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendStandIn;

/** A joined class's home, opened as the class list and the QR scan open it, and the screens it leads to. */
@RunWith(RobolectricTestRunner.class)
public class ProjectClassTest {

    @After
    public void tearDown() {
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Before
    public void startStandIn() {
        BackendStandIn.start();
        // the day formats of this year are hidden strings: the stand-in's dates fall in another year
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2030, 1, 1, 0, 0).getMillis());
    }

    /** The screen the class list or the QR scan runs in. */
    private static Activity caller() {
        return Robolectric.setupActivity(Activity.class);
    }

    private static Activity classHome() throws Exception {
        ProjectClassActivity.start(caller(), 501L, "Stores");
        return AppRunner.follow(AppRunner.start(shadowOf(AppRunner.app()).getNextStartedActivity()), ProjectClassActivity.class);
    }

    private static Activity open(Activity from, int viewId, Class<? extends Activity> target, String shown) throws Exception {
        from.findViewById(viewId).performClick();
        Activity next = AppRunner.follow(from, target);
        AppRunner.print(next);
        assertTrue(next.getClass().getName(), target.isInstance(next));
        List<String> rows = ListTexts.of(next, R.id.mListView);
        assertTrue(rows.toString(), rows.contains(shown));
        return next;
    }

    private static void shows(Activity a, String text) {
        assertTrue(AppRunner.texts(a).toString(), AppRunner.texts(a).contains(text));
    }

    @Test
    public void classHomeShowsTheClassDetail() throws Exception {
        Activity home = classHome();
        AppRunner.print(home);
        shows(home, "Store managers class");
        shows(home, "Training room 2");
    }

    @Test
    public void matters() throws Exception {
        open(classHome(), R.id.mLayoutMatter, ClassMatterActivity.class, "Morning sign-in");
    }

    @Test
    public void interaction() throws Exception {
        open(classHome(), R.id.mLayoutInteractive, ClassInteractiveActivity.class, "How do I sign in?");
    }

    @Test
    public void notices() throws Exception {
        open(classHome(), R.id.mLayoutNotice, ClassNotificationActivity.class, "Bring your badge");
    }

    @Test
    public void signInStatistics() throws Exception {
        Activity home = classHome();
        home.findViewById(R.id.mLayoutStatistics).performClick();
        Activity list = AppRunner.follow(home, ClassStatisticalListActivity.class);
        shows(list, "Sign-in statistics");
        list.findViewById(R.id.mLayoutSignStatistical).performClick();
        shows(AppRunner.follow(list, SignInStatisticalActivity.class), "班级统计");
    }

    @Test
    public void coursesAndMembers() throws Exception {
        ProjectClassInfoActivity.start(caller(), 501L);
        Activity info = AppRunner.start(shadowOf(AppRunner.app()).getNextStartedActivity());
        AppRunner.settle(500);
        AppRunner.print(info);
        open(info, R.id.mTvAllCourse, ClassCourseListActivity.class, "Store operations");
        open(info, R.id.mTvAllPeople, ClassMemberListActivity.class, "Li Lei");
    }
}
