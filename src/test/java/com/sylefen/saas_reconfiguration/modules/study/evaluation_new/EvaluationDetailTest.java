/*
 * Exercises the evaluation flow under Robolectric with BackendStandIn. EvaluationDetailActivity is
 * opened with cpId 501, and its start button leads to ZdExamDoingActivity. Other tests start
 * ZdExamDoingActivity directly with the same extras, take the exam question by question, and
 * inspect the submit request and the result screen. Two tests set the startNewExam reply through
 * AppRunner.serve for a custom two-question exam. They do so inside try-with-resources, so close()
 * runs when the block ends, even on a failed assertion.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.activity.EvaluationDetailActivity;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.activity.ZdExamDoingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class EvaluationDetailTest {

    /** As the recommend list and the ability page's retry open it: the detail, then its start opens the evaluation's questions. */
    @Test
    public void detailShowsTheEvaluationAndStartsIt() throws Exception {
        BackendStandIn.start();
        Intent intent = new Intent(AppRunner.app(), EvaluationDetailActivity.class);
        intent.putExtra("cpId", 501L);
        Activity detail = AppRunner.start(intent);
        AppRunner.settle(600);
        List<String> shown = AppRunner.texts(detail);
        assertTrue(shown.toString(), shown.contains("Communication test") && shown.contains("How well do you communicate?"));
        // The people count is one text: the int 42 turned into a string by concatenation, followed
        // by the evalist_people_num_tv string.
        assertTrue(shown.toString(), shown.contains(42 + detail.getString(R.string.evalist_people_num_tv)));

        AppRunner.clickText(detail, detail.getString(R.string.exam_evaluation_start));
        // Popped from the application's started-activity queue. The extras checked next are 601
        // for _id and 6 for examType; 0 is the default that would reveal a missing extra.
        Intent next = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(ZdExamDoingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(601L, next.getLongExtra("_id", 0));
        assertEquals(6, next.getIntExtra("examType", 0));
        // The captured intent is started as it is, so the doing screen gets exactly the extras the
        // detail put in it.
        Activity doing = AppRunner.start(next);
        AppRunner.settle(800);
        // Searched in the joined texts string, so the question may sit inside a longer text.
        assertTrue(AppRunner.texts(doing).toString(), AppRunner.texts(doing).toString().contains("Which is a safety rule?"));
    }

    /** Taking the evaluation: each choice moves on, the last one is submitted and the result screen opens. */
    @Test
    public void takingTheEvaluationSubmitsTheChosenAnswers() throws Exception {
        BackendStandIn.start();
        // Cleared so the submit lookup below only sees requests made in this test.
        BackendStandIn.clearRequests();
        // the intent the detail's start button sends
        Activity doing = AppRunner.start(new Intent(AppRunner.app(), ZdExamDoingActivity.class)
                .putExtra("_id", 601L).putExtra("evaluationId", 501L).putExtra("examType", 6).putExtra("fromWhere", 3));
        AppRunner.settle(800);
        AppRunner.clickText(doing, "Wear a helmet");
        AppRunner.settle(300);
        assertTrue(AppRunner.texts(doing).toString(), AppRunner.texts(doing).toString().contains("Exits must stay clear."));
        AppRunner.clickText(doing, "True");
        AppRunner.clickText(doing, doing.getString(R.string.exam_submit_btn));
        AppRunner.settle(600);
        // The loop keeps the last matching request. If none was sent, submit stays null and the
        // assertion fails.
        String submit = null;
        for (String r : BackendStandIn.requests()) {
            if (r.contains("/front/cpCpq/submitExamWithQuestions")) {
                submit = r;
            }
        }
        // Both ids, 90011 and 90021, must appear in that one submit request, not spread over
        // several.
        assertTrue(BackendStandIn.requests().toString(), submit != null && submit.contains("90011") && submit.contains("90021"));
        Intent next = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(com.sylefen.saas_reconfiguration.modules.examination.activity.NotExamResultActivity.class.getName(),
                next.getComponent().getClassName());
        // The result screen gets the exam type under the key "type", here 6, the same as the
        // examType sent.
        assertEquals(6, next.getIntExtra("type", 0));
        // The doing screen is closing after it opens the result.
        assertTrue(doing.isFinishing());
    }

    /** A multiple-choice question before the last takes three options, then its next button moves on. */
    @Test
    public void aMultipleChoiceQuestionTakesThreeOptions() throws Exception {
        BackendStandIn.start();
        BackendStandIn.clearRequests();
        // Two questions in one suit, 50 points each. The first is 9004 with quesType 2 and three
        // options, 90041 to 90043. The second is 9002 with quesType 3, with True (90021) and False
        // (90022).
        String exam = "{\"flag\":true,\"msg\":\"\",\"size\":1,\"result\":[{\"examResultId\":7101,\"examQuestionSuitVo\":{\"id\":900,\"examQuestionVos\":["
                + "{\"id\":9004,\"suitId\":900,\"questionTypeId\":2,\"quesType\":\"2\",\"content\":\"Which keep a site safe?\",\"score\":50,"
                + "\"examQuestionOptionVos\":[{\"id\":90041,\"content\":\"Helmets\"},{\"id\":90042,\"content\":\"Clear exits\"},{\"id\":90043,\"content\":\"Signs\"}]},"
                + "{\"id\":9002,\"suitId\":900,\"questionTypeId\":3,\"quesType\":\"3\",\"content\":\"Exits must stay clear.\",\"score\":50,"
                + "\"examQuestionOptionVos\":[{\"id\":90021,\"content\":\"True\"},{\"id\":90022,\"content\":\"False\"}]}]}}]}";
        // This reply is served only inside this block; close() runs on leaving the try, whether
        // the asserts pass or throw.
        try (AutoCloseable served = AppRunner.serve("/front/cpCpq/startNewExam", exam)) {
            Activity doing = AppRunner.start(new Intent(AppRunner.app(), ZdExamDoingActivity.class)
                    .putExtra("_id", 601L).putExtra("evaluationId", 501L).putExtra("examType", 6).putExtra("fromWhere", 3));
            AppRunner.settle(800);
            AppRunner.clickText(doing, "Helmets");
            AppRunner.clickText(doing, "Clear exits");
            AppRunner.clickText(doing, "Signs");
            // null means no toast appeared in this test, so none of the three taps raised a
            // message.
            assertEquals(null, ShadowToast.getTextOfLatestToast());
            // Unlike the single-choice taps in the previous test, question 9004 needs this button
            // press to reach question 9002.
            AppRunner.clickText(doing, "下一题");
            AppRunner.settle(300);
            assertTrue(AppRunner.texts(doing).toString(), AppRunner.texts(doing).contains("Exits must stay clear."));
            AppRunner.clickText(doing, "True");
            AppRunner.clickText(doing, doing.getString(R.string.exam_submit_btn));
            AppRunner.settle(600);
            // All three option ids must have been sent; the check reads the whole request log,
            // which was cleared at the start of the test.
            assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("90041")
                    && BackendStandIn.requests().toString().contains("90042") && BackendStandIn.requests().toString().contains("90043"));
        }
    }

    /** A short-answer question before the last has no option to tap, so its next button shows and asks for the answer. */
    @Test
    public void aShortAnswerQuestionShowsTheNextButton() throws Exception {
        BackendStandIn.start();
        // The first question, 9003 with quesType 4, has no option list, so no tap can answer it.
        String exam = "{\"flag\":true,\"msg\":\"\",\"size\":1,\"result\":[{\"examResultId\":7101,\"examQuestionSuitVo\":{\"id\":900,\"examQuestionVos\":["
                + "{\"id\":9003,\"suitId\":900,\"questionTypeId\":4,\"quesType\":\"4\",\"content\":\"Name one safety rule.\",\"score\":50},"
                + "{\"id\":9002,\"suitId\":900,\"questionTypeId\":3,\"quesType\":\"3\",\"content\":\"Exits must stay clear.\",\"score\":50,"
                + "\"examQuestionOptionVos\":[{\"id\":90021,\"content\":\"True\"},{\"id\":90022,\"content\":\"False\"}]}]}}]}";
        try (AutoCloseable served = AppRunner.serve("/front/cpCpq/startNewExam", exam)) {
            Activity doing = AppRunner.start(new Intent(AppRunner.app(), ZdExamDoingActivity.class)
                    .putExtra("_id", 601L).putExtra("evaluationId", 501L).putExtra("examType", 6).putExtra("fromWhere", 3));
            AppRunner.settle(800);
            assertTrue(AppRunner.texts(doing).toString(), AppRunner.texts(doing).contains("Name one safety rule."));
            // Pressed with no answer entered.
            AppRunner.clickText(doing, "下一题");
            AppRunner.settle(300);
            // The refusal appears as the exam_input_answer string in a toast.
            assertEquals(doing.getString(R.string.exam_input_answer), ShadowToast.getTextOfLatestToast());
        }
    }
}
