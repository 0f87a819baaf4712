/*
 * Binds each PersonGroupVo to a row of the group list through the base ViewHolderAdapter. The tick
 * follows each group's own isSelect flag, so selection is changed on the items themselves and then
 * shown by refreshing the list.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.PersonGroupVo;

import java.util.List;

/**
 * Rows of the groups list: logo (a fixed picture for the "all" row, id -1), name, description and a
 * tick on the selected group.
 */
public class PersonGroupAdapter extends ViewHolderAdapter<PersonGroupVo> {

    public PersonGroupAdapter(Context context, List<PersonGroupVo> items) {
        super(context, items, R.layout.group_update_activity_item);
    }

    @Override
    protected void convert(ViewHolder holder, PersonGroupVo group, int position) {
        // Both branches set the icon, so a reused row gets its icon replaced either way; -1L
        // matches the long type of the id.
        if (group.getId() == -1L) {
            holder.setImageResource2(R.id.mIvIcon, R.drawable.crow_all);
        } else {
            ImageLoaderUtils.loadImage((ImageView) holder.findView(R.id.mIvIcon), group.getLogoUrl());
        }
        holder.setText2(R.id.mTvTitle, group.getName());
        holder.setText2(R.id.mTvDesc, group.getDescription());
        // The tick depends only on group.isSelect(), and nothing in the adapter changes that flag.
        holder.setVisible(R.id.mIvChecked, group.isSelect());
    }
}
