/*
 * Shows the score screen after an exam attempt and reads its data from one of two sources. When
 * the intent carries no ExamActivityBean, it queries the user's records and renders the newest one
 * once that record's state is 2; otherwise it renders at once from intent extras. showResult fills
 * the icon, tip and score, then sets the shared showRetry and showAnalysis flags, which decide
 * whether a single big button, a pair of small buttons or no button area appears. showBasicInfo
 * then shows either the student info block or a plain used-time line, and showUsedTime fills both
 * texts. The buttons open the analysis page, or record a retry and go back to the task detail
 * page; source 4 also fetches activity info to offer a raffle icon.
 */
package com.sylefen.saas_reconfiguration.modules.examination.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.activitys.bean.ActivityInfoVo;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.TaskAndClassDetailActivity;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamActivityBean;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamResultVo;
import com.sylefen.saas_reconfiguration.modules.raffle.popup.RafflePopup;
import com.sylefen.saas_reconfiguration.view.TitleBar;

import org.joda.time.DateTime;

import java.util.List;

public class ExamResultActivity extends BaseActivity implements View.OnClickListener {

    @BindView(id = R.id.mV4_HeaderView_Light)
    private TitleBar                     headerView;                              // 标题
    @BindView(id = R.id.mIvIcon)
    private ImageView                    resultIcon;                              // 图标
    @BindView(id = R.id.mTvTips)
    private TextView                     tipsText;                                // 提示
    @BindView(id = R.id.mTvScore)
    private TextView                     scoreText;                               // 分数
    @BindView(id = R.id.mTvScoreLabel)
    private TextView                     scoreLabelText;                          // "分"字

    @BindView(id = R.id.mLayoutExamResultInfo)
    private View                         resultInfoLayout;                        // 学员信息
    @BindView(id = R.id.mTvUserName)
    private TextView                     userNameText;                            // 姓名
    @BindView(id = R.id.mTvExamName)
    private TextView                     examNameText;                            // 考试名称
    @BindView(id = R.id.mTvDuration)
    private TextView                     durationText;                            // 时长
    @BindView(id = R.id.mTvSubmitTime)
    private TextView                     submitTimeText;                          // 提交试卷时间
    @BindView(id = R.id.mTvTimeForNotExam)
    private TextView                     timeForNotExamText;                      // 非考试时显示用时

    @BindView(id = R.id.mLayoutButtonArea)
    private View                         buttonArea;                              // 按钮区域
    // 单按钮
    @BindView(id = R.id.mTvResultBig)
    private ColorTextView                resultBigText;
    @BindView(id = R.id.mTvRetryBig)
    private TextView                     retryBigText;
    // 双按钮
    @BindView(id = R.id.mTvResultSmall)
    private ColorTextView                resultSmallText;
    @BindView(id = R.id.mTvRetrySmall)
    private TextView                     retrySmallText;
    /**
     * Stays hidden until the source-4 activity lookup returns a non-null result; after that it
     * shakes and opens the raffle popup when tapped.
     */
    @BindView(id = R.id.iv_raffle_icon)
    View                                 raffleIcon;

    /**
     * Record passed in by the caller and only used for basic info in the new flow; the old flow
     * takes its record from the records query instead.
     */
    private ExamResultVo                 examResult;                              // 成绩记录
    private ExamActivityBean             examActivity;                            // 新考试
    /**
     * Seconds taken, formatted by showUsedTime; only the new-flow branch of showResult reads it.
     */
    private int                          usedTime;                                // 提交试卷时用时
    /**
     * In the new flow it is compared with both the pass score and the analysis threshold.
     */
    private int                          userScore;                               // 分数

    private String                       enterObjType;                            // 入口种类
    private String                       enterObjId;                              // 入口id
    private long                         classId;
    private long                         eventResId;
    String                               activityId;

    private long                         taskItemId;
    private long                         courseItemId;
    private long                         examId;                                  // 考试ID
    private int                          examType;                                // 考试种类
    private String                       examTitle;                               // 考试名称
    /**
     * Source 9, 10 or 11 adds the history icon, 4 starts the raffle lookup and 8 hides both
     * buttons; the value is also forwarded when retrying.
     */
    private int                          fromWhere;                               // 页面跳转来源

    /**
     * Starts true and only source 8 turns it off, so retry is offered in every other case.
     */
    private boolean                      showRetry                = true;         // 是否显示重考按钮
    /**
     * Recomputed by showResult from the analysis rules before the buttons are laid out.
     */
    private boolean                      showAnalysis             = false;        // 是否显示结果分析按钮

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_exam_result);
    }

    @Override
    public final void initListeners() {
        super.initListeners();

        // Missing extras fall back to -1 for type, id, source and item ids, and to 0 for score,
        // time, class and event ids.
        examType = getIntent().getIntExtra("type", -1);
        examId = getIntent().getLongExtra("id", -1);
        examTitle = getIntent().getStringExtra("examTitle");
        fromWhere = getIntent().getIntExtra("fromWhere", -1);

        examResult = (ExamResultVo) getIntent().getSerializableExtra("mExamResultVo");
        examActivity = (ExamActivityBean) getIntent().getSerializableExtra("ExamActivityBean");
        userScore = getIntent().getIntExtra("userScore", 0);
        usedTime = getIntent().getIntExtra("usedTime", 0);

        taskItemId = getIntent().getLongExtra("taskItemId", -1);
        courseItemId = getIntent().getLongExtra("courseItemId", -1);

        enterObjType = getIntent().getStringExtra("enterObjType");
        enterObjId = getIntent().getStringExtra("enterObjId");
        activityId = getIntent().getStringExtra("activityId_gqbt");
        classId = getIntent().getLongExtra("classId", 0);
        eventResId = getIntent().getLongExtra("eventResId", 0);

        headerView.setTitleAndCallback("得分结果", new TitleBar.TitleBarCallback() {

            @Override
            public void onLeftClick() {
                finish();
            }
        });

        // 显示历史按钮
        if (fromWhere == 11 || fromWhere == 9 || fromWhere == 10) {
            // Sources 9, 10 and 11 get a history icon in the title bar that opens the record list
            // for this exam id.
            headerView.setRightImage(R.drawable.v4_pic_icon_history_black);
            headerView.setRightClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 显示历史记录
                    ExamHistoryActivity.start(context, examId);
                }
            });
        }

        // All four buttons go to the same onClick, which tells them apart by view id.
        retryBigText.setOnClickListener(this);
        retrySmallText.setOnClickListener(this);
        resultBigText.setOnClickListener(this);
        resultSmallText.setOnClickListener(this);

        resultBigText.setBackgroundColorAll(ThemeUtils.getPrimaryColorChecked());
        resultSmallText.setBackgroundColorAll(ThemeUtils.getPrimaryColorChecked());

        if (examActivity == null) { // 老接口：请求考试记录后显示
            // Without an ExamActivityBean, the result is only drawn after the records query
            // returns, and the loading dialog covers the empty screen until then.
            showLoading();
            ApiRequests.queryUserRecords(examId, new ApiCallback2() {// 老考试数据分析
                        @Override
                        public final void onSuccess(String body, int code, String msg) {
                            List resultList = JsonUtils.fromJsonArray(body, ExamResultVo[].class);
                            // An empty array means no record exists yet, so the pending dialog
                            // appears; confirming it closes this page.
                            if (resultList.isEmpty()) {// 暂无记录
                                showPendingDialog();
                            } else {
                                // Only the last element is used as the latest attempt; state 2
                                // means analysis is done, and any other state shows the pending
                                // dialog instead.
                                ExamResultVo result = (ExamResultVo) resultList.get(resultList.size() - 1);
                                if (result.getState() == 2) {// 结果分析完成
                                    // The loading dialog is dismissed here because this success
                                    // path does not go through showPendingDialog, which dismisses
                                    // it otherwise.
                                    MessageUtil.dismissDialog();
                                    showResult(result);
                                    showBasicInfo(result);
                                } else {// 分析未完成
                                    showPendingDialog();
                                }
                            }
                        }

                        @Override
                        public final void onFailure(int code, String msg) {
                            // After a failure the toast is followed by the pending dialog, so the
                            // user is not left on an unfilled screen.
                            MessageUtil.showToast(msg);
                            showPendingDialog();
                        }
                    });
        } else { // 新考试数据分析
            // Passing null selects the new-flow branch, which reads examActivity, userScore and
            // usedTime; the intent's examResult may be null, and then showBasicInfo hides the info
            // block.
            showResult(null);
            showBasicInfo(examResult);
        }

        // This runs after the new-flow showResult(null) has already laid out the buttons.
        // showResult also applies source 8 before laying out the buttons, so both flows hide them.
        if (fromWhere == 8) { // 隐藏重考与结果分析
            showRetry = false;
            showAnalysis = false;
        }
        if (fromWhere == 4) {
            ApiRequests.enterObject(activityId, "HD", new ApiCallback2() {
                @Override
                public final void onSuccess(String body, int code, String msg) {
                    final ActivityInfoVo activityInfo = JsonUtils.fromJson2(body, ActivityInfoVo.class);
                    // A null body leaves the raffle icon hidden with no listener.
                    if (activityInfo == null) {
                        return;
                    }
                    raffleIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {// 显示抽奖页面
                            // The icon is hidden as soon as it is tapped, so it cannot be tapped
                            // again while the popup is open.
                            raffleIcon.setVisibility(View.GONE);
                            new RafflePopup(ExamResultActivity.this, raffleIcon.getRootView(), activityInfo, activityId, "HD", new RafflePopup.PrizeReadyListener() {
                                @Override
                                public void onPrizeReady() {
                                    // The shake animation is cleared once the prize is ready, so
                                    // the hidden icon is not still animating.
                                    raffleIcon.clearAnimation();
                                    raffleIcon.setVisibility(View.GONE);
                                }
                            });
                        }
                    });
                    // The icon is made visible only after its click listener is attached.
                    raffleIcon.setVisibility(View.VISIBLE);
                    raffleIcon.startAnimation(AnimationUtils.loadAnimation(ExamResultActivity.this, R.anim.raffle_icon_shake));
                }

                // A failed lookup is ignored, and the raffle icon simply stays hidden.
                @Override
                public final void onFailure(int code, String msg) {
                }
            });
        }
    }

    /** 结果显示 */
    private void showResult(ExamResultVo examResultVo) {
        // Both branches have the same shape: the score display, then the analysis permission, then
        // the shared button layout below. The new branch hides the score views with GONE, while
        // the old one uses INVISIBLE and so keeps their space.
        if (examResultVo == null) { // 新考试
            if (examActivity.getAllowShowScore() == 1) {// 公布分数
                // A markState of 1 means scoring is still running, so the score views are hidden
                // and the wait icon is shown.
                if (examActivity.getMarkState() == 1) {// 计分中
                    resultIcon.setImageResource(R.drawable.v4_pic_mission_img_wait);
                    tipsText.setText("请等待最终评分结果");
                    scoreText.setVisibility(View.GONE);
                    scoreLabelText.setVisibility(View.GONE);
                } else {
                    // showUsedTime only runs when a score is displayed; in the waiting and
                    // unpublished cases the duration texts keep their layout text.
                    showUsedTime(usedTime);
                    scoreText.setText(userScore + "");
                    scoreText.setVisibility(View.VISIBLE);
                    scoreLabelText.setVisibility(View.VISIBLE);
                    // The check is inclusive, so with a pass score of 60 a score of 60 counts as
                    // passed.
                    if (userScore >= examActivity.getPassScore()) {// 通过
                        resultIcon.setImageResource(R.drawable.v4_pic_mission_img_pass);
                        tipsText.setText("恭喜你通过考试");
                        scoreText.setTextColor(ContextCompat.getColor(context, R.color.v4_theme));
                        scoreLabelText.setTextColor(ContextCompat.getColor(context, R.color.v4_theme));
                    } else {
                        resultIcon.setImageResource(R.drawable.v4_pic_mission_img_unpass);
                        tipsText.setText("加油！差点就及格了");
                        scoreText.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_fb4e4e));
                        scoreLabelText.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_fb4e4e));
                    }
                }
            } else {// 不公布分数
                resultIcon.setImageResource(R.drawable.v4_pic_mission_img_wait);
                tipsText.setText("管理员暂未公布试卷分数");
                scoreText.setVisibility(View.GONE);
                scoreLabelText.setVisibility(View.GONE);
            }
            // 是否允许查看答题结果
            if (examActivity.getAnalFlag() == 2) {
                // With analFlag 2, symbol 1 allows analysis when the score is at least analScore,
                // and symbol 2 when it is at most analScore. For example, analScore 60, score 45
                // and symbol 2 give true. Any other symbol leaves the previous value, which is
                // false unless something set it earlier.
                switch (examActivity.getAnalSymbol()) {
                    case 1:
                        showAnalysis = userScore >= examActivity.getAnalScore();
                        break;
                    case 2:
                        showAnalysis = userScore <= examActivity.getAnalScore();
                        break;
                    default:
                        break;
                }
                // 是否允许最后一次考试后看结果
                if (examActivity.getShowResultLast() == 1 && examActivity.getMaxCount() >= 0 && examActivity.getUserJoinedCount() + 1 >= examActivity.getMaxCount()) {
                    // Last-attempt override: when showResultLast is 1 and maxCount is not
                    // negative, the joined count plus one is compared with maxCount. For example,
                    // maxCount 3 and 2 joined gives 3 >= 3, so analysis unlocks whatever the
                    // score.
                    showAnalysis = true;
                }
            } else {
                // Any analFlag other than 2 turns analysis off.
                showAnalysis = false;
            }
        } else {// 旧考试
            if (examResultVo._isAllowShowScore()) {// 公布分数
                if (examResultVo.getMarkState() == 1) {// 计分中
                    resultIcon.setImageResource(R.drawable.v4_pic_mission_img_wait);
                    tipsText.setText("请等待最终评分结果");
                    scoreText.setVisibility(View.INVISIBLE);
                    scoreLabelText.setVisibility(View.INVISIBLE);
                } else {
                    showUsedTime(examResultVo.getUsedTime());
                    scoreText.setText(examResultVo.getScore() + "");
                    scoreText.setVisibility(View.VISIBLE);
                    scoreLabelText.setVisibility(View.VISIBLE);
                    // Pass or fail comes from the record's own isPassed flag, not from comparing
                    // the score with a pass score here.
                    if (examResultVo.isPassed()) {// 通过
                        resultIcon.setImageResource(R.drawable.v4_pic_mission_img_pass);
                        tipsText.setText("恭喜你通过考试");
                        scoreText.setTextColor(ContextCompat.getColor(context, R.color.v4_theme));
                        scoreLabelText.setTextColor(ContextCompat.getColor(context, R.color.v4_theme));
                    } else {
                        resultIcon.setImageResource(R.drawable.v4_pic_mission_img_unpass);
                        tipsText.setText("加油！差点就及格了");
                        scoreText.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_fb4e4e));
                        scoreLabelText.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_fb4e4e));
                    }
                }
            } else {// 不公布分数
                resultIcon.setImageResource(R.drawable.v4_pic_mission_img_wait);
                tipsText.setText("管理员暂未公布试卷分数");
                scoreText.setVisibility(View.INVISIBLE);
                scoreLabelText.setVisibility(View.INVISIBLE);
            }
            // 是否允许查看答题结果
            if (examResultVo.getAnalFlag() == 2) {
                switch (examResultVo.getAnalSymbol()) {
                    case 1:
                        // The old branch compares the record's own score, not the userScore extra.
                        showAnalysis = examResultVo.getScore() >= examResultVo.getAnalScore();
                        break;
                    case 2:
                        showAnalysis = examResultVo.getScore() <= examResultVo.getAnalScore();
                        break;
                    default:
                        break;
                }
                // 是否允许最后一次考试后看结果
                if (examResultVo.getShowResultLast() == 1 && examResultVo.getMaxCount() >= 0 && examResultVo.getUserJoinedCount() >= examResultVo.getMaxCount()) {
                    // Here the raw joined count is compared, so with maxCount 3 analysis unlocks
                    // only once 3 attempts have been counted.
                    showAnalysis = true;
                }
            } else {
                showAnalysis = false;
            }
        }
        if (fromWhere == 8) { // 隐藏重考与结果分析
            showRetry = false;
            showAnalysis = false;
        }
        // 显示按钮
        if (!showRetry && !showAnalysis) {// 都是否
            // With neither button allowed, the whole area is removed.
            buttonArea.setVisibility(View.GONE);
        } else {
            buttonArea.setVisibility(View.VISIBLE);
            // When both buttons are allowed, the small pair is shown; when exactly one is allowed,
            // only its big button is shown.
            if (showRetry && showAnalysis) {
                // 显示双按钮
                retryBigText.setVisibility(View.GONE);
                resultBigText.setVisibility(View.GONE);
                retrySmallText.setVisibility(View.VISIBLE);
                resultSmallText.setVisibility(View.VISIBLE);
            } else {
                retryBigText.setVisibility(showRetry ? View.VISIBLE : View.GONE);
                resultBigText.setVisibility(showAnalysis ? View.VISIBLE : View.GONE);
                retrySmallText.setVisibility(View.GONE);
                resultSmallText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mTvResultBig:// 结果分析
            case R.id.mTvResultSmall:
                // Only exam types 2 and 3 open the analysis page; for any other type these buttons
                // do nothing.
                switch (examType) {
                    case 2:// 考试
                    case 3:
                        Intent intent = new Intent(ExamResultActivity.this, ExamAnalysisActivity.class);
                        intent.putExtra("name", examTitle);
                        intent.putExtra("id", examId);
                        intent.putExtra("enterObjType", enterObjType);
                        intent.putExtra("enterObjId", enterObjId);
                        intent.putExtra("activityId_gqbt", activityId);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.mTvRetryBig:// 重新参加
            case R.id.mTvRetrySmall:
                // The retry is first recorded on the server with action code 1, and navigation
                // only happens after that call succeeds.
                showLoading();
                ApiRequests.recordUserAction(examId, 1, new ApiCallback2() {
                    @Override
                    public void onSuccess(String result, int status, String msg) {
                        dismissLoading();
                        Intent intent = new Intent(context, TaskAndClassDetailActivity.class);
                        // CLEAR_TOP brings an existing detail page in the back stack forward and
                        // clears the activities above it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("objId", examId);
                        intent.putExtra("examType", examType);
                        intent.putExtra("examTitle", examTitle);
                        intent.putExtra("fromWhere", fromWhere);
                        // Task, class and activity states are passed as 0, and the ids and source
                        // are carried over for the new attempt.
                        intent.putExtra("taskState", 0);
                        intent.putExtra("taskItemId", taskItemId);
                        intent.putExtra("courseItemId", courseItemId);
                        intent.putExtra("classState", 0);
                        intent.putExtra("activitiesStatus", 0);
                        intent.putExtra("enterObjType", enterObjType);
                        intent.putExtra("enterObjId", enterObjId);
                        intent.putExtra("activityId_gqbt", activityId);
                        intent.putExtra("classTaskState", 0);
                        intent.putExtra("classId", classId);
                        intent.putExtra("eventResId", eventResId);
                        startActivity(intent);
                        // Finishing this page means Back will not return to the old result.
                        finish();
                    }

                    @Override
                    public void onFailure(int status, String msg) {
                        // On failure the user stays on the result page with a toast and can tap
                        // retry again.
                        dismissLoading();
                        MessageUtil.showToast(msg);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 显示用时
     * 
     * @param userTime 用时（秒）
     */
    private void showUsedTime(int userTime) {
        // Minutes are only shown when above zero: 125 seconds gives 2 and "2分5秒", 45 gives "45秒",
        // and 60 gives "1分0秒".
        int min = userTime / 60;
        String durationStr = (min > 0 ? min + "分" : "") + userTime % 60 + "秒";
        durationText.setText(durationStr);
        // The same text, with a prefix, goes to the line that showBasicInfo shows in place of the
        // info block.
        timeForNotExamText.setText("用时" + durationStr);
    }

    /**
     * 考试老接口，结果分析需等待处理
     */
    public final void showPendingDialog() {
        // Any loading dialog is dismissed first, so it does not stay over the confirm dialog.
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
        // The dialog cannot be cancelled and shows only the confirm button, so the only way out is
        // confirming, which finishes the page.
        dialog.forceNotCancelable = true;
        dialog.onlySure = true;
        dialog.show();
    }

    /**
     * 显示基础信息
     * 
     * @param result 考试老接口考试记录数据
     */
    final void showBasicInfo(ExamResultVo result) {
        // 基础信息
        if (examType == 2 && result != null) {// 考试
            // Only exam type 2 with a non-null record shows name, exam name and submit time, and
            // the separate used-time line is hidden.
            resultInfoLayout.setVisibility(View.VISIBLE);
            timeForNotExamText.setVisibility(View.GONE);
            userNameText.setText(result.getRealName());
            examNameText.setText(result.getExamName());
            // submitTime is passed straight to Joda's DateTime and formatted as year.month.day
            // hour:minute.
            submitTimeText.setText(new DateTime(result.getSubmitTime()).toString("yyyy.MM.dd HH:mm"));
        } else {
            // For other types, or a null record, only the used-time line filled by showUsedTime is
            // shown.
            resultInfoLayout.setVisibility(View.GONE);
            timeForNotExamText.setVisibility(View.VISIBLE);
        }
    }

}
