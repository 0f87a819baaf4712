/*
 * Backs a list of users who liked something. Each row shows the user's avatar, chosen from the
 * avatar URL and gender, and the user's nickname, and tapping the row opens PersonInfoActivity for
 * that user.
 */
package com.sylefen.saas_reconfiguration.modules.circle.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtil;
import com.sylefen.saas_reconfiguration.modules.circle.bean.AwesomeUserVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.PersonInfoActivity;

import java.util.List;

/**
 * 点赞人
 */
public final class AwesomeUserAdapter extends BaseListAdapter<AwesomeUserVo> {

    /**
     * 构造器
     */
    public AwesomeUserAdapter(Context context, List<AwesomeUserVo> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list has no recycled view to hand over; a recycled row
        // keeps its cached child views and is just rebound below.
        if (convertView == null) {
            LayoutInflater mInflater = LayoutInflater.from(context);
            convertView = mInflater.inflate(R.layout.lv_up_user_item2, null);
        }
        final ImageView headPortrait = (ImageView) ViewHolderUtil.findViewCached(
                convertView, R.id.iv_head_portrait);
        TextView name = (TextView) ViewHolderUtil.findViewCached(convertView,
                R.id.tv_name);
        final AwesomeUserVo user = getItem(position);
        ImageLoaderUtils.loadAvatar(headPortrait, user.getAvatarUrl(), user.getGender());


        name.setText(user.getNickName());

        // The listener is replaced on every bind, so a recycled row opens the user now at this
        // position rather than the one it first showed.
        convertView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(context,
                        PersonInfoActivity.class);
                // Concatenating with an empty string turns the id into a String, so
                // PersonInfoActivity receives the userId extra as a String here.
                i.putExtra("userId", user.getUserId() + "");
                i.putExtra("name", user.getNickName());
                context.startActivity(i);
            }
        });
        return convertView;
    }

    @Override
    public void setItems(List<AwesomeUserVo> items) {
        // Swaps only the list reference and redraws nothing, so callers need to call
        // notifyDataSetChanged afterwards.
        this.items = items;
    }

}
