/*
 * Checks the "do exercises" entry of a course whose detail has hasExamFlag 1 and examId 302.
 * open(joinFlag) registers that detail and a successful getCourseExam answer, then opens
 * CourseInfoActivity as the study list does. joinFlag 0 sends the user to the exam. joinFlag 1
 * sends them to the result page without any request. clear() drops the answers after each test.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import static org.junit.Assert.assertEquals;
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

import server.BackendStandIn;

/** A course with an exercise, opened as the study list opens a course: its "do exercises" entry. */
@RunWith(RobolectricTestRunner.class)
public class CourseExercisesEntryTest {

    @After
    public void clear() {
        BackendStandIn.clearAnswers();
    }

    /**
     * joinFlag is spliced into the detail JSON as a number, so callers pass 0 or 1 as ints.
     */
    private static Activity open(int joinFlag) {
        BackendStandIn.start();
        BackendStandIn.answer("/front/basicCourse/getCourseDetail.action", "{\"flag\":true,\"msg\":\"\",\"result\":"
                + "{\"courseId\":\"101\",\"title\":\"Customer Service Basics\",\"resTypeId\":\"7\",\"hasExamFlag\":1,"
                + "\"examId\":302,\"joinFlag\":" + joinFlag + ",\"commentNum\":\"0\",\"appraiseNum\":\"0\"}}");
        BackendStandIn.answer("/front/basicCourse/getCourseExam", "{\"flag\":true,\"msg\":\"\",\"result\":{\"examId\":302}}");
        Intent intent = new Intent(AppRunner.app(), CourseInfoActivity.class)
                .putExtra("courseId", 101L).putExtra("state", 0).putExtra("flag", "study");
        Activity course = Robolectric.buildActivity(CourseInfoActivity.class, intent).setup().get();
        AppRunner.settle(1500);
        return course;
    }

    /** Not yet done: the course's exercise is fetched and the exam opens for this course. */
    @Test
    public void exerciseOpensTheExamForTheCourse() {
        // With joinFlag 0, the exam lookup is requested. The started ExamDoingActivity carries the
        // exam title from that lookup's answer and courseId 101 from the opening intent.
        Activity course = open(0);
        AppRunner.clickText(course, course.getString(R.string.course_do_exercises));
        AppRunner.settle(1000);
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/front/exam/findExamActivityById"));
        Intent exam = Shadows.shadowOf(course).getNextStartedActivity();
        assertEquals(ExamDoingActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("Customer service survey", exam.getStringExtra("examTitle"));
        assertEquals(101L, exam.getLongExtra("courseId", 0));
    }

    /** Already done: the result page opens instead; a refused exercise lookup shows the server's message. */
    @Test
    public void doneExerciseOpensItsResultAndRefusalIsShown() {
        // With joinFlag 1, the result page starts at once with examId 302 from the detail, so no
        // settle comes before reading the started intent.
        Activity done = open(1);
        AppRunner.clickText(done, done.getString(R.string.course_do_exercises));
        Intent result = Shadows.shadowOf(done).getNextStartedActivity();
        assertEquals(CourseExercisesResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(302L, result.getLongExtra("examId", 0));

        // open() registers a successful getCourseExam again, so the refusal must be set after it
        // to apply to the tap.
        Activity course = open(0);
        BackendStandIn.answer("/front/basicCourse/getCourseExam", "{\"flag\":false,\"msg\":\"No exercise\"}");
        AppRunner.clickText(course, course.getString(R.string.course_do_exercises));
        AppRunner.settle(800);
        assertEquals("No exercise", ShadowToast.getTextOfLatestToast());
    }
}
