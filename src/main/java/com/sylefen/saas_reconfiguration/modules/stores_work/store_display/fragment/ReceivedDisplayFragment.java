/*
 * Fills in FormListFragment for received store displays: form type 14, list type 0,
 * StoreDisplayDetailsActivity for a tapped entry, and StoreDisplayScreenActivity from
 * screenActivity(). A WorkRecalledEvent calls the inherited refresh() to reload the list.
 */
package com.sylefen.saas_reconfiguration.modules.stores_work.store_display.fragment;

import android.app.Activity;

import com.sylefen.saas_reconfiguration.modules.stores_work.store_display.activity.StoreDisplayDetailsActivity;
import com.sylefen.saas_reconfiguration.modules.stores_work.store_display.activity.StoreDisplayScreenActivity;
import com.sylefen.saas_reconfiguration.modules.stores_work.store_display.event.WorkRecalledEvent;
import com.sylefen.saas_reconfiguration.modules.stores_work.main.fragment.FormListFragment;

/**
 * Store displays that the user received.
 */
public class ReceivedDisplayFragment extends FormListFragment {

    @Override
    protected int formType() {
        return 14;
    }

    @Override
    protected int listType() {
        // PostedDisplayFragment returns 1 here and is otherwise identical.
        return 0;
    }

    @Override
    protected Class<? extends Activity> detailActivity() {
        return StoreDisplayDetailsActivity.class;
    }

    /**
     * Overridden here but not in the meeting note or sales fragments, which keep the base class's
     * value.
     */
    @Override
    protected Class<? extends Activity> screenActivity() {
        return StoreDisplayScreenActivity.class;
    }

    /** A form of this kind was recalled or deleted: reload. */
    public void onEventMainThread(WorkRecalledEvent event) {
        refresh();
    }
}
