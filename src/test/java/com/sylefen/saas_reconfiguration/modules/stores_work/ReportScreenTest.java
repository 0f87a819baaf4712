package com.sylefen.saas_reconfiguration.modules.stores_work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.stores_work.clock_in.activity.SignClockScreenActivity;
import com.sylefen.saas_reconfiguration.modules.stores_work.work_report.activity.ReportScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendStandIn;

/** The work reports' and clock-in history's screens: the kind chosen goes back to the list. */
@RunWith(RobolectricTestRunner.class)
public class ReportScreenTest {

    @Before
    public void setUp() {
        BackendStandIn.start();
    }

    @Test
    public void chosenReportKindIsGivenBackToTheList() throws Exception {
        // as the report list's screen button opens it, with its current kind (all)
        Activity screen = AppRunner.start(new Intent(AppRunner.app(), ReportScreenActivity.class).putExtra("screentype", -1));
        AppRunner.print(screen);
        screen.findViewById(R.id.ll_week_report).performClick();
        assertTrue(screen.findViewById(R.id.ctv_myselect2).isSelected());
        screen.findViewById(R.id.ctv_myselect1).performClick();
        assertTrue(!screen.findViewById(R.id.ctv_myselect2).isSelected());
        screen.findViewById(R.id.btn_right_str).performClick();
        assertEquals(10002, shadowOf(screen).getResultCode());
        assertEquals(18, shadowOf(screen).getResultIntent().getIntExtra("screentype", 0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void clockInHistoryScreenGivesBackTheChosenKind() throws Exception {
        // as the clock-in history's screen button opens it
        Activity screen = AppRunner.start(new Intent(AppRunner.app(), SignClockScreenActivity.class).putExtra("screentype", -1));
        screen.findViewById(R.id.ll_notnormal_sign).performClick();
        screen.findViewById(R.id.btn_right_str).performClick();
        assertEquals(10002, shadowOf(screen).getResultCode());
        assertEquals(999, shadowOf(screen).getResultIntent().getIntExtra("screentype", 0));
        assertTrue(screen.isFinishing());
    }
}
