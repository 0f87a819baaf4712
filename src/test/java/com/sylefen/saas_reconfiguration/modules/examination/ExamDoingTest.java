/*
 * Robolectric tests of the exam-taking screen, started with the extras an exam detail page sends
 * and loading its paper from /front/exam/startNewExamV2. They cover answer checks, the
 * confirm-then-submit flow and the result screen. They also cover the practice and survey titles,
 * refused or unsupported papers, a refused submit, an audio question and an empty multiple choice.
 * BackendStandIn supplies the default replies; each special case swaps one path's reply with
 * AppRunner.serve inside try-with-resources, so the swap covers exactly the loads and clicks in
 * that block.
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
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.modules.examination.activity.ExamDoingActivity;
import com.sylefen.saas_reconfiguration.modules.examination.activity.ExamResultActivity;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamActivityBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ExamDoingTest {

    /** The intent the exam's detail page sends (TaskAndClassDetailActivity, from the exam library). */
    private static Intent examIntent() {
        // The bean travels whole as an extra, and its totalTime of 1800 and name also fill the
        // duration and title extras.
        ExamActivityBean bean = new ExamActivityBean();
        bean.setId(301);
        bean.setName("Safety rules exam");
        bean.setTotalScore(100);
        bean.setPassScore(60);
        bean.setTotalTime(1800);
        bean.setAllowShowScore(1);
        bean.setMarkState(2);
        Intent intent = new Intent(AppRunner.app(), ExamDoingActivity.class);
        intent.putExtra("_id", 301L);
        intent.putExtra("_type", 1);
        // examType 2 with fromWhere 9 gives the exam titled "Exam"; the practice test uses 3 and
        // 10, the survey 4 and 11.
        intent.putExtra("examType", 2);
        intent.putExtra("duration", bean.getTotalTime());
        intent.putExtra("examTitle", bean.getName());
        intent.putExtra("fromWhere", 9);
        intent.putExtra("ExamActivityBean", bean);
        return intent;
    }

    /** The exam shows its question and options but not the answer key; the chosen answer is posted and the score shown. */
    @Test
    public void takingAnExamPostsTheChosenAnswerAndShowsTheScore() throws Exception {
        BackendStandIn.start();
        BackendStandIn.clearRequests();
        Activity exam = AppRunner.start(examIntent());
        AppRunner.settle(500);
        List<String> shown = AppRunner.texts(exam);
        // "1 / 1" is the position label of a one-question paper.
        assertTrue(shown.toString(), shown.contains("Exam") && shown.contains("1 / 1"));
        assertTrue(shown.toString(), shown.contains("Where is the fire exit?") && shown.contains("At the end of the hall"));
        assertFalse(shown.toString(), shown.toString().contains("答案："));

        // no answer chosen: the single choice is refused with the validation message
        AppRunner.clickText(exam, "提交");
        assertEquals("请至少选择一个答案", ShadowToast.getTextOfLatestToast());
        // getLatestDialog may be null here; null is no instance of ConfirmDialog, so the check
        // also passes when no dialog was ever shown.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);

        // choose B, submit, confirm
        AppRunner.clickText(exam, "At the end of the hall");
        AppRunner.clickText(exam, "提交");
        // The confirm button of the dialog opened by the submit; the paper is only sent after it.
        AppRunner.clickText(exam, "确定");
        AppRunner.settle(500);

        // Keeps the last matching request in case the submit path shows up more than once.
        String submit = null;
        for (String r : BackendStandIn.requests()) {
            if (r.contains("/exam/submitExamWithQuestionsV2")) {
                submit = r;
            }
        }
        // The chosen option's id, 602, must appear in the submitted request.
        assertTrue(BackendStandIn.requests().toString(), submit != null && submit.contains("602"));

        Activity result = AppRunner.follow(exam, ExamResultActivity.class);
        assertTrue(result.getClass().getName(), result instanceof ExamResultActivity);
        List<String> resultTexts = AppRunner.texts(result);
        // The result shows 100, above the bean's passScore of 60, together with the pass message.
        assertTrue(resultTexts.toString(), resultTexts.contains("100"));
        assertTrue(resultTexts.toString(), resultTexts.contains("恭喜你通过考试"));
    }

    /** A practice and a survey, as their detail pages start them, each show their own title. */
    @Test
    public void practiceAndSurveyShowTheirOwnTitles() throws Exception {
        BackendStandIn.start();
        // putExtra on the same Intent replaces the earlier examType and fromWhere values.
        Activity practice = AppRunner.start(examIntent().putExtra("examType", 3).putExtra("fromWhere", 10));
        AppRunner.settle(300);
        assertTrue(AppRunner.texts(practice).toString(), AppRunner.shows(practice, "Practice"));
        Activity survey = AppRunner.start(examIntent().putExtra("examType", 4).putExtra("fromWhere", 11));
        AppRunner.settle(300);
        assertTrue(AppRunner.texts(survey).toString(), AppRunner.shows(survey, "Survey"));
    }

    /** The server refusing the paper, or a question type this version can't show, closes the exam with its message. */
    @Test
    public void refusedOrUnsupportedPaperClosesTheExam() throws Exception {
        BackendStandIn.start();
        try (AutoCloseable refused = AppRunner.serve("/front/exam/startNewExamV2", "{\"flag\":false,\"msg\":\"Exam is closed\"}")) {
            Activity exam = AppRunner.start(examIntent());
            AppRunner.settle(500);
            assertEquals("Exam is closed", ShadowToast.getTextOfLatestToast());
            assertTrue(exam.isFinishing());
        }
        // questionTypeId 9 is a type the screen rejects: it toasts and finishes rather than
        // showing the question.
        try (AutoCloseable odd = AppRunner.serve("/front/exam/startNewExamV2", "{\"flag\":true,\"result\":[{\"examResultId\":1,"
                + "\"examQuestionVo\":{\"id\":1,\"questionTypeId\":9,\"quesType\":\"1\",\"content\":\"?\"}}]}")) {
            Activity exam = AppRunner.start(examIntent());
            AppRunner.settle(500);
            assertEquals("当前版本不支持该类型试题，请重试", ShadowToast.getTextOfLatestToast());
            assertTrue(exam.isFinishing());
        }
    }

    /** A refused submit keeps the user on the exam with the server's message and the submit button usable again. */
    @Test
    public void refusedSubmitStaysOnTheExam() throws Exception {
        BackendStandIn.start();
        Activity exam = AppRunner.start(examIntent());
        AppRunner.settle(500);
        // Choosing an option first lets the submit pass the check and open the confirm dialog.
        AppRunner.clickText(exam, "Behind the lift");
        AppRunner.clickText(exam, "提交");
        // The refusal is set only once the dialog is open, so it covers the confirmed submit
        // alone.
        try (AutoCloseable refused = AppRunner.serve("/front/exam/submitExamWithQuestionsV2", "{\"flag\":false,\"msg\":\"Time is over\"}")) {
            AppRunner.clickText(exam, "确定");
            AppRunner.settle(500);
        }
        assertEquals("Time is over", ShadowToast.getTextOfLatestToast());
        assertFalse(exam.isFinishing());
        // No result screen was started after the refusal.
        assertEquals(null, shadowOf(AppRunner.app()).getNextStartedActivity());
        // the submit button answers again: the confirm dialog opens once more
        AppRunner.clickText(exam, "提交");
        assertTrue(AppRunner.shows(exam, "确定要提交吗？"));
    }

    /** An audio question shows its length; play loads the question's recording and plays it. */
    @Test
    public void audioQuestionPlaysItsRecording() throws Exception {
        BackendStandIn.start();
        // Robolectric's ShadowMediaPlayer needs media info registered for a data source before it
        // can prepare it; duration 125000 ms matches the 125 s audioTime, with no preparation
        // delay.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource("https://cdn.example.com/q501.mp3"),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(125000, 0));
        try (AutoCloseable audio = AppRunner.serve("/front/exam/startNewExamV2", "{\"flag\":true,\"result\":[{\"examResultId\":1,"
                + "\"examQuestionVo\":{\"id\":501,\"questionTypeId\":1,\"quesType\":\"5\",\"content\":\"What did the caller ask for?\","
                + "\"url\":\"https://cdn.example.com/q501.mp3\",\"audioTime\":\"125\",\"score\":100,"
                + "\"examQuestionOptionVos\":[{\"id\":601,\"content\":\"A refund\"}]}}]}")) {
            Activity exam = AppRunner.start(examIntent());
            AppRunner.settle(500);
            List<String> shown = AppRunner.texts(exam);
            // audioTime 125 s is shown as minutes and seconds: 125 = 2 × 60 + 5, giving 02:05.
            assertTrue(shown.toString(), shown.contains(" / 02:05") && shown.contains("A refund"));

            AppRunner.clickText(exam, exam.getString(R.string.exam_play_audio));
            AppRunner.settle(300);
            // Once play has loaded the recording, the time label takes the "/02:05" form, checked
            // as an exact text.
            assertTrue(AppRunner.texts(exam).toString(), AppRunner.texts(exam).contains("/02:05"));
        }
    }

    /** A multiple choice of type 7 with nothing chosen is refused like any multiple choice, not sent. */
    @Test
    public void emptyTypeSevenMultipleChoiceIsRefused() throws Exception {
        BackendStandIn.start();
        try (AutoCloseable multi = AppRunner.serve("/front/exam/startNewExamV2", "{\"flag\":true,\"result\":[{\"examResultId\":1,"
                + "\"examQuestionVo\":{\"id\":501,\"questionTypeId\":7,\"quesType\":\"1\",\"content\":\"Which are fire exits?\",\"score\":100,"
                + "\"examQuestionOptionVos\":[{\"id\":601,\"content\":\"Behind the lift\",\"correct\":1},"
                + "{\"id\":602,\"content\":\"At the end of the hall\",\"correct\":1}]}}]}")) {
            Activity exam = AppRunner.start(examIntent());
            AppRunner.settle(500);
            // questionTypeId 7 is tagged as multiple choice, even though both options are marked
            // correct.
            assertTrue(AppRunner.texts(exam).toString(), AppRunner.shows(exam, "【多选题】"));
            AppRunner.clickText(exam, "提交");
            // With nothing chosen, the two-answer toast appears and no confirm dialog opens, so
            // nothing is sent.
            assertEquals("请至少选择两个答案", ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        }
    }
}
