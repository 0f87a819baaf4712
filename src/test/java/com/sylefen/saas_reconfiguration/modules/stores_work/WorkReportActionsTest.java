package com.sylefen.saas_reconfiguration.modules.stores_work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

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

    private static Activity open(Intent intent) throws Exception {
        Activity a = AppRunner.start(intent);
        AppRunner.settle(1000);
        AppRunner.print(a);
        return a;
    }

    /** My sent report's detail, opened from the "Sent by me" list (which gives it the menu). */
    private static Activity sentReport() throws Exception {
        Activity list = open(new Intent(AppRunner.app(), WorkReportActivity.class));
        AppRunner.clickText(list, list.getString(R.string.myposted));
        AppRunner.settle(800);
        // the rows of the second ("Sent by me") page
        java.util.List<ListView> lists = new java.util.ArrayList<>();
        collectLists(list.getWindow().getDecorView(), lists);
        ListView sent = lists.get(lists.size() - 1);
        for (int i = 0; i < sent.getAdapter().getCount(); i++) {
            View row = sent.getAdapter().getView(i, null, sent);
            if (AppRunner.texts(row).contains("Weekly store meeting")) {
                sent.performItemClick(row, i, i);
                break;
            }
        }
        Activity detail = open(shadowOf(AppRunner.app()).getNextStartedActivity());
        assertTrue(detail instanceof WorkReportDetailsActivity);
        return detail;
    }

    /** Taps an entry of the header's action menu (a popup window). */
    private static void chooseFromMenu(Activity detail, int position) {
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_right).getVisibility());
        detail.findViewById(R.id.btn_right).performClick();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        View popup = windows.getRootView(names[names.length - 1]);
        ListView items = (ListView) find(popup);
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        AppRunner.settle(800);
    }

    private static void collectLists(View v, java.util.List<ListView> out) {
        if (v instanceof ListView) {
            out.add((ListView) v);
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collectLists(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static View find(View v) {
        if (v instanceof ListView) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void sentReportIsDeleted() throws Exception {
        Activity detail = sentReport();
        BackendStandIn.clearRequests();
        chooseFromMenu(detail, 2);
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().stream().anyMatch(r -> r.contains("/front/app/deleteReport")));
        assertEquals(detail.getString(R.string.work_delete_ok), ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void refusedRecallKeepsTheReportOpenAndSaysWhy() throws Exception {
        BackendStandIn.answer("/front/app/recallReport", "{\"flag\":false,\"msg\":\"Already read\"}");
        Activity detail = sentReport();
        chooseFromMenu(detail, 1);
        assertEquals("Already read", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
    }
}
