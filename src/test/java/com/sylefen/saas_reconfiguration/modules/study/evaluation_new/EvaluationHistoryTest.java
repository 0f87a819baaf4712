/*
 * Reaches EvaluationHistoryActivity from the evaluation list's history entry, as a user would, and
 * walks on from there. A part of a past evaluation opens its ability courses, and the report opens
 * the advice list, whose part opens the same courses. The shared history() helper starts
 * BackendStandIn and asserts each step, so both tests begin on the same screen with the same data.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.activity.AbilityCourseActivity;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.activity.EvaluationActivity;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.activity.EvaluationHistoryActivity;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.activity.RecommendCourseActivity;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.old.activity.EvaluationResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class EvaluationHistoryTest {

    /**
     * Each step uses AppRunner.follow with the expected class, and the instanceof check right
     * after it reports the class actually reached if it differs.
     */
    private static Activity history() throws Exception {
        BackendStandIn.start();
        Activity list = AppRunner.start(new Intent(AppRunner.app(), EvaluationActivity.class));
        AppRunner.settle(600);
        AppRunner.clickText(list, "修炼记录");
        Activity history = AppRunner.follow(list, EvaluationHistoryActivity.class);
        assertTrue(history.getClass().getName(), history instanceof EvaluationHistoryActivity);
        return history;
    }

    /** The evaluation list's history: past evaluations and their parts; a part opens its ability courses. */
    @Test
    public void historyListsResultsAndAPartOpensItsAbilityCourses() throws Exception {
        Activity history = history();
        List<String> shown = AppRunner.texts(history);
        // The score "78" is expected again on the report in the second test.
        assertTrue(shown.toString(), shown.contains("Communication test") && shown.contains("Listening") && shown.contains("78"));

        AppRunner.clickText(history, "Listening");
        Activity courses = AppRunner.follow(history, AbilityCourseActivity.class);
        assertTrue(courses.getClass().getName(), courses instanceof AbilityCourseActivity);
        assertTrue(AppRunner.texts(courses).toString(), AppRunner.texts(courses).contains("Active listening basics"));
        // The course title alone does not show which request was made, so the advice path is also
        // checked in the log.
        assertTrue(BackendStandIn.requests().toString(), BackendStandIn.requests().toString().contains("/front/cpCpq/queryCpCpqUserAdvise"));
    }

    /** A past evaluation's report: its score and level; its advice lists the parts to study, each opening its courses. */
    @Test
    public void reportShowsTheResultAndRecommendsCourses() throws Exception {
        Activity history = history();
        AppRunner.clickText(history, history.getString(R.string.exam_research_report));
        // This EvaluationResultActivity is the one in the evaluation_new old package, not the one
        // in the zd evaluation package.
        Activity report = AppRunner.follow(history, EvaluationResultActivity.class);
        assertTrue(report.getClass().getName(), report instanceof EvaluationResultActivity);
        List<String> shown = AppRunner.texts(report);
        assertTrue(shown.toString(), shown.contains("78") && shown.contains("等级：Good"));

        // The report's advice and the history's part both lead to AbilityCourseActivity, so the
        // same course title is expected on either path.
        AppRunner.clickText(report, report.getString(R.string.exam_evaluation_advise));
        Activity advice = AppRunner.follow(report, RecommendCourseActivity.class);
        assertTrue(advice.getClass().getName(), advice instanceof RecommendCourseActivity);
        assertTrue(AppRunner.texts(advice).toString(), AppRunner.texts(advice).contains("Listening"));
        AppRunner.clickText(advice, "Listening");
        Activity courses = AppRunner.follow(advice, AbilityCourseActivity.class);
        assertTrue(AppRunner.texts(courses).toString(), AppRunner.texts(courses).contains("Active listening basics"));
    }
}
