/*
 * Runs an exam screen: it loads one exam's questions from the server, shows them one at a time and
 * keeps the user's answer to each in the answers array, indexed like the flattened questions list.
 * initData reads the intent extras, then initListeners wires the header, option list and text box
 * and requests the questions; on success a message to handler counts and flattens them, sizes
 * answers and shows the first question. Option clicks, typing and blank-filling validation all
 * write into answers[currentIndex] and stamp the seconds elapsed since startTime. Before the last
 * question, a single-choice click or the next button validates and sends that one answer, and
 * currentIndex advances once the server accepts it. On the last question the next button validates
 * and sends the answer through submitExam, then navigateToResult opens a result screen chosen by
 * examType and finishes. currentIndex, currentQuestion, answers and audioPlayer are shared by all
 * these paths.
 */
package com.sylefen.saas_reconfiguration.modules_zd.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.commonUtils.NetworkUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.modules.base.view.MyFlowLayout;
import com.sylefen.saas_reconfiguration.modules.base.view.MyListView;
import com.sylefen.saas_reconfiguration.modules.base.view.NormalHeader;
import com.sylefen.saas_reconfiguration.modules.base.view.SimpleImageViewerActivity;
import com.sylefen.saas_reconfiguration.modules.examination.AudioPlayerController;
import com.sylefen.saas_reconfiguration.modules.examination.ProgressSeekListener;
import com.sylefen.saas_reconfiguration.modules.examination.ExamHelper;
import com.sylefen.saas_reconfiguration.modules.examination.adapter.ExamOptionAdapter;
import com.sylefen.saas_reconfiguration.modules.examination.activity.ExamResultActivity;
import com.sylefen.saas_reconfiguration.modules.examination.activity.VoteAnalysisActivity;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamBaseBean;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamPaperQuestionsVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamResultVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamSubmitBean;
import com.sylefen.saas_reconfiguration.modules.study.evaluation.activity.EvaluationResultActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import com.sylefen.saas_reconfiguration.lib.kj.http.HttpCallBack;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;

/**
 * 答题页面
 */
public class ZdExamDoingActivity extends BaseActivity {

    /**
     * Its left icon opens the same exit dialog as the back key; the right icon does nothing.
     */
    @BindView(id = R.id.normal_head)
    private NormalHeader header;
    @BindView(id = R.id.start_exam_type)
    /* 题目类型 */ private TextView typeText;
    @BindView(id = R.id.progress)
    /* 进度条 */ private RoundCornerProgressBar progressBar;
    @BindView(id = R.id.start_exam_title)
    /* 题目标题 */ private TextView titleText;
    @BindView(id = R.id.lv_options)
    /* 选项列表 */ MyListView optionList;
    @BindView(id = R.id.et_question_answer)
    /* （简答/阅读）题答案填入区 */ private EditText answerEdit;
    @BindView(click = true, id = R.id.btn_previous)
    /* 上一道按钮 */ private Button previousButton;
    @BindView(click = true, id = R.id.btn_next)
    /* 下一道按钮 */ private Button nextButton;
    @BindView(click = true, id = R.id.tv_progress)
    /* 显示进度 */ private TextView progressText;

    /**
     * Rebuilt for every fill-blank question: one TextView per character of the question text, with
     * an EditText at each blank marker.
     */
    @BindView(id = R.id.fill_blank_layout)
    /* 填空题的答案区 */ private MyFlowLayout fillBlankLayout;
    /* 填空题题目分割集合 */ private List<EditText> blankEdits = new ArrayList<EditText>();

    /**
     * Set from the question URL when a quesType "5" question is shown. The play button reloads it
     * after showQuestion has released the previous player.
     */
    private String audioUrl;//语音播放的地址

    /* 答案显示区 */
    @BindView(id = R.id.ll_check_answer)
    private LinearLayout answerCheckLayout;
    @BindView(id = R.id.tv_stander_answer)
    /* 标准答案 */ private TextView standardAnswerText;
    @BindView(id = R.id.tv_answer_analysis)
    /* 答案解析 */ private TextView analysisText;



    private int duration;// 考试时长
    private int examType;// 考试类型
    private String examTitle;
    private long examId;// 考试在服务器端的ID
    private int fromWhere;
    /**
     * Chosen in initData from examType and sent with the question request. It starts at -1 but is
     * replaced before the request is made.
     */
    private int answerType = -1;

    private long taskItemId;
    private long courseItemId;
    private int activitiesStatus;
    private String enterObjType;
    private String enterObjId;
    private String activityId;

    private int totalCount;// 总题数
    /**
     * Set once, right after the first question is shown, and not reset per question. Every
     * usedTime value is therefore measured from that moment.
     */
    long startTime = 0;// 考试起始时间（答题开始）
    /**
     * Seconds from startTime to the latest answer change, stored on the answer with a floor of 1.
     */
    long usedTime = 0;// 单道题目用时（秒）
    private static final String TAG = "why";

    /**
     * Besides being flattened into questions, it supplies the exam result id that each new
     * ExamSubmitBean is built with.
     */
    private List<ExamPaperQuestionsVo> paperQuestions;// 后台载回的原始数据
    ExamQuestionVo currentQuestion;// 当前题目
    List<ExamQuestionVo> questions;// 当前考试的所有单道题
    /**
     * One slot per flattened question, created in handler once the question count is known. A slot
     * stays null until the user first answers that question.
     */
    ExamSubmitBean[] answers;// 当前考试的所有答案
    ExamOptionAdapter optionAdapter;// 选项列表适配器

    @BindView(id = R.id.voice_seekbar)
    private SeekBar voiceSeekBar;

    @BindView(id = R.id.course_has_play_tv)
    private TextView playedTimeText;//语音课程已经播放的时间

    @BindView(id = R.id.course_all_play_tv)
    private TextView totalTimeText;//语音课程的总时间

    @BindView(id = R.id.ll_voice_course)
    private LinearLayout voiceLayout;

    @BindView(click = true, id = R.id.voice_course_play)
    private ImageView voicePlayButton;//课程播放按钮

    /**
     * A new controller is made each time a quesType "5" question is shown. It stays null until
     * then, and releaseAudio sets it back to null.
     */
    private AudioPlayerController audioPlayer;//音频播放对象

    @BindView(id = R.id.image_content)
    private ImageView imageContent;//图片展示的区域

    @BindView(id = R.id.btn_video_play)
    private ImageView videoPlayButton;//视频播放按钮
    @Override
    public final void initLayout() {
        setContentView(R.layout.act_exam_doing_zd_nh);
    }

    @Override
    public final void initData() {
        super.initData();
        duration = getIntent().getIntExtra("duration", 0);
        examType = getIntent().getIntExtra("examType", 0);
        examTitle = getIntent().getStringExtra("examTitle");
        fromWhere = getIntent().getIntExtra("fromWhere", -1);
        examId = getIntent().getLongExtra("_id", -1);
        // Example: examType 6 gives answerType 2; any other examType, including the default 0,
        // gives 1.
        answerType = (examType == 6) ? 2 : 1;
        taskItemId = getIntent().getLongExtra("taskItemId", 0);
        // Defaults differ between extras: a missing courseItemId reads as 1, a missing taskItemId
        // as 0, and a missing _id as -1.
        courseItemId = getIntent().getLongExtra("courseItemId", 1);
        activitiesStatus = getIntent().getIntExtra("activitiesStatus", -1);
        enterObjType = getIntent().getStringExtra("enterObjType");
        enterObjId = getIntent().getStringExtra("enterObjId");
        activityId = getIntent().getStringExtra("activityId_gqbt");
    }

    @Override
    public final void initListeners() {
        super.initListeners();

        // 标题
        String title = "";
        // Only examType values 2 to 6 have a title; any other value leaves the header title empty.
        switch (examType) {
            case 2:
                title = getString(R.string.enterprise_startExam_title1_detail);
                break;
            case 3:
                title = getString(R.string.enterprise_startExam_title2_detail);
                break;
            case 4:
                title = getString(R.string.enterprise_startExam_title3_detail);
                break;
            case 5:
                title = getString(R.string.enterprise_startExam_title4_detail);
                break;
            case 6:
                title = getString(R.string.enterprise_startExam_title5_detail);
                break;
        }
        header.setTitleWithRightIcon(title, 0, new NormalHeader.HeaderClickListener() {
            @Override
            public void onRightClick(View v) {
            }

            @Override
            public void onLeftClick() {
                showExitDialog();
            }
        });

        // 进度条
        progressBar.setProgressColor(Color.parseColor("#15bf8d"));
        progressBar.setProgressBackgroundColor(Color.parseColor("#fafafa"));

        // 选项列表
        optionAdapter = new ExamOptionAdapter(context);
        optionList.setAdapter(optionAdapter);
        // The item id passed in is used as the option id that is stored in the answer.
        optionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 获取本题已填充的用户答案数据
                ExamSubmitBean answer = answers[currentIndex];
                if (answer == null) {
                    // The first change to a question creates its answer with the exam result id,
                    // memberId, question id and group id. Later changes edit that same object.
                    answer = new ExamSubmitBean(ExamHelper.getFirstExamResultId(paperQuestions), memberId);// 初始化
                    answer.setProbId(currentQuestion.getId());// 题目ID
                    answer.setGroupId(currentQuestion.getSuitId());// 题组ID
                }

                // 填充/修改用户答案数据
                switch (optionList.getChoiceMode()) {
                    case AbsListView.CHOICE_MODE_SINGLE:
                        // 单选题(选项ID)
                        answer.addUserAnswer(id, true);
                        break;
                    case AbsListView.CHOICE_MODE_MULTIPLE:
                        // 多选题(选项ID)
                        answer.addUserAnswer(id, false);
                        break;
                }

                // 计时
                usedTime = (System.currentTimeMillis() - startTime) / 1000;
                answer.setUsedTime((int) (usedTime > 0 ? usedTime : 1));

                // 暂存
                answers[currentIndex] = answer;

                // 通知界面
                optionAdapter.selectedIds = answer.getUserAnswer(); optionAdapter.notifyDataSetChanged();

                // A click on a single-choice option submits and moves on. Multiple choice waits for
                // the next button, so that any number of options can be chosen.
                if (optionList.getChoiceMode() == AbsListView.CHOICE_MODE_SINGLE) {
                    // On the last question submitAnswers skips the request, so a single-choice
                    // pick there waits for the next button to submit the exam.
                    submitAnswers(currentIndex);
                }
            }
        });

        // 输入答案
        answerEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ExamSubmitBean answer = answers[currentIndex];
                if (answer == null) {
                    answer = new ExamSubmitBean(ExamHelper.getFirstExamResultId(paperQuestions), memberId);
                    answer.setProbId(currentQuestion.getId());
                    answer.setGroupId(currentQuestion.getSuitId());
                }
                answer.setProbResult(s.toString());

                // 计时
                usedTime = (System.currentTimeMillis() - startTime) / 1000;
                answer.setUsedTime((int) (usedTime > 0 ? usedTime : 1));

                answers[currentIndex] = answer;
            }
        });

        // 考试数据
        LoadingDialog.show(this, getString(R.string.loading_tips));

        // The screen stays behind the loading dialog until this request returns. Both outcomes
        // dismiss the dialog.
        ApiClient.getExamQuestions(examId, answerType, new HttpCallBack() {

            @Override
            public void onSuccess(String arg0) {
                super.onSuccess(arg0);
                LoadingDialog.dismiss();
                // A false flag shows the server message and closes the screen after releasing any
                // audio.
                ExamBaseBean bean = JsonUtils.fromJson(arg0, ExamBaseBean.class);
                if (bean.isFlag()) {
                    paperQuestions = bean.getResult();
                    // With no questions, the confirm button of this dialog is the way the screen
                    // closes.
                    if (ListUtils.isEmpty(paperQuestions)) {
                        final ConfirmDialog emptyDialog = new ConfirmDialog(context, "题目为空", (byte) 0);
                        emptyDialog.setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                emptyDialog.dismiss();
                                releaseAudio();
                                finish();
                            }
                        });
                        emptyDialog.show();
                    } else {
                        // What the question data builds is set up on the handler, which then shows
                        // the first question.
                        handler.sendEmptyMessage(1);
                    }

                } else {
                    releaseAudio();
                    showToast(bean.getMsg());
                    finish();
                }

            }

            @Override
            public void onFailure(int stateCode, String errorMsg) {
                super.onFailure(stateCode, errorMsg);

                // A failed request only dismisses the loading dialog. No questions are shown and
                // the screen stays open.
                LoadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next:
                // Without a network connection nothing is validated or stored here; the user only
                // sees a toast.
                if (!NetworkUtils2.isConnected()) {
                    showToast(getString(R.string.no_network));
                } else if (currentIndex != totalCount - 1) {
                    // Any question but the last is validated and sent alone, and the view advances
                    // once the server accepts it.
                    submitAnswers(currentIndex);
                } else if (validateAnswer(currentIndex)) {
                    // 提交答案
                    LoadingDialog.show(context, getString(R.string.submiting_answer));
                    // Only the last answer goes with this call; earlier answers were sent one by
                    // one by submitAnswers as the user moved on.
                    ApiClient.submitExam(answers[currentIndex], new ApiCallback() {

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            super.onError(errorCode, errorMsg);
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            super.onFailure(errorCode, errorMsg);

                            ApiClient.log("exam==========", errorCode + "~~~" + errorMsg);
                            showToast(getString(R.string.submit_fail));
                        }

                        @Override
                        public void onSuccess(JSONObject response) {
                            // The result id from the response is forwarded to navigateToResult,
                            // which uses it only when examType is 6.
                            ExamResultVo vo = JsonUtils.fromJson(response.toString(), ExamResultVo.class);
                            navigateToResult(vo.getId());
                        }

                        @Override
                        public void onFinish() {
                            // Runs after either outcome, so the loading dialog closes whether or
                            // not the submit worked.
                            LoadingDialog.dismiss();
                        }
                    });
                }
                break;
            case R.id.voice_course_play:
                // Pausing clears isPrepared, so the next press resumes through play() and does not
                // reload. After showQuestion releases an old player it sets isPrepared to true,
                // and the next press then loads audioUrl from the start.
                if (audioPlayer.isPlaying()) {
                    audioPlayer.isPrepared = false;
                    voicePlayButton.setImageResource(R.drawable.course_play);
                    audioPlayer.pause();
                } else {
                    voicePlayButton.setImageResource(R.drawable.loading_play);
                    if (audioPlayer.isPrepared) {
                        audioPlayer.isPrepared = false;
                        audioPlayer.loadSource(audioUrl);
                    } else {
                        audioPlayer.play();
                    }
                }
                break;
            case R.id.btn_previous:
                // The answer panel is closed before going back so it never shows the analysis of
                // another question.
                answerCheckLayout.setVisibility(View.GONE);
                if (currentIndex > 0) {
                    currentIndex--;
                    showQuestion(currentIndex);
                } else {
                    // showQuestion hides this button on the first question, so this toast is only
                    // a fallback.
                    showToast(context.getResources().getString(R.string.exam_isfirst_tips));
                }
                break;

            case R.id.btn_show_answer:
                // The panel is filled from currentQuestion each time it opens, so it always
                // matches the question shown at that moment.
                if (answerCheckLayout.getVisibility() == View.GONE) {
                    answerCheckLayout.setVisibility(View.VISIBLE);
                    analysisText.setText(currentQuestion.getDescription());
                    standardAnswerText.setText(ExamHelper.getStandardAnswerText(currentQuestion));
                } else {
                    answerCheckLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Starts at 0 and is passed into every ExamSubmitBean this class creates.
     */
    int memberId = 0;// 考试人员的ID

    /**
     * Shared by every handler in this class. Several methods take a parameter with the same name
     * that shadows it, so code that must read the field writes this.currentIndex.
     */
    int currentIndex = 0;// 当前题目的索引

    /**
     * Taken from the layout the first time a question is shown, so the button's caption can be
     * restored after it has read "submit" on the last question.
     */
    private CharSequence nextText;// 下一道按钮的原文字

    // 展示题目以及选项
    public void showQuestion(int currentIndex) {
        // These checks read the field, not the parameter. All callers pass the field, so the two
        // match. The next button is hidden on single-choice and true/false questions other than
        // the last, because picking an option moves on by itself through submitAnswers.
        // Multiple-choice questions and questions without options show it to move on. On the
        // last question the button becomes the submit button.
        if (nextText == null) {
            nextText = nextButton.getText();
        }
        // The type is read before currentQuestion is updated. A null entry counts as type 0, which
        // hides the next button unless this is the last question.
        ExamQuestionVo shown = questions.get(currentIndex);
        int shownType = shown == null ? 0 : shown.getQuestionTypeId();
        // Example: with totalCount 5, index 4 turns the next button into the visible submit button
        // whatever the question type.
        if (this.currentIndex == totalCount - 1) {
            nextButton.setText(context.getResources().getString(R.string.exam_submit_btn));
            nextButton.setVisibility(View.VISIBLE);
        } else if (shownType == 2 || shownType == 4 || shownType == 5 || shownType == 6) {
            nextButton.setText(nextText);
            nextButton.setVisibility(View.VISIBLE);
        } else {
            nextButton.setVisibility(View.GONE);
        }
        previousButton.setVisibility(this.currentIndex == 0 ? View.GONE : View.VISIBLE);
        // Example: index 2 of 10 shows "3/10" and fills the bar to 3 of its maximum of 10, which
        // handler set to totalCount.
        progressText.setText((currentIndex + 1) + "/" + totalCount);
        progressBar.setProgress(currentIndex + 1.0F);
        Log.d(TAG, "" + (this.currentIndex + 1));
        // 考试数据
        currentQuestion = questions.get(currentIndex);
        if (currentQuestion == null) {
            showToast("考试数据为空");
        } else {
            // 题目
            titleText.setVisibility(View.VISIBLE);
            // Only the fill-blank case changes these two views, so they are reset first for every
            // question.
            fillBlankLayout.setVisibility(View.GONE);
            switch (currentQuestion.getQuestionTypeId()) {
                case 1:
                    // 单选
                    typeText.setText(getString(R.string.single_question));
                    typeText.setBackgroundResource(R.drawable.single_shape);
                    titleText.setText(currentQuestion.getContent());

                    optionList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                    // Any saved selection for this index is passed in, so going back shows the
                    // options already picked.
                    optionAdapter.setItemsWithSelection(currentQuestion.getExamQuestionOptionVos(),
                            (answers[currentIndex] == null ? null : answers[currentIndex].getUserAnswer()));

                    answerEdit.setVisibility(View.GONE);
                    optionList.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    // 多选
                    typeText.setText(getString(R.string.multiple_question));
                    typeText.setBackgroundResource(R.drawable.multiple_shape);
                    titleText.setText(currentQuestion.getContent());

                    optionList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    optionAdapter
                            .setItemsWithSelection(
                                    currentQuestion.getExamQuestionOptionVos(),
                                    (answers[currentIndex] != null ? answers[currentIndex].getUserAnswer() : null));

                    answerEdit.setVisibility(View.GONE);
                    optionList.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    // 判断
                    typeText.setText(getString(R.string.ture_or_false_question));
                    typeText.setBackgroundResource(R.drawable.true_or_false_shape);
                    titleText.setText(currentQuestion.getContent());

                    optionList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                    optionAdapter
                            .setItemsWithSelection(
                                    currentQuestion.getExamQuestionOptionVos(),
                                    (answers[currentIndex] != null ? answers[currentIndex].getUserAnswer() : null));

                    answerEdit.setVisibility(View.GONE);
                    optionList.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    // 简答
                    typeText.setText(getString(R.string.short_question));
                    typeText.setBackgroundResource(R.drawable.hybrid_shape);
                    titleText.setText(currentQuestion.getContent());
                    answerEdit.setVisibility(View.VISIBLE);
                    optionList.setVisibility(View.GONE);
                    // Restores any saved text, or clears the box, for this index. The text watcher
                    // fires on this setText as well.
                    fillShortAnswer(currentIndex);
                    break;
                case 5:
                    // 阅读理解
                    typeText.setText(getString(R.string.reading_comprehension_question));
                    typeText.setBackgroundResource(R.drawable.hybrid_shape);
                    titleText.setText(currentQuestion.getContent());
                    answerEdit.setVisibility(View.VISIBLE);
                    optionList.setVisibility(View.GONE);
                    fillShortAnswer(currentIndex);
                    break;
                case 6:
                    // 填空
                    typeText.setText(getString(R.string.fill_question));
                    typeText.setBackgroundResource(R.drawable.fill_shape);
                    titleText.setVisibility(View.GONE);
                    answerEdit.setVisibility(View.GONE);
                    optionList.setVisibility(View.GONE);
                    fillBlankLayout.setVisibility(View.VISIBLE);

                    // The views and EditTexts of the previous fill-blank question are dropped, so
                    // the layout and blankEdits hold only the blanks of this one.
                    fillBlankLayout.removeAllViews();
                    blankEdits.clear();
                    String content = currentQuestion.getContent();// 获取问题题目
                    // Blanks are marked in the question text by the literal "$spaces$"; the regex
                    // escapes each dollar sign.
                    Pattern p = Pattern.compile("\\$spaces\\$");
                    Matcher matcher = p.matcher(content);
                    int totalLength = 0;
                    // Blanks are counted separately because split drops trailing empty pieces.
                    // Example: "A$spaces$" splits to ["A"] but holds one marker, so one EditText
                    // still follows "A".
                    while (matcher.find()) {
                        totalLength++;
                    }

                    String[] words = content.split("\\$spaces\\$");
                    // i表示第几个单词 i的值从0到words.length-1
                    for (int i = 0; i < words.length; i++) {
                        String word = words[i];// 获取第i个单词
                        // m表示第i个单词的第m个字母
                        for (int m = 0; m < word.length(); m++) {
                            // One TextView per character lets MyFlowLayout wrap the question text
                            // at any character, between the blanks.
                            TextView letter = new TextView(ZdExamDoingActivity.this);
                            letter.setTextSize(16f);
                            letter.setTextColor(context.getResources().getColor(R.color.integral_color));
                            letter.setLayoutParams(new MyFlowLayout.LayoutParams());
                            // 将第i个单词的第m个字母设置成letter中内容
                            letter.setText(String.valueOf(word.charAt(m)));
                            // 将字母添加到MyFlowLayout中
                            fillBlankLayout.addView(letter);
                        }
                        if (totalLength > 0) {
                            EditText fill_blank = new EditText(ZdExamDoingActivity.this);
                            fill_blank.setTextColor(context.getResources().getColor(R.color.integral_color));
                            fill_blank.setTextSize(16f);
                            fill_blank.setSingleLine();
                            fill_blank.setMinEms(3);
                            fill_blank.setGravity(17);
                            fill_blank.setBackgroundResource(R.drawable.fill_blank_bg);
                            fill_blank.setPadding(0, 0, 0, 0);
                            blankEdits.add(fill_blank);
                            fillBlankLayout.addView(fill_blank, new MyFlowLayout.LayoutParams());
                            totalLength--;
                        }
                    }
                    // Called after the EditTexts exist, because it writes saved parts into
                    // blankEdits by position.
                    fillBlankAnswers(currentIndex);
                    break;

                default:
                    break;
            }

            /******************************** 以下为对语音的处理 ***************************************/
            String audioTime = currentQuestion.getAudioTime();
            // Any player from an earlier question is released before the media for this one is set
            // up. isPrepared is set to true so the play button reloads audioUrl and does not
            // resume the old source.
            if (audioPlayer != null && audioPlayer.hasPlayer()) {
                audioPlayer.isPrepared = true;
                voiceSeekBar.setProgress(0);
                audioPlayer.release();
                playedTimeText.setText("00:00");
            }
            if (!TextUtils.isEmpty(audioTime)) {
                // audioTime is a count of seconds. Example: "125" gives "/2:5", because minutes
                // and seconds are not zero-padded.
                int time = Integer.parseInt(audioTime);
                int mintues = time / 60;
                int seconds = time % 60;
                totalTimeText.setText("/" + mintues + ":" + seconds);
            } else {
                totalTimeText.setText("/" + "00:00");
            }

            // A null quesType is handled as "1", which shows no media. Values outside "1" to "5"
            // leave the media views as the previous question left them.
            String quotype = currentQuestion.getQuesType() == null ? "1" : currentQuestion.getQuesType();
            switch (quotype) {
                case "1":
                    voiceLayout.setVisibility(View.GONE);
                    imageContent.setVisibility(View.GONE);
                    videoPlayButton.setVisibility(View.GONE);
                    break;
                case "2":
                    voiceLayout.setVisibility(View.GONE);
                    imageContent.setVisibility(View.VISIBLE);
                    videoPlayButton.setVisibility(View.GONE);
                    ImageLoader.loadImage(imageContent, currentQuestion.getUrl(), R.drawable.default_img);
                    break;
                case "3":
                    voiceLayout.setVisibility(View.GONE);
                    imageContent.setVisibility(View.VISIBLE);
                    videoPlayButton.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(imageContent, currentQuestion.getUrl(), R.drawable.default_img);
                    break;
                case "4":
                    voiceLayout.setVisibility(View.GONE);
                    imageContent.setVisibility(View.GONE);
                    videoPlayButton.setVisibility(View.GONE);
                    break;
                case "5":
                    voiceLayout.setVisibility(View.VISIBLE);
                    imageContent.setVisibility(View.GONE);
                    videoPlayButton.setVisibility(View.GONE);
                    audioUrl = currentQuestion.getUrl();
                    // The seek bar listener is rebound to the new controller, so dragging controls
                    // this question's audio.
                    audioPlayer = new AudioPlayerController(voiceSeekBar, totalTimeText, playedTimeText, voicePlayButton);
                    voiceSeekBar.setOnSeekBarChangeListener(new ProgressSeekListener(audioPlayer));
                    break;
            }

            // The URL is read from currentQuestion when the image is tapped, so it follows
            // whichever question is shown at that time.
            imageContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SimpleImageViewerActivity.class);
                    intent.setFlags(1 << 30);
                    intent.putExtra("imageurl", currentQuestion.getUrl());

                    startActivity(intent);
                }
            });
        }
    }

    /* 题目加载完成后初始化答题数据并展示第一题 */
    Handler handler = new Handler() {

        // Message 1 is sent only after the questions loaded and the list is not empty. It builds
        // the state every later method reads.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    totalCount = ExamHelper.countQuestions(paperQuestions);// 总题数
                    progressBar.setMax(totalCount);

                    // 当前考试的所有题目
                    questions = ExamHelper.flattenQuestionsShuffled(paperQuestions, false);

                    answers = new ExamSubmitBean[totalCount];// 用户选择的答案

                    showQuestion(currentIndex);// 展示第一个题目
                    // Set after the first question is shown; all usedTime values count from this
                    // moment.
                    startTime = System.currentTimeMillis();// 答题开始时间

                    break;
            }
        }

    };

    /* 提交结果回调 */
    ApiCallback resultCallback = new ApiCallback() {
        @Override
        public void onSuccess(String result, String message) {
            super.onSuccess(result, message);
            // This callback navigates with result id 0 and does not read the result.
            navigateToResult(0L);
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            super.onFailure(errorCode, errorMsg);
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            super.onError(errorCode, errorMsg);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Runs after every outcome, so the loading dialog closes even when the submit fails.
            LoadingDialog.dismiss();
        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed on both press and release and never reaches the default
        // handling, so it cannot close the screen directly.
        boolean flag = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {// 返回键
            // Only the first press opens the dialog. Key repeats and the release event are
            // ignored, so holding the key opens one dialog.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                showExitDialog();
            }
        } else {
            flag = super.dispatchKeyEvent(event);
        }
        return flag;
    }

    final void showExitDialog() {
        // examType values 2 to 6 each get their own dialog title; any other type shows an empty
        // title.
        String examTitle = "";
        if (examType == 2) {
            examTitle = getString(R.string.enterprise_startExam_exitDialogTitle);
        } else if (examType == 3) {
            examTitle = getString(R.string.enterprise_startExam_exitDialogTitle1);
        } else if (examType == 4) {
            examTitle = getString(R.string.enterprise_startExam_exitDialogTitle2);
        } else if (examType == 5) {
            examTitle = getString(R.string.enterprise_startExam_exitDialogTitle3);
        } else if (examType == 6) {
            examTitle = getString(R.string.enterprise_startExam_exitDialogTitle4);
        }
        final ConfirmDialog exitDialog = new ConfirmDialog(this,
                getString(R.string.study_start_evaluation_exit_tips), examTitle,
                getString(R.string.study_start_evaluation_exit_ok),
                getString(R.string.study_start_evaluation_exit_cancel));
        exitDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming releases audio before finishing so no playback outlives the screen.
                exitDialog.dismiss();
                releaseAudio();
                finish();
            }
        });
        exitDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
        exitDialog.show();
    }

    /** 释放语音播放的对象 */
    final void releaseAudio() {
        // Clearing the field lets later checks such as the one in showQuestion see that no player
        // exists.
        if (audioPlayer != null && audioPlayer.hasPlayer()) {
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    private void fillShortAnswer(int currentIndex) {
        // No saved answer, or one with empty text, clears the box so it does not keep the previous
        // question's text.
        if (answers[currentIndex] == null) {
            answerEdit.setText("");
        } else {
            if (!TextUtils.isEmpty(answers[currentIndex].getProbResult())) {
                answerEdit.setText(answers[currentIndex].getProbResult());
            } else {
                answerEdit.setText("");
            }
        }
    }

    /** 填充填空题用户答案 */
    private void fillBlankAnswers(int currentIndex) {
        if (answers[currentIndex] == null) {
            for (int i = 0; i < blankEdits.size(); i++) {
                blankEdits.get(i).setText("");
            }
        } else {
            if (!TextUtils.isEmpty(answers[currentIndex].getProbResult())) {
                // Parts are split on the literal "@sc$ho@" used by validateAnswer when it joins
                // them. Example: "a@sc$ho@b" fills "a" and "b" into the first two blanks. Trailing
                // empty parts are dropped by split, so those blanks stay empty as created. The
                // saved string must not hold more parts than there are blanks.
                String[] split = answers[currentIndex].getProbResult().split("@sc\\$ho@");
                for (int j = 0; j < split.length; j++) {
                    blankEdits.get(j).setText(split[j]);
                }
            } else {
                for (int i = 0; i < blankEdits.size(); i++) {
                    blankEdits.get(i).setText("");
                }
            }
        }
    }

    /** 检查不同题型答案的完整性，填空题同时暂存答案 */
    final boolean validateAnswer(int currentIndex) {
        boolean valid = true;
        // The check follows the type of currentQuestion, so it assumes showQuestion has already
        // shown the question at this index. Types other than 1 to 6 pass unchecked.
        switch (currentQuestion.getQuestionTypeId()) {
            case 1:
            case 3:
                // Single choice and true/false need a stored answer with at least one selected
                // option.
                if (answers[this.currentIndex] == null || answers[currentIndex].getUserAnswer().isEmpty()) {
                    valid = false;
                    showToast(getString(R.string.exam_choose_one));
                }
                break;
            case 2:
                // Multiple choice needs at least two selected options. Example: one pick shows the
                // "choose two" toast and returns false.
                if (answers[this.currentIndex] == null || answers[currentIndex].getUserAnswer().isEmpty()
                        || answers[currentIndex].getUserAnswer().size() < 2) {
                    valid = false;
                    showToast(getString(R.string.exam_choose_two));
                }
                break;
            case 4:
            case 5:
                // Short-answer and reading questions are checked on the text box, which the text
                // watcher has already copied into the answer.
                if (TextUtils.isEmpty(answerEdit.getText().toString())) {
                    valid = false;
                    showToast(getString(R.string.exam_input_answer));
                }
                break;
            case 6:

                boolean isHasBlankAnswer = true;
                // isHasBlankAnswer stays true only when every blank is empty. One filled blank is
                // enough to pass.
                for (EditText editText : blankEdits) {
                    if (!TextUtils.isEmpty(editText.getText().toString())) {
                        isHasBlankAnswer = false;
                        break;
                    }
                }
                if (isHasBlankAnswer) {
                    valid = false;
                    showToast(getString(R.string.exam_input_answer));
                } else {
                    StringBuilder sb = new StringBuilder();
                    // Blanks are joined in order with "@sc$ho@". Empty blanks keep their place:
                    // "x", "", "y" gives "x@sc$ho@@sc$ho@y". This is the format fillBlankAnswers
                    // splits.
                    for (int i = 0; i < blankEdits.size(); i++) {
                        if (i == blankEdits.size() - 1) {
                            sb.append(blankEdits.get(i).getText().toString());
                        } else {
                            sb.append(blankEdits.get(i).getText().toString()).append("@sc$ho@");
                        }
                    }
                    ExamSubmitBean answer = answers[currentIndex];
                    if (answer == null) {
                        answer = new ExamSubmitBean(ExamHelper.getFirstExamResultId(paperQuestions), memberId);
                        answer.setProbId(currentQuestion.getId());
                        answer.setGroupId(currentQuestion.getSuitId());
                    }
                    answer.setProbResult(sb.toString());
                    // 计时
                    usedTime = (System.currentTimeMillis() - startTime) / 1000;
                    // Fill-blank answers are written only here, during validation, not while the
                    // user types. Their time is stamped at submit.
                    answer.setUsedTime((int) (usedTime > 0 ? usedTime : 1));
                    answers[currentIndex] = answer;

                }
                break;
        }

        return valid;
    }

    /** 点击选项后提交当前题目的答案并进入下一题 */
    private void submitAnswers(final int currentIndex) {
        // Without a network connection the answer is neither validated nor sent, and the view
        // stays on this question.
        if (!NetworkUtils2.isConnected()) {
            showToast(getString(R.string.no_network));
        } else {
            // 提交答案
            if (currentIndex != (totalCount - 1) && validateAnswer(currentIndex)) {
                // The view moves to the next question once the answer is accepted. A failed
                // request is logged and reported to the user.
                ApiClient.submitAnswer(answers[currentIndex], new HttpCallBack() {
                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        ApiClient.log("exam＝＝＝＝＝＝＝＝＝＝＝＝＝", "ok");
                        // The view advances only if the user is still on the question that was
                        // sent. Example: two quick clicks on index 3 send two requests; the first
                        // success moves to 4, and the second sees 4 ≠ 3 and does nothing. Going
                        // back before the reply works the same way.
                        if (ZdExamDoingActivity.this.currentIndex == currentIndex) {
                            ZdExamDoingActivity.this.currentIndex++;
                            showQuestion(ZdExamDoingActivity.this.currentIndex);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        super.onFailure(errorCode, errorMsg);
                        ApiClient.log("exam", errorCode + ":" + errorMsg);
                        // On failure the view stays on the question, so the user can try again.
                        showToast(getString(R.string.submit_fail));
                    }

                });
            }
        }
    }

    /** 跳转至考试结果页面，完成此activity的退出 */
    private void navigateToResult(long id) {
        // Only examType 6 goes to the evaluation result screen and uses the id passed in. Types 4
        // and 5 open the vote analysis, and all others open the exam result, keyed by examId.
        if (examType == 6) {
            Intent in = new Intent(ZdExamDoingActivity.this, EvaluationResultActivity.class);
            in.putExtra("type", 0);
            in.putExtra("examid", examId);
            in.putExtra("resultid", id);
            startActivity(in);

            // Audio is released before finishing on both branches so playback stops when the
            // result screen opens.
            releaseAudio();

            finish();
        } else {
            Intent in = null;
            if (examType == 4 || examType == 5) {
                in = new Intent(this, VoteAnalysisActivity.class);
            } else {
                in = new Intent(this, ExamResultActivity.class);
            }
            Bundle bundle = new Bundle();
            bundle.putInt("type", examType);
            bundle.putLong("id", examId);
            bundle.putString("examTitle", examTitle);
            in.putExtras(bundle);
            startActivity(in);

            releaseAudio();

            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a player that is still playing is released here. Paths that close the screen
        // through releaseAudio have already released theirs.
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.release();
        }
    }
}
