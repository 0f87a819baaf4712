/*
 * Adapts a mixed list of DepartmentVo and UserInfoVo rows for choosing departments and people.
 * Checked state comes from the public SelectionTreeManager field, which getView calls without a
 * null check, so the host must assign it before the list is drawn. selectedIds, keyword and
 * showHeader are also public and are read on every bind. Taps are forwarded to
 * WorkerSelectListener. Department rows offer both a whole-row tap and a separate count tap, and
 * user rows offer one tap. Dividers and labels depend on the type of the neighbouring row.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtil;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.DepartmentVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.UserInfoVo;
import com.sylefen.saas_reconfiguration.modules.workstation.selection.SelectionTreeManager;

import java.util.List;

/**
 * 类说明：选择部门人员适配器
 */
public final class WorkerSelectAdapter extends BaseAdapter {
    /**
     * The context is used only to obtain the LayoutInflater in the constructor.
     */
    private Context context;
    /**
     * This is the caller's list itself, held by reference, so the caller's later changes appear
     * after the usual notifyDataSetChanged.
     */
    private List<Object> items;
    private LayoutInflater inflater;
    /** 是否显示header */
    public boolean showHeader = false;

    /**
     * Supplies checked state and selected counts for every row, so it must be non-null before
     * getView runs.
     */
    public SelectionTreeManager selection;
    public WorkerSelectListener listener;

    /**
     * Ids drawn with the mandatory icon; null is treated as no such ids.
     */
    public List<Long> selectedIds;
    /**
     * Passed to highlightText on each user name at bind time.
     */
    public String keyword;

    public WorkerSelectAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids are not stable when the list changes.
        return position;
    }

    /**
     * Two view types make ListView keep separate recycled views for the department layout and the
     * user layout, matching the values 0 and 1 from getItemViewType.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a DepartmentVo is type 1 and is later cast to UserInfoVo.
        if (this.getItem(position) instanceof DepartmentVo)
            return 0;
        else
            return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 0://部门的ViewHolder
                // A reused convertView always has this type's layout, because the view types keep
                // the two layouts apart.
                if (convertView == null)
                    convertView = inflater.inflate(R.layout.worker_select_activity_item_group, null);

                ImageView mIvSelect = (ImageView) ViewHolderUtil.findViewCached(convertView, R.id.mIvSelect);
                TextView mTvTitle = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.mTvTitle);
                TextView mTvCheckedCount = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.mTvCheckedCount);
                TextView mTvInner = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.mTvInner);
                View mViewLastDivider = ViewHolderUtil.findViewCached(convertView, R.id.mViewLastDivider);

                final DepartmentVo department = (DepartmentVo) this.getItem(position);

                boolean isChecked = selection.isDeptChecked(department);
                mIvSelect.setSelected(isChecked);

                mTvCheckedCount.setTextColor(ThemeUtils.getPrimaryColorChecked());

                // With 3 of 10 users selected, the title is the name, the count reads " (3/10)",
                // and the inner link stays enabled because 3 < 10; at 10/10 it is disabled. At 0
                // the count is hidden and the title reads like "Name (10人)".
                int selected = selection.getSelectedCount(department);
                if (selected > 0) {
                    // When showHeader is set, row 0 shows the fixed organisation label in place of
                    // its department name.
                    mTvTitle.setText(showHeader && position == 0 ? "组织架构" : department.getName());
                    mTvCheckedCount.setText(" (" + selected + "/" + department.getUserTotal() + ")");
                    mTvCheckedCount.setVisibility(View.VISIBLE);
                    mTvInner.setEnabled(selected < department.getUserTotal());
                } else {
                    mTvTitle.setText((showHeader && position == 0 ? "组织架构" : department.getName()) + " (" + department.getUserTotal() + "人)");
                    mTvCheckedCount.setVisibility(View.GONE);
                    mTvInner.setEnabled(true);
                }

                // The bottom divider is hidden when a user row follows and shown when another
                // department follows or this is the last row.
                if (position < getCount() - 1) {
                    if (getItemViewType(position + 1) == 1) {
                        mViewLastDivider.setVisibility(View.GONE);
                    } else {
                        mViewLastDivider.setVisibility(View.VISIBLE);
                    }
                } else {
                    mViewLastDivider.setVisibility(View.VISIBLE);
                }

                // Both listeners are reassigned on each bind so a recycled view reports the
                // department now bound to it.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onDepartmentClick(department);
                        }
                    }
                });
                mTvInner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onDepartmentCountClick(department);
                        }
                    }
                });
                break;

            case 1://用户的ViewHolder
                if (convertView == null)
                    convertView = inflater.inflate(R.layout.worker_select_activity_item_menber, null);

                View mViewBigDivider = ViewHolderUtil.findViewCached(convertView, R.id.mViewBigDivider);
                View mTvLastWorker = ViewHolderUtil.findViewCached(convertView, R.id.mTvLastWorker);
                ImageView mIvSelect2 = (ImageView) ViewHolderUtil.findViewCached(convertView, R.id.mIvSelect);
                ImageView mIvAvatar = (ImageView) ViewHolderUtil.findViewCached(convertView, R.id.mIvAvatar);
                TextView mTvName = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.mTvName);
                TextView mTvLabel = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.mTvLabel);

                final UserInfoVo userInfo = (UserInfoVo) this.getItem(position);
                // A user row directly after a department gets the big divider. Both that row and a
                // user row at position 0 show the last-worker label only when showHeader is set.
                if (position > 0) {
                    if (getItemViewType(position - 1) == 0) {
                        mViewBigDivider.setVisibility(View.VISIBLE);
                        mTvLastWorker.setVisibility(showHeader ? View.VISIBLE : View.GONE);
                    } else {
                        mViewBigDivider.setVisibility(View.GONE);
                        mTvLastWorker.setVisibility(View.GONE);
                    }
                } else {
                    mViewBigDivider.setVisibility(View.GONE);
                    mTvLastWorker.setVisibility(showHeader ? View.VISIBLE : View.GONE);
                }

                int resId = R.drawable.v4_pic_course_icon_unselected;
                // The SelectionTreeManager is consulted only when the id is not in selectedIds.
                // contains compares the boxed Long ids by value.
                if (selectedIds != null && selectedIds.contains(userInfo.getId())) {
                    // 脏值优先于主值选中 (既是脏值又是主值，只渲染为脏值)
                    resId = R.drawable.v4_pic_workbench_icon_mandatory;
                } else {
                    boolean userChecked = selection.isUserChecked(userInfo);
                    if (userChecked) {
                        resId = R.drawable.v4_pic_course_icon_selected;
                    }
                }
                mIvSelect2.setImageResource(resId);

                // 绘制名称高亮
                mTvName.setText(userInfo.getRealName());
                // Highlighting runs after setText so it applies to the name just set rather than
                // to a recycled row's old text.
                CommonUtil.highlightText(mTvName, keyword);

                mTvLabel.setText(userInfo.getDeptName());

                // setText just reset the label, so appending the supervisor suffix for userType 2
                // does not pile up across rebinds.
                if (userInfo.getUserType() == 2) {
                    mTvLabel.append(" | 部门主管");
                }
                ImageLoaderUtils.loadAvatar(mIvAvatar, userInfo.getAvatar(), userInfo.getSex());

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onUserClick(userInfo);
                        }
                    }
                });
                break;
        }

        return convertView;
    }

    /**
     * Callbacks for the three tap targets: a department row, a department's inner count link, and
     * a user row.
     */
    public interface WorkerSelectListener {
        void onDepartmentClick(DepartmentVo departmentVo);

        void onDepartmentCountClick(DepartmentVo departmentVo);

        void onUserClick(UserInfoVo userInfo);
    }
}
