/*
 * Binds library items into a list. Each row shows the cover, title, creator nickname, publish time
 * as elapsed time, a resource-type status through CourseStatusHelper, and formatted view, appraise
 * and coin counts. Tapping a row opens DataInfoActivity with the item's library id as a string and
 * fromWhere set to 0. setItems only swaps the list reference.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtil;
import com.sylefen.saas_reconfiguration.modules.course.util.CourseStatusHelper;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.activity.DataInfoActivity;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserLibraryVo;

import java.util.List;

/**
 * 资料列表适配器
 */
public final class LibraryListAdapter extends BaseListAdapter<UserLibraryVo> {

    public LibraryListAdapter(final Context context, final List<UserLibraryVo> items) {
        super(context, items);
    }

    /**
     * Replaces the list reference only; nothing here redraws the list, so the caller has to
     * trigger that.
     */
    @Override
    public final void setItems(final List<UserLibraryVo> items) {
        this.items = items;
    }


    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            // The row layout is inflated only when no recycled view is given; the child views are
            // looked up through ViewHolderUtil's cache.
            v = LayoutInflater.from(this.context).inflate(R.layout.lv_data_item, null);
        }

        final ImageView ivIconLeft = (ImageView) ViewHolderUtil.findViewCached(v, R.id.iv_icon_left);
        final TextView tvTitle = (TextView) ViewHolderUtil.findViewCached(v, R.id.item_title);
        final TextView tvAuther = (TextView) ViewHolderUtil.findViewCached(v, R.id.tv_username);
        final TextView tvTime = (TextView) ViewHolderUtil.findViewCached(v, R.id.tv_time);
        final TextView tvComments = (TextView) ViewHolderUtil.findViewCached(v, R.id.tv_comments);
        final TextView tvBrowse = (TextView) ViewHolderUtil.findViewCached(v, R.id.tv_browse);
        final TextView tvUp = (TextView) ViewHolderUtil.findViewCached(v, R.id.tv_up);
        final TextView tvAward = (TextView) ViewHolderUtil.findViewCached(v, R.id.tv_award);

        // currentItem is an inherited field overwritten on every bind; click handling uses the
        // captured position instead of it.
        this.currentItem = this.items.get(position);

        ImageLoaderUtils.loadImage(ivIconLeft, this.currentItem.getSmallIcon());
        tvTitle.setText(this.currentItem.getTitle());
        // Expects every item to carry a creator, since its nickname is read without a null check.
        tvAuther.setText(this.currentItem.getCreator().getNickName());
        tvTime.setText(TimeUtils.formatTimeAgo(this.currentItem.getPubTime()));
        CourseStatusHelper.bindStatus(context, tvComments, this.currentItem.getResTypeName());
        tvBrowse.setText(CommonUtil.formatCount(this.currentItem.getViewNum(), 1));
        tvUp.setText(CommonUtil.formatCount(this.currentItem.getAppraiseNum(), 1));
        tvAward.setText(CommonUtil.formatCount(this.currentItem.getCoinNum(), 1));

        // A new listener per bind captures this row's position, replacing any listener from a
        // previous use of the view.
        v.setOnClickListener(new LibraryClickListener(position));

        return v;
    }

    /**
     * Resolves the item from items by position at click time, so it sees the list as it is when
     * tapped.
     */
    private final class LibraryClickListener implements View.OnClickListener {

        private int position;

        public LibraryClickListener(final int position) {
            this.position = position;
        }

        @Override
        public final void onClick(final View v) {
            final Intent intent = new Intent(context, DataInfoActivity.class);
            // The id is passed as a string by concatenation; fromWhere 0 marks this list, while
            // MyLibraryAdapter sends 1.
            intent.putExtra("libraryId", "" + items.get(position).getLibraryId());
            intent.putExtra("fromWhere", 0);
            context.startActivity(intent);
        }
    }
}
