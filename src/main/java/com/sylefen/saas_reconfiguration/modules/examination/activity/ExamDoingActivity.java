/*
 * Runs one exam attempt. It reads the exam's settings from the launching intent, restores answers
 * cached in the local database for this user and exam, then fetches the paper from the server and
 * flattens it into a list of questions with one list of answer beans per question. The question
 * controller draws the question at currentIndex into questionRoot. The previous and next buttons
 * cache answers through validateAnswers before moving, and the next button on the last question
 * asks for confirmation and then calls submitExam. A timer posted on the header view counts
 * elapsedSeconds; for exam type 2 it counts down to a dialog that forces submission. submitExam
 * scores the beans locally and sends them with module parameters chosen by fromWhere, and
 * showExamResult clears the cache and opens the result screen that matches the exam type.
 */
package com.sylefen.saas_reconfiguration.modules.examination.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.DbHelper;
import com.sylefen.saas_reconfiguration.commonUtils.EventBusUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.function.dialog.CheckConfirmDialog;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.function.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseExercisesResultActivity;
import com.sylefen.saas_reconfiguration.modules.course.event.CourseRefreshEvent;
import com.sylefen.saas_reconfiguration.modules.examination.ExamHelper;
import com.sylefen.saas_reconfiguration.modules.examination.ExamPageHelper;
import com.sylefen.saas_reconfiguration.modules.examination.ExamQuestionController;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamActivityBean;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamPaperQuestionsVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionParams;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamResultVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamSubmitBean;
import com.sylefen.saas_reconfiguration.modules.examination.bean.UserExamCacheBean;
import com.sylefen.saas_reconfiguration.modules.examination.support.IdHolder;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.old.activity.EvaluationResultActivity;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;
import com.sylefen.saas_reconfiguration.view.V4_LineProgressView;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Once the paper has loaded, questions, questionBeans and answerShown are kept parallel by index.
 * Before that, questions is null and answerShown is an empty array.
 */
public class ExamDoingActivity extends BaseActivity {

    /**
     * 来自哪里
     */
    private int fromWhere;
    /**
     * 课程id
     */
    private long courseId;
    /**
     * 任务项id
     */
    private long taskItemId;
    /**
     * 进入对象类型
     */
    private String enterObjType;
    /**
     * 进入对象的id
     */
    private String enterObjId;
    /**
     * 活动id
     */
    private String activityId;
    /**
     * 课程项id
     */
    private long courseItemId;
    /**
     * 班级id
     */
    private long classId;
    /**
     * 事件id
     */
    private long eventResId;
    /**
     * labId
     */
    private long labId;
    /**
     * 考试类型
     */
    int examType;
    /** 答案是否已显示 */
    boolean[] answerShown = new boolean[0];

    /** 标题 */
    @BindView(id = R.id.mV4_HeaderView_Dark)
    V4_HeaderViewDark headerView;
    /** 答题进度 */
    @BindView(id = R.id.mTvProgress)
    private TextView progressText;
    /** 上一题 */
    @BindView(id = R.id.mTvPrevious, click = true)
    private TextView previousButton;
    /** 查看答案 */
    @BindView(id = R.id.mTvShowAnswer, click = true)
    private TextView showAnswerButton;
    /** 下一题 */
    @BindView(id = R.id.mTvNext, click = true)
    private TextView nextButton;
    /** 答题根容器 */
    @BindView(id = R.id.mLayoutQuestionRoot)
    private LinearLayout questionRoot;
    /** 滚动视图 */
    @BindView(id = R.id.mScrollView)
    ScrollView scrollView;

    /**
     * A line progress bar. Its maximum is set to questionCount after loading, and showQuestion
     * sets its progress to currentIndex + 1.
     */
    @BindView(id = R.id.mV4_LineProgressView)
    V4_LineProgressView progressView;

    /** 当前题目的index */
    int currentIndex = 0;
    /** 答错时是否允许查看答案 */
    private boolean showAnswerOnError = false;
    /** 考试的试卷内容 */
    List<ExamPaperQuestionsVo> paperQuestions;
    /** 展开后的试题内容 */
    List<ExamQuestionVo> questions;
    /**
     * Counted by ExamHelper.countQuestions over the paper. It bounds the next/submit decision and
     * the progress text, while questions.size() sizes answerShown.
     */
    int questionCount = 0;
    /** 试卷总分 */
    private int totalScore = 0;
    /** 及格分数 */
    private int passScore = 0;
    /** 考试结果 */
    private int userScore = 0;
    /** 考试活动信息 */
    private ExamActivityBean examActivityBean;
    /** 计时开始时间 */
    long startTime = 0;
    /** 考试使用时长（秒） */
    private long usedSeconds = 0;
    /** 试卷id */
    long paperId = 0;
    /**
     * 考试id
     */
    private long examId;
    /**
     * 考试标题
     */
    private String examTitle;
    /** 题目操作业务类 */
    private ExamQuestionController questionView;
    /** 每个小题的答案 */
    List<List<ExamSubmitBean>> questionBeans;
    /** 存储的本地已答题目 */
    SparseArray<UserExamCacheBean> userExamCaches;
    /** 考试计时器 */
    Runnable timerRunnable;
    /** 考试时间 */
    int duration;
    /** 已经计时了的时间 */
    int elapsedSeconds;
    /** 考试剩余的时间 */
    @BindView(id = R.id.mTvTime)
    TextView timeText;
    /** 时间到弹出提示
     */
    ConfirmDialog timeUpDialog;

    /** 考试模式 */
    private int examMode = -1;

    /**
     * A new dialog is created on every submit and cancelled in the submit callback branches.
     */
    private LoadingDialog submitDialog;
    /** 限制类型 */
    private int limitType;
    /** 是否需要随机答案选项 */
    boolean needRandomOption;

    /**
     * Sets the layout that contains the ids named in the BindView annotations below.
     */
    @Override
    public final void initLayout() {
        setContentView(R.layout.act_exam_doing);
    }

    @Override
    public final void initListeners() {
        super.initListeners();

        // Both collections are created here, before the cache query and the network callback fill
        // them.
        userExamCaches = new SparseArray<>();
        questionBeans = new ArrayList<>();
        // 课程id
        courseId = getIntent().getLongExtra("courseId", 0);
        // 从哪里进入考试
        fromWhere = getIntent().getIntExtra("fromWhere", -1);
        // 考试时间
        duration = getIntent().getIntExtra("duration", 0);
        // 考试类型
        examType = getIntent().getIntExtra("examType", 0);
        // 考试标题
        examTitle = getIntent().getStringExtra("examTitle");
        // 考试活动信息
        examActivityBean = (ExamActivityBean) getIntent().getSerializableExtra("ExamActivityBean");
        // Without an ExamActivityBean extra, totalScore and passScore stay 0, and option shuffling
        // and show-answer-on-error stay off.
        if (examActivityBean != null) {
            totalScore = examActivityBean.getTotalScore();
            passScore = examActivityBean.getPassScore();
            // Only the value 2 turns on option shuffling, and on the next line only the value 1
            // allows answers to be shown after a wrong answer.
            needRandomOption = examActivityBean.getNeedRandomOption() == 2;
            showAnswerOnError = examActivityBean.getAllowShowAnswerOnError() == 1;
        }
        // 考试id
        examId = getIntent().getLongExtra("_id", -1);
        // Exam type 6 maps to mode 2 and every other type to mode 1; for example, examType 3 gives
        // mode 1. The mode is sent with the paper request.
        examMode = examType == 6 ? 2 : 1;
        // 任务项id
        taskItemId = getIntent().getLongExtra("taskItemId", 0);
        // 课程项id
        courseItemId = getIntent().getLongExtra("courseItemId", 1);

        // 进入传递过来的类型
        enterObjType = getIntent().getStringExtra("enterObjType");
        // 进入传递过来的id
        enterObjId = getIntent().getStringExtra("enterObjId");
        // 活动id
        activityId = getIntent().getStringExtra("activityId_gqbt");
        // 班级id
        classId = getIntent().getLongExtra("classId", 0);
        // 事件id
        eventResId = getIntent().getLongExtra("eventResId", 0);
        // 取得labId
        labId = getIntent().getLongExtra("labId", 0);
        limitType = getIntent().getIntExtra("limitType", -1);

        // 答题缓存
        String userId = UserPrefs.getString("V4U002", "");
        // Reads the cached rows that match both this user id and examId, in ascending orderNo.
        // validateAnswers stores the question id (cast to int) as orderNo, so the sparse array
        // ends up keyed by question id. elapsedSeconds resumes from the largest cached costTime:
        // caches with 40 and 95 start the clock at 95, so a type-2 countdown continues from
        // duration minus 95.
        for (UserExamCacheBean cache : DbHelper.getLiteOrm().cascade().query(
                new QueryBuilder<>(UserExamCacheBean.class).whereEquals(UserExamCacheBean.COLUMN_USERID, userId)
                        .whereAppendAnd().whereEquals(UserExamCacheBean.COLUMN_EXAMID, examId)
                        .appendOrderAscBy(UserExamCacheBean.COLUMN_ORDERNO))) {
            userExamCaches.put(cache.getOrderNo(), cache);
            if(cache.getCostTime() > elapsedSeconds){ elapsedSeconds = cache.getCostTime(); }
        }

        // 初始化试题操作视图
        boolean showAnswers = showAnswerOnError && examType == 3;
        questionView = new ExamQuestionController(context, questionRoot);
        questionView.readOnly = showAnswers;
        questionView.showAnswerFlag = true;
        // When the controller reports the question finished, the current question is marked as
        // answer-shown. refresh is false here, so setAllEnabled is not called on the controller.
        questionView.finishListener = new ExamQuestionController.OnFinishListener() {
            @Override
            public final void onFinish(boolean isFinished) {
                if (isFinished) {
                    setAnswerShown(true, false);
                }
            }
        };


        String title = "";
        // Types 2 and 6 show the countdown text and hide the show-answer button. Type 3 does the
        // reverse. Types 4, 5 and 21 hide both. Any other type keeps an empty title and the
        // layout's default visibility.
        switch (examType){
            case 2:
            case 6:
                title = examType == 2 ? getString(R.string.enterprise_startExam_title1_detail) : getString(R.string.enterprise_startExam_title5_detail);
                timeText.setVisibility(View.VISIBLE);
                showAnswerButton.setVisibility(View.GONE);
                break;
            case 3:
                title = getString(R.string.enterprise_startExam_title2_detail);
                timeText.setVisibility(View.GONE);
                showAnswerButton.setVisibility(View.VISIBLE);
                break;
            case 4:
            case 5:
            case 21:
                // The title is chosen in two steps: first title3 for type 4 and the literal text
                // for 5 and 21, then the next line replaces it with title4 for type 5. So type 21
                // keeps the literal text and type 5 ends with title4.
                title = examType == 4 ? getString(R.string.enterprise_startExam_title3_detail) : "课后习题";
                title = examType == 5 ? getString(R.string.enterprise_startExam_title4_detail) : title;
                timeText.setVisibility(View.GONE);
                showAnswerButton.setVisibility(View.GONE);
                break;
        }
        // 标题
        headerView.setTitleAndRightImage(title, R.drawable.v4_pic_mission_icon_catalog, new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                // The back arrow opens the same exit confirmation as the system back button.
                showExitDialog();
            }

            @Override
            public void onRightClick() {
                super.onRightClick();
                // 目录
                Intent intent = new Intent(context, ExamCatalogueActivity.class);
                // The catalogue screen receives the current position and the question contents
                // built from the flattened list. It is started with startActivity, so no result
                // comes back here.
                intent.putExtra("pos", currentIndex);
                intent.putExtra("catalog", ExamHelper.getQuestionContents(questions));
                startActivity(intent);
            }

            @Override
            public void onTitleClick() {
                super.onTitleClick();
                CommonUtil.hideKeyboard(scrollView);
            }
        });
        // 加载试题
        showLoading();
        // The paper is requested with examId and examMode. All question state, the progress
        // maximum and the timer are set up only inside onSuccess.
        ApiRequests.recordUserAction(examId, examMode, new ApiCallback2() {
            @Override
            public void onSuccess(String resultJson, int countTotal, String tag) {
                dismissLoading();
                paperQuestions = JsonUtils.fromJsonArray(resultJson, ExamPaperQuestionsVo[].class);
                // An empty or unparsable paper closes the screen after a toast, without touching
                // the cache.
                if (CommonUtil.isCollectionEmpty(paperQuestions)) {
                    MessageUtil.showToast("试题为空，请重试");
                    MessageUtil.dismissDialog();
                    saveAnswers();
                    finish();
                    return;
                }

                // paperId comes from the paper's first exam result id. Every new answer bean and
                // the submit request carry it.
                paperId = ExamHelper.getFirstExamResultId(paperQuestions);
                questionCount = ExamHelper.countQuestions(paperQuestions);
                progressView.setLineMaxProgress(questionCount);
                // Produces one entry per top-level question. Option order is shuffled when
                // needRandomOption is set, and composite questions keep their sub-questions inside
                // the entry.
                questions = ExamHelper.flattenQuestionsShuffled(paperQuestions, needRandomOption);
                answerShown = new boolean[questions.size()];
                Arrays.fill(answerShown, false);
                questionBeans.clear();
                // Builds questionBeans in step with questions. Types 1 to 7 get one bean, and type
                // 8 gets one bean per sub-question. A cached bean is reused if one exists;
                // otherwise a fresh bean is tied to paperId, the question id, its suit id as group
                // id, and its type. For example, a type-8 question with three type-2 sub-questions
                // gets a list of three beans.
                for (ExamQuestionVo vo : questions) {
                    List<ExamSubmitBean> beans = new ArrayList<>();
                    int questionTypeId = vo.getQuestionTypeId();
                    if (questionTypeId > 0 && questionTypeId <= 7) {
                        // 非复合题
                        UserExamCacheBean cache = userExamCaches.get((int) vo.getId());
                        

                        ExamSubmitBean bean = cache == null ? null : cache.getExamSubmitBean();
                        if (bean == null) {
                            bean = new ExamSubmitBean(paperId);
                            bean.setProbId(vo.getId());
                            bean.setGroupId(vo.getSuitId());
                            bean.setQuestionTypeId(vo.getQuestionTypeId());
                        }
                        beans.add(bean);

                    } else if (questionTypeId == 8) {
                        // 复合题
                        List<ExamQuestionVo> subQuestionVos = vo.getExamQuestionVos();
                        // A composite question whose sub-list is null still gets an empty bean
                        // list, so indexes stay aligned with questions.
                        if (subQuestionVos != null) {
                            for (ExamQuestionVo vo2 : subQuestionVos) {
                                questionTypeId = vo2.getQuestionTypeId();
                                if (questionTypeId > 0 && questionTypeId <= 7) {
                                    // 非复合题
                                    UserExamCacheBean cache = userExamCaches.get((int) vo2.getId());
                                    ExamSubmitBean bean = cache == null ? null : cache.getExamSubmitBean();
                                    if (bean == null) {
                                        bean = new ExamSubmitBean(paperId);
                                        bean.setProbId(vo2.getId());
                                        bean.setGroupId(vo2.getSuitId());
                                        bean.setQuestionTypeId(vo2.getQuestionTypeId());
                                    }
                                    beans.add(bean);
                                } else {
                                    // A single sub-question whose type is outside 1 to 7 aborts
                                    // the whole load and closes the screen.
                                    MessageUtil.showToast("当前版本不支持该类型试题，请重试");
                                    MessageUtil.dismissDialog();
                                    saveAnswers();
                                    finish();
                                    return;
                                }
                            }
                        }

                    } else {
                        // Type 0, a negative type, or a type above 8 aborts the load in the same
                        // way.
                        MessageUtil.showToast("当前版本不支持该类型试题，请重试");
                        MessageUtil.dismissDialog();
                        saveAnswers();
                        finish();
                        return;
                    }

                    questionBeans.add(beans);
                }

                // Wall-clock start of this session. submitExam derives usedSeconds from it,
                // independently of elapsedSeconds, which can include time restored from the cache.
                startTime = System.currentTimeMillis();

                // Shows index 0 on the first load.
                showQuestion();
                //开启定时器
                if (examType == 2) {
                    // Each tick adds one to elapsedSeconds and then shows duration minus that.
                    // With duration 600 and elapsed 598, the tick shows 00:01 and reschedules. The
                    // next tick reaches 600: it shows 00:00, stops rescheduling, caches answers
                    // and raises the time-up dialog. With the default duration of 0, the very
                    // first tick is already time-up.
                    timerRunnable = new Runnable() {
                        @Override
                        public void run() {
                            elapsedSeconds++;
                            int leftSeconds = duration - elapsedSeconds;
                            timeText.setText(leftSeconds > 0 ? formatTime(leftSeconds) : "00:00");
                            if (leftSeconds <= 0) {
                                validateAnswers(false);
                                // Any earlier time-up dialog is cancelled before a new one
                                // replaces it.
                                if (timeUpDialog != null) {
                                    timeUpDialog.cancel();
                                }
                                timeUpDialog = new ConfirmDialog(context, "温馨提示", "时间到了，看看你的得分吧", new ConfirmDialog.ConfirmListener2() {
                                    @Override
                                    public void onSure() {
                                        saveAnswers();
                                        submitExam();
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                                // The dialog has only a confirm button and cannot be dismissed.
                                // Confirming resets the controller and submits.
                                timeUpDialog.sureText = "确认提交";
                                timeUpDialog.cancelable = false;
                                timeUpDialog.onlySure = true;
                                // The dialog is not shown while the activity is finishing.
                                if (!isFinishing()) {
                                    timeUpDialog.show();
                                }
                            } else {
                                headerView.postDelayed(timerRunnable, 1000);
                            }
                        }
                    };
                    headerView.post(timerRunnable);
                }else {
                    // Other exam types only count up, once a second, until onDestroy removes the
                    // callback.
                    timerRunnable = new Runnable() {
                        @Override
                        public void run() {
                            elapsedSeconds++;
                            headerView.postDelayed(timerRunnable, 1000);
                        }
                    };
                    headerView.post(timerRunnable);
                }

            }

            @Override
            public void onFailure(int status, String message) {
                // On a request failure, the server message is shown and the screen closes.
                MessageUtil.showToast(message);
                MessageUtil.dismissDialog();
                saveAnswers();
                finish();

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mTvPrevious:
                // Going back resets the controller and caches the current answers without a toast
                // or scroll, so validation never blocks backward moves. At index 0 the screen
                // stays put with a tip.
                saveAnswers();
                validateAnswers(false);
                if (currentIndex <= 0) {
                    MessageUtil.showToast(context.getResources().getString(R.string.exam_isfirst_tips));
                    return;
                }

                currentIndex--;
                showQuestion();
                break;

            case R.id.mTvNext:
                saveAnswers();

                // 答案校验
                if (!validateAnswers(true)) {
                    return;
                }

                // On index questionCount - 1 the button opens a submit confirmation instead of
                // advancing.
                if (currentIndex < questionCount - 1) {
                    currentIndex++;
                    showQuestion();

                } else {
                    ConfirmDialog finishDialog = new ConfirmDialog(context, "确定要提交吗？", new ConfirmDialog.ConfirmListener2() {
                        @Override
                        public void onSure() {
                            submitExam();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    finishDialog.show();
                }
                break;

            case R.id.mTvShowAnswer:
                // Toggles the flag for the current question and applies it with refresh, so the
                // controller's enabled state follows it.
                answerShown[currentIndex] = !answerShown[currentIndex];
                setAnswerShown(answerShown[currentIndex], true);
                break;
        }
    }

    /**
     * With refresh, the controller is told to setAllEnabled(shown). In every case the flag is
     * stored for currentIndex and the button label is switched between the hide and show texts.
     */
    private void setAnswerShown(boolean shown, boolean refresh) {
        if (refresh && questionView != null) {
            questionView.setAllEnabled(shown);
        }
        answerShown[currentIndex] = shown;
        showAnswerButton.setText(shown ? "隐藏答案" : "查看答案");
    }

    /**
     * 展示当前index的question
     */
    public final void showQuestion() {
        CommonUtil.hideKeyboard(headerView);
        // Previous is disabled on the first question, and next is relabelled as submit on the last
        // one.
        previousButton.setEnabled(currentIndex != 0);
        nextButton.setText(currentIndex == questionCount - 1 ? "提交" : "下一题");
        // Example: currentIndex 2 of 10 questions shows "3 / 10" and sets the bar to 3.
        progressText.setText((currentIndex + 1) + " / " + questionCount);
        progressView.setLineProgress(currentIndex+1);
        ExamQuestionVo question = questions.get(currentIndex);
        // A null entry shows a toast and returns before loading, so the previously drawn question
        // stays on screen.
        if (question == null) {
            MessageUtil.showToast("考试数据为空");
            return;
        }

        // The bean list at the same index is handed to the controller together with the question.
        questionView.loadQuestion(question, questionBeans.get(currentIndex));
        CommonUtil.hideKeyboard(scrollView);
        // Re-applies the stored answer-shown state for this question, including the controller's
        // enabled state.
        setAnswerShown(answerShown[currentIndex], true);
        // Stamps the controller's current answer beans with the running elapsedSeconds.
        for (ExamSubmitBean bean : questionView.getAnswers()) {
            bean.setUsedTime(elapsedSeconds);
        }
    }

    /**
     * 格式化考试时间的
     * @param totalSeconds
     * @return
     */
    public static String formatTime(int totalSeconds) {
        // Splits seconds into hours, minutes and seconds, each padded to two digits. Hours are
        // omitted when zero and are not capped. For example, 3725 becomes "01:02:05", 125 becomes
        // "02:05", and 36000 becomes "10:00:00".
        long hoursLong = totalSeconds / 3600;
        long minutesLong = (totalSeconds % 3600) / 60;
        long secondsLong = totalSeconds % 60;
        DecimalFormat decimalFormat = new DecimalFormat("00");
        if (hoursLong == 0) {
            return decimalFormat.format(minutesLong) + ":" + decimalFormat.format(secondsLong);

        } else {
            return decimalFormat.format(hoursLong) + ":" + decimalFormat.format(minutesLong) + ":"
                    + decimalFormat.format(secondsLong);
        }
    }


    /**
     * 显示退出对话框
     */
    final void showExitDialog() {
        // Picks the exit prompt for the exam type; any type not listed gets the generic prompt.
        String title = examType == 2 ? getString(R.string.enterprise_startExam_exitDialogTitle) :
                examType==3 ? getString(R.string.enterprise_startExam_exitDialogTitle1) :
                examType==4 ? getString(R.string.enterprise_startExam_exitDialogTitle2) :
                examType==5 ? getString(R.string.enterprise_startExam_exitDialogTitle3) :
                examType==6 ? getString(R.string.enterprise_startExam_exitDialogTitle4) :
                examType==21 ? "尚未完成习题，确定退出吗？" : "确定中途退出吗？";
        CheckConfirmDialog dialog = new CheckConfirmDialog(this, "提示", title, new CheckConfirmDialog.CheckConfirmListener() {
            @Override
            public void onCancelClicked(boolean isChecked) {
            }
            @Override
            public void onSureClicked(boolean isChecked) {
                // Answers are cached first. If the save box is unchecked, the whole cache for
                // examId is then deleted, which also discards what was just written.
                validateAnswers(false);
                if (!isChecked) {
                    DbHelper.deleteExamCache(examId);
                }
                saveAnswers();
                finish();
            }
        });

        // The save-answers box starts checked, and touching outside does not close the dialog.
        dialog.canceledOnTouchOutside = false;
        dialog.checkText = "保存答案";
        dialog.checked = true;
        dialog.show();
    }

    /**
     * 重置题目视图
     */
    final void saveAnswers() {
        // Only resets the question controller; writing answers to the database happens in
        // validateAnswers. The null check covers calls before initListeners has created the
        // controller.
        if (questionView != null) {
            questionView.resetAll();
        }
    }

    /**
     * 提交考试的答案
     */
    public final void submitExam() {
        // The dialog cannot be cancelled, and next is disabled so the exam cannot be submitted
        // twice while the request is pending. The failure path turns next back on.
        submitDialog = new LoadingDialog(context, "正在提交答案");
        submitDialog.cancelable = false;
        submitDialog.show();
        nextButton.setEnabled(false);
        List<ExamSubmitBean> beans = new ArrayList<>();
        // Flattens the beans of all questions, in question order, into one submit list, stamping
        // each with the final elapsedSeconds.
        for (List<ExamSubmitBean> bs : questionBeans) {
            for (ExamSubmitBean b : bs) {
                b.setUsedTime(elapsedSeconds);
                beans.add(b);

            }
        }

        // The score is computed locally against totalScore. The fresh two-element array is not
        // read afterwards.
        userScore = ExamHelper.scoreExam(beans, questions, totalScore, new int[2]);

        ExamQuestionParams params = new ExamQuestionParams();
        params.put("score", "" + userScore);
        // Measured from startTime on the wall clock. For example, loading at T and submitting at T
        // + 90500 ms sends 90.
        usedSeconds = (System.currentTimeMillis() - startTime) / 1000;
        params.put("usedTime", "" + usedSeconds);
        // fromWhere picks the module code and its id parameter. Values 9, 10 and 11 all send
        // examLibrary with labId. Any other value, including the default -1, sends only score and
        // usedTime.
        if (fromWhere == 7) {
            params.put("moduleCode", "courseExam");
            params.put("courseId", "" + courseId);

        } else if (fromWhere == 2){
            params.put("moduleCode", "trainingClass");
            params.put("courseItemId", "" + courseItemId);
        } else if (fromWhere == 0 || fromWhere == 1) {
            params.put("moduleCode", "task");
            params.put("taskItemId", "" + taskItemId);
        } else if (fromWhere == 4) {
            params.put("moduleCode", "activity");
            params.put("activityId", "" + activityId);
            params.put("enterObjType", "" + enterObjType);
            params.put("enterObjId", "" + enterObjId);
        } else if (fromWhere == 6) {
            params.put("moduleCode", "class");
            params.put("eventResId", "" + eventResId);
        } else if (fromWhere == 10) {
            params.put("moduleCode", "examLibrary");
            params.put("libraryId", "" + labId);
        } else if (fromWhere == 9) {
            params.put("moduleCode", "examLibrary");
            params.put("libraryId", "" + labId);
        } else if (fromWhere == 11) {
            params.put("moduleCode", "examLibrary");
            params.put("libraryId", "" + labId);
        }

        ApiRequests.submitExam(paperId, examId, params, beans, new ApiCallback2() {
            @Override
            public void onSuccess(String resultJson, int countTotal, String tag) {
                ExamResultVo mExamResultVo = JsonUtils.fromJson2(resultJson, ExamResultVo.class);
                // In case 2, exam types other than 2 through 5 leave the loading dialog up
                // and go nowhere. Case 3 and the default case fall through to showExamResult
                // below.
                switch (fromWhere) {
                    // The inner default label covers every examType, so fromWhere 0 always cancels
                    // the dialog, posts the enterprise event for taskItemId, and shows the result.
                    case 0:
                        switch (examType) {
                            default:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                                if (submitDialog != null) {
                                    submitDialog.cancel();
                                }
                                EventBusUtils.postEnterpriseEvent(taskItemId);
                                showExamResult(mExamResultVo);
                                break;
                        }
                        return;
                    case 1:
                        if (submitDialog != null) {
                            submitDialog.cancel();
                        }
                        showExamResult(mExamResultVo);
                        return;
                    case 2:
                        switch (examType) {
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                                if (submitDialog != null) {
                                    submitDialog.cancel();
                                }
                                showExamResult(mExamResultVo);
                                break;
                        }
                        return;
                    // Re-enables next and then breaks out to the showExamResult call after the
                    // switch.
                    case 3:
                        if (submitDialog != null) {
                            submitDialog.cancel();
                        }
                        nextButton.setEnabled(true);
                        break;
                    case 4:
                        nextButton.setEnabled(true);
                        if (submitDialog != null) {
                            submitDialog.cancel();
                        }
                        showExamResult(mExamResultVo);
                        return;
                    case 5:
                    case 6:
                        if (submitDialog != null) {
                            submitDialog.cancel();
                        }
                        showExamResult(mExamResultVo);
                        return;
                    case 7:
                        //课程考试，提交跳课程考试结果页
                        if (submitDialog != null) {
                            submitDialog.cancel();
                        }

                        // Posts a course refresh with a full-marks flag (userScore equal to
                        // totalScore), clears the cache and opens the course exercise result
                        // screen. This path bypasses showExamResult.
                        EventBus.getDefault().post(new CourseRefreshEvent(examId, userScore == totalScore));
                        DbHelper.deleteExamCache(examId);
                        CourseExercisesResultActivity.start(context, examId, courseId);

                        saveAnswers();
                        finish();
                        return;
                    default:
                        if (submitDialog != null) {
                            submitDialog.cancel();
                        }
                        break;
                }
                showExamResult(mExamResultVo);
            }

            @Override
            public void onFailure(int status, String message) {
                // On failure, the dialog closes, the message is shown and next is re-enabled, so
                // the user can submit again.
                if (submitDialog != null) {
                    submitDialog.cancel();
                }
                MessageUtil.showToast(message);
                nextButton.setEnabled(true);
            }
        });
    }

    /**
     * 提交成功后跳转到结果页
     */
    private void showExamResult(ExamResultVo mExamResultVo) {
        // A nonzero labId is announced on the event bus before leaving the screen.
        if(labId != 0){
            EventBus.getDefault().post(new IdHolder(labId));
        }

        // The cache for this exam is cleared before routing, so the next attempt starts with no
        // restored answers.
        DbHelper.deleteExamCache(examId);
        // Type 6 goes to the evaluation result screen with result id 0 and skips the extras built
        // below.
        if (examType == 6) {
            Intent intent = new Intent(this, EvaluationResultActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("examid", examId);
            intent.putExtra("resultid", 0L);
            startActivity(intent);
            saveAnswers();
            finish();
            return;
        }

        Intent intent;
        // Types 4 and 5 go to NotExamResultActivity with limitType. Every other type goes to
        // ExamResultActivity with the score, the server result, the activity bean and the used
        // time.
        if (examType != 4 && examType != 5) {
            intent = new Intent(this, ExamResultActivity.class);
            intent.putExtra("userScore", userScore);
            intent.putExtra("mExamResultVo", mExamResultVo);
            intent.putExtra("ExamActivityBean", examActivityBean);
            int seconds = 0;
            // If the timer never ticked, wall-clock usedSeconds is reported; otherwise
            // elapsedSeconds is reported, capped at duration. For example, elapsed 700 with
            // duration 600 reports 600.
            if(elapsedSeconds == 0){
                seconds = (int)usedSeconds;
            }else {
                seconds = elapsedSeconds > duration ? duration : elapsedSeconds;
            }
            intent.putExtra("usedTime", seconds);
        } else {
            intent = new Intent(this, NotExamResultActivity.class);
            intent.putExtra("limitType", limitType);
        }
        // Type, id and title travel in a bundle that is merged into the intent's extras.
        Bundle bundle = new Bundle();
        bundle.putInt("type", examType);
        bundle.putLong("id", examId);
        bundle.putString("examTitle", examTitle);

        intent.putExtra("fromWhere", fromWhere);
        intent.putExtra("enterObjType", enterObjType);
        intent.putExtra("enterObjId", enterObjId);
        intent.putExtra("activityId_gqbt", activityId);
        intent.putExtras(bundle);
        startActivity(intent);
        saveAnswers();
        finish();
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending timer ticks are removed; the handler is null once the header view is detached.
        if (headerView.getHandler() != null && timerRunnable != null) {
            headerView.getHandler().removeCallbacks(timerRunnable);
        }
        saveAnswers();
    }

    /**
     * 校验当前题目的答案并缓存到本地
     */
    public final boolean validateAnswers(boolean scroll) {
        // The first page helper that returns a non-empty message wins. Its index and scroll offset
        // are recorded, and the remaining helpers are not checked.
        int focusedPosition = -1;
        String message = null;
        int top = 0;

        List<ExamPageHelper> helpers = questionView.questionViews;
        for (int i = 0, len = helpers.size(); i < len; i++) {
            message = helpers.get(i).validate();
            if (!TextUtils.isEmpty(message)) {
                focusedPosition = i;
                // The scroll target is questionRoot's top plus the failing item's top.
                top = questionRoot.getTop() + helpers.get(i).itemView.getTop();
                break;
            }
        }

        // Caching runs whether or not validation passed, so partial answers persist. Each bean's
        // cache row is reused from the map, or created for examId, keyed by the question id cast
        // to int. The row then gets the bean, the same id as orderNo and the current
        // elapsedSeconds, and is saved with cascade.
        for (ExamSubmitBean bean : questionView.getAnswers()) {
            bean.setUsedTime(elapsedSeconds);
            UserExamCacheBean cache = userExamCaches.get((int) bean.getProbId());
            if (cache == null) {
                cache = new UserExamCacheBean(examId);
                
            }
            
            cache.setExamSubmitBean(bean);
            cache.setOrderNo((int) bean.getProbId());
            cache.setCostTime(elapsedSeconds);
            userExamCaches.put((int) bean.getProbId(), cache);
            DbHelper.getLiteOrm().cascade().save(cache);
        }

        // The toast and the scroll happen only when scroll is true. The scroll is posted so it
        // runs on the view's message queue after pending layout work.
        if (scroll && !TextUtils.isEmpty(message)) {
            MessageUtil.showToast(message);
        }
        if (scroll && focusedPosition != -1) {
            final int scrollTop = top;
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, scrollTop);
                }
            });
        }

        // Returns true when no helper reported a message, including when the controller has no
        // helpers.
        return TextUtils.isEmpty(message);
    }

}
