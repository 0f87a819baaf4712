/*
 * Runs one practice session over a question set. Each question plays a muted ask video, then
 * text-to-speech reads it while the question text is revealed. The user records spoken answers
 * through a streaming recognizer and submits them, and a scored result is polled and shown in a
 * sliding panel. Control runs initView → gotoQuestion → loadQuestion, then through video, TTS and
 * recognizer events (onEvent), then submitAnswer → uploadNextVoice → onAnswerSubmitted →
 * pollResult → showResult. Shared state lives on the activity: currentIndex, currentQuestion and
 * currentResult must stay in step, and recordedPaths, recordWords and recordExts are parallel
 * lists with one entry per recording.
 */
package com.sylefen.saas_reconfiguration.modules.practise.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.function.player.TXVideoPlayer;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.practise.bean.AiQuestionVo;
import com.sylefen.saas_reconfiguration.modules.practise.bean.AiTrainDetailVo;
import com.sylefen.saas_reconfiguration.modules.practise.bean.AiVirtualQuestionVo;
import com.sylefen.saas_reconfiguration.modules.practise.bean.QuestionResultVo;
import com.sylefen.saas_reconfiguration.modules.practise.bean.QuestionVoiceResultVo;
import com.sylefen.saas_reconfiguration.modules.practise.bean.QuestionVoiceVo;
import com.sylefen.saas_reconfiguration.modules.practise.bean.SpeechFinishVo;
import com.sylefen.saas_reconfiguration.modules.practise.bean.SpeechResultVo;
import com.sylefen.saas_reconfiguration.modules.practise.bean.StartAiTrainResultVo;
import com.sylefen.saas_reconfiguration.modules.practise.bean.StartAiTrainVo;
import com.sylefen.saas_reconfiguration.modules.practise.bean.SubmitQuestionResultVo;
import com.sylefen.saas_reconfiguration.modules.practise.view.QuestionView;
import com.sylefen.saas_reconfiguration.modules.practise.view.SuperRadarChart;

import com.sylefen.saas_reconfiguration.config.prefs.AppConfig;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.ViewUtils;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.function.upload.OssUploader;
import com.sylefen.saas_reconfiguration.function.upload.UploadListener;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.practise.dialog.EditAnswerDialog;
import com.sylefen.saas_reconfiguration.modules.practise.helper.PractiseAnim;
import com.sylefen.saas_reconfiguration.modules.practise.helper.PractiseHelper;
import com.sylefen.saas_reconfiguration.modules.practise.helper.RadarChartHelper;
import com.sylefen.saas_reconfiguration.modules.practise.helper.TtsPlayer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class PractiseActivity extends BaseActivity implements EventListener {

    /**
     * Packs the three session beans as serializable extras under the keys that initData reads
     * back. All three are required there; if any is missing the activity shows a toast and closes
     * before building anything.
     */
    public static void start(final Context cx, AiTrainDetailVo detailVo, AiVirtualQuestionVo questionVo, StartAiTrainVo trainVo) {
        Intent intent = new Intent(cx, PractiseActivity.class);
        intent.putExtra("detailVo", detailVo);
        intent.putExtra("questionVo", questionVo);
        intent.putExtra("trainVo", trainVo);
        cx.startActivity(intent);
    }

    /**
     * Views bound from practise_activity by the BindView annotation. Ids with the mP2 prefix are
     * the sliding result panel and its children, which showResult, handleResultState and the panel
     * methods switch between.
     */
    @BindView(id = R.id.mViewStatusBarSpace1)
    public View statusBarSpace1;
    @BindView(id = R.id.mViewStatusBarSpace2)
    public View statusBarSpace2;
    @BindView(id = R.id.mIvBackground)
    public ImageView backgroundImage;
    @BindView(id = R.id.mTXVideoPlayer)
    public TXVideoPlayer videoPlayer;
    @BindView(id = R.id.mQuestionView)
    public QuestionView questionView;
    @BindView(id = R.id.mIvBack)
    public View backIcon;
    @BindView(id = R.id.mLayoutPersonName)
    public View personNameLayout;
    @BindView(id = R.id.mIvPersonVoiceIcon)
    public ImageView personVoiceIcon;
    @BindView(id = R.id.mTvPersonName)
    public TextView personNameText;
    @BindView(id = R.id.mTvShowStandardText)
    public TextView showStandardText;
    @BindView(id = R.id.mLayoutQuestion)
    public View questionLayout;
    @BindView(id = R.id.mSvQuestionText)
    public ScrollView questionScroll;
    @BindView(id = R.id.mTvQuestionText)
    public TextView questionText;
    @BindView(id = R.id.mLayoutAsrResult)
    public View asrResultLayout;
    @BindView(id = R.id.mSvAsrResult)
    public ScrollView asrScroll;
    @BindView(id = R.id.mTvAsrResult)
    public TextView asrResultText;
    @BindView(id = R.id.mTvRecordTime)
    public TextView recordTimeText;
    @BindView(id = R.id.mIvSpeak)
    public ImageView speakIcon;
    @BindView(id = R.id.mTvRecordAgain)
    public TextView recordAgainText;
    @BindView(id = R.id.mP2LayoutContent)
    public View contentLayout;
    @BindView(id = R.id.mP2LayoutContentHeight)
    public View contentHeightLayout;
    @BindView(id = R.id.mP2IvUpAndDown)
    public View upAndDownIcon;
    @BindView(id = R.id.mP2IvClickCover)
    public View clickCover;
    @BindView(id = R.id.mP2LayoutTab)
    public View tabLayout;
    @BindView(id = R.id.mP2TvTabLevel)
    public View tabLevelText;
    @BindView(id = R.id.mP2TvTabText)
    public View tabText;
    @BindView(id = R.id.mP2ViewToHideTab1)
    public View viewToHideTab1;
    @BindView(id = R.id.mP2ViewToHideTab2)
    public View viewToHideTab2;
    @BindView(id = R.id.mP2ViewToHideTab3)
    public View viewToHideTab3;
    @BindView(id = R.id.mP2Layout_Score)
    public View scoreLayout;
    @BindView(id = R.id.mP2IvScoreLevel)
    public ImageView scoreLevelIcon;
    @BindView(id = R.id.mP2ScoreRadarChart)
    public SuperRadarChart scoreRadarChart;
    @BindView(id = R.id.mP2TvScoreDisagree)
    public View scoreDisagreeText;
    @BindView(id = R.id.mP2Layout_Text)
    public View textLayout;
    @BindView(id = R.id.mP2TvAsrText)
    public TextView asrText;
    @BindView(id = R.id.mP2TvStandardText)
    public TextView standardText;
    @BindView(id = R.id.mP2TvAgain)
    public TextView againText;
    @BindView(id = R.id.mP2TvNextOrSubmit)
    public TextView nextOrSubmitText;
    @BindView(id = R.id.mP2TvSubmitTips)
    public View submitTips;
    @BindView(id = R.id.mP2LayoutNoScore)
    public View noScoreLayout;
    @BindView(id = R.id.mP2IvLoadingPic1)
    public ImageView loadingPic1;
    @BindView(id = R.id.mP2IvLoadingPic2)
    public ImageView loadingPic2;
    @BindView(id = R.id.mP2TvNoScoreAndNext)
    public TextView noScoreAndNextText;
    @BindView(id = R.id.mTvEditResultTips)
    public View editTipsView;
    @BindView(id = R.id.mTvSubmit)
    public TextView submitText;
    @BindView(id = R.id.mViewBlockTouch)
    public View blockTouchView;
    @BindView(id = R.id.mIvSpeakShadow)
    public ImageView speakShadow;

    /**
     * Session data from the intent. detailVo supplies the session id, type, audio time limit and
     * retry limit. questionVo supplies the questions, background and video names. trainVo supplies
     * the session result id and one result record per question, indexed like the questions.
     */
    public AiTrainDetailVo detailVo;
    public AiVirtualQuestionVo questionVo;
    public StartAiTrainVo trainVo;

    /**
     * 视频是否已经播放完成（只执行一次）
     */
    public boolean videoFinished = false;
    /**
     * 当前是否正在录音(true:正在录音 false:未录音)
     */
    public boolean recording = false;
    /**
     * Index into both questionVo.getQuestions() and trainVo.getResults(). loadQuestion updates it
     * together with currentQuestion and currentResult, and delayed callbacks compare against it to
     * drop stale work.
     */
    public int currentIndex = 0;
    /**
     * 当前记录的题目
     */
    public AiQuestionVo currentQuestion;
    /**
     * 当前记录的结果
     */
    public StartAiTrainResultVo currentResult;
    /**
     * Ticks every 200 ms while TTS speaks and reveals the question text. It is disposed in
     * releaseTimers.
     */
    public Disposable progressTimer;
    /**
     * One-second recording countdown started by onAsrReady and disposed by stopRecording or
     * onDestroy.
     */
    public Disposable countdownTimer;
    /**
     * Milliseconds since TTS started. progressTimer advances it, and it drives both the text
     * reveal and the speaker icon frame.
     */
    public long recordedMillis;
    public TtsPlayer speechPlayer;
    /**
     * Recognizer created in initData with this activity as its listener; its events arrive in
     * onEvent.
     */
    public EventManager eventManager;
    /**
     * 修改后的文本
     */
    public String modifiedText;
    /**
     * 翻译得到的文本
     */
    public String translatedText;
    /**
     * Set when any partial result arrives during a recording and reset only when the next
     * recording becomes ready. Together with translatedText it decides whether resetAnswerView and
     * submitAnswer do anything.
     */
    public boolean hasSpoken = false;
    /**
     * 录音输出文件
     */
    public List<String> recordedPaths;
    /**
     * Parallel to recordedPaths: entry i holds the final recognized segments and the raw event
     * JSON of recording i. onAsrPartial fills only the last entry.
     */
    public List<List<String>> recordWords;
    public List<List<String>> recordExts;
    /**
     * Seconds recorded for the current answer, summed over all its recordings and bounded by the
     * audio time limit. It is sent as the voice time on submit.
     */
    public int elapsedSeconds;
    /**
     * Number of 5-second re-polls made for the current result. pollResult stops scheduling more
     * once it reaches 20.
     */
    public int attemptCount;
    /**
     * Upload queue copied from recordedPaths on submit and drained one file at a time.
     * uploadedVoiceUrls receives the resulting URLs in the same order.
     */
    public List<String> pendingUploadPaths;
    public List<String> uploadedVoiceUrls;
    /**
     * Result panel heights in pixels, computed from 300 dp and 499 dp in initData.
     */
    public int collapsedHeight, expandedHeight;
    /**
     * True while the result panel is at expandedHeight with the click cover shown.
     */
    public boolean answerExpanded;

    @Override
    public void initData() {
        super.initData();

        // The spacers are sized to the status bar only on API 21 and above; below that they keep
        // their layout height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int statusHeight = CommonUtil.getStatusBarHeight(context);
            CommonUtil.setViewHeight(statusBarSpace1, statusHeight);
            CommonUtil.setViewHeight(statusBarSpace2, statusHeight);
        }

        expandedHeight = CommonUtil.dp2px(context, 499.0F);
        collapsedHeight = CommonUtil.dp2px(context, 300.0F);

        detailVo = (AiTrainDetailVo) getIntent().getSerializableExtra("detailVo");
        questionVo = (AiVirtualQuestionVo) getIntent().getSerializableExtra("questionVo");
        trainVo = (StartAiTrainVo) getIntent().getSerializableExtra("trainVo");

        // Missing extras end the activity before any view or recognizer setup, so later code uses
        // the beans without null checks.
        if (trainVo == null || detailVo == null || questionVo == null) {
            showToast(getString(R.string.practise_activity_006));
            finish();
            return;
        }

        // Question navigation stays disabled until the first question's TTS starts or its stored
        // result begins loading.
        questionView.setEnabled(false);
        modifiedText = "";
        translatedText = "";
        // The lists are created once here and afterwards only cleared, so later methods can rely
        // on them being non-null.
        recordedPaths = new ArrayList<>();
        recordWords = new ArrayList<>();
        recordExts = new ArrayList<>();
        pendingUploadPaths = new ArrayList<>();
        uploadedVoiceUrls = new ArrayList<>();
        showStandardText.setOnClickListener(this);
        asrResultText.setOnClickListener(this);
        recordAgainText.setOnClickListener(this);
        speakIcon.setOnClickListener(this);
        submitText.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        clickCover.setOnClickListener(this);
        upAndDownIcon.setOnClickListener(this);
        tabLevelText.setOnClickListener(this);
        tabText.setOnClickListener(this);
        scoreDisagreeText.setOnClickListener(this);
        againText.setOnClickListener(this);
        nextOrSubmitText.setOnClickListener(this);
        noScoreAndNextText.setOnClickListener(this);
        // The ask and waiting videos are muted so only the TTS voice is heard.
        videoPlayer.setMute(true);
        videoPlayer.setLoop(true);

        // Registers this activity as the "asr" listener so onEvent receives the ready, partial and
        // finish notifications.
        eventManager = EventManagerFactory.create(this, "asr");
        eventManager.registerListener(this);

        // initView reads the beans and lists set up above, so it must run last.
        initView();
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.practise_activity);
    }

    /**
     * 检查引导视频是否播放完毕
     */
    public final void setupVideoCallback() {
        // Touch is blocked for 3 s while the ask video starts. The TTS branches below release it
        // sooner once the video ends.
        showBlockTouch(3000);
        // The handler runs when the ask video completes. showWaitingVideo clears it so the waiting
        // video never triggers TTS.
        videoPlayer.setVideoCallback(new TXVideoPlayer.VideoCallback() {
            @Override
            public void onComplete() {
                // Completion can arrive after the activity started finishing, so nothing is
                // scheduled then.
                if (isFinishedState()) return;

                // videoFinished stays true for the rest of the activity. Only the first question
                // gets the staged fade-in: name at 1000 ms, question box at 1230 ms, TTS at 2200
                // ms. Later questions start TTS 500 ms after their video ends.
                if (videoFinished) {
                    questionLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishedState()) {
                                startTts(currentQuestion.getVoiceName());
                                hideBlockAfter(100);
                                questionView.setEnabled(true);
                            }
                        }
                    }, 500L);
                } else {
                    videoFinished = true;

                    // 其他信息
                    questionLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            personNameLayout.setVisibility(View.VISIBLE);
                            personNameLayout.startAnimation(PractiseAnim.fadeIn());
                            // The standard-text button is offered only in type 1 sessions, both
                            // here and in loadQuestion.
                            if (detailVo.getType() == 1) {
                                showStandardText.setVisibility(View.VISIBLE);
                                showStandardText.startAnimation(PractiseAnim.fadeIn());
                            }
                        }
                    }, 1000L);

                    // 题目
                    questionLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            questionLayout.setVisibility(View.VISIBLE);
                            questionLayout.startAnimation(PractiseAnim.fadeIn());
                        }
                    }, 1230L);

                    // 朗读题目
                    questionLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // By 2200 ms the question box has faded in, so TTS starts reading,
                            // touch is released after 300 ms, and navigation is re-enabled.
                            if (!isFinishedState()) {
                                startTts(currentQuestion.getVoiceName());
                                hideBlockAfter(300);
                                questionView.setEnabled(true);
                            }
                        }
                    }, 2200L);
                }
            }
        });
        // Playback starts after the callback is installed so the completion reaches the handler
        // above.
        playAskVideo();
    }

    public final void initView() {
        // 背景图
        ImageLoader.load(backgroundImage, questionVo.getImageName(), R.drawable.none, R.drawable.none);
        // 人物信息
        personNameText.setText(detailVo.getPersonName() + " " + detailVo.getPositionName());

        // 当前试题
        currentQuestion = questionVo.getQuestions().get(currentIndex);
        // These assignments use index 0. gotoQuestion or the resume dialog replace them with the
        // real start question.
        currentResult = trainVo.getResults().get(currentIndex);

        // 判断是否已经全部完成
        int firstUnfinished = 0;
        // Finds the first result whose state is not 2. For states [2, 2, 1, 0], firstUnfinished is
        // 2, so questions 0 and 1 are unlocked and question 2 is loaded.
        boolean allFinished = true;
        List<StartAiTrainResultVo> results = trainVo.getResults();
        for (int i = 0; i < results.size(); i++) {
            if (results.get(i).getState() != 2) {
                firstUnfinished = i;
                allFinished = false;
                break;
            }
        }

        // 进度条
        questionView.init(questionVo.getQuestions().size(), new QuestionView.OnQuestionClickListener() {
            @Override
            public void onQuestionClick(int position) {
                // Tapping the progress bar never forces a retry, so an answered question opens in
                // review with its stored score.
                gotoQuestion(position, false);
            }
        });
        // 初始化已解锁的题目
        questionView.setUnlockCount(allFinished ? results.size() : firstUnfinished);

        // When every result has state 2, all questions are unlocked and a dialog asks whether to
        // finish or review the last question.
        if (allFinished) {
            // 弹框让用户选择是否继续
            showResumeDialog(results.size() - 1);
        } else {
            gotoQuestion(firstUnfinished, false);
        }
    }

    /**
     * 重新答题、退出训练的选择框
     */
    public final void showResumeDialog(final int index) {
        // The right button submits the whole training via finishTraining. The left button opens
        // the given question in review mode.
        new ConfirmDialog(this.context, getString(R.string.scho_tips), getString(R.string.practise_activity_031), new ConfirmDialog.ConfirmListener() {
            @Override
            public void onRightClick(boolean value) {
                finishTraining();
            }

            @Override
            public void onLeftClick(boolean value) {
                gotoQuestion(index, false);
            }
        }).setLeftText(getString(R.string.practise_activity_033)).setRightText(getString(R.string.practise_activity_034)).show();
    }

    /**
     * 跳转到某一题
     *
     * @param index 题目编号
     * @param force 该标签页是否是为了重刷一次
     */
    public final void gotoQuestion(final int index, final boolean force) {
        // The 400 ms block matches the delay used when the result panel has to slide out first.
        showBlockTouch(400);

        // 结果面板显示时先收起再切换
        boolean needAnim = force || (contentLayout.getVisibility() == View.VISIBLE);
        // When the panel is open, or a retry is forced, the panel slides out and the load runs 400
        // ms later. retrying is assigned at load time, so it applies to the question actually
        // being loaded.
        if (needAnim) {
            hideContentPanel();

            questionLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    retrying = force;
                    loadQuestion(index);
                }
            }, 400L);
        } else {
            retrying = false;
            loadQuestion(index);
        }
    }

    /**
     * True while the current question is being re-answered. loadQuestion then replays it even
     * though its state is 2, and onAnswerSubmitted increments its retry count.
     */
    public boolean retrying;

    /**
     * 加载一道题目
     *
     * @param index 题号
     */
    public final void loadQuestion(final int index) {
        // Also reached from delayed posts, so it does nothing once the activity is finishing.
        if (isFinishedState()) return;

        currentIndex = index;
        currentQuestion = questionVo.getQuestions().get(currentIndex);
        currentResult = trainVo.getResults().get(currentIndex);
        questionView.setCurrentPosition(currentIndex);

        // Cancels any pending 5-second re-poll so a timer for the previous question cannot fire
        // after the switch.
        if (autoSubmitTimer != null) autoSubmitTimer.dispose();

        // 清理上一题的信息
        resetRecordState();
        // Recording data is cleared and TTS stopped before the UI reset, so nothing from the
        // previous question is submitted or keeps speaking under the new one.
        releaseTimers();
        recordedMillis = 0;
        updateVoiceIcon();
        questionText.setText("");
        asrResultLayout.setVisibility(View.INVISIBLE);
        recordAgainText.setVisibility(View.INVISIBLE);
        submitText.setVisibility(View.INVISIBLE);
        // Collapses the edit hint to zero height.
        ViewUtils.animateHeight(editTipsView, 1, 0, 10L);

        // An unanswered question, or one being retried, gets the ask video and TTS flow with an
        // empty question box. An answered one shows its full text and stored score without replay.
        if (currentResult.getState() != 2 || retrying) {
            // 加载考题中
            speakIcon.setVisibility(View.INVISIBLE);
            showQuestionText("", false);
            setupVideoCallback();
        } else {
            questionView.setEnabled(true);
            // 设置为空闲状态
            speakIcon.setVisibility(View.INVISIBLE);
            // 不需要回显原语音，直接展示原题型
            showQuestionText(currentQuestion.getQuestion(), false);
            showWaitingVideo();
            // When a session opens straight into review, the staged fade-in never ran, so the
            // name, button and question box are shown directly.
            if (!videoFinished) {
                personNameLayout.setVisibility(View.VISIBLE);
                if (detailVo.getType() == 1) {
                    showStandardText.setVisibility(View.VISIBLE);
                }
                questionLayout.setVisibility(View.VISIBLE);
            }
            showLoading();
            // Fetches the stored score with showResult false, so the panel opens at
            // collapsedHeight.
            pollResult(false, currentIndex);
            hideBlockAfter(0);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == showStandardText) {
            openStandardText();
        } else if (v == asrResultText) {
            showEditDialog();
        } else if (v == recordAgainText) {
            // Record-again only clears when something was recognized; see resetAnswerView.
            resetAnswerView(false);
        } else if (v == speakIcon) {
            toggleRecording();
        } else if (v == submitText) {
            submitAnswer();
        } else if (v == backIcon) {
            handleBack();
        } else if (v == upAndDownIcon || v == clickCover) {
            toggleScorePanel();
        } else if (v == tabLevelText || v == tabText) {
            switchTab(v);
        } else if (v == scoreDisagreeText) {
            openFeedback();
        } else if (v == againText) {
            showRetryDialog();
        } else if (v == nextOrSubmitText) {
            onNextClicked();
        } else if (v == noScoreAndNextText) {
            // handleResultState hides this skip button on the last question, and showResult hides
            // its whole layout once a score exists.
            gotoQuestion(currentIndex + 1, false);
        }
    }

    /**
     * 点击标准话术文本
     */
    public final void openStandardText() {
        // Opening the standard text is refused while recording.
        if (recording) {
            showToast(getString(R.string.practise_activity_010));
        } else {
            // canResume false keeps pausePlayback, run from onPause as the new screen opens, from
            // cutting off the TTS. onPause then sets it back to true.
            canResume = false;
            PractiseStandardTextActivity.start(context, currentQuestion);
        }
    }

    /**
     * 打开编辑修改文本的界面
     */
    public final void showEditDialog() {
        // Editing is blocked while recording because partial results rewrite the same text view.
        if (recording) return;

        // The dialog edits only modifiedText. translatedText keeps the raw recognized text, and
        // both are submitted.
        EditAnswerDialog dialog = new EditAnswerDialog(context, modifiedText, new EditAnswerDialog.OnEditListener() {
            @Override
            public void onEdited(String content) {
                modifiedText = content;
                asrResultText.setText(modifiedText);
            }
        });
        dialog.show();
    }

    /**
     * 重置答案界面
     *
     * @param forceReset 是否强制重置
     */
    public final void resetAnswerView(boolean forceReset) {
        // Nothing happens unless forced or something was recognized. onLongSpeechFinish forces it
        // when a recording produced no text.
        if ((forceReset || hasSpoken || !TextUtils.isEmpty(translatedText))) {
            showBlockTouch(600);
            resetRecordState();

            ViewUtils.animateHeight(editTipsView, 1, 0, 10L);
            questionView.setEnabled(true);
            // The buttons shrink first and the result box slides out 160 ms later. Touch stays
            // blocked until 400 ms after that.
            questionLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recordAgainText.startAnimation(PractiseAnim.zoomOut());
                    recordAgainText.setVisibility(View.INVISIBLE);
                    submitText.startAnimation(PractiseAnim.zoomOut());
                    submitText.setVisibility(View.INVISIBLE);
                }
            }, 0L);
            questionLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    asrResultLayout.startAnimation(PractiseAnim.resultOut());
                    asrResultLayout.setVisibility(View.INVISIBLE);
                    hideBlockAfter(400);
                }
            }, 160L);
        }
    }

    /**
     * 开始录音/暂停录音
     */
    public final void toggleRecording() {
        if (recording) {
            stopRecording();
        } else {
            startRecording();
        }
    }

    /**
     * 提交文本
     */
    public final void submitAnswer() {
        // Ignored when nothing was recognized, so an empty answer cannot be uploaded.
        if (hasSpoken || !TextUtils.isEmpty(translatedText)) {
            showLoading(getString(R.string.scho_submit_ing));
            pendingUploadPaths.clear();
            uploadedVoiceUrls.clear();
            // The queue is a copy, so uploads remove entries from it while recordedPaths keeps its
            // alignment with recordWords and recordExts.
            pendingUploadPaths.addAll(recordedPaths);
            uploadNextVoice();
        }
    }

    /**
     * 完成训练时提交结果
     */
    public final void finishTraining() {
        // Sends finish for the whole session. On success it opens the result page, sends the
        // refresh notice and closes. On failure the user stays here with a toast.
        showLoading(getString(R.string.scho_submit_ing));
        final long virtualId = detailVo.getId();
        final long resultId = trainVo.getResultId();
        ApiClient.finishAiTrain(virtualId, resultId, new ApiCallback() {
            @Override
            public void onFailure(int code, String msg) {
                hideLoading();
                showToast(msg);
            }

            @Override
            public void onSuccess(String rspData, int code, String msg) {
                if (isFinishedState()) return;

                PractiseResultActivity.start(context, virtualId, resultId);
                PractiseHelper.notifyRefresh(context);
                finish();
            }
        });
    }

    /**
     * 轮询结果
     */
    public final void pollResult(final boolean showResult, final int index) {
        // The request uses currentQuestion and currentResult as they are at call time, while index
        // records which question it was made for. Responses for a question the user has since left
        // are dropped.
        ApiClient.getQuestionResult(detailVo.getId(), currentQuestion.getQuestionId(), currentResult.getQuestionResultId(), new ApiCallback() {
            @Override
            public void onFailure(int code, String msg) {
                hideLoading();
                showErrorDialog(getString(R.string.practise_activity_025) + "\uff1a" + msg);
                // A failed request shows the waiting panel without scheduling another poll.
                if (!isFinishedState() && (currentIndex == index)) handleResultState(false, showResult, index);
            }

            @Override
            public void onSuccess(String rspData, int code, String msg) {
                if (isFinishedState() || (currentIndex != index)) return;

                QuestionResultVo resultVo = JsonUtils.fromJson(rspData, QuestionResultVo.class);

                if (resultVo != null) {
                    // State 1 means not yet scored: polling continues every 5 s until attemptCount
                    // reaches 20, then the waiting panel stays with no further requests. State 2
                    // shows the score. Any other state or an unparsable body falls through to the
                    // error dialog.
                    if (resultVo.getState() == 1) {
                        if (attemptCount >= 20) {
                            handleResultState(false, showResult, index);
                        } else {
                            handleResultState(true, showResult, index);
                        }
                        return;
                    } else if (resultVo.getState() == 2) {
                        showResult(resultVo, showResult);
                        return;
                    }
                }

                showErrorDialog(getString(R.string.practise_activity_025));
                handleResultState(false, showResult, index);
            }
        });
    }

    /**
     * 轮询未得到结果时的处理
     */
    public final void handleResultState(boolean canPoll, final boolean showResult, final int index) {
        hideLoading();
        // The waiting form opens only if the panel is not already showing, so repeated polls do
        // not restart the slide-in or the loading animation.
        if (contentLayout.getVisibility() != View.VISIBLE) {
            noScoreLayout.setVisibility(View.VISIBLE);
            showContentPanel(showResult);

            PractiseAnim.startLoading(loadingPic1, loadingPic2);
        }
        // Hides the skip button on the last question; with 5 questions it is hidden at index 4.
        noScoreAndNextText.setVisibility((currentIndex >= questionVo.getQuestions().size() - 1) ? View.INVISIBLE : View.VISIBLE);
        // 每5秒轮询一次
        if (!canPoll) return;

        // attemptCount counts scheduled re-polls. With the limit of 20 checked in pollResult,
        // waiting lasts for at most 20 re-polls spaced 5 s apart.
        attemptCount++;
        // The timer is stored in autoSubmitTimer so loadQuestion and onDestroy can cancel it.
        autoSubmitTimer = Observable.timer(5L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        pollResult(showResult, index);
                    }
                }
        );
    }

    /**
     * 展示结果视图
     */
    public final void showResult(QuestionResultVo resultVo, boolean showResult) {
        // 类型2不显示tab
        if (detailVo.getType() == 2) {
            tabLayout.setVisibility(View.GONE);
            viewToHideTab1.setVisibility(View.VISIBLE);
            viewToHideTab2.setVisibility(View.VISIBLE);
            viewToHideTab3.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            viewToHideTab1.setVisibility(View.GONE);
            viewToHideTab2.setVisibility(View.GONE);
            viewToHideTab3.setVisibility(View.GONE);
        }
        // Each result starts on the score tab, whatever tab was last chosen.
        tabLevelText.setSelected(true);
        tabText.setSelected(false);
        scoreLayout.setVisibility(View.VISIBLE);
        textLayout.setVisibility(View.GONE);
        PractiseHelper.setLevelIcon(scoreLevelIcon, resultVo.getScoreLevel(), PractiseHelper.LEVEL_ICONS);
        // The radar chart is drawn at 190 dp from the per-dimension results, beside the level icon
        // chosen from the score level.
        RadarChartHelper.setData(scoreRadarChart, CommonUtil.dp2px(context, 190.0F), resultVo.getDimeResults());

        // 文本
        noScoreLayout.setVisibility(View.GONE);
        // Uses practise_activity_003 for every question before the last and practise_activity_004
        // on the last, where the submit tips also appear.
        nextOrSubmitText.setText(getString((currentIndex < questionVo.getQuestions().size() - 1) ? R.string.practise_activity_003 : R.string.practise_activity_004));
        submitTips.setVisibility((currentIndex < questionVo.getQuestions().size() - 1) ? View.GONE : View.VISIBLE);

        // Both texts are shown with their keywords marked by PractiseHelper.setKeywordText.
        PractiseHelper.setKeywordText(asrText, resultVo.getModifiedContent(), resultVo.getModifiedKeywords());
        PractiseHelper.setKeywordText(standardText, resultVo.getAnswerEssay(), resultVo.getAnswerKeywords());

        hideLoading();
        // If the waiting panel is already open, showContentPanel only releases touch, so the score
        // replaces the waiting view in place.
        showContentPanel(showResult);
    }

    /**
     * Any view other than tabLevelText selects the text tab.
     */
    public final void switchTab(View v) {
        if (v == tabLevelText) {
            tabLevelText.setSelected(true);
            tabText.setSelected(false);
            scoreLayout.setVisibility(View.VISIBLE);
            textLayout.setVisibility(View.GONE);
        } else {
            tabLevelText.setSelected(false);
            tabText.setSelected(true);
            scoreLayout.setVisibility(View.GONE);
            textLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 下一题或者提交
     */
    public final void onNextClicked() {
        // On the last question this submits the whole training; otherwise it moves to the next
        // question without forcing a retry.
        if (currentIndex >= questionVo.getQuestions().size() - 1) {
            finishTraining();
        } else {
            gotoQuestion(currentIndex + 1, false);
        }
    }

    public final void showRetryDialog() {
        String content;
        if (detailVo.getType() == 2) {
            // Type 2 sessions allow limited retries. With a limit of 3 and 1 used, 2 remain and
            // are passed into the message; at 0 only a toast appears. Other types retry without a
            // count check.
            int retryCount = detailVo.getRetryCount() - currentResult.getQuestionRetryCount();
            if (retryCount < 1) {
                showToast(getString(R.string.practise_activity_029));
                return;
            }
            content = getString(R.string.practise_activity_028, retryCount);
        } else {
            content = getString(R.string.practise_activity_027);
        }
        new ConfirmDialog(context, getString(R.string.scho_tips), content, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onRightClick(boolean value) {
                // force true reloads the same index in retry mode after the panel closes.
                gotoQuestion(currentIndex, true);
            }

            @Override
            public void onLeftClick(boolean value) {

            }
        }).setRightText(getString(R.string.practise_activity_023)).show();
    }

    public final void openFeedback() {
        // 设置提交状态
        showLoading();

        // Passes the session result id with the current question's result id. The feedback page
        // opens only if the check succeeds.
        final long virtualId = trainVo.getResultId();
        final long questionResultId = currentResult.getQuestionResultId();
        ApiClient.checkResultFeedback(virtualId, questionResultId, new ApiCallback() {
            @Override
            public void onFailure(int code, String msg) {
                hideLoading();
                showToast(msg);
            }

            @Override
            public void onSuccess(String rspData, int code, String msg) {
                hideLoading();
                PractiseResultFeedbackActivity.start(context, virtualId, questionResultId);
            }
        });
    }

    public final void handleBack() {
        // While the panel is expanded, back collapses it instead of leaving.
        if (clickCover.getVisibility() == View.VISIBLE) {
            toggleScorePanel();
        } else {
            confirmExit();
        }
    }

    public final void confirmExit() {
        String content = getString(R.string.practise_activity_026);
        new ConfirmDialog(context, getString(R.string.practise_activity_030), content, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onRightClick(boolean value) {
                // Leaving sends the same refresh notice as finishTraining before closing.
                PractiseHelper.notifyRefresh(context);
                finish();
            }

            @Override
            public void onLeftClick(boolean value) {

            }
        }).show();
    }

    public final void showContentPanel(boolean showResult) {
        // If already open, only the touch block is released.
        if (contentLayout.getVisibility() == View.VISIBLE) {
            hideBlockAfter(0);
            return;
        }

        // 隐藏录音相关视图
        asrResultLayout.setVisibility(View.INVISIBLE);
        // The recording controls are hidden so they do not show through the panel.
        recordAgainText.setVisibility(View.INVISIBLE);
        submitText.setVisibility(View.INVISIBLE);
        speakIcon.setVisibility(View.INVISIBLE);
        recordTimeText.setText("");

        // 面板高度
        answerExpanded = showResult;
        // The height is set directly, without animation. A selected upAndDownIcon means collapsed,
        // as in toggleScorePanel.
        contentHeightLayout.getLayoutParams().height = answerExpanded ? expandedHeight : collapsedHeight;
        contentHeightLayout.setLayoutParams(contentHeightLayout.getLayoutParams());
        upAndDownIcon.setSelected(!showResult);

        // Only the expanded form shows the click cover; tapping it collapses the panel.
        if (answerExpanded) {
            clickCover.setVisibility(View.VISIBLE);
            clickCover.startAnimation(PractiseAnim.coverIn());
        }
        contentLayout.setVisibility(View.VISIBLE);
        contentLayout.startAnimation(PractiseAnim.panelIn());
        hideBlockAfter(300);
    }

    public final void hideContentPanel() {
        if (contentLayout.getVisibility() != View.VISIBLE) {
            hideBlockAfter(0);
            return;
        }

        if (clickCover.getVisibility() == View.VISIBLE) {
            clickCover.startAnimation(PractiseAnim.coverOut());
            clickCover.setVisibility(View.GONE);
        }
        contentLayout.startAnimation(PractiseAnim.panelOut());
        contentLayout.setVisibility(View.GONE);

        // Stops the waiting animation that handleResultState started.
        PractiseAnim.stopLoading(loadingPic1, loadingPic2);
        hideBlockAfter(300);
    }

    public final void toggleScorePanel() {
        // Animates between the two heights over 300 ms and keeps the cover, arrow and
        // answerExpanded in step.
        if (answerExpanded) {
            clickCover.startAnimation(PractiseAnim.coverOut());
            clickCover.setVisibility(View.GONE);
            ViewUtils.animateHeight(contentHeightLayout, expandedHeight, collapsedHeight, 300L);
            upAndDownIcon.setSelected(true);
            answerExpanded = false;
        } else {
            clickCover.setVisibility(View.VISIBLE);
            clickCover.startAnimation(PractiseAnim.coverIn());
            ViewUtils.animateHeight(contentHeightLayout, collapsedHeight, expandedHeight, 300L);
            upAndDownIcon.setSelected(false);
            answerExpanded = true;
        }
    }

    public final void showErrorDialog(String msg) {
        // Single-button dialog with no listener; it only informs.
        new ConfirmDialog(this.context, getString(R.string.scho_tips), msg, null).singleButton().show();
    }

    /**
     * 录音开始时的界面切换
     */
    public final void onAsrReady() {
        // Runs on the recognizer's ready event rather than on the tap, so the recording state and
        // countdown start only once capture is ready.
        showBlockTouch(600);
        recording = true;
        hasSpoken = false;
        // Navigation stays disabled until the answer is reset or submitted.
        questionView.setEnabled(false);
        this.questionLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                speakIcon.startAnimation(PractiseAnim.zoomOut());
                if (recordAgainText.getVisibility() == View.VISIBLE) {
                    recordAgainText.startAnimation(PractiseAnim.zoomOut());
                    recordAgainText.setVisibility(View.INVISIBLE);
                }
                if (submitText.getVisibility() == View.VISIBLE) {
                    submitText.startAnimation(PractiseAnim.zoomOut());
                    submitText.setVisibility(View.INVISIBLE);
                }
            }
        }, 0L);
        // After 200 ms the button becomes pause, the result box appears and the countdown starts.
        this.questionLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                speakIcon.setImageResource(R.drawable.btn_pause);
                speakIcon.startAnimation(PractiseAnim.zoomIn());
                if (asrResultLayout.getVisibility() != View.VISIBLE) {
                    asrResultLayout.setVisibility(View.VISIBLE);
                    asrResultLayout.startAnimation(PractiseAnim.resultIn());
                }
                speakShadow.setVisibility(View.VISIBLE);
                speakShadow.startAnimation(PractiseAnim.pulse());

                startCountdown();
                hideBlockAfter(400);
            }
        }, 200L);
    }

    /**
     * 录音结束时的界面切换
     */
    public final void stopRecording() {
        // The flag is cleared first so toggleRecording treats the next tap as a new recording.
        recording = false;
        // The 2 s block is normally released earlier by onLongSpeechFinish, or by onAsrFinish on
        // an error.
        showBlockTouch(2000);
        if (countdownTimer != null) countdownTimer.dispose();
        // A hint is shown while time remains; when the limit is used up the label is cleared.
        if ((detailVo.getAudioTimeLimit() - elapsedSeconds) > 0) {
            recordTimeText.setText(getText(R.string.practise_activity_008));
        } else {
            recordTimeText.setText("");
        }

        // Ends capture. The remaining results and finish events are handled in onEvent.
        eventManager.send("asr.stop", null, null, 0, 0);

        this.questionLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                speakIcon.startAnimation(PractiseAnim.zoomOut());
                speakShadow.clearAnimation();
                speakShadow.setVisibility(View.INVISIBLE);
            }
        }, 0L);
        this.questionLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                speakIcon.setImageResource(R.drawable.btn_speak);
                speakIcon.startAnimation(PractiseAnim.zoomIn());
                recordAgainText.setVisibility(View.VISIBLE);
                recordAgainText.startAnimation(PractiseAnim.zoomIn());
                submitText.setVisibility(View.VISIBLE);
                submitText.startAnimation(PractiseAnim.zoomIn());
            }
        }, 200L);
    }

    /**
     * Creates a new TtsPlayer per call. Its start resets recordedMillis and starts the reveal
     * timer; its completion switches to the idle state with the speak button.
     */
    public final void startTts(final String content) {
        if (isFinishedState()) return;

        speechPlayer = new TtsPlayer(new TtsPlayer.Callback() {
            @Override
            public void onDone() {
                super.onDone();
                showIdleState();
            }

            @Override
            public void onStart() {
                recordedMillis = 0;
                startProgressTimer();
            }
        });
        speechPlayer.speak(content);
    }

    public final void playAskVideo() {
        // Ask videos rotate by question index: with 3 videos, question 4 plays video 1.
        int index = (currentIndex % questionVo.getVideoAskNameList().size());
        videoPlayer.setShowController(false);
        videoPlayer.reset();
        videoPlayer.play(questionVo.getVideoAskNameList().get(index), null);
    }

    public final void showWaitingVideo() {
        // The callback is cleared first so the waiting video's completion cannot start TTS.
        videoPlayer.setVideoCallback(null);
        videoPlayer.setShowController(false);
        videoPlayer.play(questionVo.getVideoWaitName(), null);
    }

    public final void startRecording() {
        showBlockTouch(2000);
        // Once elapsedSeconds reaches the limit no recording starts, and the touch block stays for
        // its 2 s.
        if (elapsedSeconds >= detailVo.getAudioTimeLimit()) {
            showToast(getString(R.string.practise_activity_009));
            return;
        }

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("appid", "YOUR_APP_ID");
        params.put("key", "YOUR_API_KEY");
        params.put("secret", "YOUR_SECRET_KEY");
        params.put("vad.endpoint-timeout", 0); // 长语音
        params.put("accept-audio-volume", true);

        // Each recording writes its own PCM file named by the current time. Its path and two empty
        // lists are appended together, so the three parallel lists share the same index.
        File file = new File(AppConfig.getFileDir(), "ASR_" + System.currentTimeMillis() + ".pcm");
        final String path = file.getPath();
        params.put("accept-audio-data", true);
        params.put("outfile", path);
        recordedPaths.add(path);
        recordWords.add(new ArrayList<String>());
        recordExts.add(new ArrayList<String>());

        String json = JsonUtils.toJson(params);
        // Parameters go as a JSON string. The recording counts as started only when asr.ready
        // arrives.
        eventManager.send("asr.start", json, null, 0, 0);

        // Hides the edit hint while a new recording runs.
        if (editTipsView.getHeight() > 0) {
            ViewUtils.animateHeight(editTipsView, editTipsView.getHeight(), 0, 300L);
        }
    }

    public final void startProgressTimer() {
        // The interval fires at once, so the first tick already counts 200 ms.
        progressTimer = Observable.interval(0L, 200L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer<Long>() {
                    @Override
                    public void accept(Long value) throws Exception {
                        recordedMillis += 200;
                        updateVoiceIcon();

                        String question = currentQuestion.getQuestion();
                        int length = question.length();
                        // Reveals characters in proportion to elapsed speech. With voiceTime 10 s
                        // and a 50-character question, 4000 ms gives 20 characters; Math.min keeps
                        // the substring within the text once the time is exceeded.
                        int progress = (int) (recordedMillis * 1.f / (currentQuestion.getVoiceTime() * 1000) * length);
                        showQuestionText(question.substring(0, Math.min(progress, length)), true);
                    }
                }
        );
    }

    public final void startCountdown() {
        // Counts only the remaining allowance: a limit of 60 with 45 used gives 15 ticks. The
        // first tick arrives at once, and on completion toggleRecording stops the recording
        // because recording is still true.
        int remain = detailVo.getAudioTimeLimit() - elapsedSeconds;
        if (remain < 1) return;

        countdownTimer = Observable.interval(0L, 1L, TimeUnit.SECONDS).take(remain).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        elapsedSeconds++;
                        updateTimeText();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        toggleRecording();
                    }
                }
        );
    }

    public final void updateVoiceIcon() {
        // Cycles the speaker icon every 400 ms. At 0 ms index 0 shows frame 3, at 400 ms frame 1,
        // at 800 ms frame 2, and at 1200 ms frame 3 again. Resetting to 0 therefore shows frame 3.
        long index = (recordedMillis / 400 % 3);
        if (index == 1) {
            personVoiceIcon.setImageResource(R.drawable.icon_voice_white1);
        } else if (index == 2) {
            personVoiceIcon.setImageResource(R.drawable.icon_voice_white2);
        } else {
            personVoiceIcon.setImageResource(R.drawable.icon_voice_white3);
        }
    }

    public final void releaseTimers() {
        // Stops TTS and its reveal timer, but not the recording countdown or the poll timer.
        if (progressTimer != null) progressTimer.dispose();
        if (speechPlayer != null) speechPlayer.stop();
    }

    public final void updateTimeText() {
        // Seconds become mm:ss by formatting the instant that many seconds after the epoch in UTC:
        // 75 seconds gives 01:15.
        DateTime recordedTime = new DateTime(elapsedSeconds * 1000L, DateTimeZone.UTC);
        DateTime recordLimitTime = new DateTime(detailVo.getAudioTimeLimit() * 1000L, DateTimeZone.UTC);
        recordTimeText.setText(recordedTime.toString("mm:ss") + " / " + recordLimitTime.toString("mm:ss"));
    }

    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        // Events other than these four are ignored.
        if (CommonUtil.isEqual("asr.ready", name)) {
            onAsrReady();
        } else if (CommonUtil.isEqual("asr.partial", name)) {
            onAsrPartial(params);
        } else if (CommonUtil.isEqual("asr.long-speech.finish", name)) {
            onLongSpeechFinish();
        } else if (CommonUtil.isEqual("asr.finish", name)) {
            onAsrFinish(params);
        }
    }

    public final void onAsrPartial(String params) {
        if (TextUtils.isEmpty(params)) return;

        SpeechResultVo resultVo = JsonUtils.fromJson(params, SpeechResultVo.class);
        if (resultVo != null) {
            String content = null;
            if (resultVo.getResults_recognition().length > 0) {
                content = resultVo.getResults_recognition()[0];
            }
            if (TextUtils.isEmpty(content)) content = "";
            // Shows confirmed text plus the current hypothesis, so each partial replaces the
            // previous one instead of accumulating.
            asrResultText.setText(modifiedText + content);
            asrScroll.post(new Runnable() {
                @Override
                public void run() {
                    asrScroll.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
            hasSpoken = true;

            // Only final segments are appended, to both texts and to the last recording's lists.
            // After the user edited modifiedText to "A", a final "B" makes modifiedText "AB" while
            // translatedText gains only "B".
            if (resultVo.isFinalResult()) {
                // 接收最终结果
                modifiedText += content;
                translatedText += content;
                recordWords.get(recordWords.size() - 1).add(content);
                recordExts.get(recordExts.size() - 1).add(params);
            }
        }
    }

    public final void onLongSpeechFinish() {
        // With nothing recognized at all, a toast appears and the answer view is force-reset after
        // 200 ms.
        if (!hasSpoken && TextUtils.isEmpty(translatedText)) {
            questionLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showToast(getString(R.string.practise_activity_007));
                    resetAnswerView(true);
                }
            }, 200L);
        }
        hideBlockAfter(200);
        // Non-empty text opens the edit hint to 24 dp, inviting a tap on the result to edit it.
        if (!TextUtils.isEmpty(modifiedText)) {
            ViewUtils.animateHeight(editTipsView, editTipsView.getHeight(), CommonUtil.dp2px(context, 24.0F), 300L);
        }
    }

    public final void onAsrFinish(String params) {
        SpeechFinishVo finishVo = JsonUtils.fromJson(params, SpeechFinishVo.class);
        // A nonzero error shows the error and sub-error joined by a dash and releases touch.
        if (finishVo != null && finishVo.getError() != 0) {
            showToast(getString(R.string.practise_activity_012, finishVo.getError() + "-" + finishVo.getSub_error()));
            hideBlockAfter(100);
        }
    }

    public final void showQuestionText(final String content, final boolean showBottom) {
        questionText.setText(content);
        // The scroll is posted so it runs after the new text is laid out. The reveal scrolls to
        // the bottom; the full text scrolls to the top.
        questionScroll.post(new Runnable() {
            @Override
            public void run() {
                questionScroll.fullScroll(showBottom ? ScrollView.FOCUS_DOWN : ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * Clears everything tied to one answer, including elapsed time and the poll counter. hasSpoken
     * is left for onAsrReady to reset.
     */
    public final void resetRecordState() {
        recordedPaths.clear();
        recordWords.clear();
        recordExts.clear();
        modifiedText = "";
        translatedText = "";
        asrResultText.setText("");
        recordTimeText.setText("");
        elapsedSeconds = 0;
        attemptCount = 0;
    }

    public final void hideBlockAfter(int duration) {
        // Releases are not tied to a particular showBlockTouch call: each pending post hides the
        // overlay when it runs.
        questionLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                blockTouchView.setVisibility(View.GONE);
            }
        }, duration);
    }

    @Override
    public void onBackPressed() {
        // Back uses the same path as the back icon.
        handleBack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases TTS, video, poll and countdown timers, and detaches the recognizer listener.
        releaseTimers();
        if (videoPlayer != null) videoPlayer.release();
        if (autoSubmitTimer != null) autoSubmitTimer.dispose();
        if (countdownTimer != null) countdownTimer.dispose();
        if (eventManager != null) eventManager.unregisterListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayback();
        // canResume is restored after pausePlayback, so a suppression set by openStandardText
        // lasts for one pause only.
        canResume = true;
    }

    public final void showIdleState() {
        // Runs when TTS ends. It stops the reveal timer, resets the icon, switches to the waiting
        // video and shows the speak button 100 ms later. The question text stays as revealed.
        showBlockTouch(600);
        releaseTimers();
        recordedMillis = 0;
        updateVoiceIcon();

        showWaitingVideo();
        this.questionLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                speakIcon.setImageResource(R.drawable.btn_speak);
                speakIcon.setVisibility(View.VISIBLE);
                speakIcon.startAnimation(PractiseAnim.zoomIn());
                hideBlockAfter(400);
            }
        }, 100L);
    }

    /**
     * When false, the next pausePlayback leaves TTS running.
     */
    public boolean canResume = true;

    public final void pausePlayback() {
        // 播放过程中切换到后台要暂停
        // 录音过程中切换到后台要停止
        if (recording) {
            // A recording is stopped, not paused, when the screen goes to the background.
            toggleRecording();
            return;
        }

        // TTS in progress is cut off, the full question is shown and the speak button becomes
        // available.
        if (canResume && speechPlayer != null && speechPlayer.isSpeaking()) {
            releaseTimers();
            recordedMillis = 0;
            updateVoiceIcon();

            speakIcon.setVisibility(View.VISIBLE);
            showQuestionText(currentQuestion.getQuestion(), false);
            showWaitingVideo();
        }
    }

    public final void showBlockTouch(int duration) {
        // A duration of 0 or less leaves the overlay up until some hideBlockAfter runs.
        blockTouchView.setVisibility(View.VISIBLE);
        if (duration > 0) {
            this.questionLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    blockTouchView.setVisibility(View.GONE);
                }
            }, duration);
        }
    }

    /**
     * Holds the pending 5-second re-poll scheduled by handleResultState.
     */
    public Disposable autoSubmitTimer;

    /**
     * 逐个上传录音文件
     */
    public final void uploadNextVoice() {
        if (pendingUploadPaths.isEmpty()) {
            // 提交考题
            long virtualId = detailVo.getId();
            // The chain ends here. Index i pairs the i-th uploaded URL with the i-th recording's
            // words and event JSON, because files are uploaded in recordedPaths order.
            long pointLibraryId = currentQuestion.getQuestionId();
            long pointQuestionId = currentResult.getQuestionResultId();
            long bestId = trainVo.getResultId();

            QuestionVoiceResultVo resultVo = new QuestionVoiceResultVo();
            resultVo.setTranslateContent(translatedText);
            resultVo.setModifiedContent(modifiedText);
            List<QuestionVoiceVo> questionVoices = new ArrayList<>();
            for (int i = 0; i < uploadedVoiceUrls.size(); i++) {
                QuestionVoiceVo voiceVo = new QuestionVoiceVo();
                StringBuilder builder = new StringBuilder();
                // The joined final segments of recording i form that recording's transcript.
                for (int j = 0; j < recordWords.get(i).size(); j++) {
                    builder.append(recordWords.get(i).get(j));
                }
                voiceVo.setTranslateContent(builder.toString());
                voiceVo.setVoiceUrl(uploadedVoiceUrls.get(i));
                voiceVo.setVoiceExt(JsonUtils.listToJson(recordExts.get(i)));
                questionVoices.add(voiceVo);
            }
            resultVo.setQuestionVoices(questionVoices);
            // elapsedSeconds is the total over all recordings of this answer.
            resultVo.setVoiceTime(elapsedSeconds);
            ApiClient.submitQuestionVoice(virtualId, pointLibraryId, bestId, pointQuestionId, resultVo, new ApiCallback() {
                @Override
                public void onFailure(int code, String msg) {
                    hideLoading();
                    showToast(msg);
                }

                @Override
                public void onSuccess(String rspData, int code, String msg) {
                    if (isFinishedState()) return;

                    onAnswerSubmitted(rspData);
                }
            });
        } else {
            // Takes the head of the queue. Each success uploads the next file; a failure stops the
            // chain with a toast, leaving the answer unsubmitted.
            File file = new File(pendingUploadPaths.remove(0));
            OssUploader uploader = new OssUploader(context, file, "12");
            uploader.setObjectId(detailVo.getId());
            uploader.start(new UploadListener() {
                @Override
                public void onFailure(int code, String msg) {
                    hideLoading();
                    showToast(msg);
                }

                @Override
                public void onSuccess(String uri) {
                    if (isFinishedState()) return;

                    uploadedVoiceUrls.add(uri);
                    uploadNextVoice();
                }

                @Override
                public void onProgress(long progress, long maxProgress) {

                }
            });
        }
    }

    /**
     * 答案提交成功后更新本题状态并拉取结果
     */
    public final void onAnswerSubmitted(String rspData) {
        SubmitQuestionResultVo submitVo = JsonUtils.fromJson(rspData, SubmitQuestionResultVo.class);
        if (submitVo != null) {
            // The returned result id replaces the stored one, so pollResult asks about this
            // submission.
            currentResult.setQuestionResultId(submitVo.getQuestionResultId());
        }
        if (retrying) {
            // Only a forced retry counts against the type 2 retry allowance checked in
            // showRetryDialog.
            int retryCount = currentResult.getQuestionRetryCount() + 1;
            currentResult.setQuestionRetryCount(retryCount);
        }
        List<StartAiTrainResultVo> results = trainVo.getResults();
        results.get(currentIndex).setState(2);
        // The unlock count is the number of answered questions: with states [2, 2, 2, 0], three
        // are unlocked.
        int unlockCount = 0;
        for (int i = 0; i < results.size(); i++) {
            if (results.get(i).getState() == 2) {
                unlockCount++;
            }
        }
        questionView.setUnlockCount(unlockCount);
        questionView.setEnabled(true);
        // Polling starts 3 s later with showResult true, so the panel opens expanded. The index is
        // read from currentIndex when the post runs.
        questionLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishedState()) {
                    pollResult(true, currentIndex);
                }
            }
        }, 3000L);
    }
}
