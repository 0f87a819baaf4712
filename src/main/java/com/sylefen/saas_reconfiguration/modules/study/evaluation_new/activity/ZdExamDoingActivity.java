/*
 * Runs an exam or evaluation screen. It reads the launch extras and fetches the paper for the exam
 * id. It then flattens the paper into a question list, shows one question at a time, and submits
 * every collected answer from the last question. Answers are kept in userAnswers, an array with
 * the same index as questions. Option taps and text edits write into it directly, but
 * fill-in-the-blank answers are written only when validateAnswer runs. currentIndex drives the
 * navigation buttons and showQuestion, and startTime is set by the load handler before used times
 * are measured from it. The audio controller is rebuilt for each voice question, and
 * releaseAudioPlayer is called on each path shown here that finishes the screen.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.NetworkUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.MyFlowLayout;
import com.sylefen.saas_reconfiguration.modules.base.view.SimpleImageViewerActivity;
import com.sylefen.saas_reconfiguration.modules.examination.AudioPlayerController;
import com.sylefen.saas_reconfiguration.modules.examination.ExamHelper;
import com.sylefen.saas_reconfiguration.modules.examination.ProgressSeekListener;
import com.sylefen.saas_reconfiguration.modules.examination.adapter.ExamOptionAdapter;
import com.sylefen.saas_reconfiguration.modules.examination.activity.NotExamResultActivity;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamBaseBean;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamPaperQuestionsVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamSubmitBean;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.event.EvaluationEvent;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * The fields btn_next, btn_previous and voice_course_play carry click = true and are the ids that
 * onClick switches on.
 */
public class ZdExamDoingActivity extends BaseActivity {
    private int duration;
    /**
     * Values 2 to 6 pick the header title and the exit message; value 6 also posts an
     * EvaluationEvent after a successful submit.
     */
    private int examType;                                                   // 考试类型
    private String examTitle;
    private int fromWhere;
    /**
     * Passed to the result screen as its id and carried by the EvaluationEvent.
     */
    private long evaluationId;
    /**
     * Falls back to -1 when the "_id" extra is missing; the same id is used both to fetch the
     * paper and to submit the answers.
     */
    private long examId;
    private long taskItemId;
    private long courseItemId;
    private int activitiesStatus;
    private String enterObjType;
    private String enterObjId;
    private String activityId;

    @BindView(id = R.id.normal_head)
    private V4_HeaderViewDark headerView;

    @BindView(id = R.id.start_exam_title)
    private TextView titleText;
    @BindView(id = R.id.start_exam_type)
    private TextView typeText;

    @BindView(click = true, id = R.id.btn_previous)
    private Button previousButton;
    @BindView(click = true, id = R.id.btn_next)
    private Button nextButton;
    @BindView(click = true, id = R.id.tv_progress)
    private TextView progressText;
    @BindView(id = R.id.progress)
    private RoundCornerProgressBar progressBar;

    @BindView(id = R.id.lv_options)
    ListView optionsListView;
    /**
     * Set once, when the first question is shown, so every stored used time counts seconds since
     * the exam loaded, not since the current question appeared.
     */
    private long startTime = 0;
    private long usedSeconds = 0;

    @BindView(id = R.id.et_question_answer)
    private EditText answerEditText;

    /**
     * The paper as parsed from the server; besides the questions, it supplies the exam result id
     * given to each answer and to the submit call.
     */
    List<ExamPaperQuestionsVo> paperQuestions;
    ExamQuestionVo currentQuestion;
    /**
     * Holds one slot per question, at the same index as questions; a slot stays null until
     * something on that question creates its answer entry.
     */
    ExamSubmitBean[] userAnswers;
    ExamOptionAdapter optionAdapter;

    int userId = 0;
    /**
     * Index of the question on screen; only the next and previous paths change it, one step at a
     * time.
     */
    int currentIndex = 0;
    int questionCount = 0;

    /**
     * The flattened question list built from paperQuestions; showQuestion reads it by index.
     */
    List<ExamQuestionVo> questions;

    // 填空题
    @BindView(id = R.id.fill_blank_layout)
    private MyFlowLayout fillBlankLayout;
    /**
     * The inputs built for the current fill-in question, in the order its blanks appear in the
     * text; the list is rebuilt for each type 6 question.
     */
    private List<EditText> blankInputs = new ArrayList<>();

    @Override
    public void initLayout() {
        setContentView(R.layout.act_exam_doing_zd);
    }

    @Override
    public void initData() {
        super.initData();
        // Extras missing from the intent fall back to these defaults: 0 for duration, examType,
        // evaluationId and taskItemId; -1 for fromWhere, examId and activitiesStatus; 1 for
        // courseItemId.
        duration = getIntent().getIntExtra("duration", 0);
        examType = getIntent().getIntExtra("examType", 0);
        examTitle = getIntent().getStringExtra("examTitle");
        fromWhere = getIntent().getIntExtra("fromWhere", -1);
        evaluationId = getIntent().getLongExtra("evaluationId", 0);
        examId = getIntent().getLongExtra("_id", -1);
        taskItemId = getIntent().getLongExtra("taskItemId", 0);
        courseItemId = getIntent().getLongExtra("courseItemId", 1);
        activitiesStatus = getIntent().getIntExtra("activitiesStatus", -1);
        enterObjType = getIntent().getStringExtra("enterObjType");
        enterObjId = getIntent().getStringExtra("enterObjId");
        activityId = getIntent().getStringExtra("activityId_gqbt");
    }

    @Override
    public void initListeners() {
        super.initListeners();
        String title = "";
        // Exam types outside 2 to 6 leave the header title empty.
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
            default:
                break;
        }
        // The header's back arrow goes through the same exit confirmation as the hardware back
        // key.
        headerView.setTitleAndCallback(title, new TitleBar.TitleBarCallback() {

            @Override
            public void onLeftClick() {
                showExitDialog();
            }

        });

        progressBar.setProgressColor(Color.parseColor("#15bf8d"));
        progressBar.setProgressBackgroundColor(Color.parseColor("#fafafa"));

        optionAdapter = new ExamOptionAdapter(context);
        optionsListView.setAdapter(optionAdapter);

        optionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The first tap on a question creates its answer entry. The entry is tagged with
                // the paper's first exam result id, the user id, and the question's id, group and
                // type.
                if (userAnswers[currentIndex] == null) {
                    userAnswers[currentIndex] = new ExamSubmitBean(ExamHelper.getFirstExamResultId(paperQuestions),
                            userId);
                    userAnswers[currentIndex].setProbId(currentQuestion.getId());
                    userAnswers[currentIndex].setGroupId(currentQuestion.getSuitId());
                    userAnswers[currentIndex].setQuestionTypeId(currentQuestion.getQuestionTypeId());
                }
                // The literals 1 and 2 are ListView.CHOICE_MODE_SINGLE and CHOICE_MODE_MULTIPLE,
                // which showQuestion sets from the question type. The flag passed to addUserAnswer
                // differs only by that mode.
                switch (optionsListView.getChoiceMode()) {
                    case    1:
                        // ListView.CHOICE_MODE_SINGLE;
                        userAnswers[currentIndex].addUserAnswer(id, true);
                        break;
                    case    2:
                        // ListView.CHOICE_MODE_MULTIPLE;
                        userAnswers[currentIndex].addUserAnswer(id, false);
                        break;
                    default:
                        break;
                }
                // Counts whole seconds elapsed since the exam loaded, raised to at least 1. A tap
                // 400 ms after load gives 0, stored as 1; a tap after 95.7 s stores 95.
                usedSeconds = (System.currentTimeMillis() - startTime) / 1000;
                userAnswers[currentIndex]
                        .setUsedTime((int) (usedSeconds > 0 ? usedSeconds : 1));
                // Pointing the adapter at the stored answer list and redrawing shows the updated
                // selection.
                optionAdapter.selectedIds = userAnswers[currentIndex].getUserAnswer();
                optionAdapter.notifyDataSetChanged();

                // A single-choice tap tries to advance right away; goToNextQuestion stops on the
                // last question. Multiple choice waits for the next button, so that any number of
                // options can be picked.
                if (optionsListView.getChoiceMode() == ListView.CHOICE_MODE_SINGLE) {
                    goToNextQuestion();
                }
            }
        });

        // The short-answer and reading questions share this one field. Each edit overwrites the
        // stored text of the question at currentIndex.
        answerEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This also runs when showQuestion restores or clears the field with setText. So
                // showing a text question creates its answer entry even before the user types.
                if (userAnswers[currentIndex] == null) {
                    userAnswers[currentIndex] = new ExamSubmitBean(
                            ExamHelper.getFirstExamResultId(paperQuestions), userId);
                    userAnswers[currentIndex].setProbId(currentQuestion.getId());
                    userAnswers[currentIndex].setGroupId(currentQuestion.getSuitId());
                }

                userAnswers[currentIndex].setProbResult(s.toString());
                usedSeconds = (System.currentTimeMillis() - startTime) / 1000;
                userAnswers[currentIndex]
                        .setUsedTime((int) (usedSeconds > 0 ? usedSeconds : 1));

            }
        });

        // Init exam with api call
        MessageUtil.showDialog(this, getString(R.string.loading_tips));
        //根据试卷id获取试卷
        ApiRequests.fetchUserDetail(examId, new ResponseCallback() {

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                MessageUtil.dismissDialog();
                // The loading dialog is dismissed before the response is parsed, so it closes on
                // every success path.
                ExamBaseBean baseBean =
                        JsonUtils.fromJson2(data, ExamBaseBean.class);
                // When the flag is false, the screen closes and shows the server's message. When
                // the flag is true but there are no questions, a dialog with only a confirm button
                // closes the screen.
                if (baseBean.isFlag()) {
                    paperQuestions = baseBean.getResult();
                    if (CommonUtil.isCollectionEmpty(paperQuestions)) {
                        ConfirmDialog alertDialog =
                                new ConfirmDialog(context, "题目为空", new ConfirmDialog.ConfirmListener2() {
                                    @Override
                                    public void onSure() {
                                        releaseAudioPlayer();
                                        finish();
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                        alertDialog.onlySure = true;
                        alertDialog.show();
                        return;
                    }

                    // Message 1 tells the handler to build the question list and show the first
                    // question.
                    dataLoadHandler.sendEmptyMessage(1);
                } else {
                    releaseAudioPlayer();
                    MessageUtil.showToast(baseBean.getMsg());
                    finish();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // A failed request only dismisses the loading dialog; no questions are loaded and
                // the screen stays open.
                MessageUtil.dismissDialog();
            }
        });
    }

    /**
     * Handles only message 1, which is sent once the paper has loaded with at least one question.
     */
    Handler dataLoadHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // questionCount sets the size of the progress bar and of the answer array. The
                // questions come from the same paper, and both are indexed by currentIndex.
                questionCount = ExamHelper.countQuestions(paperQuestions);
                progressBar.setMax(questionCount);

                // Flatten questions into a single list
                questions = ExamHelper.flattenQuestionsShuffled(paperQuestions, false);
                userAnswers = new ExamSubmitBean[questionCount];

                // currentIndex is still 0 here, so the first question is shown before startTime is
                // set just below.
                showQuestion(currentIndex);

                startTime = System.currentTimeMillis();
            }
        }
    };

    /**
     * Moves forward one question only when the network is up, the current question is not the
     * last, and validateAnswer accepts it. On the last question it does nothing, leaving
     * submission to the next button in onClick.
     */
    public void goToNextQuestion() {
        if (!NetworkUtils.isNetworkAvailable()) {
            MessageUtil.showToast(getString(R.string.no_network));
            return;
        }

        if (currentIndex == questionCount - 1) {
            return;
        }

        // Validation runs before the increment, so it checks the question being left and, for
        // blanks, stores its answer.
        if (validateAnswer(currentIndex)) {
            showQuestion(++currentIndex);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn_next:
                if (!NetworkUtils.isNetworkAvailable()) {
                    MessageUtil.showToast(getString(R.string.no_network));
                    return;
                }

                // Before the last question, the next button only moves forward. On the last
                // question it validates, then submits the whole userAnswers array in one request.
                if (currentIndex < questionCount - 1) {
                    goToNextQuestion();
                    break;
                }

                if (validateAnswer(currentIndex)) {
                    MessageUtil.showDialog(context, getString(R.string.submiting_answer));
                    ApiRequests.submitExamAnswers(ExamHelper.getFirstExamResultId(paperQuestions), examId, userAnswers, new ApiCallback() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            // Only evaluation exams (type 6) announce completion on the event bus;
                            // other types go straight to the result screen.
                            if (examType == 6) {
                                long evaId = evaluationId;
                                EventBus.getDefault().post(new EvaluationEvent(evaId));
                            }
                            // The result screen always gets type 6, the evaluation id, the exam
                            // id, and the result id taken from the paper's first entry.
                            Intent intent = new Intent(ZdExamDoingActivity.this, NotExamResultActivity.class);
                            intent.putExtra("type", 6);
                            intent.putExtra("id", evaluationId);
                            intent.putExtra("examId", examId);
                            intent.putExtra("examResultId", ExamHelper.getFirstExamResultId(paperQuestions));
                            startActivity(intent);

                            // Audio is released before finish so a voice question cannot keep
                            // playing after the screen closes.
                            releaseAudioPlayer();
                            finish();
                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            super.onFailure(errorNo, strMsg);
                            MessageUtil.showToast(strMsg);
                            MessageUtil.dismissDialog();
                        }
                    });
                }
                break;
            case R.id.btn_previous:
                // Going back hides the answer check area and redraws the previous question from
                // its stored answer. Blank answers typed but not yet validated are not stored on
                // this path.
                checkAnswerLayout.setVisibility(View.GONE);
                if (currentIndex <= 0) {
                    MessageUtil.showToast(context.getResources().getString(R.string.exam_isfirst_tips));
                    return;
                }

                showQuestion(--currentIndex);
                break;
            // The voice button toggles playback. While audio plays, it pauses and clears
            // isPrepared. Otherwise, a set isPrepared means the source is loaded again from
            // audioUrl; if it is clear, playback resumes.
            case R.id.voice_course_play:
                if (audioPlayer.isPlaying()) {
                    audioPlayer.isPrepared = false;
                    voiceCoursePlayButton.setImageResource(R.drawable.v4_pic_course_frequency_icon_play);
                    audioPlayer.pause();
                } else {
                    voiceCoursePlayButton.setImageResource(R.drawable.v4_pic_course_frequency_icon_play);
                    if (audioPlayer.isPrepared) {
                        audioPlayer.isPrepared = false;
                        audioPlayer.loadSource(audioUrl);
                    } else {
                        audioPlayer.play();
                    }
                }
                break;
            default:
                break;
        }
    }

    public void showQuestion(int index) {
        // On the first question of a multi-question exam the previous button is hidden. Before
        // the last question the next button shows only on multiple-choice questions (type 2) and
        // questions without options (types 4 to 6), as a single-choice tap moves on by itself.
        // With a single question, index 0 is also the last index, so the submit branch applies.
        int shownType = questions.get(index) == null ? 0 : questions.get(index).getQuestionTypeId();
        if (currentIndex == 0 && questionCount > 1) {
            previousButton.setVisibility(View.GONE);
            nextButton.setText("下一题");
            nextButton.setVisibility(shownType == 2 || shownType >= 4 && shownType <= 6 ? View.VISIBLE : View.GONE);
        } else if (currentIndex == questionCount -1) {
            nextButton.setText(context.getResources().getString(R.string.exam_submit_btn));
            nextButton.setVisibility(View.VISIBLE);
            previousButton.setVisibility(View.VISIBLE);
        } else {
            nextButton.setText("下一题");
            nextButton.setVisibility(shownType == 2 || shownType >= 4 && shownType <= 6 ? View.VISIBLE : View.GONE);
            previousButton.setVisibility(View.VISIBLE);
        }
        // Progress is shown 1-based: at index 2 of 10 questions the text reads 3/10 and the bar
        // fills three of ten steps.
        progressText.setText((index + 1) + "/" + questionCount);
        progressBar.setProgress(index + 1);

        Log.d("why", "" + (currentIndex+1));

        // The button setup above runs before this null check, so a null entry still updates the
        // buttons and progress before the toast.
        currentQuestion = questions.get(index);
        if (currentQuestion == null) {
            MessageUtil.showToast("考试数据为空");
            return;
        }

        // Each question starts with the title shown and the blank layout hidden; only type 6
        // reverses both.
        titleText.setVisibility(View.VISIBLE);
        fillBlankLayout.setVisibility(View.GONE);

        switch (currentQuestion.getQuestionTypeId()) {
            case 1: // 单选
                typeText.setText(getString(R.string.single_question));
                typeText.setBackgroundResource(R.drawable.single_shape);
                titleText.setText(currentQuestion.getContent());

                // Single choice uses the choice mode that makes the item click listener advance on
                // a tap.
                optionsListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                optionAdapter
                        .setItemsWithSelection(currentQuestion.getExamQuestionOptionVos(),
                                userAnswers[index] == null ? null : userAnswers[index].getUserAnswer());

                answerEditText.setVisibility(View.GONE);
                optionsListView.setVisibility(View.VISIBLE);
                break;
            case 2: // 多选
                typeText.setText(getString(R.string.multiple_question));
                typeText.setBackgroundResource(R.drawable.multiple_shape);
                titleText.setText(currentQuestion.getContent());

                // Multiple choice uses the choice mode that keeps taps on the same question until
                // the next button is pressed.
                optionsListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                optionAdapter
                        .setItemsWithSelection(currentQuestion.getExamQuestionOptionVos(),
                        userAnswers[index] == null ? null : userAnswers[index].getUserAnswer());

                answerEditText.setVisibility(View.GONE);
                optionsListView.setVisibility(View.VISIBLE);
                break;
            case 3: // 判断
                typeText.setText(getString(R.string.ture_or_false_question));
                typeText.setBackgroundResource(R.drawable.true_or_false_shape);
                titleText.setText(currentQuestion.getContent());

                // True/false uses the same single-choice list as type 1, so a tap also advances.
                optionsListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                optionAdapter
                        .setItemsWithSelection(currentQuestion.getExamQuestionOptionVos(),
                                userAnswers[index] == null ? null : userAnswers[index].getUserAnswer());

                answerEditText.setVisibility(View.GONE);
                optionsListView.setVisibility(View.VISIBLE);

                break;
            case 4: // 简答
                typeText.setText(getString(R.string.short_question));
                typeText.setBackgroundResource(R.drawable.hybrid_shape);
                titleText.setText(currentQuestion.getContent());

                answerEditText.setVisibility(View.VISIBLE);
                optionsListView.setVisibility(View.GONE);

                // Restoring the text here fires the watcher, which keeps the stored answer equal
                // to the field.
                restoreTextAnswer(index);

                break;
            case 5: // 阅读理解
                typeText.setText(getString(R.string.reading_comprehension_question));
                typeText.setBackgroundResource(R.drawable.hybrid_shape);
                titleText.setText(currentQuestion.getContent());
                answerEditText.setVisibility(View.VISIBLE);
                optionsListView.setVisibility(View.GONE);

                restoreTextAnswer(index);

                break;
            case 6: // 填空
                typeText.setText(getString(R.string.fill_question));
                typeText.setBackgroundResource(R.drawable.fill_shape);
                titleText.setVisibility(View.GONE);
                answerEditText.setVisibility(View.GONE);
                optionsListView.setVisibility(View.GONE);
                fillBlankLayout.setVisibility(View.VISIBLE);

                // Clearing both the layout and blankInputs keeps the list in step with the inputs
                // on screen, one entry per blank.
                fillBlankLayout.removeAllViews();
                blankInputs.clear();

                String content = currentQuestion.getContent();
                // quoteReplacement escapes the dollar signs, so the pattern matches the literal
                // marker $spaces$ instead of treating $ as an end anchor.
                Pattern p = Pattern.compile( Matcher.quoteReplacement("$spaces$") );
                Matcher m = p.matcher(content);
                int blankAmount = 0;
                while (m.find()) {
                    blankAmount++;
                }
                // The -1 limit keeps trailing empty pieces, so n markers always give n + 1 pieces,
                // and an input follows each piece while markers remain. For "A$spaces$B$spaces$",
                // the pieces are A, B and an empty string, laid out as A, input, B, input.
                String[] contentPieces = content.split(Matcher.quoteReplacement("$spaces$"), -1);

                for (String piece : contentPieces) {
                    // Each character gets its own TextView so the flow layout can wrap the
                    // sentence between any two characters.
                    for (int i = 0; i < piece.length(); i ++) {
                        TextView txt = new TextView(this);
                        txt.setTextSize(16);
                        txt.setTextColor(context.getResources().getColor(R.color.txt_grey_1));
                        txt.setLayoutParams(new MyFlowLayout.LayoutParams());
                        txt.setText(String.valueOf(piece.charAt(i)));
                        fillBlankLayout.addView(txt);
                    }
                    if (blankAmount > 0) {
                        EditText input = new EditText(this);
                        input.setTextColor(context.getResources().getColor(R.color.txt_grey_1));
                        input.setTextSize(16);
                        input.setSingleLine();
                        input.setMinEms(3);
                        input.setGravity(Gravity.CENTER);
                        input.setBackgroundResource(R.drawable.fill_blank_bg);
                        input.setPadding(0,0,0,0);
                        blankInputs.add(input);
                        fillBlankLayout.addView(input, new MyFlowLayout.LayoutParams());
                        blankAmount--;
                    }
                }

                // Called after the inputs exist, so stored blank answers can be written into them
                // in order.
                restoreBlankAnswers(index);

                break;
            default:
                break;
        }

        String audioTime = currentQuestion.getAudioTime();

        // Any player left from the previous question is released first, and the seek bar and
        // played time are reset, before this question's audio state is shown.
        if (audioPlayer != null && audioPlayer.hasPlayer()) {
            audioPlayer.isPrepared = true;
            voiceCourseSeekBar.setProgress(0);
            audioPlayer.release();
            coursePlayedText.setText("00:00");
        }
        if (!TextUtils.isEmpty(audioTime)) {
            // audioTime is read as whole seconds: 125 displays as /2:5, with no zero padding on
            // the seconds.
            int d = Integer.parseInt(audioTime);
            courseDurationText.setText("/" + (d / 60) + ":" +(d % 60));
        } else {
            courseDurationText.setText("/" + "00:00");
        }

        String quesType;
        // A question with no media type is treated as plain text, so it shows no voice, image or
        // video controls.
        if (currentQuestion.getQuesType() == null) {
            quesType = "1";
        } else {
            quesType = currentQuestion.getQuesType();
        }

        // Each case sets the visibility of the voice layout, image and video button together, so
        // nothing carries over from the previous question.
        switch (quesType) {
            case "1": // 文本
                // 隐藏语音、隐藏图片、隐藏视频
                voiceCourseLayout.setVisibility(View.GONE);
                imageContent.setVisibility(View.GONE);
                videoPlayButton.setVisibility(View.GONE);
                break;
            case "2": // 图片
                // 隐藏语音、显示图片、隐藏视频
                voiceCourseLayout.setVisibility(View.GONE);
                imageContent.setVisibility(View.VISIBLE);
                videoPlayButton.setVisibility(View.GONE);
                ImageLoaderUtils.loadImage(imageContent, currentQuestion.getUrl());
                break;
            case "3": // 视频
                // 隐藏语音、显示图片、显示视频
                voiceCourseLayout.setVisibility(View.GONE);
                imageContent.setVisibility(View.VISIBLE);
                videoPlayButton.setVisibility(View.VISIBLE);
                ImageLoaderUtils.loadImage(imageContent, currentQuestion.getUrl());
                break;
            case "4":
                // 纯文字
                voiceCourseLayout.setVisibility(View.GONE);
                imageContent.setVisibility(View.GONE);
                videoPlayButton.setVisibility(View.GONE);
                break;
            case "5": // 语音
                // 显示语音、隐藏图片、隐藏视频
                voiceCourseLayout.setVisibility(View.VISIBLE);
                imageContent.setVisibility(View.GONE);
                videoPlayButton.setVisibility(View.GONE);

                //加载需要播放的url
                audioUrl = currentQuestion.getUrl();

                // A new controller is built for each voice question and wired to the shared seek
                // bar, time labels and play button. The seek listener drives that same controller.
                audioPlayer = new AudioPlayerController(voiceCourseSeekBar,
                        courseDurationText, coursePlayedText, voiceCoursePlayButton);
                //开始拖动进度
                voiceCourseSeekBar.setOnSeekBarChangeListener(new ProgressSeekListener(audioPlayer));
                break;
            default:
                break;
        }

        // The listener reads currentQuestion when tapped, so it opens the image of the question on
        // screen. It is set again on every call.
        imageContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent imageViewer = new Intent(context, SimpleImageViewerActivity.class);
                imageViewer.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                imageViewer.putExtra("imageurl", currentQuestion.getUrl());
                startActivity(imageViewer);
            }
        });

    }

    // 监听返回键
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every back-key event is consumed so the system never closes the screen. Only the first
        // key-down opens the exit dialog, and key-up and auto-repeat events are ignored.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                showExitDialog();
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Exam types outside 2 to 6 get an empty message. Confirming releases audio and closes the
     * screen without submitting.
     */
    final void showExitDialog() {
        String msg = "";
        if (examType == 2) {
            msg = getString(R.string.enterprise_startExam_exitDialogTitle);
        } else if (examType == 3) {
            msg = getString(R.string.enterprise_startExam_exitDialogTitle1);
        } else if (examType == 4) {
            msg = getString(R.string.enterprise_startExam_exitDialogTitle2);
        } else if (examType == 5) {
            msg = getString(R.string.enterprise_startExam_exitDialogTitle3);
        } else if (examType == 6) {
            msg = "您确定要放弃本次测评？";
        }
        ConfirmDialog alertDialog =
                new ConfirmDialog(this, msg, new ConfirmDialog.ConfirmListener2() {
                    @Override
                    public void onSure() {
                        releaseAudioPlayer();
                        finish();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        alertDialog.show();
    }

    /**
     * Setting the field to null after release makes later calls, and the next showQuestion, skip
     * releasing it.
     */
    final void releaseAudioPlayer() {
        if (audioPlayer != null && audioPlayer.hasPlayer()) {
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    /**
     * Both a missing entry and empty stored text clear the field, so text from the previous
     * question never carries over.
     */
    private void restoreTextAnswer(int index) {
        if (userAnswers[index] == null) {
            answerEditText.setText("");
        } else {
            if (!TextUtils.isEmpty(userAnswers[index].getProbResult())) {
                answerEditText.setText(userAnswers[index].getProbResult());
            } else {
                answerEditText.setText("");
            }
        }
    }

    /**
     * Stored blank answers are split on the same separator that validateAnswer joins with, keeping
     * empty pieces, and written into the inputs in order. With no stored answer, each input is
     * cleared.
     */
    private void restoreBlankAnswers(int index) {
        if (userAnswers[index] == null) {
            for (int i = 0; i < blankInputs.size(); i++) {
                blankInputs.get(i).setText("");
            }
        } else {
            if (!TextUtils.isEmpty(userAnswers[index].getProbResult())) {
                // quoteReplacement escapes the dollar sign, so the split matches the separator
                // literally, the same text used when joining.
                String[] blanks = userAnswers[index].getProbResult().split(Matcher.quoteReplacement("@sc$ho@"), -1);
                for (int j = 0; j < blanks.length; j++) {
                    blankInputs.get(j).setText(blanks[j]);
                }
            } else {
                for (int i = 0; i < blankInputs.size(); i++) {
                    blankInputs.get(i).setText("");
                }
            }
        }
    }

    /**
     * Checks the question on screen by its type and shows a toast when the check fails. Only
     * fill-in answers are written here; the other types are stored as the user acts.
     */
    private boolean validateAnswer(int index) {
        switch (currentQuestion.getQuestionTypeId()) {
            // Single choice and true/false need at least one selected option.
            case 1:
            case 3:
                if (userAnswers[currentIndex] == null
                        || userAnswers[index].getUserAnswer().isEmpty()) {
                    MessageUtil.showToast(getString(R.string.exam_choose_one));
                    return false;
                }
                break;
            // Multiple choice needs at least two selected options; a single pick shows the
            // choose-two toast.
            case 2:
                if (userAnswers[currentIndex] == null
                        || userAnswers[index].getUserAnswer().isEmpty()
                        || userAnswers[index].getUserAnswer().size() < 2) {
                    MessageUtil.showToast(getString(R.string.exam_choose_two));
                    return false;
                }
                break;
            // Text questions are checked against the field itself, whose content the watcher has
            // already stored.
            case 4:
            case 5:
                if (TextUtils.isEmpty(answerEditText.getText().toString())) {
                    MessageUtil.showToast(getString(R.string.exam_input_answer));
                    return false;
                }
                break;
            case 6:
                // One non-empty blank is enough to pass. Empty blanks are still joined in their
                // place, so positions line up when the answer is split back.
                boolean isEmpty = true;
                for (EditText input : blankInputs) {
                    if (!TextUtils.isEmpty(input.getText().toString())) {
                        isEmpty = false;
                        break;
                    }
                }
                if (isEmpty) {
                    MessageUtil.showToast(getString(R.string.exam_input_answer));
                    return false;
                } else {
                    // For example, inputs Paris, an empty blank and Rome join to
                    // Paris@sc$ho@@sc$ho@Rome, which splits back into three pieces.
                    StringBuilder blankAnswers = new StringBuilder();

                    for (int i = 0; i < blankInputs.size(); i++) {
                        if (i == blankInputs.size() -1) {
                            blankAnswers.append(blankInputs.get(i).getText().toString());
                        } else {
                            blankAnswers.append(blankInputs.get(i).getText().toString());
                            blankAnswers.append("@sc$ho@");
                        }
                    }


                    // A blank answer entry may not exist yet, because typing into the built inputs
                    // writes nothing to userAnswers.
                    if (userAnswers[index] == null) {
                        userAnswers[index] = new ExamSubmitBean(
                                ExamHelper.getFirstExamResultId(paperQuestions), userId);
                        userAnswers[index].setProbId(currentQuestion.getId());
                        userAnswers[index].setGroupId(currentQuestion.getSuitId());
                    }

                    userAnswers[index].setProbResult(blankAnswers.toString());
                    usedSeconds = (System.currentTimeMillis() - startTime) / 1000;
                    userAnswers[index].setUsedTime((int) (usedSeconds > 0 ? usedSeconds : 1));
                }
                break;
            // Question types without a case pass with no check.
            default:
                break;
        }
        return true;
    }

    // 音频播放
    private String audioUrl;
    /**
     * Null until a voice question is shown, and again after releaseAudioPlayer. It is replaced for
     * each voice question.
     */
    private AudioPlayerController audioPlayer;
    @BindView(id = R.id.ll_voice_course)
    private LinearLayout voiceCourseLayout;
    @BindView(id = R.id.voice_seekbar)
    private SeekBar voiceCourseSeekBar;
    @BindView(click = true, id = R.id.voice_course_play)
    private ImageView voiceCoursePlayButton;
    @BindView(id = R.id.course_has_play_tv)
    private TextView coursePlayedText;
    @BindView(id = R.id.course_all_play_tv)
    private TextView courseDurationText;


    @BindView(id = R.id.image_content)
    private ImageView imageContent;

    @BindView(id = R.id.btn_video_play)
    private ImageView videoPlayButton;

    /**
     * Only hidden, when going back.
     */
    @BindView(id = R.id.ll_check_answer)
    private LinearLayout checkAnswerLayout;

    /**
     * Only a player that is still playing is released here; the finish paths above already call
     * releaseAudioPlayer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //当页面销毁的时候停止播放
        if (audioPlayer != null) {
            //判断是否正在播放
            if (audioPlayer.isPlaying()) {
                audioPlayer.release();
            }
        }
    }
}
