/*
 * Runs a one-on-one quiz match inside one activity by switching which stacked layout is visible:
 * home, matching, match-found VS, question play, or result. Pressing start goes through a server
 * check, a random wait, a queue call and a match-info call. Handler-delayed animations then lead
 * into each question; the opponent's per-question results arrive with the match info and are
 * revealed after their recorded time, while the player's own answer is submitted to the server.
 * Question progress depends on questionIndex, nextQuestionIndex, selectedOptionId,
 * opponentSelectedOptionId and answerSubmitted, and every delayed step checks destroyed so that
 * quitting halts the chain. Background music, effect sounds and the stored sound-off preference
 * are kept in step across toggles, pause events and returns to home.
 */
package com.sylefen.saas_reconfiguration.modules.pk.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.function.h5.WebActivity;
import com.sylefen.saas_reconfiguration.lib.color.ColorRelativeLayout;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.pk.bean.PkAwardVo;
import com.sylefen.saas_reconfiguration.modules.pk.bean.PkDailyAwardVo;
import com.sylefen.saas_reconfiguration.modules.pk.bean.PkIndexVo;
import com.sylefen.saas_reconfiguration.modules.pk.bean.PkLevelVo;
import com.sylefen.saas_reconfiguration.modules.pk.bean.PkMatchInfoVo;
import com.sylefen.saas_reconfiguration.modules.pk.bean.PkMatchQueuingVo;
import com.sylefen.saas_reconfiguration.modules.pk.bean.PkMatchResultVo;
import com.sylefen.saas_reconfiguration.modules.pk.bean.PkMatchUserResultVo;
import com.sylefen.saas_reconfiguration.modules.pk.bean.PkMatchVo;
import com.sylefen.saas_reconfiguration.modules.pk.bean.PkQuestionOptionVo;
import com.sylefen.saas_reconfiguration.modules.pk.bean.PkQuestionResultVo;
import com.sylefen.saas_reconfiguration.modules.pk.bean.PkQuestionVo;
import com.sylefen.saas_reconfiguration.modules.pk.bean.PkSeasonVo;
import com.sylefen.saas_reconfiguration.modules.pk.bean.PkShareInfo;
import com.sylefen.saas_reconfiguration.modules.pk.bean.PkSubmitQuestionVo;
import com.sylefen.saas_reconfiguration.modules.pk.bean.PkSubmitResultVo;
import com.sylefen.saas_reconfiguration.modules.pk.bean.PkSubmitVo;
import com.sylefen.saas_reconfiguration.modules.pk.bean.PkUserInfoVo;
import com.sylefen.saas_reconfiguration.modules.pk.bean.PkUserSeasonVo;
import com.sylefen.saas_reconfiguration.modules.pk.view.PKStarView;
import com.sylefen.saas_reconfiguration.view.V4_LineProgressView;

import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.config.prefs.AppConfig;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.function.h5.WebParams;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter.ViewHolder;
import com.sylefen.saas_reconfiguration.modules.pk.util.AnimationEndListener;
import com.sylefen.saas_reconfiguration.function.share.ShareData;
import com.sylefen.saas_reconfiguration.function.share.ShareHelper;
import com.sylefen.saas_reconfiguration.commonUtils.ColorUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.event.PauseEvent;
import com.sylefen.saas_reconfiguration.modules.base.event.ResumeEvent;
import com.sylefen.saas_reconfiguration.modules.notice.event.RefreshEvent;
import com.sylefen.saas_reconfiguration.modules.notice.push.NoticeManager;
import com.sylefen.saas_reconfiguration.modules.pk.dialog.LevelUpDialog;
import com.sylefen.saas_reconfiguration.modules.pk.dialog.RewardDialog;
import com.sylefen.saas_reconfiguration.modules.pk.dialog.SeasonPosterDialog;
import com.sylefen.saas_reconfiguration.modules.pk.dialog.ShareSeasonDialog;
import com.sylefen.saas_reconfiguration.modules.pk.util.PkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * pk 首页
 */
public class PKHomeActivity extends BaseActivity {

    // view
    @BindView(id = R.id.mLayoutRoot) public View           rootLayout;             // root 布局
    /**
     * Each of these seven spacers is given the status bar height in initViews, but only on API 21
     * and above; below that they keep their layout height.
     */
    @BindView(id = R.id.mViewStatusBarSpace1) public View  statusBarSpace1;        // 状态栏占位布局1
    @BindView(id = R.id.mViewStatusBarSpace2) public View  statusBarSpace2;        // 状态栏占位布局2
    @BindView(id = R.id.mViewStatusBarSpace3) public View  statusBarSpace3;        // 状态栏占位布局3
    @BindView(id = R.id.mViewStatusBarSpace4) public View  statusBarSpace4;        // 状态栏占位布局4
    @BindView(id = R.id.mViewStatusBarSpace5) public View  statusBarSpace5;        // 状态栏占位布局5
    @BindView(id = R.id.mViewStatusBarSpace6) public View  statusBarSpace6;        // 状态栏占位布局6
    @BindView(id = R.id.mViewStatusBarSpace9) public View  statusBarSpace9;        // 状态栏占位布局9
    // 老版本布局
    @BindView(id = R.id.mLayoutOldVersion) public View     oldVersionLayout;
    // 操作栏
    @BindView(id = R.id.mLayoutHeader) public View         headerLayout;
    @BindView(id = R.id.mIvBack) public View               backButton;
    /**
     * Its selected state mirrors soundOff, and it spins while the music plays. startMatching hides
     * it for the whole match, and resetToHome shows it again when a player exists.
     */
    @BindView(id = R.id.mIvBackgroundMusic) public View    bgmView;
    @BindView(id = R.id.mIvShare) public ImageView         shareView;
    /**
     * Shown only from startMatching until resetToHome, so during a match this is the only sound
     * switch; its selected state is kept equal to bgmView's.
     */
    @BindView(id = R.id.mIvEffectSound) public View        effectSoundView;
    // 音效
    public SoundPool     soundPool;                 // 音效池
    /**
     * SoundPool ids, in the same order as soundResIds. An entry stays 0 until its load call is
     * made, and playSound skips an id of 0, so an effect requested before its turn in the
     * sequential load is silently dropped.
     */
    public int[]         soundIds;                  // 音效 id 列表
    /**
     * The index order is the contract playSound callers rely on: 0 pk_vs, 1 pk_correct, 2
     * pk_error, 3 pk_win, 4 pk_failed, 5 pk_same, 6 pk_countdown, 7 pk_upgrade.
     */
    public int[]         soundResIds;               // 音效资源列表
    /**
     * Position of the sample whose load was last started. The load-complete listener advances it
     * and starts the next load until it reaches soundIds.length.
     */
    public int           soundLoadIndex;            // 音效加载索引
    // 第一部分主页内容
    @BindView(id = R.id.mHomeLayoutRoot) public View       homeLayout;                 // 根布局
    @BindView(id = R.id.mHomeLayoutUserInfo) public View   userInfoLayout;             // 用户信息
    @BindView(id = R.id.mHomeIvAvatar) public ImageView    homeAvatar;                 // 我的头像
    @BindView(id = R.id.mHomeTvName) public TextView       homeNameText;               // 我的名字
    @BindView(id = R.id.mHomeTvLevel) public TextView      homeLevelText;              // 我的等级
    /**
     * Shown by showHomeScorePanel and hidden again by handler message 3 four seconds later, or
     * earlier by a tap on userInfoLayout.
     */
    @BindView(id = R.id.mHomeLayoutScore) public View      scoreLayout;                // 我的积分面板
    @BindView(id = R.id.mHomeTvScore) public TextView      homeScoreText;              // 我的积分文字
    @BindView(id = R.id.mHomeIvRank) public View           rankView;                   // 排行榜按钮
    @BindView(id = R.id.mHomeTvScorePKTimes) public TextView   scorePkTimesText;       // pk 总场次
    @BindView(id = R.id.mHomeTvScoreWinTimes) public TextView  scoreWinTimesText;      // 胜利总场次
    @BindView(id = R.id.mHomeTvScoreWinRate) public TextView   scoreWinRateText;       // 胜率
    @BindView(id = R.id.mHomeTvScoreRank) public TextView      scoreRankText;          // 排名
    @BindView(id = R.id.mHomeTvRemainingTimesSmall) public TextView    remainingTimesSmallText;    // 剩余场次小文字
    /**
     * Visible only when the season's daily limit is above zero; a tap opens showDailyLimitDialog.
     */
    @BindView(id = R.id.mHomeTvRemainingTimesBig) public TextView      remainingTimesBigText;      // 剩余场次大文字
    /**
     * Swapped with finalAwardGetView in refreshHomeView: level 6 or above shows the achieved view,
     * lower levels show this reward panel.
     */
    @BindView(id = R.id.mHomeLayoutFinalAward) public View             finalAwardLayout;           // 终极奖励布局
    @BindView(id = R.id.mHomeTvFinalAwardGet) public View              finalAwardGetView;          // 终极奖励已达成
    @BindView(id = R.id.mHomeTvTitle) public TextView                  homeTitleText;              // 首页标题
    @BindView(id = R.id.mHomeTvSubTitle) public TextView               homeSubTitleText;           // 首页副标题
    @BindView(id = R.id.mHomeTvTime) public TextView                   homeTimeText;               // 时间段文字
    @BindView(id = R.id.mHomeViewPager) public ViewPager               levelPager;                 // 等级列表
    /**
     * Built once on the first refreshHomeView, one inflated page per entry of the level list at
     * that time. Later refreshes only rebind these views, so the page count stays fixed at the
     * first list's size.
     */
    public List<View>    levelPageViews;            // 等级列表 item
    /**
     * Given lv - 1 as its line progress, so level 1 shows 0 and level 6 shows 5.
     */
    @BindView(id = R.id.mHomePbProgress) public V4_LineProgressView    progressBar;               // 等级进度
    @BindView(id = R.id.mHomeViewStep1) public View                    step1View;                  // 等级进度 1
    @BindView(id = R.id.mHomeViewStep2) public View                    step2View;                  // 等级进度 2
    @BindView(id = R.id.mHomeViewStep3) public View                    step3View;                  // 等级进度 3
    @BindView(id = R.id.mHomeViewStep4) public View                    step4View;                  // 等级进度 4
    @BindView(id = R.id.mHomeViewStep5) public View                    step5View;                  // 等级进度 5
    @BindView(id = R.id.mHomeViewStep6) public View                    step6View;                  // 等级进度 6
    /**
     * Bobs up and down with a repeating translate animation while the user is below level 6, then
     * switches to the opened gift with the animation cleared; a tap opens the reward dialog.
     */
    @BindView(id = R.id.mHomeViewStepFinal) public ImageView           stepFinalImage;             // 等级进度终极礼物
    @BindView(id = R.id.mHomeTvNextAward) public TextView              nextAwardText;              // 下一级奖励
    @BindView(id = R.id.mHomeTvAward) public TextView                  awardText;                  // 终极奖励数量
    @BindView(id = R.id.mHomeTvAwardType) public TextView              awardTypeText;              // 终极说明
    @BindView(id = R.id.mHomeLayoutStartPK) public View                startPkLayout;              // 开始 pk 布局
    @BindView(id = R.id.mTvEverydayAward) public TextView              everydayAwardText;          // 每日获胜奖励
    @BindView(id = R.id.mHomeTvRule) public View                       ruleView;                   // 规则
    // 匹配环节
    @BindView(id = R.id.mMatchingLayoutRoot) public View       matchingLayout;             // 匹配根布局
    @BindView(id = R.id.mMatchingAvatarBackground) public View matchingAvatarBackground;   // 等待匹配中心头像背景
    @BindView(id = R.id.mMatchingAvatar) public ImageView                   matchingAvatar;             // 等待匹配中心头像
    @BindView(id = R.id.mMatchingStarView) public PKStarView                matchingStarView;           // 等待匹配中心星星布局
    @BindView(id = R.id.mMatchingName) public TextView                      matchingName;               // 等待匹配中心名字
    /**
     * Spins while waiting for an opponent. showMatchingFailure and showMatchReadyPanel both stop
     * it and show matchingAvatarBackground instead.
     */
    @BindView(id = R.id.mMatchingAvatarRound) public View      matchingAvatarRound;        // 等待匹配转圈圈
    @BindView(id = R.id.mMatchingTvState)public TextView                    matchingStateText;          // 等待匹配中心提示文字
    /**
     * Made visible only by showMatchingFailure; a tap restarts through requestStartPk, which
     * repeats the daily-limit and server checks.
     */
    @BindView(id = R.id.mMatchingTvRetry) public View                       matchingRetryView;          // 匹配失败点击重新匹配提示文字
    // 匹配成功环节
    @BindView(id = R.id.mMatchDoneLayoutRoot) public View      matchDoneLayout;            // 匹配成功根布局
    // 左边
    @BindView(id = R.id.mMatchDoneIvAvatarBgLeft) public View  matchDoneAvatarBgLeft;      // 头像左边背景
    @BindView(id = R.id.mMatchDoneIvAvatarLeft) public ImageView    matchDoneAvatarLeft;        // 头像左边
    @BindView(id = R.id.mMatchDoneTvNameLeft) public TextView       matchDoneNameLeft;          // 左边名字
    @BindView(id = R.id.mMatchDoneStarViewLeft) public PKStarView   matchDoneStarLeft;          // 左边星星布局
    // 右边
    @BindView(id = R.id.mMatchDoneIvVS) public View            matchDoneVsView;            // VS
    @BindView(id = R.id.mMatchDoneIvAvatarBgRight) public View matchDoneAvatarBgRight;     // 头像右边背景
    @BindView(id = R.id.mMatchDoneIvAvatarRight) public ImageView   matchDoneAvatarRight;       // 头像右边
    @BindView(id = R.id.mMatchDoneTvNameRight) public TextView      matchDoneNameRight;         // 右边名字
    @BindView(id = R.id.mMatchDoneStarViewRight) public PKStarView  matchDoneStarRight;         // 右边星星布局
    // pk 进行环节
    @BindView(id = R.id.mPKIngLayoutRoot) public View            pkIngLayout;                  // pk 进行根布局
    @BindView(id = R.id.mPKIngLayoutHeader) public View          pkIngHeaderLayout;            // pk 进行头部
    @BindView(id = R.id.mPKIngIvAvatarLeft) public ImageView     pkIngAvatarLeft;              // 头像(左)
    @BindView(id = R.id.mPKIngIvNameLeft) public TextView        pkIngNameLeftText;            // 名字(左)
    @BindView(id = R.id.mPKIngTvScoreLeft) public TextView       pkIngScoreLeftText;           // 比分(左)
    @BindView(id = R.id.mPKIngIvAvatarRight) public ImageView    pkIngAvatarRight;             // 头像(右)
    @BindView(id = R.id.mPKIngIvNameRight) public TextView       pkIngNameRightText;           // 名字(右)
    @BindView(id = R.id.mPKIngTvScoreRight) public TextView      pkIngScoreRightText;          // 比分(右)
    /**
     * Shows "+score" for the player's own points and pops in and fades out through showScorePopup;
     * the right-hand twin does the same for the opponent.
     */
    @BindView(id = R.id.mPKIngGetScoreLeft) public TextView      pkIngGetScoreLeftText;        // 当前获取比分(左)
    @BindView(id = R.id.mPKIngGetScoreRight) public TextView     pkIngGetScoreRightText;       // 当前获取比分(右)
    @BindView(id = R.id.mPKIngLayoutContent) public View         pkIngContentLayout;           // 答题内容
    @BindView(id = R.id.mPKIngTvQuestionTitle) public TextView   pkIngQuestionTitleText;       // 题目
    @BindView(id = R.id.mPKIngListView) public ListView          pkIngOptionList;              // 答案选项
    @BindView(id = R.id.mPKIngLayoutTime) public View               pkIngTimeLayout;           // 答题时间+进度
    @BindView(id = R.id.mPKIngTvCountdown) public TextView          pkIngCountdownText;        // 答题时间
    @BindView(id = R.id.mPKIngTvProgress) public TextView           pkIngProgressText;         // 答题进度
    /**
     * Holds the two-part notice played by playStartAnimations before the final question only.
     */
    @BindView(id = R.id.mPKIngLayoutFinal) public View              pkIngFinalLayout;          // 最终阶段
    @BindView(id = R.id.mPKIngLayoutFinalPart1) public View         finalPart1Layout;          // 第一部分
    @BindView(id = R.id.mPKIngTvReady) public TextView              pkIngReadyText;            // 准备
    @BindView(id = R.id.mPKIngLayoutFinalPart2) public View         finalPart2Layout;          // 第二部分
    @BindView(id = R.id.mPKIngTvGo) public TextView                 pkIngGoText;               // GO
    // 结果
    @BindView(id = R.id.mResultLayoutRoot) public View                 resultRootLayout;       // 根布局 main
    @BindView(id = R.id.mLayoutResult) public View                     resultLayout;           // 根布局
    @BindView(id = R.id.mResultTvWinTimes) public TextView             resultWinTimesText;     // 连胜等提示
    /**
     * Its height is subtracted from resultLayout's height to crop the poster capture in
     * shareSeasonPoster, so the space outside this content is left out of the image.
     */
    @BindView(id = R.id.mLayoutResultContent) public View              resultContentLayout;    // 结果内容
    @BindView(id = R.id.mResultIvState) public ImageView               resultStateImage;       // 胜利失败平局
    @BindView(id = R.id.mResultIvAvatarBgLeft) public ImageView        resultAvatarBgLeft;     // 头像背景(左)
    @BindView(id = R.id.mResultIvAvatarLeft) public ImageView          resultAvatarLeft;       // 头像(左)
    @BindView(id = R.id.mResultTvNameLeft) public TextView             resultNameLeftText;     // 名字(左)
    @BindView(id = R.id.mResultIvAvatarBgRight) public ImageView       resultAvatarBgRight;    // 头像背景(右)
    @BindView(id = R.id.mResultIvAvatarRight) public ImageView         resultAvatarRight;      // 头像(右)
    @BindView(id = R.id.mResultTvNameRight) public TextView            resultNameRightText;    // 名字(右)
    @BindView(id = R.id.mResultTvScoreLeft) public TextView            resultScoreLeftText;    // 得分(左)
    @BindView(id = R.id.mResultTvScoreRight) public TextView           resultScoreRightText;   // 得分(右)
    /**
     * The two bars share the row by layout weight, set from the two final scores in
     * showMatchResult.
     */
    @BindView(id = R.id.mResultProgressLeft) public View               resultProgressLeftView; // 得分进度条(左)
    @BindView(id = R.id.mResultProgressRight) public View              resultProgressRightView;// 得分进度条(右)
    @BindView(id = R.id.mResultLayoutProgress) public View             resultProgressLayout;   // 得分进度布局
    @BindView(id = R.id.mResultIvLevelIcon) public ImageView           resultLevelIcon;        // 等级图标
    @BindView(id = R.id.mResultStarView) public PKStarView             resultStarView;         // 等级星星
    @BindView(id = R.id.mResultTvLevelName) public TextView            resultLevelNameText;    // 等级名字
    @BindView(id = R.id.mResultTvLevelTips) public TextView            resultLevelTipsText;    // 等级提示文字
    @BindView(id = R.id.mResultLevelChange) public TextView            resultLevelChangeText;  // 星级变化文字
    // 结果按钮
    @BindView(id = R.id.mResultTvAgain) public TextView                resultAgainText;        // 再来一局
    @BindView(id = R.id.mResultTvReview) public TextView               resultReviewText;       // pk 回顾
    @BindView(id = R.id.mResultTvShare) public TextView                resultShareText;        // 炫耀一下

    // data
    public long                          seasonId;               // pk 赛季 id
    /**
     * Stays 0 until match info arrives. confirmQuitMatch treats 0 as no server-side match and
     * skips the quit call.
     */
    public long                          matchId;                // 本场匹配的 id
    /**
     * Comes from the intent or from loadIndexInfo. Its user info is replaced after a match result
     * or a quit, and then the home view is refreshed with fromResult true.
     */
    public PkIndexVo                     indexVo;                // 首页数据
    /**
     * startMatching ignores calls while this is 2, and handleBackPressed reads it together with
     * layout visibility. playMatchAnimations sets it back to 1 while the match continues, so from
     * then on back handling relies only on which layouts are visible.
     */
    public int                           flowState = 1;          // 流程状态 1-首页 2-匹配中 3-排队成功获取对局 4-匹配失败
    /**
     * Whole seconds, from the server countdown in milliseconds with integer division: 15500 ms
     * becomes 15.
     */
    public long                          countdownTotal;         // 总倒计时, 单位秒
    public int                           questionIndex;          // 当前题下标,从 0 开始
    /**
     * Set from the server's next question in handleSubmitResult. If it still equals questionIndex
     * when goToNextQuestion fires, there is no next question and the match result is fetched.
     */
    public int                           nextQuestionIndex;      // 下一题下标,从 0 开始
    /**
     * Starts at -1 so that the first onTimerTick raises it to 0 and shows the full countdown.
     */
    public long                          elapsedSeconds;         // 当前题已经使用的秒数
    public List<PkQuestionVo>            questions;              // 题目列表,完整数据
    /**
     * Opponent result for the current question, taken from otherQuestionResults when the timer
     * starts and read by showOpponentAnswer.
     */
    public PkQuestionResultVo            currentResult;          // 当前题对方结果
    /**
     * Both totals grow only by positive per-question scores and restart at 0 in startMatching.
     */
    public long leftScoreTotal        ;           // 总分(左)
    public long rightScoreTotal       ;           // 总分(右)
    /**
     * Any non-zero value also blocks a second submitAnswer. A failed submission resets it to 0, so
     * the player can pick again.
     */
    public long selectedOptionId      ;           // 本方答案, 0 没有答案, -1 超时
    /**
     * Set true only once a server reply parses in handleSubmitResult; goToNextQuestion waits for
     * it.
     */
    public boolean answerSubmitted;               // 本题是否提交了答案
    /**
     * goToNextQuestion waits until this is non-zero. It becomes an option id in
     * showOpponentAnswer, or -1 when the countdown runs out first.
     */
    public long opponentSelectedOptionId;         // 对方答案, 0 没有答案, -1 超时
    /**
     * Stamped when the options fade in. submitAnswer sends the time elapsed since then as the
     * answer's used time.
     */
    public long questionStartTime;                // 当前题目开始大致时间戳
    /**
     * The same list instance is handed to optionAdapter, so each question clears and refills it in
     * place rather than replacing it.
     */
    public List<PkQuestionOptionVo> currentOptions;// 当前选项
    public PkOptionAdapter optionAdapter;         // 选项适配器
    /**
     * Carries every delayed step of the flow plus three message codes handled by dispatchMessage:
     * 1 countdown tick, 2 opponent answer reveal, 3 score panel auto-hide.
     * removeCallbacksAndMessages(null) on it cancels the whole chain.
     */
    public Handler                       handler;                // 主线程 handler
    public MediaPlayer                   bgmPlayer;              // 背景音乐
    /**
     * resetToHome restarts the music only when this is true; startMatching sets it when it pauses
     * playing music, and toggleSoundEffect sets it from the new sound state.
     */
    public boolean bgmResumeOnShow;               // 回到首页的时候是否要恢复播放音乐
    /**
     * toggleBgm does nothing until this is true, because MediaPlayer cannot start before
     * prepareAsync completes.
     */
    public boolean bgmPrepared;                   // 音乐是否加载完成
    /**
     * Persisted under the V4U057 preference and loaded in initViews; it silences effects and
     * blocks automatic music start.
     */
    public boolean soundOff;                      // 是否关闭声音
    /**
     * True between onPause and onResume. Effects are dropped and the prepared music does not
     * autostart while it is set.
     */
    public boolean activityPaused;                // 页面是否已经失去焦点
    /**
     * Marks music paused by a PauseEvent so that only that pause is undone by the matching
     * ResumeEvent.
     */
    public boolean pausedByEvent;                 // 是否在事件监听时暂停并需要恢复
    /**
     * Reset to false by startMatching and set true by quitting, going back or onDestroy. Every
     * delayed runnable and most API callbacks return early when it is set, which is how a running
     * chain is abandoned.
     */
    public boolean destroyed;                     // 当前流程是否已中止
    /**
     * Counts retries after a result reply that did not parse; showMatchResult gives up once it
     * reaches 3.
     */
    public int retryCount;                        // 获取结果的重试次数
    // 缓存数据
    public PkUserInfoVo otherUserInfo;            // 对方用户信息
    /**
     * Read with the same index as questions, so the opponent's entry for question i is expected at
     * position i; a null entry means no reveal for that question.
     */
    public List<PkQuestionResultVo> otherQuestionResults;// 对方的答案

    // dialog
    public ConfirmDialog                 confirmDialog;          // 退出确认弹窗

    /**
     * Passes the season id and an optional preloaded index object (read back as Serializable);
     * with no index object, initViews fetches it through loadIndexInfo.
     */
    public static void start(Context context, long seasonId, PkIndexVo indexVo) {
        Intent intent = new Intent(context, PKHomeActivity.class);
        intent.putExtra("seasonId", seasonId);
        intent.putExtra("pkIndexVo", indexVo);
        context.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.pk_home_activity);
    }

    /**
     * Wires spacers, event subscriptions, the message handler, click targets, the option list and
     * sounds, then shows the passed-in home data or fetches it. It reads indexVo, which initData
     * fills from the intent, so it relies on initData having run first.
     */
    @SuppressLint("HandlerLeak")
    @Override
    public void initViews() {
        super.initViews();

        // 状态栏占位高度
        if (Build.VERSION.SDK_INT >= 21) {
            int statusHeight = CommonUtil.getStatusBarHeight(context);
            CommonUtil.setHeight(statusBarSpace1, statusHeight);
            CommonUtil.setHeight(statusBarSpace2, statusHeight);
            CommonUtil.setHeight(statusBarSpace3, statusHeight);
            CommonUtil.setHeight(statusBarSpace4, statusHeight);
            CommonUtil.setHeight(statusBarSpace5, statusHeight);
            CommonUtil.setHeight(statusBarSpace6, statusHeight);
            CommonUtil.setHeight(statusBarSpace9, statusHeight);
        }

        // Needed for the @Subscribe PauseEvent and ResumeEvent handlers further down, which pause
        // and resume the music.
        registerEventBus();

        // 订阅消息
        NoticeManager.subscribeNotices(25L, new String[]{"PK_START_NOTICE", "PK_END_NOTICE"});
        EventBus.getDefault().post(new RefreshEvent(1, null));

        // 主线程 handler
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Sending every message to dispatchMessage keeps the three message codes in one
                // switch.
                PKHomeActivity.this.dispatchMessage(msg);
            }
        };

        // All of these go to onClick, which tells them apart by view identity.
        backButton.setOnClickListener(this);
        bgmView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        effectSoundView.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        rankView.setOnClickListener(this);
        stepFinalImage.setOnClickListener(this);
        startPkLayout.setOnClickListener(this);
        everydayAwardText.setOnClickListener(this);
        ruleView.setOnClickListener(this);
        matchingRetryView.setOnClickListener(this);
        resultAgainText.setOnClickListener(this);
        resultReviewText.setOnClickListener(this);
        resultShareText.setOnClickListener(this);
        remainingTimesBigText.setOnClickListener(this);

        currentOptions = new ArrayList<>();
        optionAdapter = new PkOptionAdapter(context, currentOptions);
        pkIngOptionList.setAdapter(optionAdapter);
        // The row position indexes currentOptions, which holds the current question's options in
        // order, so submitAnswer can look up the option by the same index.
        pkIngOptionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 选择答案
                submitAnswer(position);
            }
        });

        // Restores the stored sound-off choice before any music or effect can play, and marks both
        // sound icons as selected (off).
        soundOff = UserPrefs.getBoolean("V4U057", false);
        if (soundOff) {
            bgmView.setSelected(true);
            effectSoundView.setSelected(true);
        }
        // Loading starts here, so effect ids fill in over time; playSound skips ids that are still
        // 0.
        initSounds();

        // 没有传入首页数据时重新获取
        if (indexVo == null) {
            // No preloaded data: loadIndexInfo finishes the activity if the request fails or the
            // reply does not parse.
            loadIndexInfo();
        }else {
            refreshHomeView(false);
        }
        
    }

    @Override
    public void initData() {
        super.initData();

        // These extras are the ones written by start; a missing indexVo stays null and triggers
        // loadIndexInfo in initViews.
        seasonId = getIntent().getLongExtra("seasonId", 0L);
        indexVo = (PkIndexVo)getIntent().getSerializableExtra("pkIndexVo");

    }


    /**
     * Start, retry and play-again all go through requestStartPk, so the daily limit and server
     * check run before every match.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == backButton) {
            // 返回箭头
            handleBackPressed(false);
        }else if (v == bgmView){
            // 音乐
            toggleBgm();
        }else if (v == shareView) {
            // 分享按钮
            requestShare();
        }else if (v == effectSoundView) {
            // 音效
            toggleSoundEffect();
        }else if (v == userInfoLayout) {
            // 展开收起首页个人积分等
            toggleHomePanel();
        }else if (v == rankView){
            // 排行榜
            openRankPage();
        }else if (v == stepFinalImage) {
            // 终极奖励
            showRewardDialog();
        }else if (v == startPkLayout) {
            // 我要 pk
            requestStartPk();
        }else if (v == everydayAwardText) {
            // 每日获胜场次额外奖励 dialog
            showDailyAwardDialog();
        }else if (v == ruleView) {
            // 规则
            openRuleWebPage();
        }else if (v == matchingRetryView) {
            // 匹配失败,重新匹配
            requestStartPk();
        }else if (v == resultAgainText) {
            // 结果,再来一局
            requestStartPk();
        }else if (v == resultReviewText) {
            // 回顾
            openReviewActivity();
        }else if (v == resultShareText) {
            // 分享结果
            shareSeasonPoster();
        }else if (v == remainingTimesBigText) {
            // 每日场次限制提示
            showDailyLimitDialog();
        }

    }
    
    /**
     * Routed through handleBackPressed(false), so a match in progress asks for confirmation
     * instead of closing the screen.
     */
    @Override
    public void onBackPressed() {

        // 返回
        handleBackPressed(false);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting destroyed before clearing the handler makes any API callback that arrives later
        // return without touching views.
        destroyed = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (bgmPlayer != null) {
            // MediaPlayer.stop throws IllegalStateException in states such as not yet prepared;
            // catching it lets release still run.
            try {
                bgmPlayer.stop();
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }
            bgmPlayer.release();
        }
    }

    /** 初始化音效 */
    public final void initSounds() {

        // Eight raw samples; their positions here are the indexes that playSound callers pass.
        soundResIds = new int[] {R.raw.pk_vs, R.raw.pk_correct, R.raw.pk_error, R.raw.pk_win,
                R.raw.pk_failed, R.raw.pk_same, R.raw.pk_countdown, R.raw.pk_upgrade};
        soundIds = new int[soundResIds.length];
        // AudioAttributes and SoundPool.Builder exist only from API 21; older devices use the
        // deprecated constructor with the music stream.
        if (Build.VERSION.SDK_INT >= 21) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
            // One stream per sample, so all eight can sound at once.
            soundPool = new SoundPool.Builder().setMaxStreams(soundResIds.length)
                    .setAudioAttributes(attributes).build();
        }else {
            soundPool = new SoundPool(soundResIds.length, AudioManager.STREAM_MUSIC, 0);
        }
        // 音效依次加载,上一个加载完成后加载下一个
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                // Each completion starts the next load, so samples load strictly one after
                // another; the last completion pushes the index to 8 and stops.
                soundLoadIndex++;
                if (soundLoadIndex < soundIds.length) {
                    soundIds[soundLoadIndex] = soundPool.load(getApplicationContext(),
                            soundResIds[soundLoadIndex], 1);
                }
            }
        });
        soundLoadIndex = 0;
        // Starts the chain with sample 0; the listener above loads the rest.
        soundIds[0] = soundPool.load(getApplicationContext(), soundResIds[soundLoadIndex], 1);

    }

    /** 加载首页信息 */
    public final void loadIndexInfo() {

        // Both failure paths end the activity: a request failure shows the server message first,
        // while an unparseable reply finishes without a message.
        ApiClient.getIndexInfo(seasonId, new ApiCallback() {
            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
                finish();
            }

            @Override
            public void onSuccess(String data, int code, String msg) {
                indexVo = JsonUtils.fromJson(data, PkIndexVo.class);
                if (indexVo == null) {
                    finish();
                    return;
                }
                refreshHomeView(false);
            }
        });

    }

    /**
     * 更新首页视图
     * @param fromResult 是否由结果数据刷新
     */
    public final void refreshHomeView(boolean fromResult) {
        // With fromResult true, the old-version check, the home and share visibility and the music
        // setup are skipped; everything else is rebound from indexVo's current user info.
        final PkSeasonVo seasonVo = indexVo.getSeasonInfo();
        final PkUserInfoVo userInfoVo = indexVo.getUserInfo();

        // Any value other than 1 shows the old-version layout and stops, leaving home hidden;
        // handleBackPressed then finishes the activity.
        boolean update = indexVo.getIsSupportAppVer() != 1;
        if (!fromResult && update) {
            // 旧版本
            oldVersionLayout.setVisibility(View.VISIBLE);
            return;
        }

        if (!fromResult) {
            homeLayout.setVisibility(View.VISIBLE);
            shareView.setVisibility(View.VISIBLE);
        }

        // 背景音乐
        try {
            // The player is created only on the non-result path. Once prepared, it starts itself
            // through toggleBgm if sound is on, the activity is not paused and home is showing.
            if (!fromResult) {
                final String bgmUrl = seasonVo.getBgmUrl();
                if (!TextUtils.isEmpty(bgmUrl)) {
                    bgmView.setVisibility(View.VISIBLE);

                    bgmPlayer = new MediaPlayer();
                    bgmPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    bgmPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            bgmPrepared = true;
                            if (!soundOff && !activityPaused && homeLayout.getVisibility() == View.VISIBLE) {
                                toggleBgm();
                            }
                        }
                    });
                    bgmPlayer.setDataSource(bgmUrl);
                    // Looping keeps the track playing until toggleBgm, startMatching or a
                    // PauseEvent pauses it.
                    bgmPlayer.setLooping(true);
                    bgmPlayer.prepareAsync();
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        // 每日限制
        if (seasonVo.getDailyLimit() > 0) {
            remainingTimesBigText.setVisibility(View.VISIBLE);
            remainingTimesSmallText.setVisibility(View.VISIBLE);
            // Remaining matches are clamped at zero: a limit of 5 with 3 played shows "2/5", and 7
            // played shows "0/5".
            int countLimit = Math.max(seasonVo.getDailyLimit() - userInfoVo.getCountOfDay(), 0);
            remainingTimesBigText.setText(countLimit + "/" + seasonVo.getDailyLimit());
            remainingTimesSmallText.setText(getString(R.string.pk_home_activity_061, countLimit));
        }else {
            remainingTimesBigText.setVisibility(View.GONE);
            remainingTimesSmallText.setVisibility(View.GONE);
        }

        ImageLoader.loadAvatar(homeAvatar, userInfoVo.getAvatar(), userInfoVo.getSex());
        homeNameText.setText(userInfoVo.getRealName());
        homeLevelText.setText("Lv." + userInfoVo.getLv());

        String coinText;
        String pointText;
        int coin = userInfoVo.getCoin();
        int point = userInfoVo.getPoint();
        // Values above 9999 are shown as "999+"; the same cut-off is applied to points, total
        // matches, wins and rank below.
        if (coin > 9999 ) {
            coinText = "999+";
        }else {
            coinText = String.valueOf(coin);
        }
        if (point > 9999) {
            pointText = "999+";
        }else {
            pointText = String.valueOf(point);
        }
        homeScoreText.setText(getString(R.string.pk_home_activity_003, coinText, AppConfig.getCoinName(), pointText));

        scorePkTimesText.setText(userInfoVo.getTotalNum() > 9999 ? "999+" : "" + userInfoVo.getTotalNum());
        scoreWinTimesText.setText(userInfoVo.getWinNum() > 9999 ? "999+" : "" + userInfoVo.getWinNum());
        // The win rate comes from CommonUtil.getPercent over wins and total matches, then a "%" sign
        // is appended.
        scoreWinRateText.setText(CommonUtil.getPercent(userInfoVo.getWinNum(), userInfoVo.getTotalNum()) + "%");
        scoreRankText.setText(userInfoVo.getRank() <= 9999 ? "" + userInfoVo.getRank() : "999+");
        
        List<PkLevelVo> levelVos = seasonVo.getLvList();
        homeTitleText.setText(seasonVo.getTitle());
        homeSubTitleText.setText(seasonVo.getSubTitle());
        homeTimeText.setText(TimeUtils.formatDate(seasonVo.getStartTime()) 
                + "-" + TimeUtils.formatDate(seasonVo.getEndTime()));

        // Pages are inflated only when the list is still null, so a later refresh reuses the first
        // set of views.
        if (levelPageViews == null) {
            levelPageViews = new ArrayList<>();
            View levelItemView;
            for (int i = 0; i < levelVos.size(); i++) {
                levelItemView = getLayoutInflater().inflate(R.layout.pk_home_activity_vp_item, null);
                levelPageViews.add(levelItemView);
            }
        }

        PkAwardVo nextLevelAwardVo = null;
        if (levelVos != null) {
            for (int i = 0; i < levelVos.size(); i++) {
                bindLevelItem(levelPageViews.get(i), levelVos.get(i), userInfoVo.getLv(), userInfoVo.getStar());
                // The next level's award is the entry whose level number is lv + 1; at the top
                // level there is none, and the award text is made invisible.
                if (userInfoVo.getLv() + 1 == levelVos.get(i).getLvNo()) {
                    // 下一级的奖励
                    nextLevelAwardVo = levelVos.get(i).getAwardInfo();
                }
            }
        }

        // Adapter, transformer and touch forwarding are set only once, on the first refresh.
        if (levelPager.getAdapter() == null) {
            levelPager.setAdapter(new LevelPagerAdapter());
            levelPager.setPageTransformer(false, new ScalePageTransformer());
            // Keeping every page attached lets the scale transformer style neighbouring pages that
            // would otherwise be detached.
            levelPager.setOffscreenPageLimit(levelPageViews.size());
            ((View)levelPager.getParent()).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touches on the pager's parent are handed to the pager, so swiping beside the
                    // visible page still scrolls it.
                    return levelPager.onTouchEvent(event);
                }
            });
        }
        // Level n shows page n - 1, and any result outside 0..6 falls back to page 0: level 3
        // opens page 2, while level 0 gives -1 and opens page 0.
        int page = userInfoVo.getLv() - 1;
        if (page < 0 || page > 6) {
            page = 0;
        }
        levelPager.setCurrentItem(page, false);
        
        if (nextLevelAwardVo != null) {

            // 下一等级奖励
            int coinAward = nextLevelAwardVo.getCoin();
            int pointAward = nextLevelAwardVo.getPoint();
            StringBuilder stringBuilder = new StringBuilder();

            // Builds the award text from its non-zero parts: 50 points and 20 coins give "50" plus
            // the point label, "、", "20" plus the coin name. With both zero the string is empty.
            if (pointAward > 0) {
                stringBuilder.append(pointAward);
                stringBuilder.append(getString(R.string.pk_home_activity_006));
            }

            if (coinAward > 0) {
                if (pointAward > 0) {
                    stringBuilder.append("、");
                }
                stringBuilder.append(coinAward);
                stringBuilder.append(AppConfig.getCoinName());
            }

            nextAwardText.setText(getString(R.string.pk_home_activity_016, stringBuilder.toString()));
            String nextAwardExtra = nextLevelAwardVo.getExtra();
            // The extra line is appended after a newline only when a point or coin part exists;
            // otherwise it stands alone.
            if (!TextUtils.isEmpty(nextAwardExtra)) {
                if (coinAward > 0 || pointAward > 0) {
                    nextAwardText.append("\n");
                }
                nextAwardText.append(nextAwardExtra);
            }
        }else {
            nextAwardText.setVisibility(View.INVISIBLE);
        }

        if (userInfoVo.getLv() >= 6) {
            finalAwardLayout.setVisibility(View.GONE);
            finalAwardGetView.setVisibility(View.VISIBLE);
        }else {
            finalAwardLayout.setVisibility(View.VISIBLE);
            finalAwardGetView.setVisibility(View.GONE);

            // 终极奖励
            awardText.setText(" " + seasonVo.getRewards() + " ");
            // Season type 1 labels the reward with the point string; any other type uses the
            // configured coin name.
            String awardType = seasonVo.getType() == 1
                    ? getString(R.string.pk_home_activity_006) : AppConfig.getCoinName();
            awardTypeText.setText(getString(R.string.pk_home_activity_005, awardType,
                    6 - userInfoVo.getLv()));
        }

        progressBar.setLineProgress(userInfoVo.getLv() - 1);
        List<View> lineViews = new ArrayList<>();
        lineViews.add(step1View);
        lineViews.add(step2View);
        lineViews.add(step3View);
        lineViews.add(step4View);
        lineViews.add(step5View);
        lineViews.add(step6View);
        // Step i+1 is selected once the level reaches it: level 3 selects steps 1 to 3 and leaves
        // 4 to 6 plain.
        for (int i = 0; i < lineViews.size(); i++) {
            lineViews.get(i).setSelected(userInfoVo.getLv() >= i + 1);
        }

        if (userInfoVo.getLv() >= 6) {
            // 已达最高等级,礼物打开
            stepFinalImage.setImageResource(R.drawable.v4_pic_answer_icon_gift_open);
            stepFinalImage.clearAnimation();
        }else {
            stepFinalImage.setImageResource(R.drawable.v4_pic_answer_icon_gift);
            // Moves up by 15% of the icon's own height and back, forever, with overshoot and 600
            // ms per leg.
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF,
                    0.0f,
                    Animation.RELATIVE_TO_SELF,
                    0.0f,
                    Animation.RELATIVE_TO_SELF,
                    0.0f,
                    Animation.RELATIVE_TO_SELF,
                    -0.15f);
            animation.setInterpolator(new OvershootInterpolator());
            animation.setRepeatCount(-1);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setDuration(600);
            stepFinalImage.clearAnimation();
            stepFinalImage.startAnimation(animation);
        }

        // Shown only when the daily award exists, is flagged 1 for display and needs more than
        // zero wins.
        if (seasonVo.getDailyAwardVo() != null && seasonVo.getDailyAwardVo().getIsShow() == 1
                && seasonVo.getDailyAwardVo().getAwardWinCount() > 0) {
            // 展示每日获胜场次的额外奖励信息
            int winLeftCount = seasonVo.getDailyAwardVo().getAwardWinCount() - userInfoVo.getWinCountOfDay();
            everydayAwardText.setText(getString(R.string.pk_home_activity_064, Math.max(0, winLeftCount)));
            everydayAwardText.setVisibility(View.VISIBLE);
        }else {
            everydayAwardText.setVisibility(View.GONE);
        }

        // 更新匹配中的数据
        ImageLoader.loadAvatar(matchingAvatar, userInfoVo.getAvatar(), userInfoVo.getSex());
        matchingName.setText(userInfoVo.getRealName());
        matchingStarView.setLevel(userInfoVo.getLv());
        matchingStarView.setStarNumber(userInfoVo.getStar());

        // 更新匹配成功的数据
        ImageLoader.loadAvatar(matchDoneAvatarLeft, userInfoVo.getAvatar(), userInfoVo.getSex());
        matchDoneNameLeft.setText(userInfoVo.getRealName());
        matchDoneStarLeft.setLevel(userInfoVo.getLv());
        matchDoneStarLeft.setStarNumber(userInfoVo.getStar());

        // pk 中,我的数据
        ImageLoader.loadAvatar(pkIngAvatarLeft, userInfoVo.getAvatar(), userInfoVo.getSex());
        pkIngNameLeftText.setText(userInfoVo.getRealName());

        // 默认打开主页的积分面板
        showHomeScorePanel();
    }

    /**
     * Fills one level page. Levels above the user's level show only a lock; the current level
     * shows the user's own star count; lower levels show the level's full star count.
     */
    public final void bindLevelItem(View itemView, PkLevelVo levelVo, int lv, int star) {

        ImageView avatarView = (ImageView) itemView.findViewById(R.id.mIvIcon);
        PKStarView      starMapView = (PKStarView) itemView.findViewById(R.id.mStarView);
        TextView  nameText = (TextView) itemView.findViewById(R.id.mTvName);
        ImageView       lockView = (ImageView) itemView.findViewById(R.id.mIvLock);

        // The icon is loaded at the square size that PkUtil gives for this level number.
        int lvSize = PkUtil.getLevelIconSize(levelVo.getLvNo());
        ImageLoader.loadImage(avatarView, levelVo.getIcon(), lvSize, lvSize);
        starMapView.setLevel(levelVo.getLvNo());
        starMapView.setStarNumber(levelVo.getStar());
        nameText.setText("Lv." + levelVo.getLvNo() + " " + levelVo.getName());

        if (levelVo.getLvNo() > lv) {
            starMapView.setVisibility(View.GONE);
            nameText.setVisibility(View.GONE);
            lockView.setVisibility(View.VISIBLE);
        }else {
            starMapView.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.VISIBLE);
            lockView.setVisibility(View.GONE);

            if (levelVo.getLvNo() == lv) {
                // 当前是这个等级的
                starMapView.setStarNumber(star);
            }else {
                starMapView.setStarNumber(levelVo.getStar());
            }
        }
    }

    /** 开启关闭声音 */
    public final void toggleSoundEffect() {

        // Flips soundOff and persists it, without pausing or starting the music directly. The flag
        // decides, through bgmResumeOnShow, whether resetToHome restarts the music.
        bgmView.clearAnimation();
        if (soundOff) {
            bgmView.setSelected(false);
            effectSoundView.setSelected(false);
            bgmResumeOnShow = true;
            soundOff = false;
            UserPrefs.putBoolean("V4U057", false);
        }else {
            bgmView.setSelected(true);
            effectSoundView.setSelected(true);
            bgmResumeOnShow = false;
            soundOff = true;
            UserPrefs.putBoolean("V4U057", true);
        }

    }

    /** 开始匹配 */
    public final void startMatching() {

        // A second call while matching is ignored; the failure state 4 is allowed through so retry
        // can start again.
        if (flowState == 2) {
            return;
        }

        // 停止背景音乐
        if (bgmPlayer != null) {
            // Music is paused only if it was playing, and bgmResumeOnShow records that so
            // resetToHome can restart it.
            if (bgmPlayer.isPlaying()) {
                bgmResumeOnShow = true;
                bgmPlayer.pause();
            }
            bgmView.clearAnimation();
            bgmView.setVisibility(View.GONE);
        }
        // During a match the effect switch replaces the music button, and sharing is hidden.
        effectSoundView.setVisibility(View.VISIBLE);
        shareView.setVisibility(View.GONE);

        // 重置数据
        matchId = 0;
        questionIndex = 0;
        nextQuestionIndex = 0;
        // -1 makes the first tick of the first question show the full countdown.
        elapsedSeconds = -1;
        currentResult = null;
        leftScoreTotal = 0;
        rightScoreTotal = 0;
        selectedOptionId = 0;
        answerSubmitted = false;
        opponentSelectedOptionId = 0;
        // Cleared here so delayed steps and callbacks of the new match run; a quit or back press
        // sets it again.
        destroyed = false;
        retryCount = 0;

        // 隐藏状态
        matchDoneAvatarBgLeft.setVisibility(View.INVISIBLE);
        // Everything from the later stages is hidden here so each stage's animation can reveal its
        // own views.
        matchDoneAvatarLeft.setVisibility(View.INVISIBLE);
        matchDoneNameLeft.setVisibility(View.INVISIBLE);
        matchDoneStarLeft.setVisibility(View.INVISIBLE);
        matchDoneVsView.setVisibility(View.INVISIBLE);
        matchDoneAvatarBgRight.setVisibility(View.INVISIBLE);
        matchDoneAvatarRight.setVisibility(View.INVISIBLE);
        matchDoneNameRight.setVisibility(View.INVISIBLE);
        matchDoneStarRight.setVisibility(View.INVISIBLE);
        pkIngHeaderLayout.setVisibility(View.INVISIBLE);
        pkIngContentLayout.setVisibility(View.GONE);
        pkIngQuestionTitleText.setVisibility(View.GONE);
        pkIngOptionList.setVisibility(View.GONE);
        pkIngTimeLayout.setVisibility(View.GONE);
        pkIngCountdownText.setText("");
        pkIngCountdownText.setVisibility(View.GONE);
        pkIngProgressText.setVisibility(View.GONE);
        pkIngReadyText.setVisibility(View.GONE);
        pkIngGoText.setVisibility(View.GONE);
        pkIngFinalLayout.setVisibility(View.GONE);
        finalPart1Layout.setVisibility(View.INVISIBLE);
        finalPart2Layout.setVisibility(View.INVISIBLE);

        // 匹配环节
        flowState = 2;
        // Home and any earlier result screen are hidden before the matching layout fades in.
        homeLayout.setVisibility(View.GONE);
        resultRootLayout.setVisibility(View.GONE);
        showWithAnimation(matchingLayout);
        matchingStateText.setText(getString(R.string.pk_home_activity_009));
        matchingRetryView.setVisibility(View.INVISIBLE);
        matchingAvatarBackground.setVisibility(View.GONE);
        matchingAvatarRound.setVisibility(View.VISIBLE);
        // One full turn per second around the view's centre, repeating with a linear speed.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 359,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1000);
        matchingAvatarRound.clearAnimation();
        matchingAvatarRound.startAnimation(rotateAnimation);

        // 随机等待 2~5 秒后开始排队
        long waitMs = new Random().nextInt(3000) + 2000;
        // The delay is nextInt(3000) + 2000, so between 2000 and 4999 ms before the queue call.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A back press during the wait sets destroyed, and the queue request is then never
                // sent.
                if (destroyed) {
                    return;
                }
                ApiClient.startMatchQueue(seasonId, new ApiCallback() {
                    @Override
                    public void onFailure(int code, String msg) {
                        if (destroyed) {
                            return;
                        }
                        showMatchingFailure(msg);
                    }

                    @Override
                    public void onSuccess(String data, int code, String msg) {
                        if (destroyed) {
                            return;
                        }
                        PkMatchQueuingVo queuingVo = JsonUtils.fromJson(data, PkMatchQueuingVo.class);
                        if (queuingVo != null) {
                            // State 3 marks "queued, fetching the match" and makes a back press
                            // ask for confirmation instead of leaving at once.
                            flowState = 3;
                            fetchMatchInfo(queuingVo.getToken());
                        } else {
                            // The suffix tells this empty-reply failure apart from the "_02"
                            // failure of the match-info call.
                            showMatchingFailure(getString(R.string.pk_home_activity_030) + "_01");
                        }
                    }
                });
            }
        }, waitMs);
    }

    /**
     * 匹配失败
     * @param msg 失败文字
     */
    public final void showMatchingFailure(String msg) {

        // State 4 lets a back press leave matching directly and lets retry pass startMatching's
        // guard.
        flowState = 4;
        matchingStateText.setText(msg);
        matchingRetryView.setVisibility(View.VISIBLE);

        matchingAvatarBackground.setVisibility(View.VISIBLE);
        matchingAvatarRound.clearAnimation();
        matchingAvatarRound.setVisibility(View.GONE);

    }

    /** 播放/暂停背景音乐 */
    public final void toggleBgm() {

        try {
            // Nothing happens before the player is prepared. Each branch also writes the sound-off
            // preference, so music and effects are switched together.
            if (bgmPrepared && bgmPlayer != null) {
                // Pausing a playing track counts as turning all sound off; starting it counts as
                // turning all sound on and starts the button spin.
                if (bgmPlayer.isPlaying()) {
                    bgmView.clearAnimation();
                    bgmView.setSelected(true);
                    effectSoundView.setSelected(true);
                    bgmPlayer.pause();
                    soundOff = true;
                    UserPrefs.putBoolean("V4U057", true);
                }else {
                    bgmView.setSelected(false);
                    effectSoundView.setSelected(false);
                    bgmPlayer.start();
                    soundOff = false;
                    UserPrefs.putBoolean("V4U057", false);
                    startBgmSpin();
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 打开背景音乐转圈动画 */
    public final void startBgmSpin() {
        // One turn every three seconds around the centre, repeating until the music is paused or
        // the view is hidden.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 359,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(3000);
        bgmView.clearAnimation();
        bgmView.startAnimation(rotateAnimation);
    }

    /**
     * 缩放出现后渐隐消失的得分效果
     * @param view 目标视图
     */
    public final void showScorePopup(final View view) {

        // Grows from nothing to full size in 300 ms around the centre; the listener then starts
        // the fade-out.
        ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The fade waits 600 ms and then takes another 600 ms.
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(600);
                alphaAnimation.setStartOffset(600);
                view.clearAnimation();
                view.startAnimation(alphaAnimation);
                view.setVisibility(View.GONE);
            }
        });
        view.setVisibility(View.VISIBLE);
        view.clearAnimation();
        view.startAnimation(animation);
    }

    /** 获取对局信息 */
    public final void fetchMatchInfo(String queuingToken) {
        ApiClient.getMatchInfo(seasonId, queuingToken, new ApiCallback() {
            @Override
            public void onFailure(int code, String msg) {
                if (destroyed) {
                    return;
                }
                showMatchingFailure(msg);
            }

            @Override
            public void onSuccess(String data, int code, String msg) {
                if (destroyed) {
                    return;
                }
                PkMatchInfoVo matchInfoVo = JsonUtils.fromJson(data, PkMatchInfoVo.class);
                if (matchInfoVo != null) {
                    // The match id is kept for submissions, the result fetch, the review page and
                    // quitting.
                    matchId = matchInfoVo.getMatchVo().getMatchId();
                    // Converts the server countdown in milliseconds to whole seconds for the
                    // per-second timer.
                    countdownTotal = matchInfoVo.getRulesVo().getCountdown() / 1000L;
                    questions = matchInfoVo.getQuestionVos();
                    PkUtil.prepareQuestions(questions);
                    // The opponent's answers and profile come with the match, so no opponent
                    // traffic happens during play; showOpponentAnswer replays them.
                    otherQuestionResults = matchInfoVo.getOtherQuestionResult();
                    otherUserInfo = matchInfoVo.getOtherUserInfo();
                    showMatchReadyPanel();
                }else {
                    showMatchingFailure(getString(R.string.pk_home_activity_030) + "_02");
                }
            }
        });
    }

    /** 展示匹配成功 */
    public final void showMatchReadyPanel() {

        // Fills the right-hand side of the VS screen and the in-play header with the opponent's
        // data.
        ImageLoader.loadAvatar(matchDoneAvatarRight, otherUserInfo.getAvatar(), otherUserInfo.getSex());
        matchDoneNameRight.setText(otherUserInfo.getRealName());
        matchDoneStarRight.setLevel(otherUserInfo.getLv());
        matchDoneStarRight.setStarNumber(otherUserInfo.getStar());

        // pk 内容
        ImageLoader.loadAvatar(pkIngAvatarRight, otherUserInfo.getAvatar(), otherUserInfo.getSex());
        pkIngNameRightText.setText(otherUserInfo.getRealName());
        pkIngScoreLeftText.setText("0");
        pkIngScoreRightText.setText("0");
        // Progress starts at 1 of the question count, for example "1/5".
        pkIngProgressText.setText("1/" + questions.size());

        // 匹配成功提示
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setRepeatCount(0);
        matchingStateText.setText(getString(R.string.pk_home_activity_029));
        matchingAvatarBackground.setVisibility(View.VISIBLE);
        matchingAvatarBackground.clearAnimation();
        matchingAvatarBackground.startAnimation(alphaAnimation);
        matchingAvatarRound.clearAnimation();
        matchingAvatarRound.setVisibility(View.GONE);

        // 消失匹配环节
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                // At 300 ms the matching screen fades out over 600 ms; at 900 ms the VS sequence
                // starts.
                AlphaAnimation alphaAnimation1 = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation1.setDuration(600);
                alphaAnimation1.setRepeatCount(0);
                matchingLayout.clearAnimation();
                matchingLayout.startAnimation(alphaAnimation1);
                matchingLayout.setVisibility(View.GONE);
            }
        }, 300);

        // 执行对战开场动画
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                // playMatchAnimations also checks destroyed, since the flag can change before its
                // own delayed steps run.
                playMatchAnimations();
            }
        }, 900);

    }

    /** 匹配成功 VS 动画效果 */
    public final void playMatchAnimations() {

        if (destroyed) {
            return;
        }
        // Returning to 1 here means a back press during VS or play is judged only by visible
        // layouts, which leads to the quit confirmation.
        flowState = 1;
        matchDoneLayout.setVisibility(View.VISIBLE);
        // Index 0 is the VS sample.
        playSound(0);

        // Timeline from this point: VS and avatars animate at 0 ms, names and stars at 700, the
        // layout fades at 1600, play starts at 1900.
        long durationMs = 1000;
        AnimationSet animationSet1 = new AnimationSet(true);
        animationSet1.setInterpolator(new DecelerateInterpolator(2.7f));
        animationSet1.setDuration(durationMs);
        AlphaAnimation alphaAnimationV1 = new AlphaAnimation(0f, 1f);
        alphaAnimationV1.setDuration(durationMs);
        // Shrinks from three times its size around the centre while fading in.
        ScaleAnimation scaleAnimationV1 = new ScaleAnimation(3f, 1f, 3f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimationV1.setDuration(durationMs);
        animationSet1.addAnimation(alphaAnimationV1);
        animationSet1.addAnimation(scaleAnimationV1);

        matchDoneVsView.setVisibility(View.VISIBLE);
        matchDoneVsView.clearAnimation();
        matchDoneVsView.startAnimation(animationSet1);

        // 头像和背景从两侧滑入
        matchDoneAvatarBgLeft.setVisibility(View.VISIBLE);
        matchDoneAvatarBgLeft.clearAnimation();
        // Slide offsets are in multiples of the view's own width: the background enters from one
        // width left, the avatar from three widths left, and the right side mirrors this.
        matchDoneAvatarBgLeft.startAnimation(createSlideAnimation(-1.0f, 0f, durationMs));

        matchDoneAvatarLeft.setVisibility(View.VISIBLE);
        matchDoneAvatarLeft.clearAnimation();
        matchDoneAvatarLeft.startAnimation(createSlideAnimation(-3.0f, 0f, durationMs));

        matchDoneAvatarBgRight.setVisibility(View.VISIBLE);
        matchDoneAvatarBgRight.clearAnimation();
        matchDoneAvatarBgRight.startAnimation(createSlideAnimation(1.0f, 0f, durationMs));

        matchDoneAvatarRight.setVisibility(View.VISIBLE);
        matchDoneAvatarRight.clearAnimation();
        matchDoneAvatarRight.startAnimation(createSlideAnimation(3.0f, 0f, durationMs));

        // 双方名字和星级
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                // Names and star rows scale in from zero over 300 ms once the slides have mostly
                // settled.
                matchDoneNameLeft.setVisibility(View.VISIBLE);
                matchDoneNameLeft.clearAnimation();
                matchDoneNameLeft.startAnimation(createScaleInAnimation(300));

                matchDoneStarLeft.setVisibility(View.VISIBLE);
                matchDoneStarLeft.clearAnimation();
                matchDoneStarLeft.startAnimation(createScaleInAnimation(300));

                matchDoneNameRight.setVisibility(View.VISIBLE);
                matchDoneNameRight.clearAnimation();
                matchDoneNameRight.startAnimation(createScaleInAnimation(300));

                matchDoneStarRight.setVisibility(View.VISIBLE);
                matchDoneStarRight.clearAnimation();
                matchDoneStarRight.startAnimation(createScaleInAnimation(300));
            }
        }, 700);

        // 隐藏匹配成功布局
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(300);
                alphaAnimation.setRepeatCount(0);
                matchDoneLayout.clearAnimation();
                matchDoneLayout.startAnimation(alphaAnimation);
                matchDoneLayout.setVisibility(View.GONE);
            }
        }, 1600);

        // 进入 pk 环节
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                // By now the VS layout has faded, so the play stage takes over the screen.
                showIntroAnimationsEnd();
            }
        }, 1900);

    }

    /** 进入 pk 环节: 头部、内容出现,准备和 GO 动画后显示第一题 */
    public final void showIntroAnimationsEnd() {

        // Timeline from here: header and content at 0 ms, time bar and ready text at 1000, ready
        // fades at 1800, countdown and GO at 2200, GO fades at 3000, first question at 3400.
        if (destroyed) {
            return;
        }
        // A quit dialog left open from the VS stage is closed once play starts.
        if (confirmDialog != null) {
            confirmDialog.cancel();
        }
        pkIngLayout.setVisibility(View.VISIBLE);

        AlphaAnimation headerAnimation = new AlphaAnimation(0f, 1f);
        headerAnimation.setDuration(600);
        headerAnimation.setRepeatCount(0);
        pkIngHeaderLayout.setVisibility(View.VISIBLE);
        pkIngHeaderLayout.clearAnimation();
        pkIngHeaderLayout.startAnimation(headerAnimation);

        AnimationSet contentAnimationSet = new AnimationSet(true);
        contentAnimationSet.setInterpolator(new DecelerateInterpolator(2.7f));
        contentAnimationSet.setDuration(800);
        AlphaAnimation contentAlphaAnimation = new AlphaAnimation(0f, 1f);
        contentAlphaAnimation.setDuration(800);
        // The content rises from one of its own heights below while fading in over 800 ms.
        TranslateAnimation contentTranslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0f);
        contentTranslateAnimation.setDuration(800);
        contentAnimationSet.addAnimation(contentAlphaAnimation);
        contentAnimationSet.addAnimation(contentTranslateAnimation);
        pkIngContentLayout.setVisibility(View.VISIBLE);
        pkIngContentLayout.clearAnimation();
        pkIngContentLayout.startAnimation(contentAnimationSet);

        // 时间布局和准备文字出现
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                // The time bar fades in while the ready text scales down from three times its
                // size.
                AlphaAnimation animation = new AlphaAnimation(0f, 1f);
                animation.setDuration(300);
                animation.setRepeatCount(0);
                pkIngTimeLayout.setVisibility(View.VISIBLE);
                pkIngTimeLayout.clearAnimation();
                pkIngTimeLayout.startAnimation(animation);

                AnimationSet animationSet = new AnimationSet(true);
                animationSet.setInterpolator(new DecelerateInterpolator(2.7f));
                animationSet.setDuration(800);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
                alphaAnimation.setDuration(800);
                ScaleAnimation scaleAnimation = new ScaleAnimation(3f, 1f, 3f, 1f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(800);
                animationSet.addAnimation(alphaAnimation);
                animationSet.addAnimation(scaleAnimation);
                pkIngReadyText.setVisibility(View.VISIBLE);
                pkIngReadyText.clearAnimation();
                pkIngReadyText.startAnimation(animationSet);
            }
        }, 1000);

        // 准备文字消失
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                // setVisibility(GONE) right after starting the fade means the view is gone for
                // layout once the animation finishes.
                AlphaAnimation animation = new AlphaAnimation(1f, 0f);
                animation.setDuration(400);
                pkIngReadyText.clearAnimation();
                pkIngReadyText.startAnimation(animation);
                pkIngReadyText.setVisibility(View.GONE);
            }
        }, 1800);

        // 倒计时和 GO 出现
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                // The countdown number appears together with GO, which uses the same three-times
                // scale-in as the ready text.
                AlphaAnimation animation = new AlphaAnimation(0f, 1f);
                animation.setDuration(300);
                animation.setRepeatCount(0);
                pkIngCountdownText.setVisibility(View.VISIBLE);
                pkIngCountdownText.clearAnimation();
                pkIngCountdownText.startAnimation(animation);

                AnimationSet animationSet = new AnimationSet(true);
                animationSet.setInterpolator(new DecelerateInterpolator(2.7f));
                animationSet.setDuration(800);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
                alphaAnimation.setDuration(800);
                ScaleAnimation scaleAnimation = new ScaleAnimation(3f, 1f, 3f, 1f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(800);
                animationSet.addAnimation(alphaAnimation);
                animationSet.addAnimation(scaleAnimation);
                pkIngGoText.setVisibility(View.VISIBLE);
                pkIngGoText.clearAnimation();
                pkIngGoText.startAnimation(animationSet);
            }
        }, 2200);

        // GO 消失
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                AlphaAnimation animation = new AlphaAnimation(1f, 0f);
                animation.setDuration(400);
                pkIngGoText.clearAnimation();
                pkIngGoText.startAnimation(animation);
                pkIngGoText.setVisibility(View.GONE);
            }
        }, 3000);

        // 显示第一题
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                // The countdown is reset to the full value before showQuestionIntro starts the
                // timer.
                pkIngCountdownText.setText("" + countdownTotal);
                pkIngProgressText.setVisibility(View.VISIBLE);
                showQuestionIntro();
            }
        }, 3400);

    }

    /**
     * 创建水平滑入动画
     * @param durationMs 动画时长
     * @return Animation
     */
    public final Animation createSlideAnimation(float fromX, float toX, long durationMs) {
        // Only the horizontal start and end change, as fractions of the view's width; the vertical
        // offset is 0 at both ends.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX,
                Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(durationMs);
        translateAnimation.setInterpolator(new DecelerateInterpolator(2.7f));
        return translateAnimation;
    }

    /**
     * 创建从中心放大出现的动画
     * @param durationMs 动画时长
     * @return Animation
     */
    public final Animation createScaleInAnimation(long durationMs) {
        // Scales from zero to full size around the centre.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(durationMs);
        scaleAnimation.setInterpolator(new DecelerateInterpolator(2.7f));
        return scaleAnimation;
    }

    /** 最后一题前的提示动画 */
    public final void playStartAnimations() {

        // Runs only before the final question. Part one appears at 500 ms, part two at 1100, the
        // notice fades at 1800, and the question starts at 2100.
        pkIngFinalLayout.setVisibility(View.VISIBLE);

        // 第一部分出现
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.setInterpolator(new DecelerateInterpolator(2.7f));
                animationSet.setDuration(600);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
                alphaAnimation.setDuration(600);
                ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(600);
                animationSet.addAnimation(alphaAnimation);
                animationSet.addAnimation(scaleAnimation);
                finalPart1Layout.setVisibility(View.VISIBLE);
                finalPart1Layout.clearAnimation();
                finalPart1Layout.startAnimation(animationSet);
            }
        }, 500);

        // 第二部分出现
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.setInterpolator(new DecelerateInterpolator(2.7f));
                animationSet.setDuration(600);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
                alphaAnimation.setDuration(600);
                ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(600);
                animationSet.addAnimation(alphaAnimation);
                animationSet.addAnimation(scaleAnimation);
                finalPart2Layout.setVisibility(View.VISIBLE);
                finalPart2Layout.clearAnimation();
                finalPart2Layout.startAnimation(animationSet);
            }
        }, 1100);

        // 提示消失
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                AlphaAnimation animation = new AlphaAnimation(1f, 0f);
                animation.setDuration(300);
                pkIngFinalLayout.clearAnimation();
                pkIngFinalLayout.startAnimation(animation);
                pkIngFinalLayout.setVisibility(View.GONE);
            }
        }, 1800);

        // 显示最后一题
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                // Reached only from goToNextQuestion when the new index is the last one.
                showQuestionIntro();
            }
        }, 2100);

    }

    /** 显示当前题目 */
    public final void showQuestionIntro() {

        // 显示题目
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                // The question is read by questionIndex, and its options replace the shared
                // adapter list so the rows redraw.
                PkQuestionVo questionVo = questions.get(questionIndex);
                pkIngQuestionTitleText.setText(questionVo.getContent());
                currentOptions.clear();
                currentOptions.addAll(questionVo.getOptions());
                optionAdapter.notifyDataSetChanged();

                AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
                alphaAnimation.setDuration(300);
                pkIngQuestionTitleText.setVisibility(View.VISIBLE);
                pkIngQuestionTitleText.clearAnimation();
                pkIngQuestionTitleText.startAnimation(alphaAnimation);
            }
        }, 500);

        // 显示选项
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                // The answer clock starts when the options appear at 1300 ms, 300 ms before the
                // visible countdown starts at 1600.
                questionStartTime = System.currentTimeMillis();
                AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
                alphaAnimation.setDuration(300);
                pkIngOptionList.setVisibility(View.VISIBLE);
                pkIngOptionList.clearAnimation();
                pkIngOptionList.startAnimation(alphaAnimation);
            }
        }, 1300);

        // 计时器
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                // Starting from -1 makes this first tick show the full countdown, followed by the
                // opponent reveal being scheduled.
                elapsedSeconds = -1;
                onTimerTick();
                scheduleAnswerTimeout();
            }
        }, 1600);

    }

    /** 按对方用时安排显示对方答案 */
    public final void scheduleAnswerTimeout() {

        if (destroyed) {
            return;
        }
        // The entry at the current question index is the opponent's answer to this question.
        currentResult = otherQuestionResults.get(questionIndex);
        // With no entry, no reveal message is posted; the opponent then counts as timed out when
        // the countdown ends.
        if (currentResult == null) {
            return;
        }
        // Message 2 fires after the opponent's recorded used time in milliseconds; 4200 reveals
        // their answer 4.2 s after the timer starts.
        handler.sendMessageDelayed(handler.obtainMessage(2), currentResult.getUsedTime());
    }

    /** 每秒计时 */
    public final void onTimerTick() {

        if (destroyed) {
            return;
        }
        // Trace with a total of 10: the first tick makes elapsed 0 and shows 10, and after ten
        // more ticks elapsed is 10, 0 is shown and the timeout branch runs.
        elapsedSeconds++;
        long remainingSeconds = countdownTotal - elapsedSeconds;
        pkIngCountdownText.setText("" + remainingSeconds);

        // 最后 3 秒的音效
        if (remainingSeconds >= 1 && remainingSeconds <= 3) {
            // Index 6 is the countdown sample, played at 3, 2 and 1 seconds left.
            playSound(6);
        }

        // 继续时钟
        if (elapsedSeconds < countdownTotal) {
            // Each tick posts the next one; goToNextQuestion and the timeout branch remove pending
            // ticks to stop the clock.
            handler.sendMessageDelayed(handler.obtainMessage(1), 1000);
        }else {
            // Dropping a pending reveal at timeout keeps a late opponent answer from landing on
            // this question.
            handler.removeMessages(1);
            handler.removeMessages(2);

            // No answer of our own yet, so a timeout is submitted; an opponent still without an
            // answer is marked -1 first, so goToNextQuestion can proceed once the server reply
            // arrives.
            if (selectedOptionId == 0) {
                if (opponentSelectedOptionId == 0) {
                    opponentSelectedOptionId = -1;
                }
                // 自己未提交,按超时提交
                submitAnswer(-1);
            }else {
                // 对方视为超时
                opponentSelectedOptionId = -1;
                // Our answer exists but the opponent's did not come in time, so -1 marks them
                // timed out, the rows redraw and the flow moves on.
                optionAdapter.notifyDataSetChanged();
                goToNextQuestion();
            }
        }
    }

    /** 双方都有答案后进入下一题 */
    public final void goToNextQuestion() {

        // Called from both the submit reply and the opponent reveal; only the call that finds all
        // three conditions met moves on, whichever side finished last.
        if (!answerSubmitted || selectedOptionId == 0 || opponentSelectedOptionId == 0) {
            return;
        }
        // The clock and any pending reveal stop once both answers are in.
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                // The question and options are hidden after one second, so both answers stay on
                // screen for that time.
                pkIngQuestionTitleText.setVisibility(View.INVISIBLE);
                pkIngOptionList.setVisibility(View.GONE);
            }
        }, 1000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                // Equal indexes mean the server named no further question, so cancelMatch fetches
                // the match result instead of advancing.
                if (questionIndex == nextQuestionIndex) {
                    // 没有下一题,获取比赛结果
                    cancelMatch();
                }else {
                    // Per-question answer state is cleared here, before the next question's timer
                    // can run.
                    questionIndex = nextQuestionIndex;
                    selectedOptionId = 0;
                    answerSubmitted = false;
                    opponentSelectedOptionId = 0;
                    pkIngCountdownText.setText("" + countdownTotal);
                    pkIngProgressText.setText((questionIndex + 1) + "/" + questions.size());
                    // The last question, for example index 4 of 5, gets the extra notice animation
                    // first.
                    if ((questionIndex + 1) >= questions.size()) {
                        // 最后一题
                        playStartAnimations();
                    }else {
                        showQuestionIntro();
                    }
                }
            }
        }, 1600);
    }

    /** 显示对方答案 */
    public final void showOpponentAnswer() {

        // The reveal message may arrive after currentResult has been cleared; a null result is
        // ignored.
        PkQuestionResultVo result = currentResult;
        if (result == null) {
            return;
        }
        int score = result.getScore();
        if (score > 0) {
            // The running total is raised and shown in one step, with the gained points popping up
            // beside it.
            pkIngScoreRightText.setText("" + (rightScoreTotal += score));
            pkIngGetScoreRightText.setText("+" + score);
            showScorePopup(pkIngGetScoreRightText);
        }
        // Only the first selected option id is used; an empty list leaves the opponent's answer at
        // 0, so the flow waits for the timeout to mark them -1.
        List<Long> opponentOptionIds = currentResult.getSelectedOptionIds();
        if (opponentOptionIds != null && !opponentOptionIds.isEmpty()) {
            opponentSelectedOptionId = opponentOptionIds.get(0);
        }
        optionAdapter.notifyDataSetChanged();
        // Moves on only if our own answer was already accepted by the server.
        goToNextQuestion();
    }

    /** 提交答案 */
    public final void submitAnswer(int clickIndex) {

        // Blocks a second tap or a timeout after an answer is already set.
        if (selectedOptionId != 0) {
            // 已经答题了
            return;
        }
        PkQuestionVo questionVo = questions.get(questionIndex);
        List<Long> selectedOptionIds = new ArrayList<>();
        // A real tap records the option id and immediately plays the correct (1) or error (2)
        // sound from the option's own flag, before the server replies.
        if (clickIndex >= 0) {
            selectedOptionIds.add(questionVo.getOptions().get(clickIndex).getId());
            selectedOptionId = questionVo.getOptions().get(clickIndex).getId();
            playSound(questionVo.getOptions().get(clickIndex).isCorrectAnswer() ? 1 : 2);
        }else {
            // A timeout sends an empty selection and marks our answer -1.
            selectedOptionId = -1;
        }
        optionAdapter.notifyDataSetChanged();

        List<PkSubmitQuestionVo> subList = new ArrayList<>();
        PkSubmitQuestionVo subQuestionVo = new PkSubmitQuestionVo();
        subQuestionVo.setQuestionId(questionVo.getId());
        // Used time in milliseconds since the options appeared.
        subQuestionVo.setUsedTime(System.currentTimeMillis() - questionStartTime);
        subQuestionVo.setSelectedOptionIds(selectedOptionIds);
        subList.add(subQuestionVo);

        PkSubmitVo submitVo = new PkSubmitVo();
        submitVo.setSeasonId(seasonId);
        submitVo.setMatchId(matchId);
        submitVo.setQuestionVos(subList);
        // One question per submission, tagged with the season and match.
        ApiClient.submitAnswer(submitVo, new ApiCallback() {
            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
                // On failure our answer is cleared and the rows redraw, so the player can choose
                // again while the clock runs.
                selectedOptionId = 0;
                answerSubmitted = false;
                optionAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(String data, int code, String msg) {
                if (destroyed) {
                    return;
                }
                handleSubmitResult(data);
            }
        });

    }

    /**
     * 处理提交后的答案反馈
     * @param data response data
     */
    public final void handleSubmitResult(String data) {

        // A reply that does not parse leaves answerSubmitted false, so goToNextQuestion keeps
        // waiting and only the timeout path can end the question.
        PkSubmitResultVo submitResultVo = JsonUtils.fromJson(data, PkSubmitResultVo.class);
        if (submitResultVo == null) {
            return;
        }
        // The server has accepted the answer; goToNextQuestion can now proceed once the opponent's
        // side is known.
        answerSubmitted = true;

        List<PkQuestionResultVo> questionResultVos = submitResultVo.getQuestionResultVos();
        // Only the first question result is read, and only a positive score changes the left
        // total.
        if (questionResultVos != null && !questionResultVos.isEmpty() && questionResultVos.get(0) != null) {
            int score = questionResultVos.get(0).getScore();
            if (score > 0) {
                pkIngScoreLeftText.setText("" + (leftScoreTotal += score));
                pkIngGetScoreLeftText.setText("+" + score);
                showScorePopup(pkIngGetScoreLeftText);
            }
        }

        PkMatchVo matchVo = submitResultVo.getMatchVo();
        // Match state 98 or 99 ends play at once: a notice is shown and the match result is
        // fetched.
        if (matchVo != null && (matchVo.getState() == 98 || matchVo.getState() == 99)) {
            N_showToastAndFetchResult();
            return;
        }

        // The next question is found by id in the local list and its position is stored; with no
        // next question the indexes stay equal and the result is fetched.
        PkQuestionVo nextQuestionVo = submitResultVo.getNextQuestion();
        if (nextQuestionVo != null) {
            for (int i = 0; i < questions.size(); i++) {
                if (questions.get(i).getId() == nextQuestionVo.getId()) {
                    nextQuestionIndex = i;
                    goToNextQuestion();
                    break;
                }
            }
        }else {
            goToNextQuestion();
        }

    }

    /**
     * Shows the fixed early-end notice and then requests the match result.
     */
    private void N_showToastAndFetchResult() {
        showToast(getString(R.string.pk_home_activity_057));
        cancelMatch();
    }

    /** 获取本场比赛结果 */
    public final void cancelMatch() {
        // Stops the clock and any pending reveal before requesting the result, and closes an open
        // quit dialog.
        handler.removeMessages(1);
        handler.removeMessages(2);
        if (null != confirmDialog) {
            confirmDialog.cancel();
        }
        ApiClient.getMatchResult(seasonId, matchId, new ApiCallback() {
            @Override
            public void onFailure(int code, String msg) {
                // With a failed result request, handleBackPressed(true) is used: from the play
                // stage it goes straight to confirmQuitMatch, which quits the match on the server
                // and returns home.
                handleBackPressed(true);
                dismissLoading();
                showToast(msg);
            }

            @Override
            public void onSuccess(String data, int code, String msg) {
                showMatchResult(data);
            }
        });
    }

    /** 跳转回顾页面 */
    public final void openReviewActivity() {
        // Opens the review of the match just played, by season and match id.
        PKReviewActivity.start(context, seasonId, matchId);
    }

    /** 生成结果图片并弹出海报分享弹窗 */
    public final void shareSeasonPoster() {

        // Without home data there is no season to share.
        if (indexVo == null) {
            showToast(getString(R.string.scho_data_error));
            return;
        }

        showLoading();
        ApiClient.getShareInfo(indexVo.getSeasonInfo().getId(), new ApiCallback() {
            @Override
            public void onFailure(int code, String msg) {
                dismissLoading();
                showToast(msg);
            }

            @Override
            public void onSuccess(String data, int code, String msg) {
                dismissLoading();
                // A missing share reply still shows the poster, with an empty QR code URL.
                PkShareInfo shareInfo = JsonUtils.fromJson(data, PkShareInfo.class);

                // 生成对局结果图片,截取标题栏以下的结果区域
                File imageFile1 = CommonUtil.captureView(rootLayout, new int[] {
                        0,
                        headerLayout.getHeight(),
                        rootLayout.getWidth(),
                        rootLayout.getHeight() - (resultLayout.getHeight() - resultContentLayout.getHeight())
                });
                // The first capture keeps the real names; they are then masked for a second
                // capture and restored, so the screen looks unchanged afterwards.
                String userName = resultNameLeftText.getText().toString();
                resultNameLeftText.setText(maskName(userName));
                String userName2 = resultNameRightText.getText().toString();
                resultNameRightText.setText(maskName(userName2));

                // 再生成一次名字遮罩后的
                File imageFile2 = CommonUtil.captureView(rootLayout, new int[] {
                        0,
                        headerLayout.getHeight(),
                        rootLayout.getWidth(),
                        rootLayout.getHeight() - (resultLayout.getHeight() - resultContentLayout.getHeight())
                });
                // Restored straight after the masked capture.
                resultNameLeftText.setText(userName);
                resultNameRightText.setText(userName2);

                // Both images go to the poster dialog, the unmasked one first.
                SeasonPosterDialog seasonPosterDialog = new SeasonPosterDialog(
                        activity,
                        indexVo.getSeasonInfo(),
                        shareInfo == null ? "" : shareInfo.getQrCodeUrl(), new File[]{imageFile1, imageFile2});
                seasonPosterDialog.show();
            }
        });

    }

    /** 打开排行榜页面 */
    public final void openRankPage() {
        PKRankActivity.start(context, seasonId);
    }

    /** 请求分享 */
    public final void requestShare() {
        // Two requests in a row: the first gives the share URL, the second the title, text and
        // image; either failure ends with a toast.
        showProgress(false);
        ApiClient.getShareUrl(6, "" + seasonId, new ApiCallback() {
            @Override
            public void onFailure(int code, String msg) {
                dismissLoading();
                showToast(msg);
            }

            @Override
            public void onSuccess(final String data, int code, String msg) {
                // An empty URL counts as failure and stops before the second request.
                if (TextUtils.isEmpty(data)) {
                    dismissLoading();
                    showToast(getString(R.string.share_utils_001));
                    return;
                }

                // 获取 pk 分享信息
                ApiClient.getShareInfo(seasonId, new ApiCallback() {
                    @Override
                    public void onFailure(int code, String msg) {
                        dismissLoading();
                        showToast(msg);
                    }

                    @Override
                    public void onSuccess(String data1, int code, String msg) {
                        dismissLoading();
                        PkShareInfo shareInfo = JsonUtils.fromJson(data1, PkShareInfo.class);
                        if (shareInfo != null) {
                            // The URL from the outer reply and the texts from the inner reply
                            // together form one share payload.
                            ShareData shareParams = new ShareData(data,
                                    shareInfo.getTitle(),
                                    shareInfo.getContent(),
                                    shareInfo.getImgUrl());
                            shareParams.posterIconRes = R.drawable.share_icon_poster;
                            shareParams.posterTitle = getString(R.string.pk_grade_share_dialog_014);

                            // Choosing the poster option in the share sheet opens the season score
                            // dialog instead.
                            ShareHelper.share(activity, shareParams, new ShareHelper.ShareListener() {

                                @Override
                                public void onPosterClick() {
                                    super.onPosterClick();
                                    showSeasonShareDialog();
                                }

                                @Override
                                public void onShare(int platformFrom) {
                                    
                                }

                            });
                        }
                    }
                });
            }
        });
    }

    /** 弹出赛季成绩分享弹窗 */
    public final void showSeasonShareDialog() {
        // Fetches share info only for the QR code URL; the season and user data come from indexVo.
        showLoading();
        ApiClient.getShareInfo(seasonId, new ApiCallback() {
            @Override
            public void onFailure(int code, String msg) {
                dismissLoading();
                showToast(msg);
            }

            @Override
            public void onSuccess(String data, int code, String msg) {
                dismissLoading();
                
                PkShareInfo shareInfo = JsonUtils.fromJson(data, PkShareInfo.class);
                
                // Combines the current season and user info into one object for the dialog.
                PkUserSeasonVo seasonVo = new PkUserSeasonVo();
                seasonVo.setSeasonInfo(indexVo.getSeasonInfo());
                seasonVo.setUserInfo(indexVo.getUserInfo());

                ShareSeasonDialog shareDialog = new ShareSeasonDialog(
                        activity,
                        seasonVo,
                        shareInfo == null ? "" : shareInfo.getQrCodeUrl());

                shareDialog.show();
            }
        });
    }

    /** 打开规则 */
    public final void openRuleWebPage() {

        // Nothing opens when the rule URL is missing or empty.
        if (indexVo != null && indexVo.getSeasonInfo() != null
                && !TextUtils.isEmpty(indexVo.getSeasonInfo().getRuleUrl())) {
            // The innermost call runs first, so the parameters are added in the order orgId,
            // userId, accessToken, seasonId, schoPlatform=1, coinName.
            String rulePage = CommonUtil.appendUrlParam(
                    CommonUtil.appendUrlParam(
                    CommonUtil.appendUrlParam(
                    CommonUtil.appendUrlParam(
                    CommonUtil.appendUrlParam(
                    CommonUtil.appendUrlParam(
                    indexVo.getSeasonInfo().getRuleUrl(), "orgId", AppConfig.getOrgId()), 
                    "userId", UserPrefs.getUserId()),
                    "accessToken", UserPrefs.getAccessToken()), 
                    "seasonId", "" + seasonId),
                    "schoPlatform", "1"), 
                    "coinName", AppConfig.getCoinName());
            WebParams config = new WebParams(rulePage);
            // Sharing is off for this page, which carries the access token in its URL.
            config.setShareEnabled(false);
            WebActivity.start(context, config);
        }

    }

    /** 请求开始 pk 游戏 */
    public final void requestStartPk() {

        // A local check blocks a new match once today's count reaches the limit, with no server
        // request; a limit of 0 or below skips it.
        if (indexVo != null && indexVo.getSeasonInfo() != null
                && indexVo.getSeasonInfo().getDailyLimit() > 0) {
            PkUserInfoVo userInfoVo = indexVo.getUserInfo();
            if (userInfoVo != null && userInfoVo.getCountOfDay() >= indexVo.getSeasonInfo().getDailyLimit()) {
                // 今日场次已用完
                showToast(getString(R.string.pk_home_activity_062));
                return;
            }
        }

        // The server check runs before startMatching; any failure stays on the current screen with
        // a toast.
        showProgress(false);

        ApiClient.checkStartPk(seasonId, new ApiCallback() {
            @Override
            public void onFailure(int code, String msg) {
                dismissLoading();
                showToast(msg);
            }

            @Override
            public void onSuccess(String data, int code, String msg) {
                dismissLoading();
                startMatching();
            }
        });

    }

    /** 显示每日场次限制的提示弹窗 */
    public final void showDailyLimitDialog() {

        if (indexVo == null) {
            return;
        }
        PkSeasonVo seasonVo = indexVo.getSeasonInfo();
        if (seasonVo == null) {
            return;
        }

        String title = getString(R.string.scho_tips);
        // The message is filled with the season's daily limit.
        String content = getString(R.string.pk_home_activity_063, seasonVo.getDailyLimit());
        new ConfirmDialog(context, title, content, null)
                .setConfirmText(getString(R.string.pk_home_activity_033))
                .hideCancelButton().show();

    }

    /** 显示终极奖励弹窗 */
    public final void showRewardDialog() {

        if (indexVo == null) {
            return;
        }
        PkSeasonVo seasonVo = indexVo.getSeasonInfo();
        if (seasonVo == null) {
            return;
        }

        // Same label rule as the home panel: type 1 uses the point string, any other type the coin
        // name.
        String typeText = seasonVo.getType() == 1
                ? getString(R.string.pk_home_activity_006) : AppConfig.getCoinName();
        RewardDialog dialog = new RewardDialog(context, seasonVo.getRewards(), typeText);
        dialog.show();

    }

    /** 显示每日获胜奖励说明弹窗 */
    public final void showDailyAwardDialog() {

        // Reads the season info without a null check, relying on home data having loaded before
        // this text could be tapped.
        PkDailyAwardVo awardVo = indexVo.getSeasonInfo().getDailyAwardVo();
        if (awardVo == null) {
            return;
        }

        String title = getString(R.string.pk_home_activity_065);
        // The text is filled with the win target, the point reward, the coin reward and the coin
        // name.
        String content = getString(R.string.pk_home_activity_066, awardVo.getAwardWinCount(),
                awardVo.getAwardVo().getPoint(), awardVo.getAwardVo().getCoin(), AppConfig.getCoinName());
        // Both listener methods are empty, so the dialog only informs.
        ConfirmDialog dialog = new ConfirmDialog(context, title, content, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(boolean auto) {

            }

            @Override
            public void onCancel(boolean auto) {

            }
        });
        dialog.setConfirmText(getString(R.string.pk_home_activity_067)).hideCancelButton().show();

    }

    /** 打开/关闭首页积分面板 */
    public final void toggleHomePanel() {

        // A tap toggles the panel; showing it also re-arms the four-second auto-hide.
        if (scoreLayout.getVisibility() == View.VISIBLE) {
            hideHomeScorePanel();
        }else {
            showHomeScorePanel();
        }

    }

    /** 显示首页积分面板 */
    public final void showHomeScorePanel() {
        // 4 秒后自动隐藏
        handler.sendMessageDelayed(handler.obtainMessage(3), 4000);
        // Message 3 hides the panel after 4000 ms through dispatchMessage; hideHomeScorePanel
        // removes it when the panel is closed by hand.
        scoreLayout.setVisibility(View.VISIBLE);
    }

    /** 隐藏首页积分面板 */
    public final void hideHomeScorePanel() {
        // Removing pending message 3 stops a late auto-hide from acting on a panel that has just
        // been toggled.
        handler.removeMessages(3);
        scoreLayout.setVisibility(View.GONE);
    }

    /** 展示 pk 结果 */
    public final void showMatchResult(final String data) {

        // A reply that does not parse is retried, not treated as the end.
        final PkMatchResultVo matchResultVo = JsonUtils.fromJson(data, PkMatchResultVo.class);
        if (matchResultVo == null) {
            // Trace: attempt 1 fails at count 0, then counts 1 and 2 are retried, and attempt 4
            // finds the count at 3 and gives up, so four attempts are made three seconds apart.
            if (retryCount >= 3) {
                // 多次获取结果失败
                showToast(getString(R.string.pk_home_activity_056));
                handleBackPressed(true);
                dismissLoading();
            }else {
                // The loading spinner is shown only on the first retry and stays until success or
                // giving up.
                if (retryCount == 0) {
                    // 显示转圈
                    showLoading();
                }
                // 3 秒后重试
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The count is raised before each retry, so showMatchResult sees the new
                        // value.
                        retryCount++;
                        cancelMatch();
                    }
                }, 3000);
            }
            return;
        }
        dismissLoading();

        final PkUserInfoVo userInfoVo = matchResultVo.getMyUserInfo();
        final PkMatchUserResultVo resultVo = matchResultVo.getMyResult();
        final PkUserInfoVo otherUserInfo  = matchResultVo.getOtherUserInfo();
        final PkMatchUserResultVo otherResultVo = matchResultVo.getOtherResult();

        // Home data is refreshed with the new user info in the background, so home is current when
        // the player returns.
        if (indexVo != null) {
            indexVo.setUserInfo(userInfoVo);
            refreshHomeView(true);
        }

        // The streak line is hidden by default and shown only for wins with more than one victory,
        // or for type 5.
        resultWinTimesText.setVisibility(View.GONE);
        // Type 1 shows the win art, type 2 or 5 the loss art, type 3 the draw art, and type 4 uses
        // the win sound with its own image; any other type leaves the previous art.
        if (resultVo.getResultType() == 1) {

            // 胜利
            playSound(3);
            resultStateImage.setImageResource(R.drawable.v4_pic_answer_icon_result_win);
            resultAvatarBgLeft.setImageResource(R.drawable.v4_pic_answer_icon_result_win_hesd);
            resultAvatarBgRight.setImageResource(R.drawable.v4_pic_answer_icon_result_lost_head);
            resultLevelTipsText.setText(getString(R.string.pk_home_activity_036));
            if (resultVo.getVictories() > 1) {
                // 连胜
                resultWinTimesText.setText(getString(R.string.pk_home_activity_051,
                        resultVo.getVictories()));
                resultWinTimesText.setVisibility(View.VISIBLE);
            }

        }else if (resultVo.getResultType() == 2 || resultVo.getResultType() == 5) {

            // 落败
            playSound(4);
            resultStateImage.setImageResource(R.drawable.v4_pic_answer_icon_result_lost);
            resultAvatarBgLeft.setImageResource(R.drawable.v4_pic_answer_icon_result_lost_head);
            resultAvatarBgRight.setImageResource(R.drawable.v4_pic_answer_icon_result_win_hesd);

            // On a loss the tip text depends on whether any stars changed.
            if (resultVo.getStarChangeCount() > 0) {
                resultLevelTipsText.setText(getString(R.string.pk_home_activity_037));
            }else {
                resultLevelTipsText.setText(getString(R.string.pk_home_activity_038)); 
            }

            if (resultVo.getResultType() == 5) {
                resultWinTimesText.setText(getString(R.string.pk_home_activity_052));
                resultWinTimesText.setVisibility(View.VISIBLE);
            }
            
        }else if (resultVo.getResultType() == 3) {

            // 平局
            playSound(5);
            resultStateImage.setImageResource(R.drawable.v4_pic_answer_icon_result_draw);
            resultAvatarBgLeft.setImageResource(R.drawable.v4_pic_answer_icon_result_lost_head);
            resultAvatarBgRight.setImageResource(R.drawable.v4_pic_answer_icon_result_lost_head);
            resultLevelTipsText.setText(getString(R.string.pk_home_activity_039));

        }else if (resultVo.getResultType() == 4) {

            // Treated like a win in sound, avatar backgrounds and streak text, with its own result
            // image and tip.
            playSound(3);
            resultStateImage.setImageResource(R.drawable.v4_pic_answer_icon_result_anti_win);
            resultAvatarBgLeft.setImageResource(R.drawable.v4_pic_answer_icon_result_win_hesd);
            resultAvatarBgRight.setImageResource(R.drawable.v4_pic_answer_icon_result_lost_head);
            resultLevelTipsText.setText(getString(R.string.pk_home_activity_040));
            if (resultVo.getVictories() > 1) {
                // 连胜
                resultWinTimesText.setText(getString(R.string.pk_home_activity_051,
                        resultVo.getVictories()));
                resultWinTimesText.setVisibility(View.VISIBLE);
            }
            
        }

        ImageLoader.loadAvatar(resultAvatarLeft, userInfoVo.getAvatar(), userInfoVo.getSex());
        ImageLoader.loadAvatar(resultAvatarRight, otherUserInfo.getAvatar(), otherUserInfo.getSex());
        resultNameLeftText.setText(userInfoVo.getRealName());
        resultNameRightText.setText(otherUserInfo.getRealName());
        resultScoreLeftText.setText("" + resultVo.getScore());
        resultScoreRightText.setText("" + otherResultVo.getScore());

        // 进度条,左边是自己的分数,右边是对方的分数
        int leftWeight = resultVo.getScore();
        // Bar widths follow the two scores by weight: 120 to 80 gives a 3:2 split. When both are
        // 0, each is given 1 so the bar still splits evenly.
        int rightWeight = otherResultVo.getScore();
        if (leftWeight == 0 && rightWeight == 0) {
            leftWeight = 1;
            rightWeight = 1;
        }
        CommonUtil.setCornerRadius(resultProgressLayout, 4.0f);
        CommonUtil.setLayoutWeight(resultProgressLeftView, leftWeight);
        CommonUtil.setLayoutWeight(resultProgressRightView, rightWeight);

        // Level icon, stars and name come from the updated user info returned with the result.
        int size = PkUtil.getLevelIconSize(userInfoVo.getLv());
        ImageLoader.loadImage(resultLevelIcon, userInfoVo.getLvInfo().getIcon(), size, size);
        resultStarView.setLevel(userInfoVo.getLv());
        resultStarView.setStarNumber(userInfoVo.getStar());
        resultLevelNameText.setText("Lv." + userInfoVo.getLv() + " " + userInfoVo.getLvInfo().getName());
        // 变化的星星个数
        int starCount = resultVo.getStarChangeCount();
        if (starCount == 0) {
            resultLevelChangeText.setText(getString(R.string.pk_home_activity_060));
        }else {
            // The star status decides the sign: status 1 shows "+" and anything else "-", followed
            // by the count, such as "-1".
            resultLevelChangeText.setText(getString(R.string.pk_home_activity_035)
                    + (resultVo.getStarStatus() == 1 ? "+" : "-") + starCount);
        }

        // The play stage is hidden before the result fades in.
        pkIngLayout.setVisibility(View.GONE);

        showWithAnimation(resultRootLayout);

        // Level status 2 plays the upgrade sample and opens the level-up dialog 1.1 s after the
        // result appears; this runnable has no destroyed check.
        if (resultVo.getLevelStatus() == 2) {

            // 升级
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playSound(7);
                    new LevelUpDialog(context, matchResultVo).show();
                }
            }, 1100);
        }
    }

    /**
     * 出现效果
     * @param view view
     */
    public final void showWithAnimation(View view) {

        // A short 160 ms fade-in from 98% scale, used for stage changes.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new DecelerateInterpolator(2.7f));
        int durationMs = 160;
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(durationMs);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.98f, 1f, 0.98f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(durationMs);

        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        view.setVisibility(View.VISIBLE);
        view.clearAnimation();
        view.startAnimation(animationSet);

    }

    /** 播放指定下标的音效 */
    public final void playSound(int soundIndex) {

        // The index must be 0 to 7, matching soundResIds.
        int soundId = soundIds[soundIndex];
        // Sound off, a paused activity, or a sample not yet loaded (id 0) all mean silence.
        if (soundOff || activityPaused || soundId == 0) {
            return;
        }
        // Full volume on both channels, priority 10, no loop, normal rate.
        soundPool.play(soundId, 1f, 1f, 10, 0, 1f);
    }

    /**
     * Pauses the music only if it is playing and remembers that, so the matching ResumeEvent can
     * undo it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PauseEvent pauseEvent) {

        // 暂停背景音乐
        if (bgmPlayer != null && bgmPlayer.isPlaying()) {
            pausedByEvent = true;
            bgmPlayer.pause();
        }

    }

    /**
     * The flag silences effects and stops the prepared music from autostarting while the activity
     * is in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        activityPaused = true;
    }

    /**
     * Resumes only music that a PauseEvent paused; a user who turned sound off or left home stays
     * silent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResumeEvent resumeEvent) {

        if (bgmPlayer != null && bgmPrepared && pausedByEvent && !soundOff) {
            // Outside home, music stays paused and the flag is cleared, since startMatching
            // manages the music there.
            if (homeLayout.getVisibility() != View.VISIBLE) {
                // 不在首页,不需要恢复
                pausedByEvent = false;
                return;
            }
            if (!bgmPlayer.isPlaying()) {
                bgmPlayer.start();
            }
        }
        // Cleared on every path, so one pause is undone at most once.
        pausedByEvent = false;

    }

    @Override
    public void onResume() {
        super.onResume();
        activityPaused = false;
    }

    /** 页面处理 handle message */
    public final void dispatchMessage(Message msg) {

        // 1 is the per-second tick, 2 the opponent reveal, 3 the score panel auto-hide; other
        // codes are ignored.
        switch (msg.what) {
            case 1:
                // 计时,每秒一次 
                onTimerTick();
                break;
            case 2:
                showOpponentAnswer();
                break;
            case 3:
                hideHomeScorePanel();
                break;
            default:   
                break;
        }
        
    }

    /**
     * 点击返回
     * @param fromCallback 是否已经确认退出
     */
    public final void handleBackPressed(boolean fromCallback) {

        // While searching (2) or after a failed search (4), back abandons the search and shows
        // home directly.
        if (matchingLayout.getVisibility() == View.VISIBLE
                && (flowState == 2 || flowState == 4)) {
            // 匹配中或匹配失败,中止流程直接回到首页
            destroyed = true;
            flowState = 1;
            resetToHome();
        }else {

            // Queuing (3), the VS screen and the play stage count as an active match that needs
            // confirmation.
            boolean matchQueuing = matchingLayout.getVisibility() == View.VISIBLE
                    && flowState == 3;
            boolean pkEnded     = matchDoneLayout.getVisibility() == View.VISIBLE;
            boolean pkIng       = pkIngLayout.getVisibility() == View.VISIBLE;

            // Outside a match, the result screen returns home, and home or the old-version screen
            // closes the activity; other states do nothing.
            if (!matchQueuing && !pkEnded && !pkIng) {
                if (resultRootLayout.getVisibility() == View.VISIBLE) {
                    destroyed = true;
                    flowState = 1;
                    resetToHome();
                    return;
                }

                boolean oldVersion  = oldVersionLayout.getVisibility() == View.VISIBLE;
                boolean nowAtHome   = homeLayout.getVisibility() == View.VISIBLE;
                if (oldVersion || nowAtHome) {
                    finish();
                }

            }else {

                // fromCallback is true after the dialog is confirmed or when the result fetch
                // fails, so the quit runs without a second dialog.
                if (fromCallback) {
                    confirmQuitMatch();
                }else {
                    showQuitConfirmDialog();
                }
            }
        }

    }

    /**
     * 名字遮罩处理
     * @param name 名字
     * @return 处理后的名字
     */
    public final String maskName(String name) {
    	
    	// Names shorter than two characters become "***"; "AB" becomes "A*"; "ABCD" becomes "A*D",
    	// keeping only the first and last characters.
    	int len = name.length();
    	if (len < 2) {
    		return "***";
    	}else if (len < 3) {
    		return String.format("%c*", name.charAt(0));
    	}else {
    		return String.format("%c*%c", name.charAt(0), name.charAt(len - 1));
    	}
    	
    }

    /** 退出对局并回到首页 */
    public final void confirmQuitMatch() {

        // Does nothing unless a matching, VS or play layout is showing.
        boolean matchIng = matchingLayout.getVisibility() == View.VISIBLE;
        boolean matchDone = matchDoneLayout.getVisibility() == View.VISIBLE;
        boolean pkIng = pkIngLayout.getVisibility() == View.VISIBLE;
        if (!matchIng && !matchDone && !pkIng) {
            return;
        }

        // All pending steps are dropped and destroyed is set, so late callbacks from the abandoned
        // match do nothing.
        handler.removeCallbacksAndMessages(null);
        destroyed = true;
        flowState = 1;
        // Without a match id the server has no match to quit, so the screen simply returns home.
        if (matchId == 0) {
            resetToHome();
            return;
        }

        showProgress(false);
        // After a server quit, the user's info is fetched again so home shows the updated record;
        // every path ends in resetToHome.
        ApiClient.quitMatch(seasonId, matchId, new ApiCallback() {
            @Override
            public void onFailure(int code, String msg) {
                dismissLoading();
                showToast(msg);
                resetToHome();
            }

            @Override
            public void onSuccess(String data, int code, String msg) {
                // 退出后刷新自己的数据
                ApiClient.getUserInfo(seasonId, new ApiCallback() {
                    @Override
                    public void onFailure(int code, String msg) {
                        dismissLoading();
                        showToast(msg);
                        resetToHome();
                    }

                    @Override
                    public void onSuccess(String data, int code, String msg) {
                        dismissLoading();
                        // The home view is refreshed only when both the home data and the reply
                        // exist.
                        PkUserInfoVo userInfoVo = JsonUtils.fromJson(data, PkUserInfoVo.class);
                        if (indexVo != null && userInfoVo != null) {
                            indexVo.setUserInfo(userInfoVo);
                            refreshHomeView(true);
                        }
                        resetToHome();
                    }
                });
            }
        });

    }

    /** 弹出退出二次确认 */
    public final void showQuitConfirmDialog() {

        String title = getString(R.string.scho_tips);
        String content = getString(R.string.pk_home_activity_043);
        // Kept in a field so that entering play or fetching a result can close it.
        confirmDialog = new ConfirmDialog(context, title, content, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(boolean auto) {
                // Confirming calls back into handleBackPressed with true, which goes to
                // confirmQuitMatch while a match is showing.
                handleBackPressed(true);
            }

            @Override
            public void onCancel(boolean auto) {

            }
        });

        confirmDialog.show();

    }

    /** 结束所有内容,回到首页 */
    public final void resetToHome() {

        // Clears every pending delayed step and message before the stages are switched back.
        handler.removeCallbacksAndMessages(null);

        matchingLayout.setVisibility(View.GONE);
        matchDoneLayout.setVisibility(View.GONE);
        pkIngLayout.setVisibility(View.GONE);
        resultRootLayout.setVisibility(View.GONE);
        // Every match and result stage is hidden, and home fades in.
        showWithAnimation(homeLayout);

        // Sound and share controls return to their home state: effect switch hidden, share shown.
        effectSoundView.setVisibility(View.GONE);
        shareView.setVisibility(View.VISIBLE);

        if (bgmPlayer != null) {
            bgmView.setVisibility(View.VISIBLE);
            // Music restarts only when startMatching paused it, or the effect switch turned sound
            // on, and it is not already playing.
            if (bgmResumeOnShow && !bgmPlayer.isPlaying()) {
                bgmPlayer.start();
                startBgmSpin();
            }
        }

    }

    /** 等级列表适配 */
    public class LevelPagerAdapter extends PagerAdapter {

        /**
         * Removes the page view for a valid position; other positions are ignored.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (position < 0 || position >= levelPageViews.size()) {
                return;
            }
            container.removeView(levelPageViews.get(position));
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The page count is the size of levelPageViews, fixed when the pages were first built.
            return levelPageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are the prebuilt views themselves, so isViewFromObject can compare by
            // identity.
            container.addView(levelPageViews.get(position));
            return levelPageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * Scales and dims level pages by their distance from the centre of the pager.
     */
    public static class ScalePageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.7f;

        @Override
        public void transformPage(@NonNull View view, float position) {
            // Pages a full width or more away rest at 70% scale and 0.6 alpha.
            if (position <= -1 || position >= 1) {
                view.setAlpha(0.6f);
                view.setScaleX(MIN_SCALE);
                view.setScaleY(MIN_SCALE);
            } else {
                if (position < 1) {
                    if (position < 0) {
                        // Scale grows linearly toward the centre: position -0.5 gives 0.7 + 0.5 ×
                        // 0.3 = 0.85, and position 0 gives 1.
                        float scaleFactor = MIN_SCALE + (1 + position) * (1 - MIN_SCALE);
                        view.setScaleX(scaleFactor);
                        view.setScaleY(scaleFactor);
                    } else {
                        float scaleFactor = MIN_SCALE + (1 - position) * (1 - MIN_SCALE);
                        view.setScaleX(scaleFactor);
                        view.setScaleY(scaleFactor);
                    }
                    // Alpha is 0.6 until a page is within 0.3 of the centre: position 0.2 gives
                    // max(0.7, 0.8) = 0.8, so alpha is 0.6 + (0.1 / 0.3) × 0.4 ≈ 0.73; at the
                    // centre alpha is 1.
                    float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                    view.setAlpha(0.6F + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * 0.4F);
                }
            }
        }


    }

    /** 答题列表适配 */
    public class PkOptionAdapter extends ViewHolderAdapter<PkQuestionOptionVo>{


        /**
         * Holds the activity's currentOptions list, so clearing and refilling that list followed
         * by notifyDataSetChanged redraws the rows.
         */
        public PkOptionAdapter(Context context, List<PkQuestionOptionVo> data) {
            super(context, data, R.layout.pk_home_activity_item);
        }

        @Override
        public void convert(ViewHolder holder, PkQuestionOptionVo itemVO, int position) {

            ColorRelativeLayout colorRelativeLayout = (ColorRelativeLayout) holder.findView(R.id.mLayoutItem);
            ColorTextView colorTextView = (ColorTextView) holder.findView(R.id.mTvItem);
            ImageView selfSelectIcon = (ImageView) holder.findView(R.id.mIvStateLeft);
            ImageView opponentSelectIcon = (ImageView) holder.findView(R.id.mIvStateRight);

            // Every row is first reset to the neutral colours with no icons, because recycled rows
            // may still carry the previous question's styling.
            colorTextView.setText(itemVO.getContent());
            ColorUtils.setBackgroundColor(colorRelativeLayout,
                    ContextCompat.getColor(PKHomeActivity.this.context, R.color.v4_sup_f5f6f8), true);
            ColorUtils.setTextColor(colorTextView,
                    ContextCompat.getColor(PKHomeActivity.this.context, R.color.v4_sup_1a253e), true);
            selfSelectIcon.setVisibility(View.GONE);
            opponentSelectIcon.setVisibility(View.GONE);

            // Before we answer, all rows stay neutral.
            if (selectedOptionId == 0) {
                return;
            }

            // Our answer is in but the opponent's is not: only our chosen row is coloured green or
            // red with its icon, and the correct answer is not yet revealed.
            if (opponentSelectedOptionId == 0) {
                // 只有自己的答案
                if (itemVO.getId() == selectedOptionId) {
                    // 自己选择项
                    if (itemVO.isCorrectAnswer()) {
                        // 答对了
                        ColorUtils.setBackgroundColor(colorRelativeLayout,
                                ContextCompat.getColor(PKHomeActivity.this.context, R.color.v4_sup_29d28d), true);
                        ColorUtils.setTextColor(colorTextView,
                                ContextCompat.getColor(PKHomeActivity.this.context, R.color.v4_sup_ffffff), true);
                        selfSelectIcon.setImageResource(R.drawable.v4_pic_answer_icon_correct);
                        selfSelectIcon.setVisibility(View.VISIBLE);
                    }else {
                        // 答错了
                        ColorUtils.setBackgroundColor(colorRelativeLayout,
                                ContextCompat.getColor(PKHomeActivity.this.context, R.color.v4_sup_ee5757), true);
                        ColorUtils.setTextColor(colorTextView,
                                ContextCompat.getColor(PKHomeActivity.this.context, R.color.v4_sup_ffffff), true);
                        selfSelectIcon.setImageResource(R.drawable.v4_pic_answer_icon_error);
                        selfSelectIcon.setVisibility(View.VISIBLE);
                    }

                }

                return;
            }

            // 两边都有答案了
            // 正确答案效果
            if (itemVO.isCorrectAnswer()) {
                // With both answers known, the correct row is green and any wrong row picked by
                // either side is red.
                ColorUtils.setBackgroundColor(colorRelativeLayout,
                        ContextCompat.getColor(PKHomeActivity.this.context, R.color.v4_sup_29d28d), true);
                ColorUtils.setTextColor(colorTextView,
                        ContextCompat.getColor(PKHomeActivity.this.context, R.color.v4_sup_ffffff), true);
            }else if (itemVO.getId() == selectedOptionId || itemVO.getId() == opponentSelectedOptionId) {
                // 任一方选错的选项
                ColorUtils.setBackgroundColor(colorRelativeLayout,
                        ContextCompat.getColor(PKHomeActivity.this.context, R.color.v4_sup_ee5757), true);
                ColorUtils.setTextColor(colorTextView,
                        ContextCompat.getColor(PKHomeActivity.this.context, R.color.v4_sup_ffffff), true);
            }
            // Each side's mark shows only on the row whose id matches that side's answer, so a
            // value of -1 from a timeout places no mark.
            if (itemVO.getId() == selectedOptionId) {
                // 自己答案
                selfSelectIcon.setVisibility(View.VISIBLE);
                selfSelectIcon.setImageResource(itemVO.isCorrectAnswer()
                        ? R.drawable.v4_pic_answer_icon_correct : R.drawable.v4_pic_answer_icon_error);
            }else {
                selfSelectIcon.setVisibility(View.GONE);
            }
            if (itemVO.getId() == opponentSelectedOptionId) {
                // 对方答案
                opponentSelectIcon.setVisibility(View.VISIBLE);
                opponentSelectIcon.setImageResource(itemVO.isCorrectAnswer()
                        ? R.drawable.v4_pic_answer_icon_correct : R.drawable.v4_pic_answer_icon_error);
            }else {
                opponentSelectIcon.setVisibility(View.GONE);
            }

        }
    }

}
