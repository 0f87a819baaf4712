/*
 * Starts EvaluationResultActivity the way the evaluation's submit does, with type 0, an exam id
 * and a result id. It polls until the score line appears, then checks the title, the score with
 * its average, and one part's score. Tapping restart must launch ZdExamDoingActivity for the same
 * exam and finish the result screen.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.study.evaluation.activity.EvaluationResultActivity;
import com.sylefen.saas_reconfiguration.modules_zd.activity.ZdExamDoingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class EvaluationResultTest {

    /** The result the zd evaluation opens after its submit: score, average and each part's score; restart takes it again. */
    @Test
    public void resultShowsTheScoresAndRestartsTheEvaluation() throws Exception {
        BackendStandIn.start();
        // the intent ZdExamDoingActivity sends once the evaluation is submitted
        Intent intent = new Intent(AppRunner.app(), EvaluationResultActivity.class)
                .putExtra("type", 0).putExtra("examid", 88L).putExtra("resultid", 9101L);
        Activity result = AppRunner.start(intent);
        // Polls in 200 ms steps for at most 25 rounds (about 5 seconds) and stops once the score
        // text shows; if it never does, the assertion below fails and lists the shown texts.
        for (int i = 0; i < 25 && !AppRunner.texts(result).contains("Score 70 (average 55)"); i++) {
            AppRunner.settle(200); // until the result is shown
        }
        List<String> shown = AppRunner.texts(result);
        assertTrue(shown.toString(), shown.contains("Service attitude evaluation") && shown.contains("Score 70 (average 55)"));
        // the parts are listed below the result
        assertTrue(AppRunner.texts(result).toString(), AppRunner.shows(result, "Listening") && AppRunner.shows(result, "30/50"));

        AppRunner.clickText(result, result.getString(R.string.exam_evaluation_restart));
        // The exam id passed in as "examid" (88) must come back as "_id", and examType must be 6
        // even though the result screen was opened with type 0.
        Intent again = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(ZdExamDoingActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(88L, again.getLongExtra("_id", 0));
        assertEquals(6, again.getIntExtra("examType", 0));
        assertTrue(result.isFinishing());
    }
}
