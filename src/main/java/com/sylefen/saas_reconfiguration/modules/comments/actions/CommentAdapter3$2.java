package com.sylefen.saas_reconfiguration.modules.comments.actions;

import android.view.View;

import com.sylefen.saas_reconfiguration.modules.comments.bean.NewCommentVo;

/**
 * Forwards a click on one new-comment item to the adapter's callback, with the item it was bound
 * to.
 */
final class CommentAdapter3$2 implements View.OnClickListener {
    final CommentAdapter3 adapter;
    final NewCommentVo vo;

    CommentAdapter3$2(final CommentAdapter3 adapter, final NewCommentVo vo) {
        this.adapter = adapter;
        this.vo = vo;
    }

    @Override
    public final void onClick(final View view) {
        // Unlike the delete path, there is no null check here, so the adapter must have
        // newCommentCallback set before this runs.
        this.adapter.newCommentListener.onNewCommentSent(this.vo);
    }
}
