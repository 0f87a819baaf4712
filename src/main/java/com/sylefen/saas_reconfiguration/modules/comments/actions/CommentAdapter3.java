/*
 * Binds the same comment rows as CommentAdapter2 in a BaseQuickAdapter for a RecyclerView, reusing
 * CommentAdapter2.bindComment for the content. The menu shows on every comment the user wrote,
 * since there is no showDeleteButton switch. The row's position comes from the view holder at bind
 * time. The reply and delete chain is the same: bottom menu, confirmation dialog, then
 * deleteListener.onDelete.
 */
package com.sylefen.saas_reconfiguration.modules.comments.actions;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.comments.bean.NewCommentVo;
import com.sylefen.saas_reconfiguration.modules.comments.submit.CommentSender;

import java.util.List;
import com.sylefen.saas_reconfiguration.function.dialog.BottomMenuDialog;

/**
 * The comments of a course chapter in a RecyclerView, with load-more: the same rows as
 * CommentAdapter2 (reply through newCommentListener, delete of the user's own comments through
 * deleteListener).
 */
public class CommentAdapter3 extends BaseQuickAdapter<NewCommentVo, BaseViewHolder> {

    /**
     * Kept here for the dialogs and for bindComment; set by the constructor.
     */
    public Context context;
    /**
     * Receives the bound position after the user confirms; the adapter removes nothing itself.
     */
    public OnCommentDeleteListener deleteListener;
    /**
     * Receives the tapped comment; it must be set before a reply button is tapped.
     */
    public CommentSender.NewCommentCallback newCommentListener;
    /** Whether anonymous comments are shown under a made-up name. */
    public boolean showAnonymous = true;

    public CommentAdapter3(Context context, List<NewCommentVo> comments) {
        super(R.layout.lv_comments2_item, comments);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewCommentVo vo) {
        CommentAdapter2.bindComment(context, helper.itemView, vo, showAnonymous);
        // The holder's adapter position at bind time; it counts every row of the adapter, header
        // rows included if any are added.
        int position = helper.getAdapterPosition();

        View menu = helper.getView(R.id.mIvCommentMenu);
        // Same ownership rule as CommentAdapter2: a null user id is never own.
        boolean own = vo.getUserId() != null && vo.getUserId().equals(UserPrefs.getString("", ""));
        // Ownership alone decides here.
        menu.setVisibility(own ? View.VISIBLE : View.GONE);
        // A fresh listener on every bind, so a recycled row carries its new position.
        menu.setOnClickListener(new DeleteMenuClickListener(this, position));

        View reply = helper.getView(R.id.mResView);
        // The user's own comments offer no reply.
        reply.setVisibility(own ? View.GONE : View.VISIBLE);
        // A fresh listener on every bind, so a recycled row replies to the comment it now shows.
        reply.setOnClickListener(new ReplyClickListener(this, vo));
    }

    /**
     * Click handler for one comment row that captures the row's position when it is bound.
     */
    private static final class DeleteMenuClickListener implements View.OnClickListener {
        final CommentAdapter3 adapter;
        final int position;

        DeleteMenuClickListener(final CommentAdapter3 adapter, final int position) {
            this.adapter = adapter;
            this.position = position;
        }

        /**
         * Reached by a plain click on the row's menu view.
         */
        @Override
        public final void onClick(final View view) {
            // The labels array and the colour array are parallel, so one colour is given for each menu
            // entry.
            new BottomMenuDialog(adapter.context, new String[] { "\u5220\u9664" }, new Integer[] { R.color.v4_sup_fb4e4e }, new DeleteMenuListener(this)).show();
        }
    }

    /**
     * Handles the one-item bottom menu opened by a long click on a comment row.
     */
    private static final class DeleteMenuListener implements com.sylefen.saas_reconfiguration.function.dialog.BottomMenuDialog.BottomMenuListener {
        final DeleteMenuClickListener parent;

        DeleteMenuListener(final DeleteMenuClickListener parent) {
            this.parent = parent;
        }

        @Override
        public final void onSelect(final int index) {
            // Index 0 is the only menu entry, the delete item; any other index is ignored.
            if (index == 0) {
                // Deletion waits for the confirmation dialog's accept button.
                new com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog(this.parent.adapter.context, "\u786e\u8ba4\u5220\u9664\u8fd9\u4e2a\u8bc4\u8bba\u5417\uff1f", new DeleteConfirmListener(this)).show();
            }
        }
    }

    /**
     * Runs when the delete confirmation is accepted; cancel does nothing, so the comment stays.
     */
    private static final class DeleteConfirmListener implements com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog.ConfirmListener2 {
        final DeleteMenuListener parent;

        DeleteConfirmListener(final DeleteMenuListener parent) {
            this.parent = parent;
        }

        @Override
        public final void onConfirm() {
            // The delete callback is optional, so confirming with none set is a silent no-op.
            if (this.parent.parent.adapter.deleteListener != null) {
                // Two parent hops lead back to the DeleteMenuClickListener holding the position
                // captured at bind time.
                this.parent.parent.adapter.deleteListener.onDelete(this.parent.parent.position);
            }
        }

        @Override
        public final void onCancel() {
        }
    }

    /**
     * Forwards a click on one new-comment item to the adapter's callback, with the item it was bound
     * to.
     */
    private static final class ReplyClickListener implements View.OnClickListener {
        final CommentAdapter3 adapter;
        final NewCommentVo vo;

        ReplyClickListener(final CommentAdapter3 adapter, final NewCommentVo vo) {
            this.adapter = adapter;
            this.vo = vo;
        }

        /**
         * Calls newCommentListener with the bound comment.
         */
        @Override
        public final void onClick(final View view) {
            // Unlike the delete path, there is no null check here, so the adapter must have
            // newCommentCallback set before this runs.
            this.adapter.newCommentListener.onNewCommentSent(this.vo);
        }
    }
}
