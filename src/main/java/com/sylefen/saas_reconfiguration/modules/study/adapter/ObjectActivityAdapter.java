/*
 * Lists the activities attached to a course. Each row shows a label derived from the activity
 * type, the activity name, and a style that depends on whether an attend time is recorded. Rows
 * reuse views through an ActivityViewHolder stored as the view tag. A tap hands the attend id,
 * type and extra data to ActivityJumpUtils.jumpTo with the course-detail flag, but rows of type
 * "GG" do not react. All data comes from the one ObjectRelateActivityVo held in the public
 * relateActivity field.
 */
package com.sylefen.saas_reconfiguration.modules.study.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.modules.activitys.bean.ActivityInfoOfObjectVo;
import com.sylefen.saas_reconfiguration.modules.activitys.bean.ObjectRelateActivityVo;

/**
 * 功能描述：课程详情管理活动adapter
 */

public final class ObjectActivityAdapter extends BaseAdapter {
    /**
     * 上下文
     */
    Context context;
    /**
     * 课程内活动信息
     */
    public ObjectRelateActivityVo relateActivity;

    /**
     * relateActivity must be non-null, because getCount reads it without a check.
     */
    public ObjectActivityAdapter(Context context, ObjectRelateActivityVo relateActivity) {
        this.context = context;
        this.relateActivity = relateActivity;
    }

    @Override
    public final int getCount() {
        // Gives zero rows when isCollectionEmpty reports the list as empty; otherwise there is one
        // row per activity.
        if (!CommonUtil.isCollectionEmpty(relateActivity.getObjActVoLs())) {
            return relateActivity.getObjActVoLs().size();
        } else {
            return 0;
        }
    }

    @Override
    public final Object getItem(int position) {
        // Returns the ActivityInfoOfObjectVo at the position, typed as Object to match the
        // BaseAdapter contract.
        return this.getActivityInfo(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * 取出指定的值
     *
     * @param position 当前序列
     * @return 活动信息
     */
    private ActivityInfoOfObjectVo getActivityInfo(int position) {
        return relateActivity.getObjActVoLs().get(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ActivityViewHolder holder;
        // On first use, the row is inflated and its three views are cached in a holder on the tag.
        // Later binds read the holder back instead of searching the view tree again.
        if (convertView == null) {
            holder = new ActivityViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_course_activity_item, null);

            holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.rl_activity);
            holder.labelView = (TextView) convertView.findViewById(R.id.tv_label);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);

            convertView.setTag(holder);
        } else {
            holder = (ActivityViewHolder) convertView.getTag();
        }

        final ActivityInfoOfObjectVo info = getActivityInfo(position);
        // The type must be non-null, since hashCode is called on it directly.
        String activityType = info.getActivityType();
        // 活动类型先按哈希值匹配，再比较类型编码
        int typeIndex = -1;
        // For example, "LINK" lands on case 2336762, passes equals and sets typeIndex 8.
        switch (activityType.hashCode()) {
            case 2392:
                if (activityType.equals("")) {
                    typeIndex = 0;
                }
                break;
            case 2408:
                if (activityType.equals("")) {
                    typeIndex = 1;
                }
                break;
            case 2444:
                if (activityType.equals("")) {
                    typeIndex = 2;
                }
                break;
            case 2197:
                if (activityType.equals("")) {
                    typeIndex = 3;
                }
                break;
            case 2684:
                if (activityType.equals("")) {
                    typeIndex = 4;
                }
                break;
            case 2157:
                if (activityType.equals("")) {
                    typeIndex = 5;
                }
                break;
            case 2151:
                if (activityType.equals("")) {
                    typeIndex = 6;
                }
                break;
            case 2272:
                if (activityType.equals("GG")) {
                    typeIndex = 7;
                }
                break;
            case 2336762:
                if (activityType.equals("LINK")) {
                    typeIndex = 8;
                }
                break;
            default:
                break;
        }
        // Any type not confirmed above keeps typeIndex -1 and goes to the default branch. Index 7
        // shows the course_activity_gg label and index 8 shows course_activity_lj.
        switch (typeIndex) {
            case 0:
                holder.labelView.setText(context.getString(R.string.enterprise_courseExpandable_curriculum));
                break;
            case 1:
                holder.labelView.setText(context.getString(R.string.enterprise_courseExpandable_exam));
                break;
            case 2:
                holder.labelView.setText(context.getString(R.string.enterprise_courseExpandable_exercises));
                break;
            case 3:
                holder.labelView.setText(context.getString(R.string.enterprise_courseExpandable_research));
                break;
            case 4:
                holder.labelView.setText(context.getString(R.string.enterprise_courseExpandable_vote));
                break;
            case 5:
                holder.labelView.setText(context.getString(R.string.evaluation));
                break;
            case 6:
                holder.labelView.setText(context.getString(R.string.course_activity_cj));
                break;
            case 7:
                holder.labelView.setText(context.getString(R.string.course_activity_gg));
                break;
            case 8:
                holder.labelView.setText(context.getString(R.string.course_activity_lj));
                break;
            default:
                holder.labelView.setText("");
                break;
        }

        // A non-zero attend time gets the plain head background and the lighter 999999 text; zero
        // gets the active head and the darker 666666 text.
        if (info.getAttendTime() != 0) {
            holder.labelView.setBackgroundResource(R.drawable.v4_course_activitys_item_head);
            holder.contentView.setTextColor(ContextCompat.getColor(context, R.color.v4_text_999999));
        } else {
            holder.labelView.setBackgroundResource(R.drawable.v4_course_activitys_item_head_active);
            holder.contentView.setTextColor(ContextCompat.getColor(context, R.color.v4_text_666666));
        }
        holder.contentView.setText(info.getActivityName());

        // The listener is set again on each bind to capture this row's info. Rows of type "GG"
        // ignore taps but still show their label.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"GG".equals(info.getActivityType())) {
                    ActivityJumpUtils.jumpTo(context, info.getAttendId(), info.getActivityType(), true, ActivityJumpUtils.FLAG_COURSE_DETAIL, info.getExtraData());
                }
            }
        });

        return convertView;
    }

    /**
     * Holds the row's views so getView can skip findViewById on recycled rows.
     */
    private final class ActivityViewHolder {
        LinearLayout rootLayout;
        TextView labelView;
        TextView contentView;
    }
}
