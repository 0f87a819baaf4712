/*
 * Robolectric tests that drive ZdExamDoingActivity through an evaluation. Each test starts the
 * activity with an intent carrying the evaluation id, exam type, duration and origin, lets the
 * resulting work run with AppRunner.settle, then checks visible texts, toasts, started activities
 * and the requests BackendStandIn recorded. Three tests replace the getExamQuestions reply through
 * AppRunner.serve inside try-with-resources, and the first relies on BackendStandIn's own reply.
 * The request helper is the shared lookup over recorded requests.
 */
package com.sylefen.saas_reconfiguration.modules_zd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.study.evaluation.activity.EvaluationResultActivity;
import com.sylefen.saas_reconfiguration.modules_zd.activity.ZdExamDoingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ZdExamDoingTest {

    /**
     * Returns the last recorded request containing path, or null if none does; found is
     * overwritten on every match, so when two submitAnswer calls were made the later one is
     * returned.
     */
    private static String request(String path) {
        String found = null;
        for (String r : BackendStandIn.requests()) {
            if (r.contains(path)) {
                found = r;
            }
        }
        return found;
    }

    /** An evaluation's questions: a choice sends the answer and moves on; the last one is submitted and opens the result. */
    @Test
    public void evaluationAnswersEachQuestionAndSubmitsTheLast() throws Exception {
        BackendStandIn.start();
        // Clearing before the activity starts keeps request() from matching calls left by earlier
        // tests, which matters for the null check on submitExam below.
        BackendStandIn.clearRequests();
        // the intent the evaluation detail's start button sends
        Intent intent = new Intent(AppRunner.app(), ZdExamDoingActivity.class)
                .putExtra("_id", 88L).putExtra("examType", 6).putExtra("duration", 600).putExtra("fromWhere", 3);
        Activity exam = AppRunner.start(intent);
        AppRunner.settle(500);
        assertTrue(request("/front/app/getExamQuestions") != null);
        List<String> shown = AppRunner.texts(exam);
        assertTrue(shown.toString(), shown.contains(exam.getString(R.string.enterprise_startExam_title5_detail)));
        assertTrue(shown.toString(), shown.contains("How do you handle a customer complaint?"));
        // The counter reads position over total, so the reply served here holds two questions.
        assertTrue(shown.toString(), shown.contains("1/2"));

        AppRunner.clickText(exam, "Listen first");
        AppRunner.settle(300);
        // Tapping an option on a question that is not the last sends the answer at once, carrying
        // the option id 711, with no button press, and the counter advances to the second
        // question.
        assertTrue(BackendStandIn.requests().toString(), request("/front/app/submitAnswer").contains("711"));
        shown = AppRunner.texts(exam);
        assertTrue(shown.toString(), shown.contains("I plan my work every morning."));
        assertTrue(shown.toString(), shown.contains("2/2"));

        // the last question is submitted only once answered
        AppRunner.clickText(exam, exam.getString(R.string.exam_submit_btn));
        // With no option chosen, the submit button only shows the exam_choose_one toast, and the
        // next line confirms that no submitExam request went out.
        assertEquals(exam.getString(R.string.exam_choose_one), ShadowToast.getTextOfLatestToast());
        assertEquals(null, request("/front/app/submitExam"));

        AppRunner.clickText(exam, "True");
        AppRunner.clickText(exam, exam.getString(R.string.exam_submit_btn));
        AppRunner.settle(500);
        // The final submission carries 721, the id of the chosen True option.
        assertTrue(BackendStandIn.requests().toString(), request("/front/app/submitExam").contains("721"));
        Intent next = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(EvaluationResultActivity.class.getName(), next.getComponent().getClassName());
        // The result screen receives the result id from the submission path, 9101 here, matching
        // the examResultId the other tests' replies carry on each question.
        assertEquals(9101L, next.getLongExtra("resultid", 0));
        // Opening the result also finishes the exam activity, so back navigation does not return
        // to answered questions.
        assertTrue(exam.isFinishing());
    }

    /** A short-answer question before the last has no options: its answer is typed and sent with the button, which moves on. */
    @Test
    public void shortAnswerBeforeTheLastIsSentAndMovesOn() throws Exception {
        BackendStandIn.start();
        BackendStandIn.clearRequests();
        // The first question has questionTypeId 4 and no examQuestionOptionVos, so its answer is
        // typed into et_question_answer; the second is a two-option True/False question.
        String questions = "{\"flag\":true,\"msg\":\"\",\"result\":["
                + "{\"examResultId\":9101,\"examQuestionVo\":{\"id\":703,\"questionTypeId\":4,\"quesType\":\"1\","
                + "\"content\":\"What do you do first each morning?\"}},"
                + "{\"examResultId\":9101,\"examQuestionVo\":{\"id\":702,\"questionTypeId\":3,\"quesType\":\"1\","
                + "\"content\":\"I plan my work every morning.\",\"examQuestionOptionVos\":["
                + "{\"id\":721,\"content\":\"True\",\"correct\":0},{\"id\":722,\"content\":\"False\",\"correct\":0}]}}"
                + "],\"size\":2}";
        // Closing the served override at the end of the block restores BackendStandIn's reply for
        // later tests.
        try (AutoCloseable served = AppRunner.serve("/front/app/getExamQuestions", questions)) {
            Activity exam = AppRunner.start(new Intent(AppRunner.app(), ZdExamDoingActivity.class)
                    .putExtra("_id", 88L).putExtra("examType", 6).putExtra("duration", 600).putExtra("fromWhere", 3));
            AppRunner.settle(500);
            assertTrue(AppRunner.texts(exam).toString(), AppRunner.shows(exam, "What do you do first each morning?"));
            ((EditText) exam.findViewById(R.id.et_question_answer)).setText("Read my mail");
            // For a typed answer the submit button is what sends it, even though this is not the
            // last question.
            AppRunner.clickText(exam, exam.getString(R.string.exam_submit_btn));
            AppRunner.settle(300);
            // The typed text itself appears in the submitAnswer request body.
            assertTrue(BackendStandIn.requests().toString(), request("/front/app/submitAnswer").contains("Read my mail"));
            List<String> shown = AppRunner.texts(exam);
            assertTrue(shown.toString(), shown.contains("I plan my work every morning."));
            assertTrue(shown.toString(), shown.contains("2/2"));
        }
    }

    /** A multiple-choice question before the last takes three options, then its button sends them and moves on. */
    @Test
    public void multipleChoiceBeforeTheLastTakesThreeOptions() throws Exception {
        BackendStandIn.start();
        BackendStandIn.clearRequests();
        // The first question has questionTypeId 2 and quesType 2 with three options, all marked
        // correct, followed by the same True/False question as before.
        String questions = "{\"flag\":true,\"msg\":\"\",\"result\":["
                + "{\"examResultId\":9101,\"examQuestionVo\":{\"id\":704,\"questionTypeId\":2,\"quesType\":\"2\","
                + "\"content\":\"Which help a complaint?\",\"examQuestionOptionVos\":["
                + "{\"id\":741,\"content\":\"Listen\",\"correct\":1},{\"id\":742,\"content\":\"Apologise\",\"correct\":1},"
                + "{\"id\":743,\"content\":\"Follow up\",\"correct\":1}]}},"
                + "{\"examResultId\":9101,\"examQuestionVo\":{\"id\":702,\"questionTypeId\":3,\"quesType\":\"1\","
                + "\"content\":\"I plan my work every morning.\",\"examQuestionOptionVos\":["
                + "{\"id\":721,\"content\":\"True\",\"correct\":0},{\"id\":722,\"content\":\"False\",\"correct\":0}]}}"
                + "],\"size\":2}";
        try (AutoCloseable served = AppRunner.serve("/front/app/getExamQuestions", questions)) {
            Activity exam = AppRunner.start(new Intent(AppRunner.app(), ZdExamDoingActivity.class)
                    .putExtra("_id", 88L).putExtra("examType", 6).putExtra("duration", 600).putExtra("fromWhere", 3));
            AppRunner.settle(500);
            AppRunner.clickText(exam, "Listen");
            AppRunner.clickText(exam, "Apologise");
            AppRunner.clickText(exam, "Follow up");
            AppRunner.settle(300);
            // Picking all three options raises no toast, and the next check shows the counter
            // still at 1/2: unlike a single choice, a multiple-choice pick does not move on by
            // itself.
            assertEquals(null, ShadowToast.getTextOfLatestToast());
            assertTrue(AppRunner.texts(exam).toString(), AppRunner.texts(exam).contains("1/2"));
            AppRunner.clickText(exam, exam.getString(R.string.exam_submit_btn));
            AppRunner.settle(300);
            String sent = request("/front/app/submitAnswer");
            // All three option ids 741, 742 and 743 travel in one submitAnswer request.
            assertTrue(BackendStandIn.requests().toString(), sent.contains("741") && sent.contains("742") && sent.contains("743"));
            assertTrue(AppRunner.texts(exam).toString(), AppRunner.texts(exam).contains("2/2"));
        }
    }

    /** A refused question request closes the evaluation with the server's message. */
    @Test
    public void refusedQuestionsCloseTheEvaluation() throws Exception {
        BackendStandIn.start();
        // A reply with flag false carries its reason in msg; no requests are cleared because this
        // test inspects none.
        try (AutoCloseable refused = AppRunner.serve("/front/app/getExamQuestions", "{\"flag\":false,\"msg\":\"Evaluation closed\"}")) {
            // This intent carries no duration extra, unlike the other tests.
            Activity exam = AppRunner.start(new Intent(AppRunner.app(), ZdExamDoingActivity.class)
                    .putExtra("_id", 88L).putExtra("examType", 6).putExtra("fromWhere", 3));
            AppRunner.settle(500);
            // The server's msg is shown verbatim as a toast before the activity finishes.
            assertEquals("Evaluation closed", ShadowToast.getTextOfLatestToast());
            assertTrue(exam.isFinishing());
        }
    }
}
