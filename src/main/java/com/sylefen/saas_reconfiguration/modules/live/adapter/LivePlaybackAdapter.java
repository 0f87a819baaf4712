/*
 * Lists playback rooms with a cover, a name, a duration and a tag outlined and colored with the
 * theme's checked primary color. Tapping a row opens the item at that position through
 * LiveLauncher. Rows whose item is null or has state -1 get no content filled in but still receive
 * a click listener.
 */
package com.sylefen.saas_reconfiguration.modules.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.DrawableColorUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtil;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveSimpleVo;
import com.sylefen.saas_reconfiguration.modules.live.launcher.LiveLauncher;

import java.util.List;

/**
 * 直播回播列表
 */
public final class LivePlaybackAdapter extends BaseListAdapter<LiveSimpleVo> {

    public LivePlaybackAdapter(Context context, List<LiveSimpleVo> items) {
        super(context, items);
    }

    @Override
    public final void setItems(List<LiveSimpleVo> items) {
        this.items = items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The layout is inflated only for a new row; recycled views are reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_live_playback_item, null);
        }

        // 直播封面图
        ImageView mLiveCover = ViewHolderUtil.findViewCached(convertView, R.id.mLiveCover);
        // 直播名称
        TextView mLiveName = ViewHolderUtil.findViewCached(convertView, R.id.mLiveName);
        // 直播时间（直播时长）
        TextView mLiveTime = ViewHolderUtil.findViewCached(convertView, R.id.mLiveTime);
        // 直播标签
        TextView mLiveLabel = ViewHolderUtil.findViewCached(convertView, R.id.mLiveLabel);
        // The outline and text colors are applied on every bind, before the item is checked, so
        // even unfilled rows get them.
        DrawableColorUtils.setStrokeColor(mLiveLabel, ThemeUtils.getPrimaryColorChecked());
        mLiveLabel.setTextColor(ThemeUtils.getPrimaryColorChecked());

        // The duration below is getTimeLimit() multiplied by 1000 before formatShortDuration, so
        // 90 is passed as 90000.
        LiveSimpleVo vo = getItem(position);

        // 空数据或状态为-1时不填充内容
        if (vo != null && vo.getState() != -1) {
            // 封面
            if (!CommonUtil.isNullOrEmptyString(vo.getImageUrl())) {
                // The cover falls back to the anchor's image when the room's own image URL is null
                // or empty.
                ImageLoaderUtils.loadImage(mLiveCover, vo.getImageUrl());
            } else {
                ImageLoaderUtils.loadImage(mLiveCover, vo.getLiveUserImageUrl());
            }
            //名称
            mLiveName.setText(vo.getLiveName());
            // 直播时长
            mLiveTime.setText(TimeUtils.formatShortDuration(vo.getTimeLimit() * 1000));
            // 标签
            mLiveLabel.setText(vo.getLiveTag());
        }

        // item选中
        convertView.setOnClickListener(new PlaybackItemClickListener(position));
        return convertView;
    }

    /**
     * item点击事件
     */
    private final class PlaybackItemClickListener implements View.OnClickListener {
        /**
         * Index captured at bind time and used to fetch the item only when the row is clicked.
         */
        int position = 0;

        public PlaybackItemClickListener(int position) {
            super();
            this.position = position;
        }

        @Override
        public final void onClick(View v) {
            // The item is read at click time, so it is whatever the list holds at that index now.
            LiveSimpleVo vo = getItem(position);
            LiveLauncher.launch(context, vo);
        }
    }

}
