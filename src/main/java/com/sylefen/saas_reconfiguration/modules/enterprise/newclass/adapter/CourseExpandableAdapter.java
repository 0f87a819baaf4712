/*
 * Shows course stages as expandable groups, each listing its course items, and sends a tapped item
 * to the matching course or task screen. A group row shows the stage name with its item count, a
 * date range, and a state tag whose background is picked by state code. A child row shows a type
 * label, the resource name, a required marker and a title colour chosen by state. Rows reuse
 * recycled views and find their children through ViewHolderUtil.findViewCached. A child tap goes
 * through ChildClickListener, which checks the network, the stage start time and the earlier
 * stages' compulsory items before it starts an activity.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.NetworkUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtil;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.TaskAndClassDetailActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.CourseGroupVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.CourseItemVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.util.CourseHelper;

import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public final class CourseExpandableAdapter extends BaseExpandableListAdapter {
    private Context             context;

    private List<CourseGroupVo> groups;

    /**
     * Both the context and the group list are kept by reference; the list must stay non-null
     * because getGroupCount calls size on it.
     */
    public CourseExpandableAdapter(Context context, List<CourseGroupVo> list) {
        this.context = context;
        this.groups = list;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An empty group list yields 0 before any index is read; otherwise the count comes from
        // CommonUtil.getListSize on that stage's course items.
        return CommonUtil.isCollectionEmpty(groups) ? 0 : CommonUtil.getListSize(groups.get(groupPosition).getCourseItems());
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Unlike getChildrenCount, this reads the items list directly, so it needs a non-null
        // items list and a valid child index.
        return groups.get(groupPosition).getCourseItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, and hasStableIds reports them as stable.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.course_expandable_item, null);
        }
        CourseGroupVo group = groups.get(groupPosition);
        TextView mTvTitle = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.mTvTitle);
        // The header reads name then count; a stage named "Stage 1" with 5 items shows "Stage 1
        // (5)".
        mTvTitle.setText(group.getCourseStageName() + " (" + group.getCourseItemsCount() + ")");
        TextView mTvTime = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.mTvTime);
        // Both ends of the range go through TimeUtils.formatDate and are joined with a spaced
        // dash.
        String dateRange = TimeUtils.formatDate(group.getStartTime()) + " - " + TimeUtils.formatDate(group.getEndTime());
        mTvTime.setText(dateRange);
        TextView mTvTag = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.mTvTag);
        mTvTag.setText(group.getStateName());
        // State codes 4, 2, 1 and 3 each pick one coloured tag background; any other code sets no
        // background here, and only the state name text is updated.
        if (4 == group.getState()) {
            mTvTag.setBackgroundResource(R.drawable.v3_dra_bg_fb4e4e_1dp);
        } else if (2 == group.getState()) {
            mTvTag.setBackgroundResource(R.drawable.v3_dra_bg_00cc82_1dp);
        } else if (1 == group.getState()) {
            mTvTag.setBackgroundResource(R.drawable.v3_dra_bg_feb518_1dp);
        } else if (3 == group.getState()) {
            mTvTag.setBackgroundResource(R.drawable.v3_dra_bg_bcc1cc_1dp);
        }
        View mViewDivider = ViewHolderUtil.findViewCached(convertView, R.id.mViewDivider);
        ImageView mIvArrow = (ImageView) ViewHolderUtil.findViewCached(convertView, R.id.mIvArrow);
        // An expanded group with items hides its bottom divider so the children follow directly;
        // an expanded group with no items, or any collapsed group, shows the divider.
        if (isExpanded) {
            mIvArrow.setImageResource(R.drawable.evaluation_icon_up);
            mViewDivider.setVisibility(getChildrenCount(groupPosition) > 0 ? View.GONE : View.VISIBLE);
        } else {
            mIvArrow.setImageResource(R.drawable.evaluation_icon_down);
            mViewDivider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_childercoures_items, null);
        }
        CourseItemVo item = (CourseItemVo) getChild(groupPosition, childPosition);
        TextView mTvTitle = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.mTvTitle);
        TextView mTvRequired = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.mTvRequired);
        TextView mTvTag = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.mTvTag);
        // Types 1 to 5 and 8 each get a fixed label, and type 1 adds the column name after a
        // separator when one exists; other types set no label text.
        if (item.getResourceType() == 1) {
            String columnName = item.getColumnName();
            if (TextUtils.isEmpty(columnName)) {
                mTvTag.setText("课程");
            } else {
                mTvTag.setText("课程 · " + columnName);
            }
        } else if (item.getResourceType() == 2) {
            mTvTag.setText("考试");
        } else if (item.getResourceType() == 3) {
            mTvTag.setText("练习");
        } else if (item.getResourceType() == 4) {
            mTvTag.setText("调研");
        } else if (item.getResourceType() == 5) {
            mTvTag.setText("投票");
        } else if (item.getResourceType() == 8) {
            mTvTag.setText("关卡");
        }
        mTvTitle.setText(item.getResourceName());
        // The required marker shows only when the compulsory flag equals "Y"; any other value
        // hides it.
        mTvRequired.setVisibility(CommonUtil.isEqual("Y", item.getIsCompulsory()) ? View.VISIBLE : View.GONE);
        // Items in state 2 get the lighter grey title colour, and all other states get the darker
        // one.
        mTvTitle.setTextColor(ContextCompat.getColor(context,  item.getState() == 2 ? R.color.v4_text_999999 : R.color.txt_grey_1));
        // A new listener is attached on every bind so it carries the item and group index of the
        // current position, even in a recycled row.
        convertView.setOnClickListener(new ChildClickListener(groupPosition, item));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as not selectable; taps are handled by the click listener set on each
        // child view instead.
        return false;
    }

    /**
     * Opens the clicked course item
     */
    private final class ChildClickListener implements View.OnClickListener {

        /**
         * Index into groups, used at click time to read the stage start time and to check the
         * stages before it.
         */
        int                  groupIndex;

        CourseItemVo             item;

        public ChildClickListener(int groupIndex, CourseItemVo item) {
            this.groupIndex = groupIndex;
            this.item       = item;
        }

        @Override
        public void onClick(View v) {
            // Network is required
            if (!NetworkUtils.isNetworkAvailable()) {
                // With no network, a toast is shown and nothing opens.
                MessageUtil.showToast(context.getString(R.string.netWork_error));
                return;
            }

            // The group has not started yet
            if (System.currentTimeMillis() < groups.get(groupIndex).getStartTime()) {
                String content = "此阶段" + new DateTime(new Date(groups.get(groupIndex).getStartTime()))
                .toString("yyyy年MM月dd日HH:mm") + "才开始哦，到时候再看吧！";
                ConfirmDialog confirmDialog = new ConfirmDialog(context, content, null);
                confirmDialog.onlySure = true;
                confirmDialog.show();
                return;
            }

            // Judging the previous group is to be completed
            if (!CourseHelper.checkPreviousCompulsory(context, groupIndex, groups)) {
                return;
            }

            // Jump
            switch (item.getResourceType()) {
                // course
                case 1:
                    // Course items open the course detail screen with the "classmanager" flag,
                    // passing the item id and the course resource id.
                    Intent intent = new Intent(context, CourseInfoActivity.class);
                    intent.putExtra("flag", "classmanager");
                    intent.putExtra("courseItemId", item.getId());
                    intent.putExtra("courseId", item.getResourceId());
                    context.startActivity(intent);
                    break;
                // examination
                case 2:
                    // practice
                case 3:
                    // research
                case 4:
                    // vote
                case 5:
                    // Types 2 to 5 share one detail screen, and examType, which carries the
                    // resource type, is the only extra that differs between them. fromWhere is
                    // fixed at 2, and the item's id, state and name go along.
                    Intent intent2 = new Intent(context, TaskAndClassDetailActivity.class);
                    intent2.putExtra("objId", item.getResourceId());
                    intent2.putExtra("examType", item.getResourceType());
                    intent2.putExtra("fromWhere", 2);
                    intent2.putExtra("courseItemId", item.getId());
                    intent2.putExtra("classState", item.getState());
                    intent2.putExtra("examTitle", item.getResourceName());
                    context.startActivity(intent2);
                    break;

                // Type 8 and any type not listed above open nothing on tap.
                default:
                    break;
            }
        }
    }

}
