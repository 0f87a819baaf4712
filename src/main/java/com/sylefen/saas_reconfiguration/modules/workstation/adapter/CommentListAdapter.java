/*
 * Binds CommentVo rows for a comment list. Each row shows the author, time and content with emoji
 * conversion, an optional nested reply block taken from getReplyVo, and a reply button. The reply
 * button is hidden when the stored current-user id matches the comment's author. Reply taps go
 * through the public listener field, which the host sets. When the listener is null, taps do
 * nothing.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.circle.util.NicknameGenerator;
import com.sylefen.saas_reconfiguration.modules.circle.emoji.SmileUtils;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.CommentVo;

import java.util.List;

/**
 * 类说明：评论列表适配器
 */
public final class CommentListAdapter extends ViewHolderAdapter {

    /**
     * Callback receiving the CommentVo whose reply button was tapped.
     */
    public interface CommentClickListener {
        void onReplyClick(CommentVo comment);
    }

    /**
     * The field is read when the button is tapped, not when the row is bound, so it can be set or
     * swapped after rows are shown.
     */
    public CommentClickListener listener;

    public CommentListAdapter(Context context, List<CommentVo> items) {
        super(context, items, R.layout.lv_workstation_comment_item);

    }

    @Override
    protected void convert(ViewHolder holder, Object obj, int position) {
        final CommentVo vo = (CommentVo) obj;
        ImageView mUserHead1 = (ImageView) holder.findView(R.id.mUserHead1);
        TextView mUserName1 = (TextView) holder.findView(R.id.mUserName1);
        TextView mTvTime1 = (TextView) holder.findView(R.id.mTvTime1);
        TextView mTvContent1 = (TextView) holder.findView(R.id.mTvContent1);

        LinearLayout mRepContent = (LinearLayout) holder.findView(R.id.mRepContent);
        ImageView mUserHead2 = (ImageView) holder.findView(R.id.mUserHead2);
        TextView mUserName2 = (TextView) holder.findView(R.id.mUserName2);
        TextView mTvTime2 = (TextView) holder.findView(R.id.mTvTime2);
        TextView mTvContent2 = (TextView) holder.findView(R.id.mTvContent2);

        LinearLayout mResView = (LinearLayout) holder.findView(R.id.mResView);


            // For anonymous comments, both the avatar and the display name come from the same
            // NicknameGenerator profile keyed on the comment id, so the two always match.
            if (vo.getIsAnonymous() == 1) {
                mUserHead1.setImageResource(NicknameGenerator.getProfile(String.valueOf(vo.getId())).avatarId);
                mUserName1.setText(NicknameGenerator.getProfile(String.valueOf(vo.getId())).name);
            } else {
                ImageLoaderUtils.loadAvatar(mUserHead1, vo.getAvatar(), vo.getSex());
                mUserName1.setText(vo.getRealName());
            }
            mTvTime1.setText(TimeUtils.formatDateTimeDash(vo.getReplyTime()));
            mTvContent1.setText(vo.getContent());
            // Runs after setText because SmileUtils is given the TextView itself and converts the
            // text already in it.
            SmileUtils.transSmils(context, mTvContent1);

            // The reply block is shown only when a nested reply exists, and it follows the same
            // anonymous or real-name rules keyed on the reply's own id.
            if (vo.getReplyVo() != null) {
                CommentVo replyVO = vo.getReplyVo();
                if (replyVO.getIsAnonymous() == 1) {
                    mUserHead2.setImageResource(NicknameGenerator.getProfile(String.valueOf(replyVO.getId())).avatarId);
                    mUserName2.setText(NicknameGenerator.getProfile(String.valueOf(replyVO.getId())).name);
                } else {
                    ImageLoaderUtils.loadAvatar(mUserHead2, replyVO.getAvatar(), replyVO.getSex());
                    mUserName2.setText(replyVO.getRealName());
                }
                mTvTime2.setText(TimeUtils.formatDateTimeDash(replyVO.getReplyTime()));
                mTvContent2.setText(replyVO.getContent());
                SmileUtils.transSmils(context, mTvContent2);
                mRepContent.setVisibility(View.VISIBLE);
            } else {
                mRepContent.setVisibility(View.GONE);
            }


        /*
         * 如果自己的id等于了该条评论 不能进行回复操作
         */
        if (UserPrefs.getString4("V4U002", "").equals(vo.getUserId() + "")) {
            mResView.setVisibility(View.GONE);
        } else {
            mResView.setVisibility(View.VISIBLE);
            // The click captures the final vo, so the reply targets the comment bound to this row
            // at the time of the tap.
            mResView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onReplyClick(vo);
                    }
                }
            });
        }
    }
}
