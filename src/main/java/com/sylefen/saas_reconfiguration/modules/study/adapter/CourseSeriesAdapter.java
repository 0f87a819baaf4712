/*
 * Lays out topics two per row. The row count is half the item count rounded up, and row n binds
 * item 2n on the left and item 2n+1 on the right, hiding the right cell when that item does not
 * exist. Each cell shows the topic icon, its name run through CommonUtil.highlightText with the
 * public keyword, the teacher name and avatar. A tap starts CourseThemeActivity for that topic id.
 * The raw ViewHolderAdapter base is used, so items are cast to NewTopicalVo.
 */
package com.sylefen.saas_reconfiguration.modules.study.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.study.activity.CourseThemeActivity;
import com.sylefen.saas_reconfiguration.modules.study.bean.courestheme.NewTopicalVo;

import java.util.List;

public final class CourseSeriesAdapter extends ViewHolderAdapter {

    /**
     * Set by the caller. Every bound topic name is passed to highlightText with it, so a new value
     * only shows once the rows are bound again.
     */
    public String keyword;

    public CourseSeriesAdapter(Context context, List<NewTopicalVo> items) {
        super(context, items, R.layout.act_series_item);
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows; otherwise 5 items give 5/2 + 5%2 = 2 + 1 = 3 rows.
        if (items != null && !items.isEmpty()) {
            return items.size() / 2 + items.size() % 2;
        }
        return 0;
    }

    @Override
    public void convert(ViewHolderAdapter.ViewHolder holder, Object item, final int position) {
        // The item argument of convert is not used; the left cell always comes from index
        // position*2.
        final NewTopicalVo leftBean = (NewTopicalVo) getItem(position * 2);

        View layoutLeft = holder.findView(R.id.ll_left);
        ImageView ivIconLeft = (ImageView) holder.findView(R.id.iv_icon_left);
        TextView tvDescLeft = (TextView) holder.findView(R.id.tv_desc_left);
        TextView tvNameLeft = (TextView) holder.findView(R.id.tv_name_left);
        ImageView ivAvatarLeft = (ImageView) holder.findView(R.id.iv_avatar_left);

        View layoutRight = holder.findView(R.id.ll_right);
        ImageView ivIconRight = (ImageView) holder.findView(R.id.iv_icon_right);
        TextView tvDescRight = (TextView) holder.findView(R.id.tv_desc_right);
        TextView tvNameRight = (TextView) holder.findView(R.id.tv_name_right);
        ImageView ivAvatarRight = (ImageView) holder.findView(R.id.iv_avatar_right);

        // The trailing spacer is visible only on the last row, at position count-1.
        holder.setVisible(R.id.mViewSpaceAtEnd, position >= getCount() - 1);

        layoutLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseThemeActivity.start(context, leftBean.getTopicalId());
            }
        });

        // Clearing the image first keeps a recycled row from showing the previous topic's icon
        // while the new one loads.
        ivIconLeft.setImageResource(R.drawable.none);
        ImageLoaderUtils.loadImage(ivIconLeft, leftBean.getSmallIconUrl());

        tvDescLeft.setText(leftBean.getTopicalName());
        CommonUtil.highlightText(tvDescLeft, keyword);

        tvNameLeft.setText(leftBean.getTeacherName());

        ivAvatarLeft.setImageResource(R.drawable.none);
        // The avatar is loaded only when a teacher name exists; otherwise it stays on the none
        // drawable.
        if (TextUtils.isEmpty(leftBean.getTeacherName())) {
            ivAvatarLeft.setImageResource(R.drawable.none);
        } else {
            ImageLoaderUtils.loadAvatar(ivAvatarLeft, leftBean.getTeacherHead(), leftBean.getTeacherSex());
        }

        // With 5 items, row 2 has left index 4 and right index 5 >= 5, so the right cell becomes
        // INVISIBLE and still keeps its space in the layout.
        if (position * 2 + 1 >= items.size()) {
            layoutRight.setVisibility(View.INVISIBLE);
        } else {
            // This item is fetched only inside this branch, so getItem is never asked for an index
            // past the end of the list.
            final NewTopicalVo rightBean = (NewTopicalVo) getItem(position * 2 + 1);
            layoutRight.setVisibility(View.VISIBLE);
            layoutRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long topicalId = rightBean.getTopicalId();
                    CourseThemeActivity.start(context, topicalId);
                }
            });

            ivIconRight.setImageResource(R.drawable.none);
            ImageLoaderUtils.loadImage(ivIconRight, rightBean.getSmallIconUrl());

            tvDescRight.setText(rightBean.getTopicalName());
            CommonUtil.highlightText(tvDescRight, keyword);

            tvNameRight.setText(rightBean.getTeacherName());

            ivAvatarRight.setImageResource(R.drawable.none);
            if (TextUtils.isEmpty(rightBean.getTeacherName())) {
                ivAvatarRight.setImageResource(R.drawable.none);
            } else {
                ImageLoaderUtils.loadAvatar(ivAvatarRight, rightBean.getTeacherHead(), rightBean.getTeacherSex());
            }
        }
    }
}
