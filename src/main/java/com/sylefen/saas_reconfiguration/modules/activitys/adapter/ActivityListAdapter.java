/*
 * Fills each list row from an ActivityInfoVo: the title, a joined or passed label for the
 * participation list only, and a dot when a red point's object id, as text, equals the activity
 * id. The red point list is held by reference and scanned for every row. The three-argument
 * constructor passes null, and then no row shows a dot.
 */
package com.sylefen.saas_reconfiguration.modules.activitys.adapter;

import android.content.Context;
import android.view.View;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.activitys.bean.ActivityInfoVo;
import com.sylefen.saas_reconfiguration.modules.activitys.launcher.ActivityLauncher;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.notice.push.bean.RedPointVo;

import java.util.List;

/**
 * Rows of the activity lists. listType 1 is "all activities", 2 is "activities I joined" (which
 * also shows whether the user passed). A row whose activity has an unread red point shows a dot.
 * Tapping a row opens the activity's details.
 */
public class ActivityListAdapter extends ViewHolderAdapter<ActivityInfoVo> {

    public static final int TYPE_ALL = 1;
    public static final int TYPE_PARTICIPATE = 2;

    private final int listType;
    private final List<RedPointVo> redPoints;

    public ActivityListAdapter(Context context, List<ActivityInfoVo> items, int listType) {
        this(context, items, listType, null);
    }

    public ActivityListAdapter(Context context, List<ActivityInfoVo> items, int listType, List<RedPointVo> redPoints) {
        super(context, items, R.layout.lv_activity_item);
        this.listType = listType;
        this.redPoints = redPoints;
    }

    @Override
    protected void convert(ViewHolder holder, final ActivityInfoVo item, int position) {
        holder.setText2(R.id.mTvTitle, item.getActivityName());
        // isPassed is text here, and only the exact value "1" shows the passed label; null or any
        // other value shows the joined label.
        if (listType == TYPE_PARTICIPATE) {
            holder.setVisible(R.id.mTvState, true);
            holder.setText2(R.id.mTvState, "1".equals(item.getIsPassed())
                    ? context.getString(R.string.activity_list_passed)
                    : context.getString(R.string.activity_list_joined));
        } else {
            holder.setVisible(R.id.mTvState, false);
        }
        holder.setVisible(R.id.mViewRedPoint, hasRedPoint(item));
        // A new listener is set on every bind and captures this row's item, so a tap opens the
        // activity the row is showing now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openActivityDetail(context, item.getActivityId(), "", "");
            }
        });
    }

    private boolean hasRedPoint(ActivityInfoVo item) {
        if (redPoints == null || item.getActivityId() == null) {
            return false;
        }
        for (RedPointVo point : redPoints) {
            // String.valueOf turns the object id into text before the comparison, so objId 42
            // matches activityId "42". The first match ends the scan.
            if (item.getActivityId().equals(String.valueOf(point.getObjId()))) {
                return true;
            }
        }
        return false;
    }
}
