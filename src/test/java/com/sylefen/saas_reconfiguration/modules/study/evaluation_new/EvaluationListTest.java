/*
 * Starts EvaluationActivity with no extras and waits, then checks that a category and two
 * evaluations are shown. Tapping one must launch EvaluationDetailActivity with that evaluation's
 * id.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.activity.EvaluationActivity;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.activity.EvaluationDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class EvaluationListTest {

    /** The home shortcut's evaluation list: the stand-in's categories and evaluations, two a row; one opens its detail. */
    @Test
    public void evaluationListShowsEvaluationsAndOpensOne() throws Exception {
        BackendStandIn.start();
        Activity list = AppRunner.start(new Intent(AppRunner.app(), EvaluationActivity.class));
        AppRunner.settle(600);
        // The category is checked before the evaluations, so a failure shows whether the
        // categories or the list under them is missing.
        assertTrue(AppRunner.texts(list).toString(), AppRunner.texts(list).contains("Professional skills"));

        List<String> shown = AppRunner.texts(list);
        assertTrue(shown.toString(), shown.contains("Communication test") && shown.contains("Leadership test"));

        AppRunner.clickText(list, "Communication test");
        Intent next = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(EvaluationDetailActivity.class.getName(), next.getComponent().getClassName());
        // 501 is the same id the detail test passes as cpId, so both tests expect the same
        // evaluation from BackendStandIn.
        assertEquals(501L, next.getLongExtra("", 0));
    }
}
