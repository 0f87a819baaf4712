/*
 * Fills in FormListFragment for sent sales reports: form type 16, list type 1, and
 * SalesDetailsActivity for a tapped entry. A SalesRefreshEvent calls the inherited refresh() to
 * reload the list.
 */
package com.sylefen.saas_reconfiguration.modules.stores_work.sales_number.fragment;

import android.app.Activity;

import com.sylefen.saas_reconfiguration.modules.stores_work.sales_number.activity.SalesDetailsActivity;
import com.sylefen.saas_reconfiguration.modules.stores_work.sales_number.event.SalesRefreshEvent;
import com.sylefen.saas_reconfiguration.modules.stores_work.main.fragment.FormListFragment;

/**
 * Sales reports that the user sent.
 */
public class PostedSalesFragment extends FormListFragment {

    @Override
    protected int formType() {
        return 16;
    }

    @Override
    protected int listType() {
        // ReceivedSalesFragment returns 0 here; this value is the only difference between the two
        // fragments.
        return 1;
    }

    @Override
    protected Class<? extends Activity> detailActivity() {
        return SalesDetailsActivity.class;
    }

    /** A form of this kind was recalled or deleted: reload. */
    public void onEventMainThread(SalesRefreshEvent event) {
        refresh();
    }
}
