/*
 * Shows each string of the given array as one row of the zd_school_item layout, the same row
 * layout that SchoolAdapter uses.
 */
package com.sylefen.saas_reconfiguration.modules_zd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtil;

/**
 * 省份列表（选择学校弹窗中）
 */
public class ProvinceAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final String[] provinces;

    public ProvinceAdapter(Context context, String[] provinces) {
        this.inflater = LayoutInflater.from(context);
        this.provinces = provinces;
    }

    @Override
    public int getCount() {
        // A null array counts as an empty list instead of failing.
        return provinces == null ? 0 : provinces.length;
    }

    @Override
    public String getItem(int position) {
        return provinces[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since plain strings carry no id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is passed in; either way, its name text
            // is set again on every call.
            convertView = inflater.inflate(R.layout.zd_school_item, null);
        }
        TextView name = ViewHolderUtil.findViewCached(convertView, R.id.mTvName);
        name.setText(getItem(position));
        return convertView;
    }
}
