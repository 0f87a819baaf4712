/*
 * Binds each course of a ranking to one row of the lv_course_rank_item layout through the shared
 * ViewHolderAdapter, which hands convert the row's holder, the item and the list position. The
 * place badge comes from the position alone, so the order of the list passed in is the ranking
 * shown.
 */
package com.sylefen.saas_reconfiguration.modules.study.studyadapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;

import java.util.List;

/**
 * Rows of a course ranking: the first three places get a medal, the rest their number, then the
 * course's picture, title and column. The list's own click listener opens a course.
 */
public final class RankAdapter extends ViewHolderAdapter<CourseItemBean> {

    /** The page the list was first loaded with. */
    public int page;
    /** Which ranking the rows belong to (favourites, appraisals or comments). */
    public int rankType;

    public RankAdapter(Context context, List<CourseItemBean> items, int page, int rankType) {
        // The row layout goes to the base adapter. page and rankType are kept as public fields,
        // and convert does not read them.
        super(context, items, R.layout.lv_course_rank_item);
        this.page = page;
        this.rankType = rankType;
    }

    @Override
    public void convert(ViewHolderAdapter<CourseItemBean>.ViewHolder holder, CourseItemBean item, int position) {
        TextView positionView = (TextView) holder.findView(R.id.mTvPosition);
        ImageView iconView = (ImageView) holder.findView(R.id.mIvIcon);
        TextView titleView = (TextView) holder.findView(R.id.mTvTitle);
        TextView descView = (TextView) holder.findView(R.id.mTvDesc);
        // The place is zero-based here: position 2 gets the third medal, and position 3 shows the
        // text 4.
        if (position == 0) {
            // The text is cleared on every medal row because rows are reused; without this, a
            // recycled row could keep an old number on top of the medal.
            positionView.setText("");
            positionView.setBackgroundResource(R.drawable.v4_pic_ranking_icon_first);
        } else if (position == 1) {
            positionView.setText("");
            positionView.setBackgroundResource(R.drawable.v4_pic_ranking_icon_second);
        } else if (position == 2) {
            positionView.setText("");
            positionView.setBackgroundResource(R.drawable.v4_pic_ranking_icon_third);
        } else {
            positionView.setText(String.valueOf(position + 1));
            // The none drawable removes a medal that a recycled row may still carry.
            positionView.setBackgroundResource(R.drawable.none);
        }
        ImageLoaderUtils.loadImage(iconView, item.getSmallIcon());
        titleView.setText(item.getTitle());
        descView.setText(item.getColumnName());
    }
}
