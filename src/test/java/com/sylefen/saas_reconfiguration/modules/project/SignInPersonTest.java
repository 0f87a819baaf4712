/*
 * Checks the personal tab of sign-in statistics for class 501 and its "More" screen of the month's
 * signed days. The first test checks the day's query and the states shown, the second checks the
 * month's counts, and the third checks a refusal from the server. personal() opens the statistics
 * screen, which starts on the personal tab. next() starts the last queued intent. A canned refusal
 * is set in one test and cleared by tearDown.
 */
package com.sylefen.saas_reconfiguration.modules.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.modules.project.activity.MoreSignInPersonStatisticalActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.SignInStatisticalActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

/** Sign-in statistics: one's own sign-ins of a day, and "more" (the month's signed days). */
@RunWith(RobolectricTestRunner.class)
public class SignInPersonTest {

    @Before
    public void setUp() {
        BackendStandIn.start();
    }

    @After
    public void tearDown() {
        BackendStandIn.clearAnswers();
    }

    private static Activity next() throws Exception {
        Intent intent = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertTrue("a screen was started", intent != null);
        Activity a = AppRunner.start(intent);
        AppRunner.settle(1000);
        AppRunner.print(a);
        return a;
    }

    /**
     * No tab is tapped, so the tests rely on the personal tab being the one shown when the screen
     * opens.
     */
    private static Activity personal() throws Exception {
        SignInStatisticalActivity.start(Robolectric.setupActivity(Activity.class), 501L);
        return next();
    }

    @Test
    public void personalTabShowsTodaysSignInsWithTheirState() throws Exception {
        // Clearing before the screen opens keeps only the requests this screen makes.
        BackendStandIn.clearRequests();
        Activity stats = personal();
        // The date is built from the current Joda clock in the yyyyMMdd form the query must carry,
        // and no clock is pinned in this class.
        String today = new org.joda.time.DateTime().toString("yyyyMMdd");
        // queries() is checked because the date and class id are expected in the query string of
        // the request.
        assertTrue(BackendStandIn.queries().toString(), BackendStandIn.queries().stream().anyMatch(
                r -> r.contains("/front/classSign/userSignDetail") && r.contains("dateStr=" + today) && r.contains("classId=501")));
        assertTrue(AppRunner.texts(stats).toString(), AppRunner.shows(stats, "Day one sign-in") && AppRunner.shows(stats, "已签到"));
    }

    @Test
    public void moreShowsTheMonthsSignedDays() throws Exception {
        Activity stats = personal();
        BackendStandIn.clearRequests();
        AppRunner.clickText(stats, "More");
        Activity more = next();
        assertTrue(more instanceof MoreSignInPersonStatisticalActivity);
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().stream().anyMatch(r -> r.contains("/front/classSign/userSignDateMore")));
        // The counts are matched against the joined text, so they can sit inside longer labels.
        assertTrue(AppRunner.texts(more).toString(), AppRunner.texts(more).toString().contains("2次") && AppRunner.texts(more).toString().contains("1次"));
    }

    @Test
    public void refusedMonthSaysWhy() throws Exception {
        Activity stats = personal();
        // The refusal is set after the personal tab has loaded, so only the month request is
        // refused.
        BackendStandIn.answer("/front/classSign/userSignDateMore", "{\"flag\":false,\"msg\":\"No such class\"}");
        AppRunner.clickText(stats, "More");
        // The screen still opens, and the server's msg must become the latest toast.
        next();
        assertEquals("No such class", ShadowToast.getTextOfLatestToast());
    }
}
