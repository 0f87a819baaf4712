/*
 * Binds each UserLibraryVo row to the personal-data item layout: title, relative publish time,
 * resource-type status, and view, appraise and coin counts. Tapping a row opens the library detail
 * screen. Rows are recycled through convertView, and sub-views are looked up through
 * ViewHolderUtil on each bind.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtil;
import com.sylefen.saas_reconfiguration.modules.course.util.CourseStatusHelper;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.activity.DataInfoActivity;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserLibraryVo;

import java.util.List;

public final class LibraryListAdapter2 extends BaseListAdapter<UserLibraryVo> {

    public LibraryListAdapter2(Context context, List<UserLibraryVo> items) {
        super(context, items);
    }

    @Override
    public final void setItems(List<UserLibraryVo> items) {}

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.lv_personal_data_item, null);
        }

        TextView mItemTitle = (TextView)ViewHolderUtil.findViewCached(convertView, R.id.item_title);
        TextView mTvTime = (TextView)ViewHolderUtil.findViewCached(convertView, R.id.tv_time);
        TextView mTvComments = (TextView)ViewHolderUtil.findViewCached(convertView, R.id.tv_comments);

        TextView mTvPV = (TextView)ViewHolderUtil.findViewCached(convertView, R.id.tv_browse);
        TextView mTvVote = (TextView)ViewHolderUtil.findViewCached(convertView, R.id.tv_up);
        TextView mTvAwardedCount = (TextView)ViewHolderUtil.findViewCached(convertView, R.id.tv_award);

        // currentItem is the base class's shared field and is overwritten on every bind.
        this.currentItem = this.items.get(position);

        mItemTitle.setText(this.currentItem.getTitle());
        mTvTime.setText(TimeUtils.formatTimeAgo(this.currentItem.getPubTime()));

        // The comments view shows the resource type name through CourseStatusHelper, not a comment
        // count.
        CourseStatusHelper.bindStatus(this.context, mTvComments, this.currentItem.getResTypeName());
        mTvPV.setText(CommonUtil.formatCount(this.currentItem.getViewNum(), 1));
        mTvVote.setText(CommonUtil.formatCount(this.currentItem.getAppraiseNum(), 1));
        mTvAwardedCount.setText(CommonUtil.formatCount(this.currentItem.getCoinNum(), 1));

        // A new listener is attached on each bind, so a recycled row opens the item for its
        // current position.
        convertView.setOnClickListener(new LibraryItemClickListener(position));

        return convertView;
    }

    /**
     * Keeps a row position and reads the item from items at tap time, so the id sent is whatever
     * sits at that position when the row is tapped.
     */
    private final class LibraryItemClickListener implements View.OnClickListener {

        private int position;

        public LibraryItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public final void onClick(View view) {
            Intent intent = new Intent(LibraryListAdapter2.this.context, DataInfoActivity.class);
            // libraryId is sent as a String, the same form the column screen uses for its library
            // intent.
            intent.putExtra("libraryId", LibraryListAdapter2.this.items.get(this.position).getLibraryId() + "");
            LibraryListAdapter2.this.context.startActivity(intent);
        }
    }
}
