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

/**
 * The comments of a course, an activity or a library item (NewCommentVo): avatar, name, time and
 * text, a reply button that hands the comment to replyListener, and on the user's own comments a
 * menu to delete it (through deleteListener, by position).
 */
public class CommentAdapter2 extends ViewHolderAdapter<NewCommentVo> {

    public OnCommentDeleteListener deleteListener;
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
        boolean own = vo.getUserId() != null && vo.getUserId().equals(UserPrefs.getString("", ""));
        menu.setVisibility(showDeleteButton && own ? View.VISIBLE : View.GONE);
        menu.setOnClickListener(new CommentAdapter2$1(this, position));

        View reply = holder.findView(R.id.mResView);
        reply.setVisibility(own ? View.GONE : View.VISIBLE);
        reply.setOnClickListener(new CommentAdapter2$2(this, vo));
    }

    /** Fills one comment row (the first-level views of lv_comments2_item). */
    static void bindComment(Context context, View itemView, NewCommentVo vo, boolean showAnonymous) {
        ImageView head = (ImageView) itemView.findViewById(R.id.mUserHead1);
        TextView name = (TextView) itemView.findViewById(R.id.mUserName1);
        if (showAnonymous && vo.getAnonymousFlag() == 1) {
            head.setImageResource(NicknameGenerator.getProfile(vo.getCommentId()).avatarId);
            name.setText(NicknameGenerator.getProfile(vo.getCommentId()).nickname);
        } else {
            ImageLoaderUtils.loadAvatar(head, vo.getUserPhotoURL(), vo.getUserSex());
            name.setText(vo.getUserName());
        }
        ((TextView) itemView.findViewById(R.id.mTvTime1)).setText(vo.getCreateTime() > 0 ? TimeUtils.formatTimeAgo(vo.getCreateTime()) : "");
        TextView content = (TextView) itemView.findViewById(R.id.mTvContent1);
        content.setText(SmileUtils.getSmiledText(context, vo.getCommentRemark() == null ? "" : vo.getCommentRemark()));
        itemView.findViewById(R.id.mRepContent).setVisibility(View.GONE);
    }
}
