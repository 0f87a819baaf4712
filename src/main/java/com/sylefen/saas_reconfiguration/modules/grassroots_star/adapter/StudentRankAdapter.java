/*
 * Binds each UserLibraryCelebrityVo to a ranking row: a medal image for the top three, the rank
 * number for the rest, and the user's avatar, nickname and share count. Tapping a row opens
 * StudentsInfoActivity with that item.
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
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtil;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.activity.StudentsInfoActivity;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserLibraryCelebrityVo;

import java.io.Serializable;
import java.util.List;

/**
 * 基层之星学员排行
 */
public final class StudentRankAdapter extends BaseListAdapter<UserLibraryCelebrityVo> {

    public StudentRankAdapter(Context context, List<UserLibraryCelebrityVo> items) {
        super(context, items);
    }

    @Override
    public final void setItems(List<UserLibraryCelebrityVo> items) {}

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.lv_star_students_item, null);
        }

        ImageView mIvRank = (ImageView)ViewHolderUtil.findViewCached(convertView, R.id.iv_rank);
        TextView mTvRank = (TextView)ViewHolderUtil.findViewCached(convertView, R.id.tv_rank);
        ImageView mUserIcon = (ImageView)ViewHolderUtil.findViewCached(convertView, R.id.iv_user_icon);
        TextView mTvUsername = (TextView)ViewHolderUtil.findViewCached(convertView, R.id.tv_user_name);
        TextView mTvDataCount = (TextView)ViewHolderUtil.findViewCached(convertView, R.id.tv_data_num);

        this.currentItem = this.items.get(position);

        // Positions are zero-based: 0, 1 and 2 get rank_level1 to rank_level3, and from position 3
        // on the text rank is position + 1, so position 3 shows "4". Both views are set on each
        // bind because recycled rows move between the two cases.
        if (position > 2) {
            mTvRank.setText("" + (position + 1));
            mTvRank.setVisibility(View.VISIBLE);
            mIvRank.setVisibility(View.GONE);
        } else {
            mTvRank.setVisibility(View.GONE);
            mIvRank.setVisibility(View.VISIBLE);
            mIvRank.setImageResource(position == 0 ? R.drawable.rank_level1 : position == 1 ? R.drawable.rank_level2 : R.drawable.rank_level3);
        }

        // Avatar, name and count are bound only when the item has a user; loadAvatar gets the
        // user's sex along with the URL.
        if (null != this.currentItem.getUser()) {
            ImageLoaderUtils.loadAvatar(mUserIcon, this.currentItem.getUser().getAvasterURL(), this.currentItem.getUser().getSex());
            mTvUsername.setText(this.currentItem.getUser().getNickName());
            // The formatted share count is inserted into the data_num string resource.
            mTvDataCount.setText(this.context.getString(R.string.data_num, CommonUtil.formatCount(this.currentItem.getShareCount(), 1)));
        }

        convertView.setOnClickListener(new StudentItemClickListener(position));
        return convertView;
    }

    /**
     * Captures the row position at bind time and reads the item from items when the row is tapped.
     */
    private final class StudentItemClickListener implements View.OnClickListener {

        private int position;

        public StudentItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public final void onClick(View view) {
            Intent intent = new Intent(StudentRankAdapter.this.context, StudentsInfoActivity.class);
            // The whole item, not only its user, is sent under the "user" key, cast to
            // Serializable.
            intent.putExtra("user", (Serializable) StudentRankAdapter.this.items.get(this.position));
            StudentRankAdapter.this.context.startActivity(intent);
        }
    }
}
