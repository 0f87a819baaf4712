package com.sylefen.saas_reconfiguration.view;

import android.view.View;

/**
 * Click handler tied to one V4_RepeatListView. It maps the clicked view back to its item by
 * position in itemViews.
 */
public final class V4_RepeatListView$1 implements View.OnClickListener {
    final V4_RepeatListView repeatListView;

    public V4_RepeatListView$1(V4_RepeatListView repeatListView) {
        this.repeatListView = repeatListView;
    }

    @Override
    public final void onClick(View view) {
        // Gives -1 when the view is not in itemViews. itemViews and items must already be set, or
        // this throws.
        int position = this.repeatListView.itemViews.indexOf(view);
        // The bounds check keeps get() from running when itemViews is longer than items.
        if (position != -1 && position < this.repeatListView.items.size())
            try {
                this.repeatListView.items.get(position);
            }
            catch (Throwable ex) {
                ex.printStackTrace();
            }
    }
}
