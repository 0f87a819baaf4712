/*
 * Binds exam activity beans into list rows whose layout depends on activityType: type 2 shows a
 * score line, type 3 shows the survey limit period, and any other value shows the exam duration
 * plus a score line once the user has joined. Each row's title can be highlighted with keyword,
 * and a tap hands the bean and type to ExamHelper.openExamPage. The button text switches between
 * start and view-results labels depending on join or finish state.
 */
package com.sylefen.saas_reconfiguration.modules.examination.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.examination.ExamHelper;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamActivityBean;

import java.util.List;

/**
 * 考试项目adapter
 */
public final class ExamActivityAdapter extends ViewHolderAdapter
{
    /**
     * Fixed at construction; selects the branch in convert and is also passed to
     * ExamHelper.openExamPage.
     */
    int activityType;
    /**
     * Set by the caller; null or empty skips highlighting.
     */
    public String keyword;
    
    public ExamActivityAdapter(Context context, List items, int activityType)
    {
        super(context, items, R.layout.exam_lab_activity_item);
        this.activityType = activityType;
    }
    
    @Override
    protected void convert(ViewHolder viewHolder, Object item, final int position)
    {
        final ExamActivityBean bean = (ExamActivityBean) item;
        View viewSpaceAtTop = viewHolder.findView(R.id.mViewSpaceAtTop);
        TextView tvTitle = (TextView) viewHolder.findView(R.id.mTvTitle);
        TextView tvDesc = (TextView) viewHolder.findView(R.id.mTvContent);
        View layoutTime = viewHolder.findView(R.id.mLayoutTime);
        TextView tvTime = (TextView) viewHolder.findView(R.id.mTvTime);
        View viewSpace = viewHolder.findView(R.id.mViewSpace);
        
        View layoutScore = viewHolder.findView(R.id.mLayoutScore);
        TextView tvScoreLabel = (TextView) viewHolder.findView(R.id.mTvScoreLabel);
        TextView tvScore = (TextView) viewHolder.findView(R.id.mTvScore);
        
        ColorTextView tvLesson = (ColorTextView) viewHolder.findView(R.id.mTvStart);
        
        tvTitle.setText(bean.getName());
        tvDesc.setText(bean.getDescription());
        // Runs after setText so the highlight applies to the title just set.
        if (!TextUtils.isEmpty(keyword))
            CommonUtil.highlightText(tvTitle, keyword);
        
        // The top spacer appears only above the first row.
        viewSpaceAtTop.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        
        tvLesson.setBackgroundColorAll(ThemeUtils.getPrimaryColorChecked());
        // Rebound on every convert so recycled rows open their current bean.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ExamHelper.openExamPage(context, bean, activityType);
            }
        });
        
        // Type 2: score line shown, time line and spacer hidden.
        if (activityType == 2)
        {
            layoutScore.setVisibility(View.VISIBLE);
            layoutTime.setVisibility(View.GONE);
            viewSpace.setVisibility(View.GONE);
            
            // joinFlag 1 means a previous attempt exists; markState 1 shows "awaiting scoring"
            // with an empty score, otherwise the last score is shown.
            if (bean.getJoinFlag() == 1)
            {
                if (bean.getMarkState() == 1)
                {
                    tvScoreLabel.setText("等待评分");
                    tvScore.setText("");
                }
                else
                {
                    tvScoreLabel.setText("上次得分：");
                    tvScore.setText("" + bean.getLastScore());
                    // passFlag 1 colours the score v4_sup_25c97c; any other value uses
                    // v4_sup_fb4e4e.
                    tvScore.setTextColor(ContextCompat.getColor(context, bean.getPassFlag() == 1 ? R.color.v4_sup_25c97c
                                  : R.color.v4_sup_fb4e4e));
                }
                tvLesson.setText("查看结果");
            }
            else// 没有练习
            {
                // Not joined: "no score yet" with the button reading start practice.
                tvScoreLabel.setText("暂无分数");
                tvScore.setText("");
                tvLesson.setText("开始练习");
            }
        }
        else if (activityType == 3)
        {
            // Type 3: time line shown, score line and spacer hidden, and the time text describes
            // the survey limit instead of a duration.
            layoutTime.setVisibility(View.VISIBLE);
            layoutScore.setVisibility(View.GONE);
            viewSpace.setVisibility(View.GONE);
            
            // limitType 1 is once only, 2 to 4 are limitCount times per day, week or month, and
            // any other value is unlimited: limitType 3 with limitCount 2 gives "每周2次".
            if (bean.getLimitType() == 1)
            {
                tvTime.setText("调研周期：仅限1次");
            }
            else if (bean.getLimitType() == 2)
            {
                tvTime.setText("调研周期：每天" + bean.getLimitCount() + "次");
            }
            else if (bean.getLimitType() == 3)
            {
                tvTime.setText("调研周期：每周" + bean.getLimitCount() + "次");
            }
            else if (bean.getLimitType() == 4)
            {
                tvTime.setText("调研周期：每月" + bean.getLimitCount() + "次");
            }
            else
            {
                tvTime.setText("调研周期：无限制");
            }
            // Any finished count above zero switches the button to view results.
            tvLesson.setText(bean.getLimitFinishCount() > 0 ? "查看结果" : "开始调研");
        }
        else
        {
            // Every other type is treated as an exam.
            layoutTime.setVisibility(View.VISIBLE);
            // Integer division truncates: totalTime 5400 gives 90 minutes, 59 gives 0.
            tvTime.setText("考试时长：" + (bean.getTotalTime() / 60) + "分钟");
            
            // Only joined exams show the score line and the spacer beneath the time line.
            if (bean.getJoinFlag() == 1)
            {
                layoutScore.setVisibility(View.VISIBLE);
                viewSpace.setVisibility(View.VISIBLE);
                
                if (bean.getMarkState() == 1)
                {
                    tvScoreLabel.setText("等待评分");
                    tvScore.setText("");
                }
                else
                {
                    tvScoreLabel.setText("上次得分：");
                    tvScore.setText("" + bean.getLastScore());
                    
                    tvScore.setTextColor(ContextCompat.getColor(context, bean.getPassFlag() == 1 ? R.color.v4_sup_25c97c
                                  : R.color.v4_sup_fb4e4e));
                }
                tvLesson.setText("查看结果");
            }
            else
            {
                // Not joined: spacer and score line hidden, button reads start exam.
                viewSpace.setVisibility(View.GONE);
                layoutScore.setVisibility(View.GONE);
                tvLesson.setText("开始考试");
            }
        }
    }
}
