package com.sylefen.saas_reconfiguration.modules.study.evaluation_new;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.activity.HistoricalReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class HistoricalReportTest {

    /** As the evaluation detail's "history reports" opens it: each past report a row. */
    @Test
    public void historyReportsListThePastResults() throws Exception {
        BackendStandIn.start();
        Activity reports = AppRunner.start(new Intent(AppRunner.app(), HistoricalReportActivity.class).putExtra("cpId", 501L));
        AppRunner.settle(600);
        ListView list = reports.findViewById(R.id.mListView);
        List<String> row = AppRunner.texts(list.getAdapter().getView(list.getHeaderViewsCount(), null, list));
        assertTrue(row.toString(), row.toString().contains("Good") || row.toString().contains("78"));
        assertTrue(BackendStandIn.requests().toString().contains("/front/cpCpq/queryCpCpqHistoryReport"));
    }
}
