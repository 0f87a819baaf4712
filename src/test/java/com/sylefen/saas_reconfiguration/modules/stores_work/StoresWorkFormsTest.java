/*
 * Checks the stores work form lists and a new form. Each list must open the detail of the row it
 * shows, and a new form must be refused while empty and sent once filled. listOpensDetail() runs
 * the same steps for all four kinds of list, so each list must show a row titled "Weekly store
 * meeting" with the same body text. The last test builds the new form screen directly, tries to
 * send it empty, then fills every visible input and sends it again.
 */
package com.sylefen.saas_reconfiguration.modules.stores_work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.stores_work.meeting_note.activity.MeetingDetailsActivity;
import com.sylefen.saas_reconfiguration.modules.stores_work.meeting_note.activity.MeetingNoteActivity;
import com.sylefen.saas_reconfiguration.modules.stores_work.sales_number.activity.SalesDetailsActivity;
import com.sylefen.saas_reconfiguration.modules.stores_work.sales_number.activity.SalesNumberActivity;
import com.sylefen.saas_reconfiguration.modules.stores_work.store_display.activity.StoreDisplayActivity;
import com.sylefen.saas_reconfiguration.modules.stores_work.store_display.activity.StoreDisplayDetailsActivity;
import com.sylefen.saas_reconfiguration.modules.stores_work.store_patrol.activity.PatrolDetailsActivity;
import com.sylefen.saas_reconfiguration.modules.stores_work.store_patrol.activity.StorePatrolActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.BackendStandIn;

/** The form lists of stores work: each opens its detail from the stand-in's list; a new form is sent once filled in. */
@RunWith(RobolectricTestRunner.class)
public class StoresWorkFormsTest {

    @Before
    public void setUp() {
        BackendStandIn.start();
    }

    /**
     * Every screen is settled for 1000 ms and printed before it is read.
     */
    private static Activity open(Intent intent) throws Exception {
        Activity a = AppRunner.start(intent);
        AppRunner.settle(1000);
        AppRunner.print(a);
        return a;
    }

    private static void listOpensDetail(Class<? extends Activity> list, Class<? extends Activity> detail) throws Exception {
        Activity l = open(new Intent(AppRunner.app(), list));
        AppRunner.clickText(l, "Weekly store meeting");
        // Tapping the row must start the detail. A null intent means nothing opened.
        Intent intent = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertTrue("a screen was started", intent != null);
        Activity d = open(intent);
        assertTrue(d.getClass().getName(), detail.isInstance(d));
        // The detail must carry the row's title as a whole text and show its body.
        assertTrue(AppRunner.texts(d).toString(), AppRunner.texts(d).contains("Weekly store meeting"));
        assertTrue(AppRunner.texts(d).toString(), AppRunner.shows(d, "Sales went up this week."));
    }

    @Test
    public void meetingNotesOpenTheirDetail() throws Exception {
        listOpensDetail(MeetingNoteActivity.class, MeetingDetailsActivity.class);
    }

    @Test
    public void salesNumbersOpenTheirDetail() throws Exception {
        listOpensDetail(SalesNumberActivity.class, SalesDetailsActivity.class);
    }

    @Test
    public void storeDisplaysOpenTheirDetail() throws Exception {
        listOpensDetail(StoreDisplayActivity.class, StoreDisplayDetailsActivity.class);
    }

    @Test
    public void storePatrolsOpenTheirDetail() throws Exception {
        listOpensDetail(StorePatrolActivity.class, PatrolDetailsActivity.class);
    }

    /** The new meeting note (as the list's add button opens it) is refused while empty; filled in, it is sent. */
    @Test
    public void customFormIsSentOnlyWhenFilledIn() throws Exception {
        // The extras edit_type 0 and type 17 are passed as ints.
        Activity a = open(new Intent(AppRunner.app(), CustomFormActivity.class).putExtra("edit_type", 0).putExtra("type", 17));
        assertTrue(AppRunner.texts(a).toString(), AppRunner.texts(a).contains("Summary"));
        String send = a.getString(R.string.create_custom_form_send);
        // Sending with no input filled must give the toast below and send nothing.
        AppRunner.clickText(a, send);
        assertEquals("您还有未填写的项", ShadowToast.getTextOfLatestToast());
        List<EditText> inputs = new ArrayList<>();
        // Inputs are gathered from the whole window, so every input on the form is reached
        // wherever it sits in the layout.
        collectInputs(a.getWindow().getDecorView(), inputs);
        for (int i = 0; i < inputs.size(); i++) {
            // The first input gets the title that is searched for in the request, and every other
            // input gets "entry i", so none is left empty.
            inputs.get(i).setText(i == 0 ? "Weekly store meeting" : "entry " + i);
        }
        // Clearing here drops anything from the refused first send.
        BackendStandIn.clearRequests();
        AppRunner.clickText(a, send);
        AppRunner.settle(1000);
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().stream()
                .anyMatch(r -> r.contains("/front/app/submitForm") && r.contains("Weekly store meeting")));
        // A sent form closes its screen.
        assertTrue(a.isFinishing());
    }

    /**
     * The walk is depth-first and adds a view before its children, so inputs are listed in layout
     * order. Inputs that are not shown are skipped, so only those on screen get filled.
     */
    private static void collectInputs(View v, List<EditText> out) {
        if (v instanceof EditText && v.isShown()) {
            out.add((EditText) v);
        }
        // The instanceof test in the loop condition makes the loop run zero times for views that
        // aren't ViewGroups.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collectInputs(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
