/*
 * Robolectric tests for the result screen shown after a survey. surveyResult builds the finishing
 * intent: type 4, id 302, a title and fromWhere 11. The first test lets the screen load, follows
 * its result button to the analysis and checks the question and the taker count. The second serves
 * a detail with allowShowResult 0 while the screen loads and checks that the result button is
 * absent. It then retries: a new attempt must be requested, the survey detail started with objId
 * 302, and the result screen finished.
 */
package com.sylefen.saas_reconfiguration.modules.examination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.TaskAndClassDetailActivity;
import com.sylefen.saas_reconfiguration.modules.examination.activity.NotExamAnalysisActivity;
import com.sylefen.saas_reconfiguration.modules.examination.activity.NotExamResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class NotExamResultTest {

    /** As a finished survey sends it (ExamDoingActivity's non-exam branch). */
    private static Intent surveyResult() {
        Intent intent = new Intent(AppRunner.app(), NotExamResultActivity.class);
        intent.putExtra("limitType", 0);
        // The tests depend on these exact values; id 302 is checked again on the retry's intent.
        intent.putExtra("type", 4);
        intent.putExtra("id", 302L);
        intent.putExtra("examTitle", "Customer service survey");
        intent.putExtra("fromWhere", 11);
        return intent;
    }

    /** A public survey result opens the survey's analysis: its questions and the number who took part. */
    @Test
    public void surveyResultOpensTheAnalysis() throws Exception {
        BackendStandIn.start();
        Activity result = AppRunner.start(surveyResult());
        AppRunner.settle(600);
        // The completion text must be on screen before the result button is clicked.
        assertTrue(AppRunner.texts(result).toString(), AppRunner.texts(result).contains("你已完成本次调研！"));
        AppRunner.clickText(result, result.getString(R.string.exam_not_exam_result));
        // follow returns the started screen. The instanceof check below confirms it is the
        // analysis, with its class name as the message.
        Activity analysis = AppRunner.follow(result, NotExamAnalysisActivity.class);
        assertTrue(analysis.getClass().getName(), analysis instanceof NotExamAnalysisActivity);
        List<String> shown = AppRunner.texts(analysis);
        assertTrue(shown.toString(), shown.contains("参与本次调研人数") && shown.contains("12"));
        assertTrue(shown.toString(), shown.toString().contains("Which is a safety rule?"));
    }

    /** Retrying records the new attempt, then reopens the survey's detail; a private survey hides the result. */
    @Test
    public void retryReopensTheSurveyAndPrivateResultIsHidden() throws Exception {
        BackendStandIn.start();
        // Cleared right after start, so the startNewExamV2 check only counts requests made while
        // this test's screen runs.
        BackendStandIn.clearRequests();
        Activity result;
        // Only id and allowShowResult 0 are served. The screen is started and settled inside the
        // block so its load sees this detail.
        try (AutoCloseable hidden = AppRunner.serve("/front/exam/findExamActivityById", "{\"flag\":true,\"result\":{\"id\":302,\"allowShowResult\":0}}")) {
            result = AppRunner.start(surveyResult());
            AppRunner.settle(600);
        }
        // The result button's text must be absent, while the retry button stays clickable.
        assertFalse(AppRunner.shows(result, result.getString(R.string.exam_not_exam_result)));
        AppRunner.clickText(result, result.getString(R.string.exam_not_exam_retry));
        AppRunner.settle(600);
        assertTrue(BackendStandIn.requests().toString().contains("/front/exam/startNewExamV2"));
        Intent next = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(TaskAndClassDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(302L, next.getLongExtra("objId", 0));
        // Retrying must close the result screen as well as open the detail.
        assertTrue(result.isFinishing());
    }
}
