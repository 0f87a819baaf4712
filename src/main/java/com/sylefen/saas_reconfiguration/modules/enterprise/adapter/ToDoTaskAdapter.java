package com.sylefen.saas_reconfiguration.modules.enterprise.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.lib.color.ColorView;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.TaskDetailActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.TaskDetailInfoActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.ToDoTaskVo;
import com.sylefen.saas_reconfiguration.modules.notice.dispatch.RedPointHelper;
import com.sylefen.saas_reconfiguration.modules.notice.push.bean.RedPointVo;
import com.sylefen.saas_reconfiguration.view.V4_RoundProgressView;

import java.util.List;

/**
 * 任务列表 适配器
 */
public final class ToDoTaskAdapter extends ViewHolderAdapter {
    // 小红点列表
    private List<RedPointVo> redPointList;

    public ToDoTaskAdapter(Context ctx, List<ToDoTaskVo> items, List<RedPointVo> redPointList) {
        super(ctx, items, R.layout.lv_todotask_item);
        this.redPointList = redPointList;
    }

    @Override
    protected final void convert(ViewHolder viewHolder, Object item, final int position) {
        ToDoTaskVo vo = (ToDoTaskVo) item;
        View mLayoutItem = viewHolder.findView(R.id.mLayoutItem);
        ColorView mViewRedPoint = (ColorView) viewHolder.findView(R.id.mViewRedPoint);
        TextView mTvTitle = (TextView) viewHolder.findView(R.id.mTvTitle);
        TextView mTvState = (TextView) viewHolder.findView(R.id.mTvState);
        TextView mTvTime = (TextView) viewHolder.findView(R.id.mTvTime);
        TextView mTvPercent = (TextView) viewHolder.findView(R.id.mTvPercent);
        TextView mTvPercentMark = (TextView) viewHolder.findView(R.id.mTvPercentMark);
        V4_RoundProgressView mV4_RoundProgressView = (V4_RoundProgressView) viewHolder.findView(R.id.mV4_RoundProgressView);

        // 小红点
        boolean redPointVisible = false;
        long taskId = vo.getTaskId();
        // A row shows the dot when any red point's objId equals its taskId; the scan stops at the
        // first match.
        if (!CommonUtil.isCollectionEmpty(redPointList)) {
            for (RedPointVo redPoint : redPointList) {
                if (taskId == redPoint.getObjId()) {
                    redPointVisible = true;
                    break;
                }
            }
        }
        mViewRedPoint.setVisibility(redPointVisible ? View.VISIBLE : View.GONE);

        // 任务名称
        mTvTitle.setText(vo.getTitle());

        // 绑点击事件
        mLayoutItem.setOnClickListener(new ToDoTaskClickListener(vo));

        // 分割线
        viewHolder.setVisible(R.id.mViewDividerAtFirst, position == 0);

        // 时间
        String time = TimeUtils.formatDate(vo.getBeginTime()) + " - " + TimeUtils.formatDate(vo.getEndTime());
        if (vo.getState() == 1) {
            // 显示状态
            mTvState.setVisibility(View.VISIBLE);
            mTvTime.setText(time);

            // The execution state picks the badge text, the badge background, and one colour
            // shared by the title, percent and ring: 1 is not started, 2 is in progress, 3 is
            // expired.
            if (vo.getTaskExecuteState() == 1) {
                // 未开始
                mTvState.setText("未开始");
                mTvState.setTextColor(ContextCompat.getColor(context, R.color.v4_theme));
                mTvState.setBackgroundResource(R.drawable.v3_dra_bd_ffb300_2dp);
                mTvTitle.setTextColor(ContextCompat.getColor(context, R.color.v4_text_111111));
                mTvPercent.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_bdc3d3));
                mTvPercentMark.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_bdc3d3));
                mV4_RoundProgressView.setRoundForegroundColor(ContextCompat.getColor(context, R.color.v4_sup_bdc3d3));
            } else if (vo.getTaskExecuteState() == 2) {
                // 进行中
                mTvState.setText("进行中");
                mTvState.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_25c97c));
                mTvState.setBackgroundResource(R.drawable.v3_dra_bd_25c97c_2dp);
                mTvTitle.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_25c97c));
                mTvPercent.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_25c97c));
                mTvPercentMark.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_25c97c));
                mV4_RoundProgressView.setRoundForegroundColor(ContextCompat.getColor(context, R.color.v4_sup_25c97c));
            } else if (vo.getTaskExecuteState() == 3) {
                // 已过期
                mTvState.setText("已过期");
                mTvState.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_9b9ea4));
                mTvState.setBackgroundResource(R.drawable.v3_dra_bd_9b9ea4_2dp);
                mTvTitle.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_9b9ea4));
                mTvPercent.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_9b9ea4));
                mTvPercentMark.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_9b9ea4));
                mV4_RoundProgressView.setRoundForegroundColor(ContextCompat.getColor(context, R.color.v4_sup_9b9ea4));
            }
            // 已完成任务项数/总任务项数
            int percent = Math.round(vo.getTaskItemFinishedCount() * 100F / vo.getTaskItemCount());
            mTvPercent.setText(String.valueOf(percent));
            mV4_RoundProgressView.setRoundProgress(percent);
        } else {
            // 不显示状态
            mTvState.setVisibility(View.GONE);
            mTvPercent.setText("100");
            mV4_RoundProgressView.setRoundProgress(100);
            mTvTitle.setTextColor(ContextCompat.getColor(context, R.color.v4_text_111111));
            mTvPercent.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_25c97c));
            mTvPercentMark.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_25c97c));
            mV4_RoundProgressView.setRoundForegroundColor(ContextCompat.getColor(context, R.color.v4_sup_25c97c));
            // States 2 and 3 put a completion note before the date range, separated by a
            // full-width space.
            if (vo.getState() == 2) {
                // 已完成
                mTvTime.setText("已完成" + "　" + time);
            } else if (vo.getState() == 3) {
                // 超时完成
                mTvTime.setText("超时完成" + "　" + time);
            }
        }
    }

    /**
     * Holds the task from the row it was bound to, so a click acts on that task rather than on a
     * position that may have changed.
     */
    private final class ToDoTaskClickListener implements View.OnClickListener {
        private ToDoTaskVo task;

        ToDoTaskClickListener(ToDoTaskVo task) {
            this.task = task;
        }

        @Override
        public void onClick(View v) {
            // The red point, if any, is removed and reset before navigation, so it is cleared even
            // when an expired task blocks opening.
            if (task != null) {
                // 小红点
                RedPointVo oldPoint = null;
                if (!CommonUtil.isCollectionEmpty(redPointList)) {
                    for (RedPointVo point : redPointList) {
                        if (task.getTaskId() == point.getObjId()) {
                            oldPoint = point;
                            break;
                        }
                    }
                }
                if (oldPoint != null) {
                    redPointList.remove(oldPoint);
                    // Redrawing right away hides the dot, because convert reads the now-shorter
                    // list.
                    notifyDataSetChanged();
                    RedPointHelper.resetPointState(oldPoint);
                }

                // 任务执行状态：1.未开始 2.进行中 3.已过期
                if (task.getTaskExecuteState() == 1) {// 未开始
                    // Not-started tasks open TaskDetailInfoActivity, passing the id as a string
                    // and true as the third argument.
                    TaskDetailInfoActivity.start(context, task.getTaskId() + "", true);
                } else {// 已过期或进行中
                    // 任务过期后，任务详情中不可继续答题
                    if (task.getTaskExecuteState() == 3 && task.getDoAfterExpire() == 0) {
                        MessageUtil.showToast("该任务过期后不可以继续进行");
                    } else {
                        Intent intent = new Intent(context, TaskDetailActivity.class);
                        intent.putExtra("taskid", task.getTaskId());
                        // tasktype is 0 for tasks in state 1 and 1 for every other state. taskid
                        // is sent as a number, unlike the string id passed to
                        // TaskDetailInfoActivity.
                        intent.putExtra("tasktype", task.getState() == 1 ? 0 : 1);
                        intent.putExtra("taskName", task.getTitle());
                        intent.putExtra("expiredTime", task.getEndTime());
                        context.startActivity(intent);
                    }
                }
            }
        }
    }
}
