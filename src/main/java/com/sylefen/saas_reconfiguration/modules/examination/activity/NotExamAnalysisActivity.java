/*
 * Shows survey or vote results. It loads the activity's questions into an ExamQuestionController
 * in vote mode, pairs each question with a submit bean that carries the question's own result,
 * then queries the user records to show how many people finished. The count request is only sent
 * after the question request succeeds. If the question request fails, the pending dialog appears,
 * and confirming it closes the page. onDestroy resets the controller created in initListeners.
 */
package com.sylefen.saas_reconfiguration.modules.examination.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.examination.ExamHelper;
import com.sylefen.saas_reconfiguration.modules.examination.ExamQuestionController;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamPaperQuestionsVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamResultVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamSubmitBean;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.util.ArrayList;
import java.util.List;

public class NotExamAnalysisActivity extends BaseActivity {
    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderViewDark          headerView;
    @BindView(id = R.id.mTvTitle)
    private TextView                   titleText;
    @BindView(id = R.id.mTvCount)
    TextView                           countText;
    @BindView(id = R.id.mLayoutContainer)
    private LinearLayout               container;

    /**
     * Created in initListeners and reset in onDestroy.
     */
    private ExamQuestionController     questionList;
    private List<ExamQuestionVo>       questions;

    long                               examId;

    @Override
    public final void initLayout() {
        setContentView(R.layout.not_exam_analysis_activity);
    }

    @Override
    public final void initListeners() {
        super.initListeners();
        headerView.setTitleAndCallback("", new TitleBar.TitleBarCallback() {

            @Override
            public void onLeftClick() {
                finish();
            }
        });
        examId = getIntent().getLongExtra("id", 0);

        // Type 4 sets survey titles and type 5 sets vote titles; any other type leaves the header
        // empty and the count label as laid out.
        int type = getIntent().getIntExtra("type", -1);
        if (type == 4) {// 调研
            headerView.setTitle("调研结果");
            titleText.setText("参与本次调研人数");

        } else if (type == 5) {// 投票
            titleText.setText("参与本次投票人数");
            headerView.setTitle("投票结果");
        }

        // 加载试题列表
        questionList = new ExamQuestionController(context, container);
        // Vote mode is set before loadQuestions runs in the success callback.
        questionList.voteMode = true;
        showLoading();
        ApiRequests.getActivityDetail(examId, new ApiCallback2() {
            @Override
            public final void onSuccess(String result, int status, String msg) {
                dismissLoading();
                final List<ExamPaperQuestionsVo> epqs = JsonUtils.fromJsonArray(result, ExamPaperQuestionsVo[].class);
                // The question groups are flattened into one list, and the answer list built next
                // follows this order.
                questions = ExamHelper.flattenQuestionsShuffled(epqs, false);
                List<ExamSubmitBean> questionAnswers = new ArrayList<ExamSubmitBean>();
                // One bean per question, added in the same order, so bean i pairs with question i;
                // each one carries id 0 and the question's own result.
                for (ExamQuestionVo q : questions) {
                    ExamSubmitBean qa = new ExamSubmitBean(0L);
                    qa.setProbResult(q.getResult());
                    questionAnswers.add(qa);
                }
                questionList.loadQuestions(questions, questionAnswers);

                // 请求参与人数
                final NotExamAnalysisActivity activity = NotExamAnalysisActivity.this;
                ApiRequests.queryUserRecords(examId, new ApiCallback2() {
                    @Override
                    public final void onSuccess(String body, int code, String msg) {
                        List resultList = JsonUtils.fromJsonArray(body, ExamResultVo[].class);
                        // An empty array shows 0; otherwise the finished-user count comes from the
                        // last record. On failure only a toast appears, and the count keeps its
                        // layout text.
                        if (resultList.isEmpty()) {
                            activity.countText.setText("0");
                        } else {
                            ExamResultVo result = (ExamResultVo) resultList.get(resultList.size() - 1);
                            activity.countText.setText(result.getFinishedUserCount() + "");
                        }
                    }

                    @Override
                    public final void onFailure(int code, String msg) {
                        MessageUtil.showToast(msg);
                    }
                });
            }

            @Override
            public final void onFailure(int code, String msg) {
                dismissLoading();
                MessageUtil.showToast(msg);
                showPendingDialog();
            }
        });

    }

    public final void showPendingDialog() {
        // The dialog is not shown on a page that is already finishing.
        if (isFinishing()) {
            return;
        }

        MessageUtil.dismissDialog();
        ConfirmDialog dialog = new ConfirmDialog(context, "结果分析中，稍后再来。", new ConfirmDialog.ConfirmListener2() {
            @Override
            public void onSure() {
                finish();
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.forceNotCancelable = true;
        dialog.onlySure = true;
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // questionList is only created in initListeners, hence the null check before resetting it.
        if (questionList != null) {
            questionList.resetAll();
        }
    }
}
