/*
 * List adapter over SchoolBeanVo items; it relies on BaseListAdapter for the items and the
 * inflater and shows only each item's orgName.
 */
package com.sylefen.saas_reconfiguration.modules_zd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtil;
import com.sylefen.saas_reconfiguration.modules_zd.bean.SchoolBeanVo;

import java.util.List;

/**
 * 学校列表：每行显示学校名称
 */
public class SchoolAdapter extends BaseListAdapter<SchoolBeanVo> {

    public SchoolAdapter(Context context, List<SchoolBeanVo> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Uses the same row layout as ProvinceAdapter; a recycled row is kept and only its
            // text is replaced.
            convertView = inflater.inflate(R.layout.zd_school_item, null);
        }
        TextView name = ViewHolderUtil.findViewCached(convertView, R.id.mTvName);
        // A null orgName shows as empty text, because TextView.setText treats null as an empty
        // string.
        name.setText(getItem(position).getOrgName());
        return convertView;
    }
}
