/*
 * Shows the completion screen after a user finishes a non-exam item (research 4, vote 5,
 * evaluation 6, as the labels in the switch show), and sets the label, result button and extra
 * entries from the integer type in the Intent. initListeners reads every extra into fields first,
 * because the switch, the listeners and loadRaffleIcon all read those fields later. Types 4 and 5
 * show results through NotExamAnalysisActivity. Type 6 goes through EvaluationResultLauncher, and
 * if that reports an empty result it tries once more four seconds later through hideTipsTask,
 * guarded by the shared autoHide flag. A type 4 item reached with fromWhere 11 also gets a history
 * entry and a retry button.
 */
package com.sylefen.saas_reconfiguration.modules.examination.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.activitys.bean.ActivityInfoVo;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.TaskAndClassDetailActivity;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamActivityBean;
import com.sylefen.saas_reconfiguration.modules.raffle.popup.RafflePopup;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.EvaluationResultLauncher;
import com.sylefen.saas_reconfiguration.view.TitleBar;

/**
 * 非考试（调研/投票/测评）结果
 */
public class NotExamResultActivity extends BaseActivity {
    /**
     * Kind of item from the "type" extra, -1 when absent; it picks the label, the result button
     * state and the route the result button takes.
     */
    private int    type;
    /**
     * Item id from the "id" extra, 0 when absent; it is passed on to the analysis screen, the
     * result launcher, the history screen and the retry request.
     */
    private long objectId;
    private long   examResultId;
    /**
     * Read only by loadRaffleIcon; a null or empty value skips the raffle request.
     */
    private String activityId;
    /**
     * Read only in the history case, where a value of 1 keeps the retry button hidden.
     */
    private int    limitType;
    private int    fromWhere;

    @BindView(id = R.id.mV4_HeaderView_Light)
    TitleBar        header;
    /**
     * Goes before "结果" in the title and after "你已完成本次" in the tip; only cases 4, 5 and 6 assign
     * it.
     */
    private String typeLabel;
    @BindView(id = R.id.mTvRetry)
    private ColorTextView retryButton;
    @BindView(id = R.id.mTvResult)
    ColorTextView         resultButton;
    @BindView(id = R.id.mTvTips)
    private TextView  tipsView;
    @BindView(id = R.id.iv_raffle_icon)
    private View      raffleIcon;
    /**
     * Allows one delayed retry of the evaluation result. Each result-button click sets it to true,
     * and it is cleared before the retry is posted and again inside hideTipsTask.
     */
    boolean autoHide = true;
    Runnable hideTipsTask;

    @Override
    public void initLayout() {
        setContentView(R.layout.not_exam_result_activity);
    }

    @Override
    public void initListeners() {
        super.initListeners();

        type = getIntent().getIntExtra("type", -1);
        objectId = getIntent().getLongExtra("id", 0L);
        examResultId = getIntent().getLongExtra("examResultId", 0L);
        activityId = getIntent().getStringExtra("activityId_gqbt");
        fromWhere = getIntent().getIntExtra("fromWhere", -1);
        limitType = getIntent().getIntExtra("limitType", -1);

        // Case 6 has no break, so it falls into default and shows the result button.
        switch (type) {
            case 6:
                typeLabel = "测评";
            default:
                resultButton.setVisibility(View.VISIBLE);
                break;
            case 5:
                typeLabel = "投票";
                resultButton.setVisibility(View.VISIBLE);
                loadRaffleIcon();
                break;
            case 4:
                typeLabel = "调研";
                loadRaffleIcon();
                // The button starts hidden for research. It is shown only when the loaded item has
                // allowShowResult == 1, so it stays hidden on a parse or request failure.
                resultButton.setVisibility(View.GONE);
                showLoading();
                ApiRequests.getExamActivityById(objectId, new ApiCallback2() {

                    @Override
                    public void onSuccess(String rs, int page, String msg) {
                        dismissLoading();
                        ExamActivityBean bean = JsonUtils.fromJson2(rs, ExamActivityBean.class);
                        if (bean != null)
                            resultButton.setVisibility(bean.getAllowShowResult() == 1 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(int ret, String msg) {
                        dismissLoading();
                        MessageUtil.showToast(msg);
                    }
                });
                break;
        }
        header.setTitleAndCallback(typeLabel + "结果", new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        // 调研：显示历史记录入口
        if (fromWhere == 11 && type == 4) {
            // The history icon and the retry button are set up only in this branch, so for any
            // other type or source they keep their layout state.
            header.setRightImage(R.drawable.v4_pic_icon_history_black);
            header.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ResearchHistoryActivity.start(context, objectId);
                }
            });
            retryButton.setVisibility(limitType == 1 ? View.GONE : View.VISIBLE);
        }

        tipsView.setText("你已完成本次" + typeLabel + "！");

        // Second attempt to open the evaluation result, posted four seconds after the first one
        // reports empty. autoHide is cleared before the conditional, so this call passes a null
        // callback and an empty result here schedules no further attempt.
        hideTipsTask = new Runnable() {

            @Override
            public void run() {
                autoHide = false;
                EvaluationResultLauncher.openResult(NotExamResultActivity.this, true, objectId, examResultId, autoHide ? new EvaluationResultLauncher.ResultCallback() {

                    @Override
                    public void onEmpty() {
                        if (autoHide) {
                            autoHide = false;
                            header.getHandler().postDelayed(hideTipsTask, 4000);
                        }
                    }
                } : null);
            }
        };

        // 查看结果
        resultButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (type) {
                    case 4:
                    case 5:
                        // Research and vote results open NotExamAnalysisActivity, keyed only by
                        // type and object id.
                        Intent i = new Intent(context, NotExamAnalysisActivity.class);
                        i.putExtra("type", type);
                        i.putExtra("id", objectId);
                        startActivity(i);
                        break;
                    case 6:
                        showLoading();
                        // Set again on every click, so each click can lead to at most one delayed
                        // retry.
                        autoHide = true;
                        EvaluationResultLauncher.openResult(NotExamResultActivity.this, true, objectId, examResultId, type == 6 ? new EvaluationResultLauncher.ResultCallback() {

                            @Override
                            public void onEmpty() {
                                if (autoHide) {
                                    autoHide = false;
                                    header.getHandler().postDelayed(hideTipsTask, 4000);
                                }
                            }
                        } : null);
                        break;
                }
            }
        });

        // 重新作答
        retryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLoading();
                // Records action code 1 for the item before reopening it. On failure the user
                // stays on this screen and sees the error toast.
                ApiRequests.recordUserAction(objectId, 1, new ApiCallback2() {

                    @Override
                    public void onSuccess(String rs, int page, String msg) {
                        dismissLoading();

                        // 重新进入调研详情
                        Intent intent = new Intent(context, TaskAndClassDetailActivity.class);
                        // These extras match the type 4 and fromWhere 11 case, which is the only
                        // one that shows this button.
                        intent.putExtra("examType", 4);
                        intent.putExtra("fromWhere", 11);
                        intent.putExtra("objId", objectId);
                        startActivity(intent);
                        // Finishing removes this result screen, so Back from the reopened detail
                        // does not return to it.
                        finish();
                    }

                    @Override
                    public void onFailure(int ret, String msg) {
                        dismissLoading();
                        MessageUtil.showToast(msg);
                    }
                });
            }
        });

        // The result button background follows the theme primary colour.
        resultButton.setBackgroundColorAll(ThemeUtils.getPrimaryColorChecked());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending hideTipsTask so it cannot open the result after the screen is gone.
        header.getHandler().removeCallbacks(hideTipsTask);
    }

    /**
     * Shows a shaking raffle icon when the activity behind activityId can be entered; it is called
     * for types 4 and 5. The request uses object kind "HD". A failed request or an unparsable body
     * leaves the icon as the layout has it.
     */
    private void loadRaffleIcon() {
        if (TextUtils.isEmpty(activityId)) {
            return;
        }

        ApiRequests.enterObject(activityId, "HD", new ApiCallback2() {

            @Override
            public void onSuccess(String rs, int page, String msg) {
                final ActivityInfoVo info = JsonUtils.fromJson2(rs, ActivityInfoVo.class);
                if (info == null) return;
                raffleIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The icon is hidden as soon as the popup opens, and the popup's prize
                        // callback also stops the animation and hides it.
                        raffleIcon.setVisibility(View.GONE);

                        new RafflePopup(context, raffleIcon.getRootView(), info, activityId, "HD", new RafflePopup.PrizeReadyListener() {

                            @Override
                            public void onPrizeReady() {
                                raffleIcon.clearAnimation();
                                raffleIcon.setVisibility(View.GONE);
                            }
                        });
                    }
                });
                raffleIcon.setVisibility(View.VISIBLE);
                raffleIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.raffle_icon_shake));
            }

            @Override
            public void onFailure(int ret, String msg) {
            }
        });
    }

}
