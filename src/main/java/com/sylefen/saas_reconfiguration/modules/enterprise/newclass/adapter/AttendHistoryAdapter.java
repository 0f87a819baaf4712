/*
 * Binds attendance records to rows showing the sign definition name, the class start time, the
 * sign time, a signed or unsigned label and, when signing came after the end time, how late it
 * was. getView inflates lv_attenhistory_item only when there is no view to recycle. It caches the
 * row's text views in a ViewHolder stored as the view's tag. The adapter keeps the caller's list
 * by reference and reads it directly.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.AttenHistoryVo;

import java.util.List;

import org.joda.time.DateTime;

public final class AttendHistoryAdapter extends BaseAdapter {
    private Context context;
    private List<AttenHistoryVo> items;

    public AttendHistoryAdapter(Context context, List<AttenHistoryVo> items) {
        super();
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // The count comes straight from the caller's list, so changes to that list appear after
        // notifyDataSetChanged.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled view reuses the holder from its tag and skips the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_attenhistory_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.item_tv_title);
            holder.classTimeView = (TextView) convertView.findViewById(R.id.item_tv_classtime);
            holder.attendanceTimeView = (TextView) convertView.findViewById(R.id.item_tv_attendanceTime);
            holder.attendTypeView = (TextView) convertView.findViewById(R.id.attend_type_tv);
            holder.lateMinuteView = (TextView) convertView.findViewById(R.id.attend_type_late_minite);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AttenHistoryVo vo = this.items.get(position);
        holder.nameView.setText(vo.getSignDefineName());
        holder.classTimeView.setText(context.getString(R.string.enterprise_attenHistory_classTime) + ":  " + new DateTime(vo.getStartTime()).toString(""));
        holder.attendanceTimeView.setText(new DateTime(vo.getSignTime()).toString(""));
        String Signtype = vo.getState();
        // State "1" gets the signed label and any other non-empty value the unsigned label. A null
        // or empty state leaves the label untouched.
        if (!TextUtils.isEmpty(Signtype)) {
            if ("1".equals(Signtype)) {
                holder.attendTypeView.setText(context.getString(R.string.classmanager_AttendHistoryAdapter_tv_Sign));
            } else {
                holder.attendTypeView.setText(context.getString(R.string.classmanager_AttendHistoryAdapter_tv_unSign));
            }
        }
        // For example, a signTime 300000 greater than endTime gives a lateTime of 300000, which is
        // shown through formatDuration. Signing at or before the end gives zero or less and hides
        // the view.
        long lateTime = vo.getSignTime() - vo.getEndTime();
        if (lateTime > 0) {
            holder.lateMinuteView.setText(TimeUtils.formatDuration(lateTime) + "");
            holder.lateMinuteView.setVisibility(View.VISIBLE);
        } else {
            holder.lateMinuteView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the five text views of one inflated row so rebinding needs no lookups.
     */
    public final class ViewHolder {
        public TextView nameView;
        public TextView classTimeView;
        public TextView attendanceTimeView;
        public TextView attendTypeView;
        public TextView lateMinuteView;
    }
}
