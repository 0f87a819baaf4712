package com.sylefen.saas_reconfiguration.modules.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.project.activity.MoreSignInPersonStatisticalActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.SignInStatisticalActivity;
import com.sylefen.saas_reconfiguration.modules.project.classfragment.SignInStatisticsFragment;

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

    private static Activity personal() throws Exception {
        SignInStatisticalActivity.start(Robolectric.setupActivity(Activity.class), 501L);
        return next();
    }

    @Test
    public void personalTabShowsTodaysSignInsWithTheirState() throws Exception {
        BackendStandIn.clearRequests();
        Activity stats = personal();
        String today = new org.joda.time.DateTime().toString("yyyyMMdd");
        assertTrue(BackendStandIn.queries().toString(), BackendStandIn.queries().stream().anyMatch(
                r -> r.contains("/front/classSign/userSignDetail") && r.contains("dateStr=" + today) && r.contains("classId=501")));
        android.support.v4.app.Fragment person = null;
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) stats)
                .getSupportFragmentManager().getFragments()) {
            person = f instanceof SignInStatisticsFragment ? f : person;
        }
        java.util.List<String> rows = com.sylefen.saas_reconfiguration.ListTexts.of(
                (android.widget.AdapterView<?>) person.getView().findViewById(R.id.mListView));
        assertTrue(rows.toString(), rows.contains("Day one sign-in") && rows.contains("已签到"));
    }

    @Test
    public void moreShowsTheMonthsSignedDays() throws Exception {
        Activity stats = personal();
        BackendStandIn.clearRequests();
        stats.findViewById(R.id.mTvMore).performClick();
        Activity more = next();
        assertTrue(more instanceof MoreSignInPersonStatisticalActivity);
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().stream().anyMatch(r -> r.contains("/front/classSign/userSignDateMore")));
        java.util.List<String> rows = com.sylefen.saas_reconfiguration.ListTexts.of(more, R.id.mListView);
        assertTrue(rows.toString(), rows.toString().contains("2次") && rows.toString().contains("1次"));
    }

    @Test
    public void refusedMonthSaysWhy() throws Exception {
        Activity stats = personal();
        BackendStandIn.answer("/front/classSign/userSignDateMore", "{\"flag\":false,\"msg\":\"No such class\"}");
        stats.findViewById(R.id.mTvMore).performClick();
        next();
        assertEquals("No such class", ShadowToast.getTextOfLatestToast());
    }
}
