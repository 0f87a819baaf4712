package com.sylefen.saas_reconfiguration.modules.examination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.TaskAndClassDetailActivity;
import com.sylefen.saas_reconfiguration.modules.examination.activity.ExamLabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ExamLabTest {

    /** The home shortcut opens the exam library: it lists the stand-in's exams; a new exam opens its detail page. */
    @Test
    public void examLabListsExamsAndOpensTheDetailOfOne() throws Exception {
        BackendStandIn.start();
        // as the home shortcut does, from an activity
        ExamLabActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), 1);
        Activity lab = AppRunner.start(shadowOf(AppRunner.app()).getNextStartedActivity());
        AppRunner.settle(500);
        // the list's first row, as its adapter makes it
        ListView list = lab.findViewById(R.id.mListView);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertTrue(AppRunner.texts(row).toString(), AppRunner.texts(row).contains("Safety rules exam"));
        assertTrue(AppRunner.texts(row).toString(), AppRunner.texts(row).contains("开始考试"));
        row.performClick();
        Intent next = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(TaskAndClassDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("examType", 0));
        assertEquals(301L, next.getLongExtra("objId", 0));
    }
}
