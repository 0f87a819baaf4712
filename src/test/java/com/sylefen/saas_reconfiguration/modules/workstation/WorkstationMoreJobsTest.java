package com.sylefen.saas_reconfiguration.modules.workstation;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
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
    public void workerChoiceShowsTheDepartments() throws Exception {
        Activity a = open(WorkerSelectActivity.newIntent(AppRunner.app(), "Send to", 3, null));
        assertTrue(AppRunner.texts(a).toString(), AppRunner.texts(a).contains("Company"));
        assertTrue(AppRunner.texts(a).toString(), AppRunner.texts(a).contains("Sales"));
    }

    @Test
    public void customFormShowsTheFieldsOfItsKind() throws Exception {
        // as MeetingNoteActivity's title button sends it
        Activity a = open(new Intent(AppRunner.app(), CustomFormActivity.class).putExtra("edit_type", 0).putExtra("type", 17));
        assertTrue(AppRunner.texts(a).toString(), AppRunner.texts(a).contains("Summary"));
    }
}
