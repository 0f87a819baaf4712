/*
 * Same binding as the first banned-user adapter but inflates the second item layout: avatar,
 * nickname and a theme-tinted remove button per row. A press on remove only passes the row
 * position to the listener supplied in the constructor, and setItems replaces the list reference
 * without redrawing, so the caller decides when to refresh.
 */
package com.sylefen.saas_reconfiguration.modules.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.DrawableColorUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtil;
import com.sylefen.saas_reconfiguration.modules.live.bean.ChatRoomUserVo;
import com.sylefen.saas_reconfiguration.modules.live.callback.OnIndexChangedListener;

import java.util.List;

/**
 * 禁播用户列表adapter（item2布局）
 */
public final class BannedUserItemTwoAdapter extends BaseListAdapter<ChatRoomUserVo> {
    /**
     * 移出禁播点击事件
     */
    private OnIndexChangedListener listener;

    /**
     * The listener is called directly on every remove press, so it must not be null.
     */
    public BannedUserItemTwoAdapter(Context context, List<ChatRoomUserVo> items, OnIndexChangedListener listener) {
        super(context, items);
        this.listener = listener;
    }

    @Override
    public final void setItems(List<ChatRoomUserVo> items) {
        this.items = items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A fresh layout is inflated only for the first use of a row view; recycled views are
        // reused and fully rebound below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_banned_post_user_item2, null);
        }

        ImageView image = ViewHolderUtil.findViewCached(convertView, R.id.mUserHead);
        TextView title = ViewHolderUtil.findViewCached(convertView, R.id.mUserName);
        Button btnRemove = ViewHolderUtil.findViewCached(convertView, R.id.mRemoveBanned);

        // The fill color is reapplied each time a row is bound.
        DrawableColorUtils.setFillColor(btnRemove, ThemeUtils.getPrimaryColorChecked());
        ChatRoomUserVo banedVo = getItem(position);

        ImageLoaderUtils.loadAvatar(image, banedVo.getAvatarUrl(), banedVo.getSex());
        title.setText(banedVo.getNickName());
        // Replacing the listener per bind keeps a recycled row's button tied to its current
        // position.
        btnRemove.setOnClickListener(new BannedUserItemTwoClickListener(position));
        return convertView;
    }

    /**
     * 移出禁播点击事件
     */
    private final class BannedUserItemTwoClickListener implements View.OnClickListener {

        /**
         * Index into the adapter's items at bind time, not an identifier of the user.
         */
        int position = 0;

        public BannedUserItemTwoClickListener(int position) {
            super();
            this.position = position;
        }

        @Override
        public final void onClick(View v) {
            listener.onIndexChanged(position);
        }
    }

}
