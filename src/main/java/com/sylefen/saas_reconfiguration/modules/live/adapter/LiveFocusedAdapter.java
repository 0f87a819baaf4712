/*
 * Shows the users the current user follows, each with an avatar and a name. Tapping a row opens
 * LiveManageActivity with a fixed "fromWhere" value and that user's live-user id. It is started
 * for a result with request code 3102 so the hosting activity receives the outcome.
 */
package com.sylefen.saas_reconfiguration.modules.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtil;
import com.sylefen.saas_reconfiguration.modules.live.activity.LiveManageActivity;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveUserDetailVo;

import java.util.List;

/**
 * 我关注的 适配器
 */
public final class LiveFocusedAdapter extends BaseListAdapter<LiveUserDetailVo> {

    public LiveFocusedAdapter(Context context, List<LiveUserDetailVo> list) {
        super(context, list);
    }

    @Override
    public final void setItems(List<LiveUserDetailVo> items) {
        this.items = items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The row layout is inflated only when there is no recycled view to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_live_my_focused_item, null);
        }

        ImageView mUserHead = ViewHolderUtil.findViewCached(convertView, R.id.mUserHead);
        TextView mUserName = ViewHolderUtil.findViewCached(convertView, R.id.mUserName);

        LiveUserDetailVo vo = getItem(position);

        ImageLoaderUtils.loadAvatar(mUserHead, vo.getAvatarUrl(), vo.getGender());
        mUserName.setText(vo.getName());

        // The click listener is replaced on every bind so a recycled row opens the user it now
        // shows.
        convertView.setOnClickListener(new FocusedItemClickListener(position));

        return convertView;
    }

    /**
     * 我关注的 item点击事件
     */
    private final class FocusedItemClickListener implements View.OnClickListener {
        /**
         * Position in the adapter's list, read again at click time to look up the live-user id.
         */
        int position = 0;

        public FocusedItemClickListener(int position) {
            super();
            this.position = position;
        }

        @Override
        public final void onClick(View v) {
            // The context passed to the constructor must be an Activity, because the launch casts
            // it to start the screen for a result.
            Intent intent = new Intent(context, LiveManageActivity.class);
            intent.putExtra("fromWhere", "1");
            intent.putExtra("LiveUserId", getItem(position).getLiveUserId());
            ((Activity) context).startActivityForResult(intent, 3102);
        }
    }
}
