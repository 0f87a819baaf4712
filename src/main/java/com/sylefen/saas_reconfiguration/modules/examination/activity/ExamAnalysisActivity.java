/*
 * Loads the graded questions of one exam activity, whose id comes from the "id" intent extra, and
 * lists each question with its grading state. initListeners wires the header, shows loading, then
 * requests the activity detail. On success the JSON array of paper question groups is flattened
 * into one question list, the tips layout is revealed if any question still has eqrState 1, and a
 * QuestionAdapter is attached. Tapping a row opens ExamAnalysisDetailActivity with that question.
 * On failure the error is toasted and a confirm-only dialog closes the screen when confirmed.
 */
package com.sylefen.saas_reconfiguration.modules.examination.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.examination.ExamHelper;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamPaperQuestionsVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.util.List;
import java.util.regex.Matcher;

/**
 * 考试结果解析
 */
public class ExamAnalysisActivity extends BaseActivity
{
    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderViewDark headerView;
    /**
     * Only made visible when at least one question has eqrState 1; no code here hides it again.
     */
    @BindView(id = R.id.mLayoutTips)
    private View tipsLayout;
    @BindView(id = R.id.mListView)
    private ListView listView;
    
    @Override
    public void initLayout()
    {
        setContentView(R.layout.exam_analysis_activity);
    }
    
    @Override
    public void initListeners()
    {
        super.initListeners();
        
        headerView.setTitleAndCallback("答案解析", new TitleBar.TitleBarCallback()
        {
            @Override
            public void onLeftClick()
            {
                finish();
            }
        });
        
        // Only the success callback calls dismissLoading; the failure path goes through
        // showAnalyzingDialog instead.
        showLoading();
        
        // A missing "id" extra falls back to 0, which is still sent to the server.
        ApiRequests.getActivityDetail(getIntent().getLongExtra("id", 0), new ApiCallback2()
        {
            @Override
            public void onSuccess(String response, int errcode, String errmsg)
            {
                dismissLoading();
                // The response is parsed as an array, one ExamPaperQuestionsVo per group, before
                // being flattened into single questions.
                List<ExamPaperQuestionsVo> beans = JsonUtils.fromJsonArray(response, ExamPaperQuestionsVo[].class);
                List<ExamQuestionVo> poolQuestion = ExamHelper.flattenQuestionsShuffled(beans, false);
                
                // Stops at the first question with eqrState 1, since one match is enough to show
                // the tips; if none match, visibility is left as the layout defines it.
                for (ExamQuestionVo b : poolQuestion)
                {
                    if (b.getEqrState() == 1)
                    {
                        tipsLayout.setVisibility(View.VISIBLE);
                        break;
                    }
                }
                // Row order follows poolQuestion, so the adapter's position maps directly to the
                // flattened list.
                listView.setAdapter(new QuestionAdapter(context, poolQuestion));
            }
            
            @Override
            public void onFailure(int errcode, String errmsg)
            {
                MessageUtil.showToast(errmsg);
                // The dialog replaces any dialog MessageUtil is showing and blocks the list, which
                // was never filled on this path.
                showAnalyzingDialog();
            }
        });
    }
    
    public void showAnalyzingDialog()
    {
        MessageUtil.dismissDialog();
        // onSure finishes the activity; onCancel does nothing, but with onlySure set only the
        // confirm button is offered.
        ConfirmDialog dialog = new ConfirmDialog(context, "结果分析中，稍后再来。", new ConfirmDialog.ConfirmListener2()
        {
            @Override
            public void onSure()
            {
                finish();
            }
            
            @Override
            public void onCancel()
            {
            }
        });
        // Both flags are set before show() so the dialog cannot be dismissed by back or outside
        // touch and only offers confirm.
        dialog.forceNotCancelable = true;
        dialog.onlySure = true;
        dialog.show();
    }
    
    final class QuestionAdapter extends ViewHolderAdapter
    {
        public QuestionAdapter(Context context, List<ExamQuestionVo> items)
        {
            super(context, items, R.layout.exam_analysis_activity_item);
        }
        
        @Override
        protected void convert(ViewHolder viewHolder, Object item, int position)
        {
            final ExamQuestionVo question = (ExamQuestionVo) item;
            
            // Numbering is one-based: position 0 shows "1. ".
            viewHolder.setText2(R.id.mTvIndex, (position + 1) + ". ");
            // quoteReplacement backslash-escapes each '$', so the pattern matches the literal
            // "$spaces$" placeholder, which becomes "__" in the shown text.
            viewHolder.setText2(R.id.mTvItem, question.getContent().replaceAll(Matcher.quoteReplacement("$spaces$"),
              "__"));
            
            TextView tvScore = (TextView) viewHolder.findView(R.id.mTvScore);
            ImageView ivScoreState = (ImageView) viewHolder.findView(R.id.mIvScoreState);
            
            // eqrState picks the badge: 1 shows the waiting icon, 2 shows a graded result, any
            // other value shows the error icon.
            if (question.getEqrState() == 1)
            {
                tvScore.setVisibility(View.GONE);
                ivScoreState.setVisibility(View.VISIBLE);
                ivScoreState.setImageResource(R.drawable.v4_pic_mission_icon_wait);
            }
            else if (question.getEqrState() == 2)
            {
                // Question types 4 and 5 show the numeric userScore; every other type shows right
                // only when userScore equals score, e.g. score 5 with userScore 5 gives right,
                // userScore 3 gives error.
                if (question.getQuestionTypeId() == 5
                  || question.getQuestionTypeId() == 4)
                {
                    tvScore.setVisibility(View.VISIBLE);
                    tvScore.setText("" + question.getUserScore());
                    
                    ivScoreState.setVisibility(View.GONE);
                }
                else
                {
                    tvScore.setVisibility(View.GONE);
                    ivScoreState.setVisibility(View.VISIBLE);
                    ivScoreState.setImageResource((question.getUserScore() == question.getScore()) ? R.drawable.v4_pic_mission_icon_right
                      : R.drawable.v4_pic_mission_icon_error);
                }
            }
            else
            {
                tvScore.setVisibility(View.GONE);
                ivScoreState.setVisibility(View.VISIBLE);
                ivScoreState.setImageResource(R.drawable.v4_pic_mission_icon_error);
            }
            
            // A new listener is set on every bind so a recycled row opens the question it
            // currently shows, not the one it was first built for.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(ExamAnalysisActivity.this.context, ExamAnalysisDetailActivity.class);
                    // The whole question object is passed as an extra; ExamAnalysisDetailActivity
                    // reads it back with getSerializableExtra under the same key.
                    intent.putExtra("questionBean", question);
                    startActivity(intent);
                }
            });
        }
    }
}
