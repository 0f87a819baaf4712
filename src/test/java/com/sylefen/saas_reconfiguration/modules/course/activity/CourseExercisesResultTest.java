/*
 * Checks the course exercise result screen under Robolectric: open() has a plain host activity
 * call CourseExercisesResultActivity.start, then launches the intent that call produced, so the
 * screen gets the same extras as in the app. The backend's questions answer decides the outcome
 * shown (failed, passed, waiting or a refusal toast), and the retry button fetches the exam before
 * it starts ExamDoingActivity and finishes the result. Canned answers are cleared after each test.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.examination.activity.ExamDoingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import server.BackendStandIn;

/** The course exercise result, opened as the exam screen opens it after a course exercise is handed in. */
@RunWith(RobolectricTestRunner.class)
public class CourseExercisesResultTest {

    /**
     * The questions request whose answer each case in passWaitAndRefusedResults replaces.
     */
    private static final String QUESTIONS = "/front/exam/findLatestQuestionsByActivityId";

    @After
    public void clear() {
        // Clearing keeps a replaced questions or exam answer from changing later tests.
        BackendStandIn.clearAnswers();
    }

    private static Activity open() throws Exception {
        BackendStandIn.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // 302 is the exam id and 101 the course id; the retry test reads both back from the exam
        // screen's intent as "_id" and "courseId".
        CourseExercisesResultActivity.start(host, 302L, 101L);
        // The host only records the started intent, so AppRunner.start is what actually creates
        // the result screen.
        Activity result = AppRunner.start(Shadows.shadowOf(host).getNextStartedActivity());
        AppRunner.settle(1000);
        return result;
    }

    /** Unscored answers show the failed result with one numbered cell per question; retry reopens the exercise. */
    @Test
    public void failedExerciseShowsQuestionsAndRetryReopensIt() throws Exception {
        Activity result = open();
        List<String> texts = AppRunner.texts(result);
        // Without a replaced answer the questions are unscored, so the result is the failed one,
        // with cells numbered 1 and 2.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("练习未通过，复习课程再来挑战！", "1", "2")));

        AppRunner.clickText(result, "Try again");
        AppRunner.settle(800);
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/front/exam/findExamActivityById"));
        Intent exam = Shadows.shadowOf(result).getNextStartedActivity();
        assertEquals(ExamDoingActivity.class.getName(), exam.getComponent().getClassName());
        // The retry carries the same exam and course ids the result screen was opened with.
        assertEquals(302L, exam.getLongExtra("_id", 0));
        assertEquals(101L, exam.getLongExtra("courseId", 0));
        assertEquals("Customer service survey", exam.getStringExtra("examTitle"));
        // The result screen closes itself once the exam screen is started.
        assertTrue(result.isFinishing());
    }

    /** Full marks pass; no graded questions wait; a refused request shows the server's message. */
    @Test
    public void passWaitAndRefusedResults() throws Exception {
        // One question scoring 50 of 50 is full marks, which gives the passed text.
        BackendStandIn.answer(QUESTIONS, "{\"flag\":true,\"msg\":\"\",\"result\":[{\"examQuestionSuitVo\":{\"id\":900,"
                + "\"examQuestionVos\":[{\"id\":9001,\"suitId\":900,\"questionTypeId\":1,\"score\":50,\"userScore\":50}]}}]}");
        assertTrue(AppRunner.texts(open()).contains("恭喜你通过练习，课程已学完"));

        // An empty question list leaves nothing graded, so the screen asks to wait for the final
        // score.
        BackendStandIn.answer(QUESTIONS, "{\"flag\":true,\"msg\":\"\",\"result\":[]}");
        assertTrue(AppRunner.texts(open()).contains("请等待最终评分结果"));

        BackendStandIn.answer(QUESTIONS, "{\"flag\":false,\"msg\":\"Exercise closed\"}");
        // Only the toast matters here, so the opened screen is not kept.
        open();
        assertEquals("Exercise closed", ShadowToast.getTextOfLatestToast());
    }

    /** A retry whose exam the server answers with nothing drops the loading and keeps the result on screen. */
    @Test
    public void retryWithNoExamKeepsTheResult() throws Exception {
        Activity result = open();
        // The exam lookup answers success with a null result, which the retry must treat as no
        // exam.
        BackendStandIn.answer("/front/exam/findExamActivityById", "{\"flag\":true,\"msg\":\"\",\"result\":null}");
        AppRunner.clickText(result, "Try again");
        AppRunner.settle(800);
        // No exam screen is started, and the loading text below must be gone as well.
        assertEquals(null, Shadows.shadowOf(result).getNextStartedActivity());
        assertFalse(AppRunner.texts(result).toString(), AppRunner.texts(result).contains(result.getString(R.string.loading_tips)));
        assertTrue(AppRunner.texts(result).toString(), AppRunner.texts(result).contains("练习未通过，复习课程再来挑战！"));
    }
}
