/*
 * Checks that the filters on the work reports list and the clock-in history hand the chosen kind
 * back to their list. The list must then ask the server for that kind. filter() starts the filter
 * screen the list opened, picks and confirms a kind, and delivers the result to the list by hand.
 * asked() looks for the path and the value in either the query strings or the request bodies.
 */
package com.sylefen.saas_reconfiguration.modules.stores_work;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.stores_work.clock_in.activity.SignClockActivity;
import com.sylefen.saas_reconfiguration.modules.stores_work.work_report.activity.WorkReportActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendStandIn;

/** The work reports' and clock-in history's filters: the kind chosen goes back to the list, which asks for it. */
@RunWith(RobolectricTestRunner.class)
public class ReportScreenTest {

    @Before
    public void setUp() {
        BackendStandIn.start();
    }

    /** Taps the list's filter, chooses kind on the filter screen, confirms, and hands the choice back to the list. */
    private static void filter(Activity list, String kind) throws Exception {
        // Labels are taken from string resources, so the taps match whatever text the app
        // currently shows.
        AppRunner.clickText(list, list.getString(R.string.stores_work_screen));
        // The started intent is kept because receiveResult needs the same intent the list asked
        // with.
        Intent asked = shadowOf(AppRunner.app()).getNextStartedActivity();
        Activity screen = AppRunner.start(asked);
        AppRunner.clickText(screen, kind);
        AppRunner.clickText(screen, screen.getString(R.string.work_determine));
        assertTrue(screen.isFinishing());
        // Clearing right before the result is delivered means asked() only sees the list's reload.
        BackendStandIn.clearRequests();
        // Robolectric doesn't return results between activities on its own, so the filter screen's
        // result code and data are passed to the list here.
        shadowOf(list).receiveResult(asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppRunner.settle(800);
    }

    private static boolean asked(String path, String query) {
        // A filter value can travel in a query string (matched by its path prefix) or in a request
        // body, so both are searched.
        return BackendStandIn.queries().stream().anyMatch(q -> q.startsWith(path) && q.contains(query))
                || BackendStandIn.requests().stream().anyMatch(r -> r.contains(path) && r.contains(query));
    }

    @Test
    public void reportListAsksForTheChosenKind() throws Exception {
        Activity list = AppRunner.start(new Intent(AppRunner.app(), WorkReportActivity.class));
        AppRunner.settle(800);
        filter(list, list.getString(R.string.custom_form_type19));
        // Choosing custom_form_type19 must reach the form list request as screenType=19.
        assertTrue(BackendStandIn.queries().toString(), asked("/front/app/getFormList", "screenType=19"));
    }

    @Test
    public void clockInHistoryAsksForTheChosenKind() throws Exception {
        Activity clock = AppRunner.start(new Intent(AppRunner.app(), SignClockActivity.class));
        AppRunner.settle(800);
        // The history tab must be showing before its filter is used.
        AppRunner.clickText(clock, clock.getString(R.string.signhistorytab));
        filter(clock, clock.getString(R.string.sign_state_abnormal));
        assertTrue(BackendStandIn.queries().toString(), asked("/front/app/getSignRecords", "state=999"));
    }
}
