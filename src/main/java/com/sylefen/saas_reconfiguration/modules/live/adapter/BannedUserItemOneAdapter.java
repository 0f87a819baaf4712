/*
 * Binds chat-room users into rows of the first banned-user layout, each with an avatar, a nickname
 * and a remove button tinted with the theme's checked primary color. A remove press does not
 * change the list; it only passes the row's position to the listener given at construction, which
 * decides what happens next. setItems only swaps the backing list reference, so a redraw has to be
 * requested separately.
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
 * 禁播用户列表adapter（item1布局）
 */
public final class BannedUserItemOneAdapter extends BaseListAdapter<ChatRoomUserVo> {
    /**
     * 移出禁播点击事件
     */
    private OnIndexChangedListener listener;

    /**
     * The listener must be non-null, since every remove click calls it directly.
     */
    public BannedUserItemOneAdapter(Context context, List<ChatRoomUserVo> items, OnIndexChangedListener listener) {
        super(context, items);
        this.listener = listener;
    }

    @Override
    public final void setItems(List<ChatRoomUserVo> items) {
        this.items = items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: the layout is inflated only when no old view is offered, and every
        // widget below is rebound on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_banned_post_user_item1, null);
        }

        ImageView image = ViewHolderUtil.findViewCached(convertView, R.id.mUserHead);
        TextView title = ViewHolderUtil.findViewCached(convertView, R.id.mUserName);
        Button btnRemove = ViewHolderUtil.findViewCached(convertView, R.id.mRemoveBanned);
        // The tint is applied on every bind, not just when the row is first inflated.
        DrawableColorUtils.setFillColor(btnRemove, ThemeUtils.getPrimaryColorChecked());

        ChatRoomUserVo banedVo = getItem(position);

        ImageLoaderUtils.loadAvatar(image, banedVo.getAvatarUrl(), banedVo.getSex());
        title.setText(banedVo.getNickName());
        // A new listener is attached on each bind so that a recycled button reports the position
        // it now shows, not the one it was first built for.
        btnRemove.setOnClickListener(new BannedUserClickListener(position));
        return convertView;
    }

    /**
     * 移出禁播点击事件
     */
    private final class BannedUserClickListener implements View.OnClickListener {

        /**
         * Position captured at bind time; it indexes the adapter's items and is not a user id.
         */
        int position = 0;

        public BannedUserClickListener(int position) {
            super();
            this.position = position;
        }

        @Override
        public final void onClick(View v) {
            listener.onIndexChanged(position);
        }
    }

}
