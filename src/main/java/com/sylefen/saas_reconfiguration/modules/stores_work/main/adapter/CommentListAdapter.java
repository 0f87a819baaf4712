/*
 * Binds one comment per row and reads every field from a NewCommentVo. For an anonymous comment,
 * the avatar and name come from NicknameGenerator instead of the user's photo and name. Each bind
 * hides the reply block and sets a tap handler on the reply view that forwards that row's comment
 * to commentListener. setData swaps the backing list, and the owner then has to refresh the
 * adapter itself.
 */
package com.sylefen.saas_reconfiguration.modules.stores_work.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.circle.util.AnonymousUser;
import com.sylefen.saas_reconfiguration.modules.circle.util.NicknameGenerator;
import com.sylefen.saas_reconfiguration.modules.comments.api.CommentApi;
import com.sylefen.saas_reconfiguration.modules.comments.bean.NewCommentVo;

import java.util.List;

/**
 * The comments of a stores-work form: author (a generated nickname when anonymous), time and text;
 * a tap on "reply" hands the comment to commentListener.
 */
public class CommentListAdapter extends ViewHolderAdapter<NewCommentVo> {

    /**
     * Public and may be null. While it is null, taps on reply do nothing.
     */
    public CommentApi.CommentListener commentListener;

    public CommentListAdapter(Context context, List<NewCommentVo> comments) {
        super(context, comments, R.layout.lv_workstation_comment_item);
    }

    public void setData(List<NewCommentVo> comments) {
        // Replaces the list reference only and does not call notifyDataSetChanged, so the caller
        // must do that for the rows to change on screen.
        items = comments;
    }

    @Override
    protected void convert(ViewHolder holder, final NewCommentVo vo, int position) {
        ImageView head = holder.findView(R.id.mUserHead1);
        TextView name = holder.findView(R.id.mUserName1);
        // Only the value 1 marks a comment as anonymous. Every other value shows the real user.
        if (vo.getAnonymousFlag() == 1) {
            // The profile is keyed by the comment id, so the user's own photo, sex and name are
            // never used for an anonymous comment.
            AnonymousUser user = NicknameGenerator.getProfile(String.valueOf(vo.getCommentId()));
            head.setImageResource(user.avatarId);
            name.setText(user.name);
        } else {
            ImageLoader.loadAvatar(head, vo.getUserPhotoURL(), vo.getUserSex());
            name.setText(vo.getUserName());
        }
        holder.setText2(R.id.mTvTime1, TimeUtils.formatDateTimeDash(vo.getCreateTime()));
        holder.setText2(R.id.mTvContent1, vo.getCommentRemark());
        // Hidden on every bind because rows are recycled, so a reused view cannot keep a reply
        // block visible.
        holder.findView(R.id.mRepContent).setVisibility(View.GONE);
        // The listener is set again on each bind. The final vo it captures makes a tap report this
        // row's comment, not the one the view showed earlier.
        holder.findView(R.id.mResView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentListener != null) {
                    commentListener.replyToComment(vo);
                }
            }
        });
    }
}
