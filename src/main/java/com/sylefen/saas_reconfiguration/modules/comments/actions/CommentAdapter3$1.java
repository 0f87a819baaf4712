package com.sylefen.saas_reconfiguration.modules.comments.actions;

import android.view.View;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.function.dialog.BottomMenuDialog;

/**
 * Click handler for one comment row that captures the row's position when it is bound.
 */
final class CommentAdapter3$1 implements View.OnClickListener {
    final CommentAdapter3 adapter;
    final int position;

    CommentAdapter3$1(final CommentAdapter3 adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(final View view) {
        // The labels array and the colour array are parallel, so one colour is given for each menu
        // entry.
        new BottomMenuDialog(adapter.context, new String[] { "\u5220\u9664" }, new Integer[] { R.color.v4_sup_fb4e4e }, new com.sylefen.saas_reconfiguration.modules.comments.actions.CommentAdapter3$1$1(this)).show();
    }
}
