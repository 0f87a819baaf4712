package com.sylefen.saas_reconfiguration.modules.study.evaluation_new;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.activity.EvaluationDetailActivity;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.activity.HistoricalReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class HistoricalReportTest {

    /** An evaluation taken before shows "history reports" on its detail; it lists each past report. */
    @Test
    public void historyReportsListThePastResults() throws Exception {
        BackendStandIn.start();
        Activity reports;
        // The try-with-resources withdraws this served detail answer before the assertions run, so
        // every step that needs the detail must stay inside the block.
        try (AutoCloseable taken = AppRunner.serve("/front/cpCpq/queryCpCpqDetail", "{\"flag\":true,\"result\":{\"id\":501,\"examId\":601,"
                + "\"name\":\"Communication test\",\"joinedUserCount\":42,\"userJoinNum\":1,\"maxCount\":-1}}")) {
            Activity detail = AppRunner.start(new Intent(AppRunner.app(), EvaluationDetailActivity.class).putExtra("cpId", 501L));
            // Lets the detail request be answered and the screen filled in; without it the history
            // link text may not exist yet when clicked.
            AppRunner.settle(600);
            AppRunner.clickText(detail, "历史报告");
            // follow hands back the activity the click started, so the assertions below read the
            // report screen rather than the detail.
            reports = AppRunner.follow(detail, HistoricalReportActivity.class);
        }
        assertTrue(reports.getClass().getName(), reports instanceof HistoricalReportActivity);
        List<String> shown = AppRunner.texts(reports);
        // The grade label and the score 78 both come from the served history report, which shows
        // the list was filled from the server.
        assertTrue(shown.toString(), shown.contains("等级：Good") && shown.contains("78"));
        assertTrue(BackendStandIn.requests().toString().contains("/front/cpCpq/queryCpCpqHistoryReport"));
    }
}
