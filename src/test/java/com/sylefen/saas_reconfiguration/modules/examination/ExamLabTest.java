/*
 * Robolectric tests for the exam library and the exam flow it leads to. examLab opens the library
 * through its static start and settles it, and request scans the request log. The first test
 * checks the list, then checks that a row opens the detail with examType 2 and objId 301. The
 * second serves an exam detail and follows the detail, start and submit screens through
 * AppRunner.follow, answering one question. After confirming the submit, it checks that the submit
 * body and a later query both carry libraryId 301.
 */
package com.sylefen.saas_reconfiguration.modules.examination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.TaskAndClassDetailActivity;
import com.sylefen.saas_reconfiguration.modules.examination.activity.ExamDoingActivity;
import com.sylefen.saas_reconfiguration.modules.examination.activity.ExamLabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ExamLabTest {

    /** The exam library, as the home shortcut opens it. */
    private static Activity examLab() throws Exception {
        BackendStandIn.start();
        ExamLabActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), 1);
        Activity lab = AppRunner.start(shadowOf(AppRunner.app()).getNextStartedActivity());
        AppRunner.settle(500);
        return lab;
    }

    /**
     * Returns the last logged request that contains path, or null when none does; the loop keeps
     * overwriting found, so a later match wins.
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

    /** The library lists the stand-in's exams; a new exam's row opens its detail page. */
    @Test
    public void examLabListsExamsAndOpensTheDetailOfOne() throws Exception {
        Activity lab = examLab();
        List<String> shown = AppRunner.texts(lab);
        assertTrue(shown.toString(), shown.contains("考试库") && shown.contains("Safety rules exam") && shown.contains("开始考试"));
        AppRunner.clickText(lab, "Safety rules exam");
        Intent next = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(TaskAndClassDetailActivity.class.getName(), next.getComponent().getClassName());
        // Both extras default to 0 when absent, so a missing examType or objId fails here.
        assertEquals(2, next.getIntExtra("examType", 0));
        assertEquals(301L, next.getLongExtra("objId", 0));
    }

    /** The exam detail shows how many took part; the exam it starts submits its library, and the library row is fetched again. */
    @Test
    public void examDetailShowsItsTakersAndTheSubmitNamesTheLibrary() throws Exception {
        Activity lab = examLab();
        // The served exam has libraryId 301 and finishedUserCount 12. The whole flow runs inside
        // the block so every detail load gets this answer.
        try (AutoCloseable exam = AppRunner.serve("/front/exam/findExamActivityById", "{\"flag\":true,\"result\":{\"id\":301,"
                + "\"name\":\"Safety rules exam\",\"totalTime\":1800,\"passScore\":60,\"totalScore\":100,\"limitType\":0,"
                + "\"finishedUserCount\":12,\"libraryId\":301,\"allowShowScore\":1,\"markState\":2}}")) {
            AppRunner.clickText(lab, "Safety rules exam");
            Activity detail = AppRunner.follow(lab, TaskAndClassDetailActivity.class);
            assertTrue(AppRunner.texts(detail).toString(), AppRunner.shows(detail, "12 people took part"));

            AppRunner.clickText(detail, "Start the exam");
            Activity doing = AppRunner.follow(detail, ExamDoingActivity.class);
            AppRunner.clickText(doing, "At the end of the hall");
            AppRunner.clickText(doing, "提交");
            // Cleared between the two submit clicks, so the log afterwards holds only what the
            // final click and the settle produced.
            BackendStandIn.clearRequests();
            AppRunner.clickText(doing, "确定");
            AppRunner.settle(600);
        }
        String submit = request("/exam/submitExamWithQuestionsV2");
        // The submit body must carry libraryId as the quoted string 301, not as a number.
        assertTrue(BackendStandIn.requests().toString(), submit != null && submit.contains("\"libraryId\":\"301\""));
        // queries() is checked separately from requests(). The library row must be fetched again
        // with libraryId=301 in its query string.
        assertTrue(BackendStandIn.queries().toString(), BackendStandIn.queries().toString().contains("libraryId=301"));
    }
}
