package com.sylefen.saas_reconfiguration.modules.stores_work;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.modules.stores_work.meeting_note.activity.MeetingDetailsActivity;
import com.sylefen.saas_reconfiguration.modules.stores_work.meeting_note.activity.MeetingNoteActivity;
import com.sylefen.saas_reconfiguration.modules.stores_work.sales_number.activity.SalesDetailsActivity;
import com.sylefen.saas_reconfiguration.modules.stores_work.sales_number.activity.SalesNumberActivity;
import com.sylefen.saas_reconfiguration.modules.stores_work.store_display.activity.StoreDisplayActivity;
import com.sylefen.saas_reconfiguration.modules.stores_work.store_display.activity.StoreDisplayDetailsActivity;
import com.sylefen.saas_reconfiguration.modules.stores_work.store_display.activity.StoreDisplayScreenActivity;
import com.sylefen.saas_reconfiguration.modules.stores_work.store_patrol.activity.PatrolDetailsActivity;
import com.sylefen.saas_reconfiguration.modules.stores_work.store_patrol.activity.PatrolScreenActivity;
import com.sylefen.saas_reconfiguration.modules.stores_work.store_patrol.activity.StorePatrolActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendStandIn;

/** The form lists of stores work: each opens its detail from the stand-in's list. */
@RunWith(RobolectricTestRunner.class)
public class StoresWorkFormsTest {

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

    private static Activity listOpensDetail(Class<? extends Activity> list, Class<? extends Activity> detail) throws Exception {
        Activity l = open(new Intent(AppRunner.app(), list));
        AppRunner.clickText(l, "Weekly store meeting");
        Intent intent = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertTrue("a screen was started", intent != null);
        Activity d = open(intent);
        assertTrue(d.getClass().getName(), detail.isInstance(d));
        return d;
    }

    @Test
    public void meetingNotesOpenTheirDetail() throws Exception {
        Activity d = listOpensDetail(MeetingNoteActivity.class, MeetingDetailsActivity.class);
        assertTrue(AppRunner.texts(d).toString(), AppRunner.texts(d).contains("Weekly store meeting"));
    }

    @Test
    public void salesNumbersOpenTheirDetail() throws Exception {
        Activity d = listOpensDetail(SalesNumberActivity.class, SalesDetailsActivity.class);
        assertTrue(AppRunner.texts(d).toString(), AppRunner.texts(d).contains("Weekly store meeting"));
    }

    @Test
    public void storeDisplaysOpenTheirDetail() throws Exception {
        Activity d = listOpensDetail(StoreDisplayActivity.class, StoreDisplayDetailsActivity.class);
        assertTrue(AppRunner.texts(d).toString(), AppRunner.texts(d).contains("Weekly store meeting"));
    }

    @Test
    public void storePatrolsOpenTheirDetail() throws Exception {
        Activity d = listOpensDetail(StorePatrolActivity.class, PatrolDetailsActivity.class);
        assertTrue(AppRunner.texts(d).toString(), AppRunner.texts(d).contains("Weekly store meeting"));
    }

    @Test
    public void screenPagesShowTheirChoices() throws Exception {
        Activity display = open(new Intent(AppRunner.app(), StoreDisplayScreenActivity.class).putExtra("screentype", 0));
        assertTrue(AppRunner.texts(display).toString(), !AppRunner.texts(display).isEmpty());
        Activity patrol = open(new Intent(AppRunner.app(), PatrolScreenActivity.class).putExtra("screentype", 0));
        assertTrue(AppRunner.texts(patrol).toString(), !AppRunner.texts(patrol).isEmpty());
    }
}
