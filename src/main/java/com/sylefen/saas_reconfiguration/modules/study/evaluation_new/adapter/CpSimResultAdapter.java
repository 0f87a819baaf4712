/*
 * Drives an expandable list of past evaluation results: each group is a CpSimResultVo shown by its
 * name, and its children are that result's model entries from getModelList. A child row shows the
 * model name, score and a tag chosen by its level flag, and tapping it opens AbilityCourseActivity
 * with ids from the group and the tapped model. The last child of each group also carries a
 * check-report button that shows a loading dialog and calls EvaluationResultLauncher.openResult
 * with no callback, which dismisses that dialog when the request finishes.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtil;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.EvaluationResultLauncher;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.activity.AbilityCourseActivity;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpSimResultModelVo;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpSimResultVo;

import java.util.List;

public final class CpSimResultAdapter extends BaseExpandableListAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Backing data for both levels: group positions index this list, and child positions index
     * each result's model list.
     */
    private List<CpSimResultVo> results;

    /**
     * Instantiates a new evaluation list adapter.
     *
     * @param context the context
     * @param results the evaluation results
     */
    public CpSimResultAdapter(Context context, List<CpSimResultVo> results) {
        super();
        this.results = results;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }


    public int getGroupCount() {
        return results.size();
    }


    /**
     * A null model list counts as zero children, so no child rows, and no getChild calls, are
     * requested for that group.
     */
    public int getChildrenCount(int groupPosition) {
        if (results.get(groupPosition).getModelList() == null) {
            return 0;
        } else {
            return results.get(groupPosition).getModelList().size();
        }

    }


    public Object getGroup(int groupPosition) {
        return results.get(groupPosition);
    }


    public long getGroupId(int groupPosition) {
        return groupPosition;
    }


    public Object getChild(int groupPosition, int childPosition) {
        return results.get(groupPosition).getModelList().get(childPosition);
    }


    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }


    public boolean hasStableIds() {
        return true;
    }


    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.act_evaluation_history_item_group, null);
        }

        final CpSimResultVo vo = (CpSimResultVo) getGroup(groupPosition);

        final ImageView mIvGroupTag = ViewHolderUtil.findViewCached(convertView, R.id.mIvGroupTag);
        final ImageView mIvGroupArrow = ViewHolderUtil.findViewCached(convertView, R.id.mIvGroupArrow);

        // The tag dot and arrow follow the expanded state on every bind, so a recycled group view
        // doesn't keep the other state's images.
        mIvGroupTag.setBackgroundResource(isExpanded ? R.drawable.evaluation_img_point1 : R.drawable.evaluation_img_point4);
        mIvGroupArrow.setImageResource(isExpanded ? R.drawable.evaluation_icon_up : R.drawable.evaluation_icon_down);
        ((TextView) ViewHolderUtil.findViewCached(convertView, R.id.mTvGroupName)).setText(vo.getCpqName());

        return convertView;
    }


    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.act_evaluation_history_item_child, null);
        }

        final CpSimResultModelVo childInfo = (CpSimResultModelVo) getChild(groupPosition, childPosition);

        ImageView mIvChildTag = ViewHolderUtil.findViewCached(convertView, R.id.mIvChildTag);
        TextView mTvChildName = ViewHolderUtil.findViewCached(convertView, R.id.mTvChildName);
        TextView mTvChildTypeTag = ViewHolderUtil.findViewCached(convertView, R.id.mTvChildTypeTag);
        TextView mTvChildScore = ViewHolderUtil.findViewCached(convertView, R.id.mTvChildScore);
        RelativeLayout mLayoutCheckReport = ViewHolderUtil.findViewCached(convertView, R.id.mLayoutCheckReport);
        Button mBtnCheckReport = ViewHolderUtil.findViewCached(convertView, R.id.mBtnCheckReport);

        // The last child, or a group's only child, gets point3 and every other child gets point2;
        // with three children, positions 0 and 1 get point2 and position 2 gets point3.
        mIvChildTag.setBackgroundResource(getChildrenCount(groupPosition) == 1 || isLastChild ? R.drawable.evaluation_img_point3 : R.drawable.evaluation_img_point2);

        mTvChildName.setText(childInfo.getName());
        // Level flag 1 picks the required background and 2 the not-required one; any other value
        // hides the tag.
        if (childInfo.getLevelIsCompulsory() == 1) {
            mTvChildTypeTag.setText("");
            mTvChildTypeTag.setVisibility(View.VISIBLE);
            mTvChildTypeTag.setBackgroundResource(R.drawable.dra_v2_act_evaluation_result_required);
        } else if (childInfo.getLevelIsCompulsory() == 2) {
            mTvChildTypeTag.setText("");
            mTvChildTypeTag.setVisibility(View.VISIBLE);
            mTvChildTypeTag.setBackgroundResource(R.drawable.dra_v2_act_evaluation_result_required_no);
        } else {
            mTvChildTypeTag.setVisibility(View.GONE);
        }

        // The click reads the group again at click time rather than using childInfo, and returns
        // quietly when that group has no models.
        ViewHolderUtil.findViewCached(convertView, R.id.mLayoutItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CpSimResultVo groupItem = (CpSimResultVo) getGroup(groupPosition);
                // 进入学习推荐
                List<CpSimResultModelVo> models = groupItem.getModelList();
                if (models == null || models.isEmpty()) {
                    return;
                }

                Intent intent = new Intent(context, AbilityCourseActivity.class);
                intent.putExtra("comLevel", groupItem.getComLevel());
                // itemId and resultId come from the tapped child, while comLevel and the cpq id
                // come from the group.
                intent.putExtra("itemId", models.get(childPosition).getLevelItemId());
                intent.putExtra("resultId", models.get(childPosition).getResultId());
                intent.putExtra("", groupItem.getCpqId());
                context.startActivity(intent);
            }
        });

        mTvChildScore.setText(childInfo.getScore());

        // Only the last child of a group shows the report button, so each expanded group offers
        // one report entry.
        mLayoutCheckReport.setVisibility(isLastChild ? View.VISIBLE : View.GONE);
        mBtnCheckReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CpSimResultVo vo = (CpSimResultVo) getGroup(groupPosition);
                // 查看报告
                MessageUtil.showDialog(context, context.getString(R.string.loading_tips));
                // The loading dialog just shown is closed by openResult's onFinish because the
                // callback passed is null, and false keeps this screen open after the report
                // starts. The ids come from the group, so the report is the same whichever group
                // is tapped from.
                EvaluationResultLauncher.openResult(context, false, vo.getCpqId(), vo.getExamResultId(), null);
            }
        });

        return convertView;
    }


    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
