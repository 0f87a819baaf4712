/*
 * Binds TaskDetailItemVo rows into listview_taskdetail_item. Each row shows a required-item tag, a
 * title drawn in gray once the item's state is above 1, and a type label chosen from the item's
 * objType. setItems swaps the whole backing list and redraws, and getView reuses convertView and
 * looks up child views through ViewHolderUtil.findViewCached.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtil;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.TaskDetailItemVo;

import java.util.List;

/**
 * 任务详情待办事项 适配器
 */
public final class TaskDetailAdapter extends BaseListAdapter<TaskDetailItemVo> {
    public TaskDetailAdapter(Context ctx, List<TaskDetailItemVo> items) {
        super(ctx, items);
    }

    @Override
    public final void setItems(List<TaskDetailItemVo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a null convertView is inflated. Recycled rows keep their old text and
            // visibility, so the bind below resets every field it uses.
            convertView = inflater.inflate(R.layout.listview_taskdetail_item, parent, false);
        }
        TextView mTvTag = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.tv_tag);
        TextView mTvTitle = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.tv_title);
        TextView mTvType = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.tv_type);

        // 绑定数据
        TaskDetailItemVo vo = getItem(position);
        if (vo != null) {
            // The tag shows only when requireLevel is exactly 1; any other value hides it.
            mTvTag.setVisibility(1 == vo.getRequireLevel() ? View.VISIBLE : View.GONE);
            mTvTitle.setText(vo.getObjName());
            // State values above 1 draw the title in gray, while 1, 0 or negative values use
            // txt_grey_1.
            if (vo.getState() > 1) {
                mTvTitle.setTextColor(context.getResources().getColor(R.color.gray));
            } else {
                mTvTitle.setTextColor(context.getResources().getColor(R.color.txt_grey_1));
            }
            // Made visible before the switch because a recycled row may have been hidden by the
            // default branch.
            mTvType.setVisibility(View.VISIBLE);
            switch (vo.getObjType()) {
                case 1:
                    // 课程
                    String columnName = vo.getColumnName();
                    // A course with a column reads "课程 · " followed by the column name, joined by
                    // a middle dot. A null or empty column gives just "课程".
                    if (TextUtils.isEmpty(columnName)) {
                        mTvType.setText("课程");
                    } else {
                        mTvType.setText("课程 \u00B7 " + columnName);
                    }
                    break;
                case 2:
                    // 考试
                    mTvType.setText("考试");
                    break;
                case 3:
                    // 练习
                    mTvType.setText("练习");
                    break;
                case 4:
                    // 调研
                    mTvType.setText("调研");
                    break;
                case 5:
                    // 投票
                    mTvType.setText("投票");
                    break;
                case 6:
                    // 测评
                    mTvType.setText("测评");
                    break;
                case 7:
                    // 内容包
                    mTvType.setText("内容包");
                    break;
                case 8:
                    // 闯关
                    mTvType.setText("闯关");
                    break;
                case 9:
                    // 圈子
                    mTvType.setText("圈子");
                    break;
                case 10:
                    // 主题
                    mTvType.setText("主题");
                    break;
                case 11:
                    // 栏目
                    mTvType.setText("栏目");
                    break;
                case 12:
                    // 反馈
                    mTvType.setText("反馈");
                    break;
                case 13:
                    // 混合
                    mTvType.setText("混合");
                    break;
                // Type 22 is the only label outside the 1 to 13 range.
                case 22:
                    // 应用
                    mTvType.setText("应用");
                    break;
                default:
                    // Any other objType hides the label entirely instead of leaving an empty box.
                    mTvType.setVisibility(View.GONE);
                    break;
            }
        }
        return convertView;
    }
}
