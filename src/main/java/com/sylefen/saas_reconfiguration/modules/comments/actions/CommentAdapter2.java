/*
 * Binds comment rows of lv_comments2_item in a ViewHolderAdapter; bindComment fills the shared
 * content and is reused by CommentAdapter3. Each bind attaches fresh listeners. The reply button
 * hands the comment to replyListener. The menu on the user's own comment opens a one-entry bottom
 * menu, then a confirmation dialog, and only on confirm calls deleteListener with the row's
 * position. The three delete classes link through their parent fields, so the confirm step reaches
 * the adapter and the position captured at bind time.
 */
package com.sylefen.saas_reconfiguration.modules.comments.actions;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.circle.emoji.SmileUtils;
import com.sylefen.saas_reconfiguration.modules.circle.util.NicknameGenerator;
import com.sylefen.saas_reconfiguration.modules.comments.bean.NewCommentVo;
import com.sylefen.saas_reconfiguration.modules.comments.submit.CommentSender;

import java.util.List;
import com.sylefen.saas_reconfiguration.function.dialog.BottomMenuDialog;

/**
 * The comments of a course, an activity or a library item (NewCommentVo): avatar, name, time and
 * text, a reply button that hands the comment to replyListener, and on the user's own comments a
 * menu to delete it (through deleteListener, by position).
 */
public class CommentAdapter2 extends ViewHolderAdapter<NewCommentVo> {

    /**
     * Receives the list position after the user confirms; the adapter itself removes nothing.
     */
    public OnCommentDeleteListener deleteListener;
    /**
     * Receives the tapped comment; it must be set before any reply button is tapped.
     */
    public CommentSender.NewCommentCallback replyListener;
    /** Whether the user's own comments show the delete menu. */
    public boolean showDeleteButton = true;
    /** Whether anonymous comments are shown under a made-up name. */
    public boolean showAnonymous = true;

    public CommentAdapter2(Context context, List<NewCommentVo> comments) {
        super(context, comments, R.layout.lv_comments2_item);
    }

    @Override
    protected void convert(ViewHolder holder, NewCommentVo vo, int position) {
        bindComment(context, holder.itemView, vo, showAnonymous);

        View menu = holder.findView(R.id.mIvCommentMenu);
        // A comment is the user's own when its user id equals the id UserPrefs returns; a null
        // user id is never own.
        boolean own = vo.getUserId() != null && vo.getUserId().equals(UserPrefs.getString("", ""));
        // The menu needs both the switch and ownership.
        menu.setVisibility(showDeleteButton && own ? View.VISIBLE : View.GONE);
        // Attached even when the menu is hidden; it carries the position of this bind.
        menu.setOnClickListener(new DeleteMenuClickListener(this, position));

        View reply = holder.findView(R.id.mResView);
        // The user's own comments offer no reply.
        reply.setVisibility(own ? View.GONE : View.VISIBLE);
        reply.setOnClickListener(new ReplyClickListener(this, vo));
    }

    /** Fills one comment row (the first-level views of lv_comments2_item). */
    static void bindComment(Context context, View itemView, NewCommentVo vo, boolean showAnonymous) {
        // Fills avatar, name, time and text; the time is left blank when createTime is 0 or less.
        ImageView head = (ImageView) itemView.findViewById(R.id.mUserHead1);
        TextView name = (TextView) itemView.findViewById(R.id.mUserName1);
        // With showAnonymous false, an anonymous comment shows its real avatar and name.
        if (showAnonymous && vo.getAnonymousFlag() == 1) {
            // getProfile is called twice with the same comment id and gives the same identity both
            // times, so avatar and nickname match.
            head.setImageResource(NicknameGenerator.getProfile(vo.getCommentId()).avatarId);
            name.setText(NicknameGenerator.getProfile(vo.getCommentId()).nickname);
        } else {
            ImageLoaderUtils.loadAvatar(head, vo.getUserPhotoURL(), vo.getUserSex());
            name.setText(vo.getUserName());
        }
        ((TextView) itemView.findViewById(R.id.mTvTime1)).setText(vo.getCreateTime() > 0 ? TimeUtils.formatTimeAgo(vo.getCreateTime()) : "");
        TextView content = (TextView) itemView.findViewById(R.id.mTvContent1);
        // A null remark shows as empty text; emoji keys are turned into images.
        content.setText(SmileUtils.getSmiledText(context, vo.getCommentRemark() == null ? "" : vo.getCommentRemark()));
        // The reply-quote area is always hidden.
        itemView.findViewById(R.id.mRepContent).setVisibility(View.GONE);
    }

    /**
     * Click handler for one comment row that captures the row's position when it is bound.
     */
    private static final class DeleteMenuClickListener implements View.OnClickListener {
        final CommentAdapter2 adapter;
        final int position;

        DeleteMenuClickListener(final CommentAdapter2 adapter, final int position) {
            this.adapter = adapter;
            this.position = position;
        }

        /**
         * Reached by a plain click on the row's menu view; the menu's one entry uses the colour
         * resource v4_sup_fb4e4e.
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
        /**
         * The clicked row's listener, through which the adapter and the bound position are
         * reached.
         */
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
                // Two parent hops lead back to the DeleteMenuClickListener that holds the position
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
        final CommentAdapter2 adapter;
        /**
         * The comment captured at bind; a recycled row gets a new listener for its new comment.
         */
        final NewCommentVo vo;

        ReplyClickListener(final CommentAdapter2 adapter, final NewCommentVo vo) {
            this.adapter = adapter;
            this.vo = vo;
        }

        /**
         * Calls replyListener, the field this adapter defines, with the bound comment.
         */
        @Override
        public final void onClick(final View view) {
            // Unlike the delete path, there is no null check here, so the adapter must have
            // newCommentCallback set before this runs.
            this.adapter.replyListener.onNewCommentSent(this.vo);
        }
    }
}
