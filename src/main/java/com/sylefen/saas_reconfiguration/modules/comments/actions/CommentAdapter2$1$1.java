package com.sylefen.saas_reconfiguration.modules.comments.actions;

/**
 * Handles the one-item bottom menu opened by a long click on a comment row.
 */
final class CommentAdapter2$1$1 implements com.sylefen.saas_reconfiguration.function.dialog.BottomMenuDialog.BottomMenuListener {
    final CommentAdapter2$1 parent;

    CommentAdapter2$1$1(final CommentAdapter2$1 parent) {
        this.parent = parent;
    }

    @Override
    public final void onSelect(final int index) {
        // Index 0 is the only menu entry, the delete item; any other index is ignored.
        if (index == 0) {
            new com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog(this.parent.adapter.context, "\u786e\u8ba4\u5220\u9664\u8fd9\u4e2a\u8bc4\u8bba\u5417\uff1f", new com.sylefen.saas_reconfiguration.modules.comments.actions.CommentAdapter2$1$1$1(this)).show();
        }
    }
}
