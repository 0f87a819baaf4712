/*
 * Robolectric tests for exam result analysis. They cover the per-question analysis list and its
 * detail page, the dialog and closing when the server refuses the analysis, and the vote analysis
 * with each option's count and share. Each test starts BackendStandIn itself and reads screens
 * through AppRunner.texts. A refusal is set through AppRunner.serve inside a try block, so it only
 * covers the screen load within that block.
 */
package com.sylefen.saas_reconfiguration.modules.examination;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.modules.examination.activity.ExamAnalysisActivity;
import com.sylefen.saas_reconfiguration.modules.examination.activity.ExamAnalysisDetailActivity;
import com.sylefen.saas_reconfiguration.modules.examination.activity.VoteAnalysisActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ExamAnalysisTest {

    /** As the exam result's analysis button sends it. */
    private static Intent analysisIntent() {
        Intent intent = new Intent(AppRunner.app(), ExamAnalysisActivity.class);
        intent.putExtra("name", "Safety rules exam");
        // The id goes in as a long; 301 is the paper whose analysis is loaded from
        // findLatestQuestionsByActivityId.
        intent.putExtra("id", 301L);
        return intent;
    }

    /** The analysis lists the paper's questions; one opens its detail with the question. */
    @Test
    public void analysisListsQuestionsAndOpensOne() throws Exception {
        BackendStandIn.start();
        Activity analysis = AppRunner.start(analysisIntent());
        AppRunner.settle(600);
        assertTrue(AppRunner.texts(analysis).toString(), AppRunner.texts(analysis).contains("Which is a safety rule?"));
        AppRunner.clickText(analysis, "Which is a safety rule?");
        Activity detail = AppRunner.follow(analysis, ExamAnalysisDetailActivity.class);
        assertTrue(detail.getClass().getName(), detail instanceof ExamAnalysisDetailActivity);
        List<String> shown = AppRunner.texts(detail);
        // The detail repeats the question and adds an answer line, found by its label prefix
        // anywhere in the joined texts.
        assertTrue(shown.toString(), shown.contains("Which is a safety rule?") && shown.toString().contains("答案："));
    }

    /** A refused analysis shows the only-sure dialog; its sure closes the page. */
    @Test
    public void refusedAnalysisClosesAfterTheDialog() throws Exception {
        BackendStandIn.start();
        Activity analysis;
        // Only the first load inside the block sees the refusal; the dialog is checked after the
        // block has ended.
        try (AutoCloseable refused = AppRunner.serve("/front/exam/findLatestQuestionsByActivityId", "{\"flag\":false,\"msg\":\"Not ready\"}")) {
            analysis = AppRunner.start(analysisIntent());
            AppRunner.settle(600);
        }
        assertTrue(AppRunner.shows(analysis, "结果分析中，稍后再来。"));
        // The dialog's only button both dismisses it and finishes the analysis screen.
        AppRunner.clickText(analysis, "确定");
        assertTrue(analysis.isFinishing());
    }

    /** The vote's result, as the zd exam sends it after a vote: each option's count and share. */
    @Test
    public void voteAnalysisShowsOptionsCountsAndVoters() throws Exception {
        BackendStandIn.start();
        Intent intent = new Intent(AppRunner.app(), VoteAnalysisActivity.class);
        // type 4 with id 801 and a title is the set of extras sent after a vote.
        intent.putExtra("type", 4);
        intent.putExtra("id", 801L);
        intent.putExtra("examTitle", "Canteen vote");
        Activity vote = AppRunner.start(intent);
        AppRunner.settle(800);
        List<String> shown = AppRunner.texts(vote);
        assertTrue(shown.toString(), shown.contains("1. Which canteen menu do you prefer?"));
        // Menu A's 75% matches 9 of the 12 checked on the next line.
        assertTrue(shown.toString(), shown.contains("Menu A") && shown.contains("75%") && shown.contains("9"));
        assertTrue(shown.toString(), shown.contains("12"));
    }
}
