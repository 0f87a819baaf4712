package com.sylefen.saas_reconfiguration.modules.comments.actions;

/**
 * Runs when the delete confirmation is accepted; cancel does nothing, so the comment stays.
 */
final class CommentAdapter2$1$1$1 implements com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog.ConfirmListener2 {
    final CommentAdapter2$1$1 parent;

    CommentAdapter2$1$1$1(final CommentAdapter2$1$1 parent) {
        this.parent = parent;
    }

    @Override
    public final void onConfirm() {
        // The delete callback is optional, so confirming with none set is a silent no-op.
        if (this.parent.parent.adapter.deleteListener != null) {
            this.parent.parent.adapter.deleteListener.onDelete(this.parent.parent.position);
        }
    }

    @Override
    public final void onCancel() {
    }
}
