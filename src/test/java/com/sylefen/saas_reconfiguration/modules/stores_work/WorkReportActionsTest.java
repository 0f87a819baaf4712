/*
 * Tests the menu on a report the user sent: delete, edit again and recall, each against
 * BackendStandIn. sentReportMenu drives the list to the sent tab, opens the report, asserts that
 * the detail screen opened and opens its top-right menu; each test then taps one entry. Replies
 * set with BackendStandIn.answer replace one path's answer, and tearDown clears them so they
 * cannot reach the next test.
 */
package com.sylefen.saas_reconfiguration.modules.stores_work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.stores_work.work_report.activity.WorkReportActivity;
import com.sylefen.saas_reconfiguration.modules.stores_work.work_report.activity.WorkReportDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class WorkReportActionsTest {

    @Before
    public void setUp() {
        BackendStandIn.start();
    }

    @After
    public void tearDown() {
        BackendStandIn.clearAnswers();
    }

    /** My sent report's detail, opened from the "Sent by me" list (which gives it the menu), with its menu open. */
    private static Activity sentReportMenu() throws Exception {
        Activity list = AppRunner.start(new Intent(AppRunner.app(), WorkReportActivity.class));
        AppRunner.settle(800);
        // The tab switch has its own settle, so the sent list has loaded before the report's title
        // is clicked.
        AppRunner.clickText(list, list.getString(R.string.myposted));
        AppRunner.settle(800);
        AppRunner.clickText(list, "Weekly store meeting");
        // The intent is read from the application's shadow and started by hand; a click that
        // started nothing leaves null here.
        Activity detail = AppRunner.start(shadowOf(AppRunner.app()).getNextStartedActivity());
        AppRunner.settle(1000);
        assertTrue(detail instanceof WorkReportDetailsActivity);
        // The menu is opened but nothing in it is tapped, leaving the choice to each test.
        AppRunner.tapTopRight(detail);
        return detail;
    }

    @Test
    public void sentReportIsDeleted() throws Exception {
        Activity detail = sentReportMenu();
        // Cleared after the detail has loaded, so only the delete tap's request can match below.
        BackendStandIn.clearRequests();
        AppRunner.clickText(detail, "Delete");
        AppRunner.settle(800);
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().stream().anyMatch(r -> r.contains("/front/app/deleteReport")));
        assertEquals(detail.getString(R.string.work_delete_ok), ShadowToast.getTextOfLatestToast());
        // isFinishing being true shows that the detail closed itself after the delete.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void editBeforeTheReportLoadedSaysSo() throws Exception {
        // Set before the screen opens, so its detail load is refused; with no report loaded, Edit
        // again must toast and leave the screen open.
        BackendStandIn.answer("/front/app/getReportDetail", "{\"flag\":false,\"msg\":\"Busy\"}");
        Activity detail = sentReportMenu();
        AppRunner.clickText(detail, "Edit again");
        AppRunner.settle(500);
        assertEquals(detail.getString(R.string.work_none), ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void refusedRecallKeepsTheReportOpenAndSaysWhy() throws Exception {
        // Only the recall path is refused, so the detail still loads; the reply's msg must appear
        // as the toast text word for word.
        BackendStandIn.answer("/front/app/recallReport", "{\"flag\":false,\"msg\":\"Already read\"}");
        Activity detail = sentReportMenu();
        AppRunner.clickText(detail, "Recall");
        AppRunner.settle(800);
        assertEquals("Already read", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
    }
}
