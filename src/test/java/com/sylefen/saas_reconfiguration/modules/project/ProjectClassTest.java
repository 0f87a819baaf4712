/*
 * Checks a joined class's home and the screens reached from it, with BackendStandIn serving the
 * data and the Joda clock pinned during each test. classHome() starts ProjectClassActivity for
 * class 501 from a bare caller and follows the started intent. open() taps a label, follows to the
 * expected screen, checks its class and one text, and returns that screen so calls can be chained,
 * as the statistics test does. The tests for courses and members start from the class info screen
 * instead.
 */
package com.sylefen.saas_reconfiguration.modules.project;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassCourseListActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassInteractiveActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassMatterActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassMemberListActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassNotificationActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassStatisticalListActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.ProjectClassActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.ProjectClassInfoActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.SignInStatisticalActivity;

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
        // The clock is static Joda state and is released after each test so the fixed time doesn't
        // outlast it.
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
        // Each call builds a fresh bare activity whose only job is to start the class screens.
        return Robolectric.setupActivity(Activity.class);
    }

    private static Activity classHome() throws Exception {
        ProjectClassActivity.start(caller(), 501L, "Stores");
        // The intent ProjectClassActivity.start queued on the application is started here, then
        // followed to the ProjectClassActivity it leads to.
        return AppRunner.follow(AppRunner.start(shadowOf(AppRunner.app()).getNextStartedActivity()), ProjectClassActivity.class);
    }

    private static Activity open(Activity from, String tap, Class<? extends Activity> target, String shown) throws Exception {
        AppRunner.clickText(from, tap);
        // follow is given the screen that was tapped and the class expected next. The isInstance
        // check below catches a tap that led somewhere else.
        Activity next = AppRunner.follow(from, target);
        AppRunner.print(next);
        assertTrue(next.getClass().getName(), target.isInstance(next));
        shows(next, shown);
        return next;
    }

    private static void shows(Activity a, String text) {
        // The message lists every text on screen, so a failure shows what was rendered instead.
        assertTrue(text + " in " + AppRunner.texts(a), AppRunner.shows(a, text));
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
        open(classHome(), "Matters", ClassMatterActivity.class, "Morning sign-in");
    }

    @Test
    public void interaction() throws Exception {
        open(classHome(), "Interaction", ClassInteractiveActivity.class, "How do I sign in?");
    }

    @Test
    public void notices() throws Exception {
        open(classHome(), "Notices", ClassNotificationActivity.class, "Bring your badge");
    }

    @Test
    public void signInStatistics() throws Exception {
        Activity list = open(classHome(), "Statistics", ClassStatisticalListActivity.class, "Sign-in statistics");
        // The statistics list's row opens the sign-in statistics screen, which must show its class
        // tab label.
        open(list, "Sign-in statistics", SignInStatisticalActivity.class, "班级统计");
    }

    @Test
    public void coursesAndMembers() throws Exception {
        ProjectClassInfoActivity.start(caller(), 501L);
        Activity info = AppRunner.start(shadowOf(AppRunner.app()).getNextStartedActivity());
        // The info screen is settled before any tap so its course and member previews are loaded.
        AppRunner.settle(500);
        AppRunner.print(info);
        open(info, "All courses", ClassCourseListActivity.class, "Store operations");
        // Both taps start from the same info screen, so it must still take taps after the course
        // list was opened from it.
        open(info, "All members", ClassMemberListActivity.class, "Li Lei");
    }
}
