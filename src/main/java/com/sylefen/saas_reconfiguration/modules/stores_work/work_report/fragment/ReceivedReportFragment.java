/*
 * Fills in FormListFragment for received work reports: form type -1, list type 0,
 * WorkReportDetailsActivity for a tapped entry, and ReportScreenActivity from screenActivity(). A
 * WorkReportChangeEvent calls the inherited refresh() to reload the list.
 */
package com.sylefen.saas_reconfiguration.modules.stores_work.work_report.fragment;

import android.app.Activity;

import com.sylefen.saas_reconfiguration.modules.stores_work.work_report.activity.WorkReportDetailsActivity;
import com.sylefen.saas_reconfiguration.modules.stores_work.work_report.activity.ReportScreenActivity;
import com.sylefen.saas_reconfiguration.modules.stores_work.work_report.event.WorkReportChangeEvent;
import com.sylefen.saas_reconfiguration.modules.stores_work.main.fragment.FormListFragment;

/**
 * Work reports (day, week and month) that the user received.
 */
public class ReceivedReportFragment extends FormListFragment {

    @Override
    protected int formType() {
        // ReportPopupWindow creates reports with the single codes 18, 19 and 20, while this list
        // takes -1 instead and holds all three kinds.
        return -1;
    }

    @Override
    protected int listType() {
        // PostedReportFragment returns 1 here and is otherwise identical.
        return 0;
    }

    @Override
    protected Class<? extends Activity> detailActivity() {
        return WorkReportDetailsActivity.class;
    }

    @Override
    protected Class<? extends Activity> screenActivity() {
        return ReportScreenActivity.class;
    }

    /** A form of this kind was recalled or deleted: reload. */
    public void onEventMainThread(WorkReportChangeEvent event) {
        refresh();
    }
}
