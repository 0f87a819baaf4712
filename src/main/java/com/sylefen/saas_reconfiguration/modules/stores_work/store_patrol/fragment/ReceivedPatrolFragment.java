/*
 * Fills in FormListFragment for received store patrols: form type 15, list type 0,
 * PatrolDetailsActivity for a tapped entry, and PatrolScreenActivity from screenActivity(). A
 * PatrolRefreshEvent calls the inherited refresh() to reload the list.
 */
package com.sylefen.saas_reconfiguration.modules.stores_work.store_patrol.fragment;

import android.app.Activity;

import com.sylefen.saas_reconfiguration.modules.stores_work.store_patrol.activity.PatrolDetailsActivity;
import com.sylefen.saas_reconfiguration.modules.stores_work.store_patrol.activity.PatrolScreenActivity;
import com.sylefen.saas_reconfiguration.modules.stores_work.store_patrol.event.PatrolRefreshEvent;
import com.sylefen.saas_reconfiguration.modules.stores_work.main.fragment.FormListFragment;

/**
 * Store patrols that the user received.
 */
public class ReceivedPatrolFragment extends FormListFragment {

    @Override
    protected int formType() {
        return 15;
    }

    @Override
    protected int listType() {
        // PostedPatrolFragment returns 1 here and is otherwise identical.
        return 0;
    }

    @Override
    protected Class<? extends Activity> detailActivity() {
        return PatrolDetailsActivity.class;
    }

    /**
     * Overridden here but not in the meeting note or sales fragments, which keep the base class's
     * value.
     */
    @Override
    protected Class<? extends Activity> screenActivity() {
        return PatrolScreenActivity.class;
    }

    /** A form of this kind was recalled or deleted: reload. */
    public void onEventMainThread(PatrolRefreshEvent event) {
        refresh();
    }
}
