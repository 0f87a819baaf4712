package com.sylefen.saas_reconfiguration.modules.workstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.stores_work.CustomFormActivity;
import com.sylefen.saas_reconfiguration.modules.workstation.activity.WorkRemarkActivity;
import com.sylefen.saas_reconfiguration.modules.workstation.activity.WorkScoreRankActivity;
import com.sylefen.saas_reconfiguration.modules.workstation.activity.WorkerSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class WorkstationMoreJobsTest {

    @Before
    public void setUp() {
        BackendStandIn.start();
    }

    private static Activity open(Intent intent) throws Exception {
        Activity a = AppRunner.start(intent);
        AppRunner.settle(1000);
        AppRunner.print(a);
        return a;
    }

    @Test
    public void remarksShowTheScorersComments() throws Exception {
        Activity a = open(new Intent(AppRunner.app(), WorkRemarkActivity.class).putExtra("submitId", 9L));
        assertTrue(AppRunner.texts(a).toString(), AppRunner.texts(a).contains("评分员1：Fine"));
    }

    @Test
    public void scoreRankShowsMyRankAndTheRanking() throws Exception {
        Activity a = open(new Intent(AppRunner.app(), WorkScoreRankActivity.class).putExtra("mainId", 5L).putExtra("submitId", 9L));
        assertTrue(AppRunner.texts(a).toString(), AppRunner.texts(a).contains("Wang Wei"));
        assertTrue(AppRunner.texts(a).toString(), AppRunner.texts(a).contains("我超越 100% 的同事"));
    }

    @Test
    public void workerChoiceShowsTheDepartmentsAndSendsTheChoice() throws Exception {
        Activity a = open(WorkerSelectActivity.newIntent(AppRunner.app(), "Send to", 3, null));
        android.widget.ListView list = a.findViewById(R.id.mListView);
        java.util.List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.addAll(AppRunner.texts(list.getAdapter().getView(i, null, list)));
        }
        assertTrue(rows.toString(), rows.contains("Sales (2人)"));
        // choose the whole current department, then done: the choice goes to the server
        BackendStandIn.clearRequests();
        a.findViewById(R.id.mLayoutSelectAll).performClick();
        a.findViewById(R.id.mTvDone).performClick();
        AppRunner.settle(800);
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().stream().anyMatch(r -> r.contains("/front/workbench/getSelectedUsers")));
        assertTrue(a.isFinishing());
    }

    @Test
    public void customFormShowsTheFieldsOfItsKind() throws Exception {
        // as MeetingNoteActivity's title button sends it
        Activity a = open(new Intent(AppRunner.app(), CustomFormActivity.class).putExtra("edit_type", 0).putExtra("type", 17));
        assertTrue(AppRunner.texts(a).toString(), AppRunner.texts(a).contains("Summary"));
    }

    /** The custom form is refused while its fields are empty; filled in, each field is uploaded and the form submitted. */
    @Test
    public void customFormIsSentOnlyWhenFilledIn() throws Exception {
        Activity a = open(new Intent(AppRunner.app(), CustomFormActivity.class).putExtra("edit_type", 0).putExtra("type", 17));
        String send = a.getString(R.string.create_custom_form_send);
        AppRunner.clickText(a, send);
        assertEquals("您还有未填写的项", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        java.util.List<android.widget.EditText> inputs = new java.util.ArrayList<>();
        collectInputs(a.getWindow().getDecorView(), inputs);
        for (int i = 0; i < inputs.size(); i++) inputs.get(i).setText(i == 0 ? "Weekly store meeting" : "entry " + i);
        BackendStandIn.clearRequests();
        AppRunner.clickText(a, send);
        AppRunner.settle(1000);
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().stream()
                .anyMatch(r -> r.contains("/front/app/submitForm") && r.contains("Weekly store meeting")));
        assertTrue(a.isFinishing());
    }

    private static void collectInputs(android.view.View v, java.util.List<android.widget.EditText> out) {
        if (v instanceof android.widget.EditText && v.isShown()) out.add((android.widget.EditText) v);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collectInputs(((android.view.ViewGroup) v).getChildAt(i), out);
    }
}
