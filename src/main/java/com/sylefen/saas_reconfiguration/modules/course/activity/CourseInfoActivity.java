/*
 * Shows one course's detail page and records the learner's progress through it. initData turns the
 * launch extras into enterFlag and the ids, or loads the course from the local download table.
 * initListeners wires the header views into the comment list, then either requests the course
 * details or binds the stored course at once. bindCourseInfo fills the page, sets up playback,
 * rating, like, favourite, share, download and comments. Completion is recorded by TimerRunnable,
 * by recordCourseRead when a matching exam finishes, or again on entry for a course already read.
 * Each of these posts REFRESH_WHAT to RefreshHandler, which looks up a raffle entry once.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.DownloadDbUtils;
import com.sylefen.saas_reconfiguration.commonUtils.DrawableColorUtils;
import com.sylefen.saas_reconfiguration.commonUtils.EventBusUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.NetworkUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.TextSizeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.download.FileDownloadCallbacks;
import com.sylefen.saas_reconfiguration.commonUtils.download.FileDownloader;
import com.sylefen.saas_reconfiguration.config.AppConfig;
import com.sylefen.saas_reconfiguration.function.dialog.BaseDialog;
import com.sylefen.saas_reconfiguration.function.dialog.CheckConfirmDialog;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.function.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.function.share.ShareHelper;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;
import com.sylefen.saas_reconfiguration.modules.activitys.bean.ActivityInfoVo;
import com.sylefen.saas_reconfiguration.modules.activitys.bean.ObjectRelateActivityVo;
import com.sylefen.saas_reconfiguration.modules.activitys.launcher.ActivityLauncher;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.GradeView;
import com.sylefen.saas_reconfiguration.modules.base.view.video.MyVideoView;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.comments.actions.CommentAdapter2;
import com.sylefen.saas_reconfiguration.modules.comments.actions.OnCommentDeleteListener;
import com.sylefen.saas_reconfiguration.modules.comments.bean.NewCommentVo;
import com.sylefen.saas_reconfiguration.modules.comments.dialog.CommentDialog;
import com.sylefen.saas_reconfiguration.modules.comments.submit.CommentSender;
import com.sylefen.saas_reconfiguration.modules.comments.submit.DraftHelper;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseSectionItemExtendVo;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseSectionItemVo;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseVo;
import com.sylefen.saas_reconfiguration.modules.course.event.CourseRefreshEvent;
// split-out classes of this file: imported so javac takes their names before numbering this file's anonymous classes
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity$5;
import com.sylefen.saas_reconfiguration.modules.course.util.CourseUtil;
import com.sylefen.saas_reconfiguration.modules.course.util.StudyTimer;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.util.CourseHelper;
import com.sylefen.saas_reconfiguration.modules.examination.AudioPlayerController;
import com.sylefen.saas_reconfiguration.modules.project.helper.ClassActionHelper;
import com.sylefen.saas_reconfiguration.modules.raffle.popup.RafflePopup;
import com.sylefen.saas_reconfiguration.modules.study.adapter.ObjectActivityAdapter;
import com.sylefen.saas_reconfiguration.modules.study.adapter.RecommendCourseAdapter;
import com.sylefen.saas_reconfiguration.modules.study.bean.CompetencyVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.RecommendCourseVo;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.bean.DownloadItem;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.db.DownloadInfo;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.file.DownloadFileUtils;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.service.DownloadCallback;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.service.DownloadService;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements the video view's PlayerCallback, so the player reports reaching the read threshold,
 * pause and start, and full-screen changes back here. It also receives comment delete requests
 * from the comment adapter and reply callbacks from the comment sender.
 */
public class CourseInfoActivity extends BaseActivity implements MyVideoView.PlayerCallback, OnCommentDeleteListener,
        CommentSender.NewCommentCallback {

    /**
     * 刷新
     */
    private static int REFRESH_WHAT = 1;

    /**
     * 刷新Handler
     */
    private RefreshHandler refreshHandler;
    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderViewDark headerDark;
    /**
     * 我的view
     **/
    private View headerView, contentView, interactionView, gradeLayout;

    /**
     * 我的文本View
     **/
    private TextView tvTitle, tvTag, tvPublicTime, tvDescription, tvVideoDuration, tvContent, downText,
            tvCourseComment;
    /**
     * courseScore shows the average star value; zanNum shows the like count, which the like
     * handler increases locally after a successful request instead of reloading the course.
     */
    TextView courseScore, collectText, gradingText, zanNum;

    /**
     * 我的ImageView
     **/
    private ImageView ivImage, lookIcon, shareIcon, downIcon;
    /**
     * The selected state of these icons mirrors course.isHasAppraised and isHasFavrited.
     * bindCourseInfo sets it from the loaded course, and the click handlers in onClick update it
     * after each successful request.
     */
    ImageView zanIcon, collectIcon;

    /**
     * 我的layout和view
     **/
    @BindView(id = R.id.iv_raffle_icon)
    View raffleIcon;
    /**
     * Hidden until bindCourseInfo finds getHasExamFlag() == 1, or until showExerciseEntrance makes
     * it visible for a callback class.
     */
    View exercisesLayout;
    private ColorTextView doExercisesView;
    private RelativeLayout videoPlayLayout, courseCommentView;
    /**
     * Looked up on the activity layout rather than inside the inflated header, so the player is
     * not part of the scrolling comment list.
     */
    private MyVideoView videoView;
    /**
     * Container of the audio seek bar, play button and time labels; shown only when bindCourseInfo
     * handles resource type "9".
     */
    private View videoLayout, audioProgressBar;
    private TextView playedText, totalPlayText;
    private LinearLayout descriptionLayout, zanLayout, collectLayout, shareLayout, downLayout;
    private ImageView voicePlayButton;

    /**
     * 我的listview，list和adapter
     **/
    private ListView activityList;
    private ObjectActivityAdapter relateAdapter;
    /**
     * Replaced as a whole by loadRelateActivities. The adapter keeps its own reference, so both
     * the field and relateAdapter.relateActivity must be reassigned before notifying.
     */
    private ObjectRelateActivityVo relateActivity = new ObjectRelateActivityVo();
    /**
     * Created only in bindCourseInfo for audio courses and null for every other type, so each
     * release or seek path outside the audio branch checks it first.
     */
    private AudioPlayerController audioPlayer;
    /**
     * Both are created near the end of bindCourseInfo. Until then startTimer does nothing, because
     * it requires both to be non-null.
     */
    private Runnable timerRunnable;
    private Handler timerHandler;

    /**
     * 文本/判断语句
     **/
    String pointName = "";
    /**
     * Set only for the "fromactivity" entry; RefreshHandler uses it for the raffle lookup and
     * recordActivityView uses it when recording the view.
     */
    String activityId;
    private String enterObjType, enterObjId, courseIdText;
    private long taskItemId, courseItemId, classId, eventResId;
    /**
     * examId stays 0 until a quiz is known. A non-zero value makes exitPage and switchSection show
     * the quiz-aware exit prompt, and it is passed to the results page and exam lookup.
     */
    long courseId, sectionId, examId = 0L;
    /**
     * Entry mode taken from the "flag" extra: 1 classmanager, 2 fromTask, 3 fromdownload (offline,
     * no details, comments or interaction bar), 4 fromactivity, 5 topic, 6 smartClass, and 0 for
     * anything else, including the "study" flag sent by launchStudy.
     */
    private int enterFlag = 0;
    int state;
    /**
     * Reduced in onActivityResult by each returned read_time. When it reaches zero or below it is
     * clamped to 0 and the read timer fires at once.
     */
    long remainingReadTime = Long.MAX_VALUE;
    /**
     * timerStarted stops the text-course timer from being posted twice. checkReadPermission false
     * skips the unread prompt in switchSection. joinedExam sends the exercise button straight to
     * the results page.
     */
    boolean timerStarted = false, checkReadPermission = true, joinedExam = false;
    /**
     * isConfigEmpty picks between the rating panel (true) and the like button (false). isLoaded
     * lets RefreshHandler run its raffle lookup only once per page instance.
     */
    private boolean isConfigEmpty = true, isLoaded = false;

    /**
     * 音频进度条
     **/
    private SeekBar voiceSeekBar;

    /**
     * 我的ListView
     **/
    @BindView(id = R.id.plv_comment)
    private XListView commentListView;

    /**
     * 我的其它
     **/
    @BindView(id = R.id.mLayoutComment)
    private LinearLayout commentLayout;
    @BindView(click = true, id = R.id.mCommentHint)
    private ColorTextView commentHint;
    private RelativeLayout newCourseTitle;
    /**
     * Shared by reference with commentAdapter. Every change here must be followed by
     * notifyDataSetChanged so the list and adapter stay in step.
     */
    private ArrayList<NewCommentVo> comments = new ArrayList<NewCommentVo>();
    private CommentAdapter2 commentAdapter = null;
    private TextView commentTitle;
    private View commentContainer;
    private LinearLayout newUpView;
    private LinearLayout upView;
    private TextView upText;
    private View upBottomView, newBottomView;
    private LinearLayout newView;
    private TextView newText;
    private TextView noCommentText;
    private LoadingDialog loadingDialog;
    CourseVo course;
    /**
     * Holds the file copied out of the download store by tryPlayLocalVideo or tryPlayLocalAudio
     * just before it is played.
     */
    private File downloadedFile = null;
    /**
     * Page numbers start at 1. Load-more increments this value; pull-to-refresh, a sort-tab change
     * and clearCommentList reset it to 1.
     */
    int commentPage = 1;
    /**
     * commentTotal holds the server's total and drives the count in commentTitle; onDelete
     * decrements it locally after each successful delete.
     */
    private int commentPageSize = 10, commentTotal = 0;
    /**
     * 2 is set by the upView tab and 1 by the newView tab. loadCommentPage highlights the tab
     * matching this value and sends it with the request.
     */
    int commentOrder = 2;
    /**
     * A new dialog is built on every showCommentDialog call. sendComment reads its text, so it
     * must exist whenever a send is made.
     */
    CommentDialog commentDialog;
    LinearLayout recommendLayout;
    ListView recommendList;
    GradeView gradeView;
    /**
     * Disabled until the grade view reports a non-zero score, and hidden for good once a rating
     * has been stored.
     */
    Button submitGradeButton;
    // 下载服务
    private ServiceConnection serviceConnection;
    /**
     * Null until onServiceConnected delivers the binder. downloadCourse shows a failure toast
     * instead of starting while it is still null.
     */
    private DownloadService.DownloadBinder downloadBinder;
    // 浏览时间统计
    private StudyTimer courseTracker;
    // 上一个，下一个
    @BindView(id = R.id.mLayoutPageSwitcher)
    private LinearLayout pageSwitcherLayout;
    @BindView(id = R.id.mBtnCoursePre)
    private TextView btnCoursePre;
    @BindView(id = R.id.mBtnCourseNext)
    private TextView btnCourseNext;
    @BindView(id = R.id.mTvPageNo)
    private TextView pageNoText;

    @Override
    public final void initLayout() {
        // Sets act_course_info as the layout; the @BindView fields refer to views in this layout.
        setContentView(R.layout.act_course_info);
    }

    @Override
    public final void initData() {
        // Reads the launch extras and prepares state that initListeners and bindCourseInfo depend
        // on: courseId, enterFlag and, for offline entry, the course itself.
        super.initData();
        // Registers for CourseRefreshEvent delivered to onEventMainThread; onDestroy unregisters,
        // so the two calls must stay paired.
        EventBus.getDefault().register(this);
        // True when the stored module setting equals the empty string. It then shows the rating
        // panel and hides the like button in bindCourseInfo.
        isConfigEmpty = CommonUtil.isEqual("", AppConfig.ModulePrefs.getString3("", ""));

        // Resetting isLoaded here means a fresh page instance will perform its single raffle
        // lookup again.
        isLoaded = false;
        refreshHandler = new RefreshHandler();
        String flag = getIntent().getStringExtra("flag");
        state = getIntent().getIntExtra("state", -1);
        courseId = getIntent().getLongExtra("courseId", 0);
        // A null flag only shows a toast and continues with enterFlag left at 0, so the page still
        // loads as a normal course.
        if (flag != null) {
            if (flag.equals("classmanager")) {
                enterFlag = 1;
                courseItemId = getIntent().getLongExtra("courseItemId", 0);
            } else if (flag.equals("fromTask")) {
                enterFlag = 2;
            } else if (flag.equals("fromdownload")) {
                enterFlag = 3;
                // For offline entry the course comes from the local download record found by
                // "downloadInfoId" (default -1). A missing record or course finishes the page and
                // returns before the uploader, point name and study timer are set up.
                DownloadInfo info = DownloadDbUtils.findById2(getIntent().getIntExtra("downloadInfoId", -1));
                if (info == null) {
                    MessageUtil.showToast("");
                    this.finish();
                    return;
                }
                course = info.getCourse();
                if (course == null) {
                    MessageUtil.showToast("");
                    this.finish();
                    return;
                }
                // Offline records keep the competency list as a JSON string. Rebuilding it into
                // CompetencyVo objects lets showCompetencyPath in bindCourseInfo display the path
                // without a server call.
                if (!TextUtils.isEmpty(course.getCompyStr())) {
                    course.setCompyVoLs((ArrayList<CompetencyVo>) JsonUtils.fromJsonArray(course.getCompyStr(),
                            CompetencyVo[].class));
                }
            } else if (flag.equals("fromactivity")) {
                enterFlag = 4;
                enterObjType = getIntent().getStringExtra("enterObjType");
                enterObjId = getIntent().getStringExtra("enterObjId");
                activityId = getIntent().getStringExtra("activityId");
            } else if (flag.equals("topic")) {
                enterFlag = 5;
            } else if (flag.equals("smartClass")) {
                enterFlag = 6;
                classId = getIntent().getLongExtra("classId", 0);
                eventResId = getIntent().getLongExtra("eventResId", 0);
            } else {
                enterFlag = 0;
            }
        } else {
            MessageUtil.showToast("");
        }
        // Runs on every entry, whatever the flag, before the page loads its own course.
        CourseUtil.uploadOfflineRecords();

        // 公司设置的积分名称
        pointName = AppConfig.CompanyPrefs.getString2("", pointName);
        // Reset so the text-course timer in bindCourseInfo can be started for this page.
        timerStarted = false;

        // 浏览时间计时器
        courseTracker = new StudyTimer("" + courseId);
        // The study timer is keyed by the course id as text. It is stopped and restarted by the
        // playback callbacks, and reported from exitPage, switchSection, playVideo and onDestroy.
        logBehavior("", "" + courseId);
    }

    @Override
    public final void initListeners() {
        // Inflates header_course and adds it as the comment list's header, so course details and
        // comments scroll as one list. It then chooses between the online and the offline load
        // path.
        super.initListeners();

        // The back arrow goes through exitPage, so it behaves exactly like the system back key,
        // including the full-screen and unread checks.
        headerDark.setTitleAndCallback("", new TitleBar.TitleBarCallback() {
            @Override
            public final void onLeftClick() {
                exitPage();
            }

            @Override
            public final void onTitleClick() {
                super.onTitleClick();
                CommonUtil.scrollListToTop(commentListView);
            }
        });

        // 创建课程信息头View
        View view = LayoutInflater.from(this).inflate(R.layout.header_course, null);

        // 获取课程信息头和相关信息
        btnCoursePre.setOnClickListener(this);
        // Both page buttons route to onClick, which calls switchSection with 0 for previous and 1
        // for next.
        btnCourseNext.setOnClickListener(this);
        headerView = view.findViewById(R.id.course_header);
        tvTitle = ((TextView) headerView.findViewById(R.id.tv_content_title));
        tvTag = ((TextView) headerView.findViewById(R.id.tv_tag_desc));
        tvPublicTime = ((TextView) headerView.findViewById(R.id.public_time));
        // INVISIBLE rather than GONE keeps the header layout the same size when the publish time
        // is turned off.
        boolean isPubTimeOpen = AppConfig.ModulePrefs.getBoolean2("", true);
        tvPublicTime.setVisibility(isPubTimeOpen ? View.VISIBLE : View.INVISIBLE);

        // 获取课程信息内容和相关信息
        contentView = view.findViewById(R.id.course_content);
        descriptionLayout = (LinearLayout) contentView.findViewById(R.id.course_description_view);
        tvDescription = ((TextView) contentView.findViewById(R.id.course_description));

        ivImage = ((ImageView) contentView.findViewById(R.id.iv_image));
        videoPlayLayout = (RelativeLayout) contentView.findViewById(R.id.mLayoutVideoPlay);
        tvVideoDuration = (TextView) contentView.findViewById(R.id.mTvVideoDuration);
        // Unlike the neighbouring views, the player and its container are looked up on the
        // activity layout, not inside contentView.
        videoView = (MyVideoView) findViewById(R.id.my_video);
        videoLayout = findViewById(R.id.ll_video);

        lookIcon = ((ImageView) contentView.findViewById(R.id.iv_look));
        tvContent = ((TextView) contentView.findViewById(R.id.tv_content));
        courseCommentView = (RelativeLayout) contentView.findViewById(R.id.course_comment_view);
        tvCourseComment = ((TextView) contentView.findViewById(R.id.course_comment));
        activityList = (ListView) contentView.findViewById(R.id.list_activity);
        exercisesLayout = contentView.findViewById(R.id.mLayoutExercises);
        doExercisesView = (ColorTextView) contentView.findViewById(R.id.mTvDoExercises);
        doExercisesView.setOnClickListener(this);
        // 应用文字大小设置
        TextSizeUtils.setTextSizeOffset(AppConfig.UserPrefs.getInt4("", 0));
        // Only the title, content and description follow the user's text-size offset; all other
        // labels keep their layout sizes.
        TextSizeUtils.applyTextSizeOffset(tvTitle);
        TextSizeUtils.applyTextSizeOffset(tvContent);
        TextSizeUtils.applyTextSizeOffset(tvDescription);

        audioProgressBar = contentView.findViewById(R.id.progress_bar);
        voicePlayButton = (ImageView) audioProgressBar.findViewById(R.id.voice_course_play);
        voiceSeekBar = (SeekBar) audioProgressBar.findViewById(R.id.voice_seekbar);
        playedText = (TextView) audioProgressBar.findViewById(R.id.course_has_play_tv);
        totalPlayText = (TextView) audioProgressBar.findViewById(R.id.course_all_play_tv);
        // 关联活动
        relateAdapter = new ObjectActivityAdapter(context, relateActivity);
        // The adapter starts with the empty placeholder object; loadRelateActivities swaps in the
        // server result later.
        activityList.setAdapter(relateAdapter);

        // 课程交互部分信息
        interactionView = view.findViewById(R.id.course_interaction);
        zanLayout = (LinearLayout) interactionView.findViewById(R.id.layout_zan);
        zanIcon = ((ImageView) interactionView.findViewById(R.id.zan));
        // The like, favourite and download icons all take the theme's checked primary color as
        // their background.
        zanIcon.setBackgroundColor(ThemeUtils.getPrimaryColorChecked());
        zanNum = ((TextView) interactionView.findViewById(R.id.zan_num));
        collectLayout = (LinearLayout) interactionView.findViewById(R.id.layout_colect);
        collectIcon = ((ImageView) interactionView.findViewById(R.id.iv_collect));
        collectIcon.setBackgroundColor(ThemeUtils.getPrimaryColorChecked());
        collectText = ((TextView) interactionView.findViewById(R.id.colect_text));
        shareLayout = (LinearLayout) interactionView.findViewById(R.id.layout_share);
        shareIcon = (ImageView) interactionView.findViewById(R.id.share);
        downLayout = (LinearLayout) interactionView.findViewById(R.id.layout_down);
        downIcon = ((ImageView) interactionView.findViewById(R.id.down_btn));
        downIcon.setBackgroundColor(ThemeUtils.getPrimaryColorChecked());
        downText = ((TextView) interactionView.findViewById(R.id.down_text));

        // 初始化评分
        gradeLayout = view.findViewById(R.id.mCourseGradeLayout);
        courseScore = (TextView) gradeLayout.findViewById(R.id.mCourseScore);
        courseScore.setTextColor(ThemeUtils.getPrimaryColorChecked());
        gradeView = (GradeView) gradeLayout.findViewById(R.id.mGradeView);
        submitGradeButton = (Button) gradeLayout.findViewById(R.id.mSubmitGrade);
        // The submit button's fill follows the theme color so it matches the score text set just
        // above.
        DrawableColorUtils.setFillColor(submitGradeButton, ThemeUtils.getPrimaryColorChecked());
        gradingText = (TextView) gradeLayout.findViewById(R.id.mGradingText);

        recommendLayout = (LinearLayout) view.findViewById(R.id.ll_recommend);
        recommendList = (ListView) view.findViewById(R.id.lv_recommend);

        // 评论部分信息
        commentContainer = view.findViewById(R.id.comment_view);
        newCourseTitle = (RelativeLayout) view.findViewById(R.id.new_course_title);
        commentTitle = (TextView) view.findViewById(R.id.comment_title);

        newUpView = (LinearLayout) view.findViewById(R.id.new_up_view);
        upView = (LinearLayout) view.findViewById(R.id.up_view);
        upText = ((TextView) view.findViewById(R.id.up_text));
        upBottomView = view.findViewById(R.id.up_bottom_view);
        newView = (LinearLayout) view.findViewById(R.id.new_view);
        newText = ((TextView) view.findViewById(R.id.new_text));
        newBottomView = view.findViewById(R.id.new_bottom_view);

        noCommentText = (TextView) view.findViewById(R.id.no_comment);

        // 加载草稿信息
        DraftHelper.loadDraft(commentHint, String.valueOf(courseId));
        // Deletion is hidden in the adapter, but delete and reply events still come back here
        // through onDelete and the reply listener.
        commentAdapter = new CommentAdapter2(this, comments);
        commentAdapter.deleteListener = this;
        commentAdapter.replyListener = this;
        commentAdapter.showDeleteButton = false;
        commentListView.setAdapter(commentAdapter);
        // The whole course header becomes row zero of the comment list, which is why the title
        // click can scroll back to the top of the page.
        commentListView.addHeaderView(view);
        // Only keeps the binder for downloadCourse; a disconnect leaves the old binder in place.
        serviceConnection = new ServiceConnection() {
            @Override
            public final void onServiceConnected(ComponentName name, IBinder binder) {
                downloadBinder = (DownloadService.DownloadBinder) binder;
            }

            @Override
            public final void onServiceDisconnected(ComponentName name) {
            }
        };
        // BIND_AUTO_CREATE starts the download service if needed; onDestroy unbinds using the same
        // connection object.
        bindService(new Intent(this, DownloadService.class), serviceConnection, Context.BIND_AUTO_CREATE);

        // Reads the section navigation extras that launchStudy writes; launches without them get
        // sectionId 0, zero counts and both boolean flags false.
        final Bundle bundle = getIntent().getExtras();
        sectionId = bundle.getLong("sectionId", 0);
        boolean isFirstSection = bundle.getBoolean("isFirstSection");
        boolean isLastSection = bundle.getBoolean("isLastSection");
        int courseCount = bundle.getInt("courseCount");
        int courseIndex = bundle.getInt("courseIndex");

        // 上一个，下一个按钮状态
        boolean hasPrevious = !isFirstSection || courseIndex != 1;
        // A previous item exists unless this is index 1 of the first section; a next item exists
        // unless the index equals the count in the last section. Example: first section, index 1
        // of 4 gives no previous; not the last section, index 4 of 4 still enables next, which
        // moves into the following section.
        boolean hasNext = !isLastSection || courseIndex != courseCount;
        pageNoText.setText(courseIndex + " / " + courseCount);
        if (hasPrevious) {
            btnCoursePre.setEnabled(true);
            btnCoursePre.setText(courseIndex <= 1 ? "" : "");
        } else {
            btnCoursePre.setEnabled(false);
            btnCoursePre.setText("");
        }
        if (hasNext) {
            btnCourseNext.setEnabled(true);
            btnCourseNext.setText(courseIndex >= courseCount ? "" : "");
        } else {
            btnCourseNext.setEnabled(false);
            btnCourseNext.setText("");
        }
        // The switcher appears only for positive section ids, so launches without a section keep
        // it hidden.
        if (sectionId > 0) {
            pageSwitcherLayout.setVisibility(View.VISIBLE);
        }

        // Pull-to-refresh restarts at page 1 and replaces the list; load-more asks for the next
        // page, which loadCommentPage appends.
        commentListView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                commentPage = 1;
                loadCommentPage();
            }

            @Override
            public void onLoadMore() {
                commentPage++;
                loadCommentPage();
            }
        });

        // Switching the sort tab resets to page 1, so the reload clears the old order instead of
        // mixing the two orders.
        upView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentOrder = 2;
                commentPage = 1;
                loadCommentPage();
            }
        });
        newView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentOrder = 1;
                commentPage = 1;
                loadCommentPage();
            }
        });

        // Online entries show a loader and request the details, with CourseDetailCallback holding
        // this page, and load related activities in parallel. The return skips the direct bind,
        // which only the offline entry uses with the course read from the download table.
        if (enterFlag != 3) {
            showLoading();
            // 获取课程基本信息
            ApiRequests.getCourseDetail(courseId, new CourseDetailCallback(this));

            // 请求关联活动
            loadRelateActivities(courseId);
            return;
        }
        bindCourseInfo();
    }

    private void showCommentDialog(final NewCommentVo comment) {
        // A null comment opens a top-level course comment, sent with parent "0"; a non-null
        // comment opens a reply whose parent is that comment's id. Both send with object type "1".
        commentDialog = new CommentDialog(CourseInfoActivity.this, new CommentDialog.CommentSubmitListener() {
            @Override
            public final void onSubmit(String comments, List<String> imageUrls, boolean isAnonymous) {
                // A progress dialog opens before sending. Every branch without a course closes it
                // again, and onCommentLoadDone also dismisses it after comments reload.
                MessageUtil.showDialog(CourseInfoActivity.this, "");
                if (comment == null) {
                    if (course != null) { // 发送课程评论
                        sendComment("1", course.getCourseId(), "0");
                    } else {
                        MessageUtil.dismissDialog();
                        MessageUtil.showToast(getString(R.string.study_courseInfo_reviewEmpty));
                    }
                } else {
                    if (course != null) { // 回复课程评论
                        sendComment("1", course.getCourseId(), comment.getCommentId());
                    } else {
                        MessageUtil.dismissDialog();
                        MessageUtil.showToast(getString(R.string.study_courseInfo_reviewEmpty));
                    }
                }
            }
        });
        // Cancelling keeps unsent text as a draft for this course, or deletes the draft when the
        // box is empty, mirrors it into the bottom hint, and brings back the bottom comment bar.
        commentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialog) {
                String comment = commentDialog.getContent();
                if (TextUtils.isEmpty(comment)) {
                    DraftHelper.deleteDraft(String.valueOf(courseId));
                } else {
                    DraftHelper.saveDraft(String.valueOf(courseId), comment);
                }
                DraftHelper.setDraftText(commentHint, comment);

                commentLayout.setVisibility(View.VISIBLE);
            }
        });
        // 打开评论对话框
        commentDialog.show();
        // The bottom bar is hidden while the dialog is open; the cancel listener above is what
        // shows it again.
        commentLayout.setVisibility(View.GONE);
        if (comment != null) {
            commentDialog.setHint("" + comment.getUserName());
        }
        // 从本地读取草稿
        String draft = DraftHelper.getDraftContent(String.valueOf(courseId));
        if (!TextUtils.isEmpty(draft)) {
            commentDialog.setContent(draft);
        }
    }

    /**
     * 发送评论对话框中的内容
     */
    private void sendComment(String objType, String objId, String parentId) {
        // The text comes from the open dialog, not from the submit callback's own arguments;
        // CourseCommentSentCallback receives this page to handle the result.
        CommentSender.sendComment(this, commentDialog.getContent(), objType, objId, parentId,
                new CourseCommentSentCallback(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Dispatches on the clicked view id; most branches first check that course is loaded and
        // show the empty-course toast otherwise.
        switch (v.getId()) {
            case R.id.mCommentHint: // 打开评论对话框
                showCommentDialog(null);
                break;
            case R.id.mSubmitGrade: // 提交课程评分
                // The score is read before the request, and the same value is stored in the course
                // and shown as fixed stars on success so the page agrees with what was sent.
                final int score = gradeView.getGradeScore();
                showLoading();
                ApiRequests.markStar(course.getCourseId(), score, new ApiCallback2() {
                    @Override
                    public final void onSuccess(String data, int total, String rows) {
                        dismissLoading();
                        course.setMarkStarNum(score);
                        // 提交评分，刷新页面信息
                        submitGradeButton.setVisibility(View.GONE);
                        gradingText.setVisibility(View.VISIBLE);
                        gradeView.setNormalStars(score);
                        gradeView.setCanSelect(false);
                    }

                    @Override
                    public final void onFailure(int errCode, String errMessage) {
                        dismissLoading();
                        MessageUtil.showToast(errMessage);
                    }
                });
                break;
            case R.id.layout_zan: // 课程点赞
                if (course != null) {
                    // An already liked course only shows a toast; no request is sent.
                    if (course.isHasAppraised()) {
                        MessageUtil.showToast(getString(R.string.study_courseInfo_reviewPraise));
                    } else {
                        ApiRequests.userAppraise(courseId, new ApiCallback2() {
                            @Override
                            public final void onSuccess(String data, int total, String rows) {
                                MessageUtil.showToast(getString(R.string.study_courseInfo_reviewPraise_success));
                                // Parses the stored count with a fallback of 0 and adds one.
                                // Example: "12" becomes "13"; an unparseable value becomes "1".
                                course.setAppraiseNum(String.valueOf(CommonUtil.parseInt(course.getAppraiseNum(), 0) + 1));
                                zanNum.setText("" + course.getAppraiseNum());
                                zanIcon.setSelected(true);
                                course.setHasAppraised(true);
                            }

                            @Override
                            public final void onFailure(int errCode, String errMessage) {
                                MessageUtil.showToast(errMessage);
                            }
                        });
                    }
                } else {
                    MessageUtil.showToast(getString(R.string.study_courseInfo_reviewEmpty));
                }
                break;
            case R.id.layout_colect: // 收藏课程
                                     // 已经收藏 取消收藏
                if (course != null) {
                    // The course's favourite flag picks whether to cancel or add; both requests
                    // use object type "3" and flip the flag, icon and label only on success.
                    if (course.isHasFavrited()) {
                        ApiRequests.cancelCollect("" + courseId, "3", new ApiCallback2() {
                            @Override
                            public void onSuccess(String data, int total, String rows) {
                                MessageUtil.showToast(getString(R.string.study_courseInfo_collectCancel_success));
                                course.setHasFavrited(false);
                                collectIcon.setSelected(false);
                                collectText.setText(getString(R.string.study_courseinfo_collect));
                            }

                            @Override
                            public void onFailure(int errCode, String errMessage) {
                                MessageUtil.showToast(errMessage);
                            }
                        });
                    }
                    // 未收藏 添加收藏
                    else {
                        ApiRequests.collect("" + courseId, "3", new ApiCallback2() {
                            @Override
                            public void onSuccess(String data, int total, String rows) {
                                MessageUtil.showToast(getString(R.string.study_courseInfo_collect_success));
                                course.setHasFavrited(true);
                                collectIcon.setSelected(true);
                                collectText.setText(getString(R.string.study_courseinfo_collected));
                            }

                            @Override
                            public void onFailure(int errCode, String errMessage) {
                                MessageUtil.showToast(errMessage);
                            }
                        });
                    }
                } else {
                    MessageUtil.showToast(getString(R.string.study_courseInfo_reviewEmpty));
                }
                break;

            case R.id.layout_share: // 分享课程
                ShareHelper.shareCourse(activity, course);
                break;

            case R.id.layout_down:
                CommonUtil.isFastClick();
                // Only resource types "1", "2", "3", "4", "5" and "9" can be downloaded; every
                // other type gets the unsupported toast.
                String resTypeId = course.getResTypeId();
                // 仅部分资源类型支持下载
                if (resTypeId.equals("3") || resTypeId.equals("4") || resTypeId.equals("5") || resTypeId.equals("1")
                        || resTypeId.equals("2") || resTypeId.equals("9")) {
                    if (!NetworkUtils.isNetworkAvailable()) {
                        MessageUtil.showToast(getString(R.string.no_network));
                        return;
                    }
                    // On mobile data the download waits for confirmation, and downloadCourse
                    // itself disables the button once the download is created. On Wi-Fi the button
                    // is disabled before the download starts.
                    if (!NetworkUtils.isWifiConnected()) {
                        ConfirmDialog dialog = new ConfirmDialog(context, "", new ConfirmDialog.ConfirmListener2() {

                            @Override
                            public void onSure() {
                                downloadCourse(course);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                        dialog.sureText = "";
                        dialog.show();
                    } else {
                        downLayout.setClickable(false);
                        downIcon.setSelected(true);
                        downloadCourse(course);
                    }
                } else {
                    MessageUtil.showToast(getString(R.string.study_courseInfo_unsuport_download));
                }
                break;
            case R.id.mBtnCoursePre:
                switchSection(0);
                break;
            case R.id.mBtnCourseNext:
                switchSection(1);
                break;
            case R.id.mTvDoExercises:
                // Once the exam has been joined the results page opens directly; otherwise the
                // exam id is fetched first and stored in examId before openExercises uses it.
                if (joinedExam) {
                    CourseExercisesResultActivity.start(this, examId, courseId);
                } else {
                    ApiRequests.getCourseExercises(courseId, new ApiCallback2() {
                        @Override
                        public final void onSuccess(String data, int total, String rows) {
                            examId = JsonUtils.parseJsonObject(data).optLong("examId");
                            openExercises();
                        }

                        @Override
                        public final void onFailure(int errCode, String errMessage) {
                            MessageUtil.showToast(errMessage);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills every section of the page from course and starts the reading-record logic. It is
     * reached directly for offline entry and through checkCoursePermission once the price check
     * passes.
     */
    final void bindCourseInfo() {
        if (course != null) {

            CourseVo info = course;
            tvTitle.setText(info.getTitle());
            // Main tags are shown only for online entries whose course has getCurOrgFlag() == 1
            // and the module setting enabled; otherwise the competency path is shown.
            if (enterFlag != 3 && course.getCurOrgFlag() == 1
                    && AppConfig.ModulePrefs.getBoolean2("", true)) {
                // 课程主标签
                CourseUtil.showCourseTags(context, course, tvTag);
            } else {
                // 设置能力路径内容
                CourseUtil.showCompetencyPath(tvTag, info.getColumnName(), info.getCompyVoLs());
            }
            // Prefers the publish time, falls back to the modified time, and hides the label when
            // both are 0.
            if (info.getPubTime() != 0) {
                tvPublicTime.setText(TimeUtils.formatTimeAgo(info.getPubTime()));
            } else if (course.getModTime() != 0) {
                tvPublicTime.setText(TimeUtils.formatTimeAgo(info.getModTime()));
            } else {
                tvPublicTime.setVisibility(View.GONE);
            }

            headerView.setVisibility(View.VISIBLE);

            // 课程介绍
            final CourseVo course = this.course;

            if (!TextUtils.isEmpty(course.getDescription())) {
                tvDescription.setText(course.getDescription());
                descriptionLayout.setVisibility(View.VISIBLE);
            }
            // 课程显示图标
            if (course.getMiddleIcon() != null) {
                // 显示图片
                ImageLoaderUtils.loadImage(ivImage, course.getMiddleIcon());
                // 显示播放
                ivImage.setVisibility(View.VISIBLE);
                // The resource type is examined only inside the icon check, so a course without a
                // middle icon gets no play, audio or look controls.
                if (!CommonUtil.isNullOrEmptyString(course.getResTypeId())) {
                    // 视频
                    if (course.getResTypeId().equals("1")) {
                        videoPlayLayout.setVisibility(View.VISIBLE);
                        // A locally downloaded copy is tried first; only when tryPlayLocalVideo
                        // returns false does playback go through the network check.
                        videoPlayLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!tryPlayLocalVideo()) {
                                    checkNetworkAndPlay(course.getResUrl());
                                }
                            }
                        });
                        // 显示视频时间
                        String mediaTime = this.course.getMediaTime();
                        if (!TextUtils.isEmpty(mediaTime)) {
                            tvVideoDuration.setVisibility(View.VISIBLE);
                            tvVideoDuration.setText(mediaTime);
                        } else {
                            tvVideoDuration.setVisibility(View.GONE);
                        }
                    } else if (course.getResTypeId().equals("9")) { // 音频
                        // The controller drives the seek bar and both time labels; the total is
                        // filled early from getAudioTime when it is positive.
                        audioPlayer = new AudioPlayerController(voiceSeekBar, totalPlayText, playedText,
                                voicePlayButton);
                        if (this.course.getAudioTime() > 0) {
                            totalPlayText.setText(TimeUtils.formatMinutesSeconds(this.course.getAudioTime()));
                        }
                        voiceSeekBar.setOnSeekBarChangeListener(new VoiceSeekListener());
                        audioProgressBar.setVisibility(View.VISIBLE);
                        voicePlayButton.setOnClickListener(new CourseAudioClickListener(this));
                    }
                    // 图文
                    else if (course.getResTypeId().equals("7")) {
                    } else {
                        // Any other type, including unknown ones, gets the look icon, which hands
                        // the resource to CourseResourceClickListener.
                        lookIcon.setVisibility(View.VISIBLE);
                        lookIcon.setOnClickListener(new CourseResourceClickListener(this));
                    }
                } else {
                    MessageUtil.showToast("未识别的课程类型");
                }
            }

            // 课程内容
            if (!TextUtils.isEmpty(course.getContents())) {
                // Type "8" keeps its contents out of tvContent even when they are present.
                if (!"8".equals(course.getResTypeId())) {
                    tvContent.setText(course.getContents());
                    tvContent.setVisibility(View.VISIBLE);
                }

            }

            // 课程评论
            if (!TextUtils.isEmpty(course.getCourseComment())) {
                tvCourseComment.setText(course.getCourseComment());
                courseCommentView.setVisibility(View.VISIBLE);
            }

            if (isConfigEmpty) {
                // An average of 0 shows the empty text in grey, normal weight, size 14; any other
                // average shows the number in the theme color, bold, size 20.
                if (this.course.getAvgStar() == 0) {
                    courseScore.setTextColor(ContextCompat.getColor(context, R.color.v4_text_999999));
                    courseScore.setTextSize(14);
                    courseScore.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    courseScore.setText("");
                } else {
                    courseScore.setTextColor(ThemeUtils.getPrimaryColorChecked());
                    courseScore.setTextSize(20);
                    courseScore.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    courseScore.setText(String.valueOf(this.course.getAvgStar()));
                }
                // 评分操作
                if (this.course.getMarkStarNum() != 0) {
                    // A stored personal rating locks the stars at that value and replaces the
                    // submit button with the rated text.
                    gradeView.setNormalStars(this.course.getMarkStarNum());
                    gradeView.setCanSelect(false);
                    submitGradeButton.setVisibility(View.GONE);
                    gradingText.setVisibility(View.VISIBLE);
                } else {
                    // Submitting stays disabled until a non-zero score is picked; the listener
                    // re-enables it or disables it on every score change.
                    submitGradeButton.setEnabled(false);
                    submitGradeButton.setOnClickListener(this);
                    gradeView.setOnScoreChangeListener(new GradeView.OnScoreChangeListener() {
                        @Override
                        public final void onScoreChanged(int score) {
                            submitGradeButton.setEnabled(score != 0);
                        }
                    });
                }
                gradeLayout.setVisibility(View.VISIBLE);
            }

            // 推荐课程
            ApiRequests.getRecommendCourseList(courseId, new RecommendCoursesCallback(this));

            // The content section is shown only after all its parts are filled, so partial content
            // never appears.
            contentView.setVisibility(View.VISIBLE);

            // Offline entries skip the whole interaction bar and comments: the bottom comment bar
            // is hidden and load-more is turned off.
            if (enterFlag != 3) {
                interactionView.setVisibility(View.VISIBLE);
                // 课程点赞
                if (isConfigEmpty) {
                    // Likes and the rating panel are exclusive: isConfigEmpty shows ratings above
                    // and hides likes here, and vice versa.
                    zanLayout.setVisibility(View.GONE);
                } else {
                    zanLayout.setVisibility(View.VISIBLE);
                    zanLayout.setOnClickListener(this);
                    if (this.course.isHasAppraised()) {
                        zanIcon.setSelected(true);
                        zanNum.setText("" + this.course.getAppraiseNum());
                    } else {
                        zanIcon.setSelected(false);
                        zanNum.setText("" + this.course.getAppraiseNum());
                    }
                }

                // 课程收藏显示与否
                if (AppConfig.ModulePrefs.getBoolean2("", true)) {
                    collectLayout.setVisibility(View.VISIBLE);
                    collectLayout.setOnClickListener(this);
                    if (this.course.isHasFavrited()) {
                        collectIcon.setSelected(true);
                        collectText.setText(getString(R.string.study_courseinfo_collected));
                    } else {
                        collectIcon.setSelected(false);
                        collectText.setText(getString(R.string.study_courseinfo_collect));
                    }
                } else {
                    collectLayout.setVisibility(View.GONE);
                }

                // 判断是否可以显示分享按钮
                int shareFlag = this.course.getShareFlag(); // 分享展示
                // Sharing is offered only for share flags 1, 3 and 4.
                if ((shareFlag == 1) || (shareFlag == 3) || (shareFlag == 4)) {
                    shareLayout.setVisibility(View.VISIBLE);
                    shareLayout.setOnClickListener(this);
                } else {
                    shareLayout.setVisibility(View.GONE);
                }

                // 文档等格式下载
                if (AppConfig.ModulePrefs.getBoolean2("", true)) {
                    // The download row appears only when the setting allows it and the course has
                    // a downloadable file extension; its label reflects any existing local record.
                    if (DownloadFileUtils.hasFileExtension(this.course)) {
                        downLayout.setVisibility(View.VISIBLE);
                        downLayout.setOnClickListener(this);

                        DownloadInfo downloadInfo = DownloadDbUtils.findByCourseId("" + courseId);
                        if (downloadInfo == null) {
                            downText.setText(getString(R.string.study_courseDownload_undownload));
                        } else {
                            if (downloadInfo.getStatus() == 1) { // 已完成
                                downText.setText(getString(R.string.study_courseDownload_downloaded));
                            } else if (downloadInfo.getStatus() == 0) { // 正在下载
                                downText.setText(getString(R.string.study_courseDownload_downloading));
                            } else if (downloadInfo.getStatus() == 4) { // 等待
                                downText.setText(getString(R.string.study_courseDownload_downloading));
                            } else if (downloadInfo.getStatus() == 2) { // 已暂停
                                downText.setText(getString(R.string.study_courseDownload_pause));
                            } else if (downloadInfo.getStatus() == 3) { // 下载失败
                                downText.setText("");
                            }
                            // Any existing record, whatever its status (failed included), disables
                            // the button so the same course is not queued twice.
                            downLayout.setClickable(false);
                            downIcon.setSelected(true);
                        }
                    } else {
                        downLayout.setVisibility(View.GONE);
                    }
                } else {
                    downLayout.setVisibility(View.GONE);
                }
                // The first comment page loads only after the rest of the page is bound, using the
                // current order.
                loadCommentPage();
            } else {
                commentLayout.setVisibility(View.GONE); // 底部评论
                setCommentPanelVisible(false);
                commentListView.setPullLoadEnable(false);
            }

            // 学习时间计时器
            timerHandler = new Handler();
            timerRunnable = new TimerRunnable();
            // 学习记录处理
            if (this.course.isHasReaded()) {
                // A course already read is recorded again on every entry for the class, task,
                // activity and smart-class entries, then the raffle check is triggered.
                switch (enterFlag) {
                    // 班级课程
                    case 1:
                        CourseHelper.markCourseRead("" + courseItemId, this.course.getCourseId(),
                                AppConfig.UserPrefs.getString4("", ""), this.course);
                        break;
                    // 任务
                    case 2:
                        // A task whose "taskState" extra is 2 is not submitted again.
                        if (getIntent().getIntExtra("taskState", 0) != 2) {
                            submitTaskItem();
                        }
                        break;
                    // 活动
                    case 4:
                        ActivityLauncher.recordActivityView(enterObjType, enterObjId, activityId, "");
                        break;
                    // 智能课堂
                    case 6:
                        joinSmartClass();
                        break;
                    default:
                        break;
                }
                if (refreshHandler != null) {
                    refreshHandler.sendEmptyMessage(REFRESH_WHAT);
                }
            }

            // 图文课程按公司设置的时长开启计时器
            if (this.course.getResTypeId().equals("7") && !timerStarted) {
                // Text courses (type "7") count as read after the company's delay in seconds,
                // converted to milliseconds. With the default of 15 this posts TimerRunnable after
                // 15000 ms.
                startTimer(AppConfig.CompanyPrefs.getInt2("", 15) * 1000);
            }

            // 标记课程已学习
            if (this.course.isHasReaded()) {
                // Also stores a local study record for a course already read.
                CourseUtil.saveCourseRecord(this.course.getCourseId());
            }

            // 随堂测试
            if (this.course.getHasExamFlag() == 1) {
                // Stores the exam id from the course so the exit prompts and the results page can
                // use it, and marks whether the learner has already joined.
                examId = this.course.getExamId();
                exercisesLayout.setVisibility(View.VISIBLE);
                joinedExam = this.course.getJoinFlag() == 1;
            }
        } else {
            MessageUtil.showToast("");
        }
    }

    /**
     * 请求关联活动
     */
    private void loadRelateActivities(long objId) {
        // On success the new object replaces both the field and the adapter's copy before
        // notifying; on failure the list is hidden and the error shown.
        ApiRequests.getRelateActivities("", String.valueOf(objId), new ApiCallback2() {
            @Override
            public final void onSuccess(String data, int total, String rows) {
                relateActivity = JsonUtils.fromJson2(data, ObjectRelateActivityVo.class);
                relateAdapter.relateActivity = relateActivity;
                relateAdapter.notifyDataSetChanged();
                activityList.setVisibility(View.VISIBLE);
            }

            @Override
            public final void onFailure(int errCode, String errMessage) {
                activityList.setVisibility(View.GONE);
                MessageUtil.showToast(errMessage);
            }
        });
    }

    /**
     * 加载评论列表
     */
    final void loadCommentPage() {
        // Highlights the tab matching commentOrder (1 the newest tab, any other value the up tab)
        // before the request, so the tab changes even if the load fails.
        if (commentOrder == 1) {
            newText.setTextColor(ContextCompat.getColor(this, R.color.v4_sup_373d49));
            newBottomView.setVisibility(View.VISIBLE);
            upText.setTextColor(ContextCompat.getColor(this, R.color.v4_text_999999));
            upBottomView.setVisibility(View.INVISIBLE);
        } else {
            newText.setTextColor(ContextCompat.getColor(this, R.color.v4_text_999999));
            newBottomView.setVisibility(View.INVISIBLE);
            upText.setTextColor(ContextCompat.getColor(this, R.color.v4_sup_373d49));
            upBottomView.setVisibility(View.VISIBLE);
        }

        ApiRequests.getCourseCommentList(courseId, commentPage, commentPageSize, commentOrder, new ApiCallback2() {
            @Override
            public final void onSuccess(String data, int total, String rows) {
                // Page 1 replaces the list and later pages append. Clearing only on success means
                // a failed refresh keeps the old comments.
                if (commentPage == 1) { // 第一页更新评论
                    comments.clear();
                }
                commentTotal = total;
                List<NewCommentVo> tempComments = JsonUtils.fromJsonArray(data, // JSON数据
                        NewCommentVo[].class);// 反序列化类型

                // A full page means more may follow. Example: with a page size of 10, a reply of
                // 10 keeps load-more on; a reply of 7 turns it off.
                if (tempComments.size() >= commentPageSize) {
                    commentListView.setPullLoadEnable(true);
                } else {
                    commentListView.setPullLoadEnable(false);
                }
                commentTitle.setText(commentTotal+")");
                comments.addAll(tempComments);
                commentAdapter.notifyDataSetChanged();

                // Success and failure both end here, so the refresh and load-more spinners always
                // stop.
                onCommentLoadDone();
            }

            @Override
            public final void onFailure(int errCode, String errMessage) {
                MessageUtil.showToast(errMessage);
                onCommentLoadDone();
            }
        });
    }

    /**
     * 有评论时显示评论面板
     */
    private void setCommentPanelVisible(boolean visible) {
        // With comments the header and list are shown and the empty text hidden; without them only
        // the comment header is hidden, and the list stays visible because it also holds the
        // course header.
        if (visible) {
            noCommentText.setVisibility(View.GONE);
            commentContainer.setVisibility(View.VISIBLE);
            newCourseTitle.setVisibility(View.VISIBLE);
            commentListView.setVisibility(View.VISIBLE);
        } else {
            commentContainer.setVisibility(View.GONE);
            commentListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onNewCommentSent(NewCommentVo comment) {
        // Opens the comment dialog as a reply to the given comment.
        showCommentDialog(comment);
    }

    @Override
    public final void onWatchThreshold() {
        // Reaching the video read rate posts TimerRunnable with no delay, so the course is
        // recorded as read at once.
        startTimer(0);
        logBehavior("", "");
    }

    @Override
    public final void onBackPressed2() {
        // Brings back the cover and play overlay and hides the player; exitPage and switchSection
        // call it after pausing the video.
        videoPlayLayout.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        videoLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onEnterFullScreen() {
        // Entering full screen cancels an open comment dialog, which also saves its draft through
        // the cancel listener, and hides the bottom bar.
        if (commentDialog != null && commentDialog.isShowing()) {
            commentDialog.cancel();
        }
        commentLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onExitFullScreen() {
        // Offline entries never show the bottom bar, so leaving full screen does not restore it
        // for them.
        if (enterFlag != 3) {
            commentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onPlayPaused() {
        // Pausing stops the study timer and starting restarts it, so only playing time is counted.
        courseTracker.stopTimer();
        logBehavior("", "");
    }

    @Override
    public final void onPlayStarted() {
        courseTracker.restartTimer();
        logBehavior("", "");
    }

    @Override
    public final void onDelete(final int position) {
        // The position indexes comments. The row is removed and the total decremented only after
        // the server confirms, and the panel is hidden if the list becomes empty.
        ApiRequests.deleteBasicCourseComment(comments.get(position).getCommentId(), new ApiCallback2() {
            @Override
            public final void onSuccess(String data, int total, String rows) {
                MessageUtil.showToast("");
                comments.remove(position);
                commentTitle.setText(--commentTotal+")");
                setCommentPanelVisible(!CommonUtil.isCollectionEmpty(comments));
                commentAdapter.notifyDataSetChanged();
            }

            @Override
            public final void onFailure(int errCode, String errMessage) {
                MessageUtil.showToast(errMessage);
            }
        });
    }

    /**
     * 继续学习，记录课程
     */
    final void recordCourseRead() {
        if (!CommonUtil.isNullOrEmptyString(String.valueOf(courseId))) {
            // Class entries notify the class helper only when the course was unread, then mark it
            // read locally; every branch ends by posting the refresh message.
            if (enterFlag == 1) {
                if (!course.isHasReaded()) {
                    courseIdText = String.valueOf(getIntent().getLongExtra("courseId", 0));
                    CourseHelper.markCourseRead("" + courseItemId, courseIdText,
                            AppConfig.UserPrefs.getString4("", ""), course);
                }
                CourseUtil.markCourseRead(course, true);
            } else if (enterFlag == 2) {
                // Task entries submit the task item only when the course was unread and the task
                // state is not 2, then set the read flag before marking.
                if (!course.isHasReaded() && getIntent().getIntExtra("taskState", 0) != 2) {
                    submitTaskItem();
                }
                course.setHasReaded(true);
                CourseUtil.markCourseRead(course, true);
            } else if (enterFlag == 3) { // 下载查看
                // Offline entries mark the course read with false as the second argument, unlike
                // the online entries.
                CourseUtil.markCourseRead(course, false);
            } else if (enterFlag == 4) { // 活动
                CourseUtil.markCourseRead(course, true);
                ActivityLauncher.recordActivityView(enterObjType, enterObjId, activityId, "");
            } else if (enterFlag == 6) { // 智能课堂
                CourseUtil.markCourseRead(course, true);
                if (!course.isHasReaded()) joinSmartClass();
            } else {
                CourseUtil.markCourseRead(course, true);
            }

            if (refreshHandler != null) {
                refreshHandler.sendEmptyMessage(REFRESH_WHAT);
            }
        }
    }

    /**
     * 开启计时器
     */
    public final void startTimer(int delayMills) {
        // The delay is in milliseconds, and 0 runs the runnable on the next loop. Nothing happens
        // before bindCourseInfo has created the handler and runnable.
        if (timerHandler != null && timerRunnable != null) {
            timerHandler.postDelayed(timerRunnable, delayMills);
            timerStarted = true;
        }
    }

    private void submitTaskItem() {
        // The id is read from the "taskItemId" extra each time, defaulting to 0.
        taskItemId = getIntent().getLongExtra("taskItemId", 0);
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public final void onSuccess(String response) {
                super.onSuccess(response);
                if (!TextUtils.isEmpty(response)) {
                    JSONObject job = JsonUtils.parseJsonObject(response);
                    // A true "flag" in the reply posts an enterprise event carrying the task item
                    // id; otherwise the reply's "msg" is shown. An empty reply is ignored.
                    if (job.optBoolean("flag")) {
                        EventBusUtils.postEnterpriseEvent(taskItemId);
                    } else {
                        MessageUtil.showToast(job.optString("msg"));
                    }
                }
            }

            @Override
            public final void onFailure(int statusCode, String error_msg) {
                MessageUtil.showToast(getString(R.string.netWork_error));
            }
        };
        ApiRequests.submitTaskItem("" + taskItemId, callback);

    }

    /**
     * 加入智能课堂
     */
    private void joinSmartClass() {
        // Passes a null callback, so the result of the class action is not handled here.
        ClassActionHelper.requestClassAction(classId, eventResId, null);
    }

    private void exitPage() {
        // Landscape only leaves full screen. Portrait with the player showing reports and stops
        // the study timer, pauses and restores the cover. Only a third back press reaches the
        // unread check or finishes.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoView.exitFullScreen();
            return;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                && videoView.getVisibility() == View.VISIBLE) {
            courseTracker.reportBehavior();
            courseTracker.stopTimer();
            logBehavior("", "");
            videoView.pause();
            onBackPressed2();
            return;
        }
        // 未读课程退出前提示确认
        if (course != null && AppConfig.UserPrefs.getFlag("")
                && !course.isHasReaded()) {

            CheckConfirmDialog.CheckConfirmListener listener = new CheckConfirmDialog.CheckConfirmListener() {
                @Override
                public void onSureClicked(boolean checkPress) {
                    // Stores the inverse of the checkbox, then releases audio and clears any open
                    // comment dialog before finishing, the same as the direct exit below.
                    AppConfig.UserPrefs.putBoolean2("", !checkPress);
                    if (audioPlayer != null) audioPlayer.release();
                    if (commentDialog != null && commentDialog.isShowing()) {
                        commentDialog.clearContent();
                        commentDialog.cancel();
                    }
                    finish();
                }

                @Override
                public void onCancelClicked(boolean checkPress) {

                }
            };
            // A known exam id selects the exit prompt that mentions the quiz.
            if(examId != 0){
                CourseUtil.showExitConfirmWithQuiz(context, listener);
            }else{
                CourseUtil.showExitConfirm(context, listener);
            }
            return;
        }

        if (audioPlayer != null) audioPlayer.release();

        // The dialog text is cleared before cancelling, so the cancel listener deletes the draft
        // instead of saving it.
        if (commentDialog != null && commentDialog.isShowing()) {
            commentDialog.clearContent();
            commentDialog.cancel();
        }

        finish();
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is first offered to an open comment dialog.
        super.onActivityResult(requestCode, resultCode, data);
        if (commentDialog != null && commentDialog.isShowing()) {
            commentDialog.handleActivityResult(requestCode, resultCode, data);
        }
        // Request code 0 with RESULT_OK returns a "read_time" to subtract. Example: 8000 remaining
        // and 10000 returned gives -2000, clamped to 0, and the timer fires at once; with time
        // still left the started flag is cleared instead.
        if (requestCode == Integer.parseInt("0") && resultCode == RESULT_OK) {
            long readTime = data.getLongExtra("read_time", 0);
            remainingReadTime -= readTime;
            if (timerStarted) {
                if (remainingReadTime <= 0) {
                    remainingReadTime = 0;
                    startTimer(0);
                } else {
                    timerStarted = false;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            // Restores the position saved in onPause.
            videoView.seekToSavedPosition();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonUtil.hideKeyboard(headerDark);
        if (videoView != null) {
            MyVideoView view = videoView;
            // Saves the current position for onResume, stops playback and cancels the player's
            // play timer when the page leaves the foreground.
            view.seekTargetPosition = (int) view.player.getCurrentPosition();
            view.player.setPlayWhenReady(false);
            if (view.playTimer != null) {
                view.playTimer.cancel();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases everything the page started: the service binding, the event bus registration
        // and the player.
        super.onDestroy();
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
        EventBus.getDefault().unregister(this);
        if (videoView != null) {
            videoView.release();
        }
        // 上传剩余的计时
        if (courseTracker != null) {
            // Reports study time still pending before stopping the timer. The null check covers
            // offline entries that finished early in initData.
            courseTracker.reportBehavior();
            courseTracker.stopTimer();
        }
        // Removing the pending runnable stops a delayed read record from firing after the page is
        // gone.
        if (timerHandler != null && timerRunnable != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
        // TimerRunnable and recordCourseRead check this field for null, so later calls skip the
        // refresh.
        refreshHandler = null;
        // Audio is released here only while it is playing; exitPage and switchSection release it
        // unconditionally.
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.release();
        }
        MessageUtil.dismissDialog();
        logBehavior("", "");
    }

    /**
     * 下载课程
     *
     * @param course
     *            :要下载的课程
     */
    public final void downloadCourse(final CourseVo course) {
        // Needs both a course and the service binder. The button is disabled only after the binder
        // returns a download item; a null item shows the failure toast with the button unchanged.
        if (course != null && downloadBinder != null) {
            DownloadItem item = downloadBinder.createDownload(course, new DownloadCallback.StatusListener() {
                @Override
                public final void onStart(DownloadItem item) {
                }

                @Override
                public final void onProgress(DownloadItem item) {
                }

                @Override
                public final void onComplete(DownloadItem item) {
                    // The status listener may not call back on the main thread, so the UI changes
                    // are posted to it and skipped once the page is finishing.
                    if (!isFinishing()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                MessageUtil.showToast("");
                                downText.setText("");
                                downLayout.setClickable(false);
                                downIcon.setSelected(true);
                            }
                        });
                    }
                }

                @Override
                public final void onFailed(DownloadItem item) {
                    if (!isFinishing()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                MessageUtil.showToast("下载失败，请重试");
                                downText.setText(getString(R.string.download_download));
                                // A failed download re-enables the button so the user can retry.
                                downLayout.setClickable(true);
                                downIcon.setSelected(false);
                            }
                        });
                    }
                }
            });
            if (item == null) {
                MessageUtil.showToast("下载失败，请重试");
                return;
            }
            MessageUtil.showToast("");
            downText.setText(getString(R.string.study_courseDownload_downloading));
            downLayout.setClickable(false);
            downIcon.setSelected(true);
        } else {
            MessageUtil.showToast("下载失败，请重试");
        }
    }

    /*
     * 是否有抽奖活动
     */
    final void showRaffleEntrance() {
        // Looks up a raffle linked to this course id. A null result leaves the icon hidden;
        // otherwise the icon shakes until the popup reports the prize ready, then hides.
        ApiRequests.getActivityInfo("" + courseId, "", new ApiCallback2() {
            @Override
            public final void onSuccess(String data, int total, String rows) {
                final ActivityInfoVo activityInfo = JsonUtils.fromJson2(data, ActivityInfoVo.class);
                if (activityInfo == null)
                    return;
                raffleIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new RafflePopup(CourseInfoActivity.this, raffleIcon.getRootView(), activityInfo, "" + courseId,
                                "", new RafflePopup.PrizeReadyListener() {
                                    @Override
                                    public void onPrizeReady() {
                                        raffleIcon.clearAnimation();
                                        raffleIcon.setVisibility(View.GONE);
                                    }
                                });
                    }
                });
                // 显示抽奖入口，并开始闪烁动画
                raffleIcon.setVisibility(View.VISIBLE);
                raffleIcon.startAnimation(AnimationUtils.loadAnimation(CourseInfoActivity.this,
                        R.anim.raffle_icon_shake));
            }

            @Override
            public final void onFailure(int errCode, String errMessage) {
            }
        });
    }

    /**
     * Builds the intent read back by initData and initListeners. The "study" flag matches none of
     * the named flags, so the new page runs with enterFlag 0.
     */
    public static void launchStudy(Context context, boolean isFirstSection, boolean isLastSection, long sectionId,
            long courseVoId, int coursCount, int cursorPage) {
        Intent intent = new Intent(context, CourseInfoActivity.class);

        intent.putExtra("sectionId", sectionId);
        intent.putExtra("isFirstSection", isFirstSection);
        intent.putExtra("isLastSection", isLastSection);
        intent.putExtra("courseId", courseVoId);
        intent.putExtra("courseCount", coursCount);
        intent.putExtra("courseIndex", cursorPage);
        intent.putExtra("flag", "study");

        context.startActivity(intent);
    }

    private void openSectionItem(final int index) {
        showLoading();
        // Asks for the neighbour item of this course in the section: index 0 is previous and 1 is
        // next, as called from onClick.
        ApiRequests.getSectionItem(sectionId, courseId, index, new ApiCallback2() {
            @Override
            public final void onSuccess(String data, int total, String rows) {
                dismissLoading();
                CourseSectionItemExtendVo extendVo = JsonUtils.fromJson2(data, CourseSectionItemExtendVo.class);
                if (extendVo != null && extendVo.getItemVo() != null) {

                    CourseSectionItemVo itemVo = extendVo.getItemVo();
                    if (itemVo == null) {
                        MessageUtil.showToast("数据为空，请重试");
                    } else {
                        // Opens the neighbour in a new page using the reply's begin and end flags,
                        // total and index, then finishes this one so pages do not pile up.
                        launchStudy(context, extendVo.isBeginFlag(), extendVo.isEndFlag(), itemVo.getSectionId(),
                                itemVo.getObjId(), extendVo.getTotal(), extendVo.getIndex());
                        finish();
                    }
                } else {
                    MessageUtil.showToast("数据为空，请重试");
                }
            }

            @Override
            public final void onFailure(int errCode, String errMessage) {
                dismissLoading();
                MessageUtil.showToast(errMessage);
            }
        });
    }

    /**
     * Same checks as exitPage: landscape leaves full screen, a visible player is paused and closed
     * first, and an unread course asks for confirmation. The extra checkReadPermission test skips
     * that prompt while the points dialog is in use.
     */
    private void switchSection(final int index) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoView.exitFullScreen();
            return;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                && videoView.getVisibility() == View.VISIBLE) {
            courseTracker.reportBehavior();
            courseTracker.stopTimer();
            logBehavior("", "");
            videoView.pause();
            onBackPressed2();
            return;
        }
        // 未读课程切换前提示确认
        if (checkReadPermission && course != null && AppConfig.UserPrefs.getFlag("")
                && !course.isHasReaded()) {
            // Confirming stores the inverse of the checkbox, releases audio, clears the comment
            // dialog and then opens the neighbour item.
            CheckConfirmDialog.CheckConfirmListener listener = new CheckConfirmDialog.CheckConfirmListener() {
                @Override
                public void onSureClicked(boolean checkPress) {
                    AppConfig.UserPrefs.putBoolean2("", !checkPress);

                    if (audioPlayer != null) audioPlayer.release();

                    if (commentDialog != null && commentDialog.isShowing()) {
                        commentDialog.clearContent();
                        commentDialog.cancel();
                    }
                    openSectionItem(index);
                }

                @Override
                public void onCancelClicked(boolean checkPress) {

                }
            };
            if(examId != 0){
                CourseUtil.showExitConfirmWithQuiz(context, listener);
            }else{
                CourseUtil.showExitConfirm(context, listener);
            }
            return;
        }

        if (audioPlayer != null) audioPlayer.release();

        if (commentDialog != null && commentDialog.isShowing()) {
            commentDialog.clearContent();
            commentDialog.cancel();
        }

        openSectionItem(index);
    }

    /**
     * 尝试播放本地视频
     * 
     * @return 本地文件是否存在
     */
    final boolean tryPlayLocalVideo() {
        // Looks for a finished download of this course for the current org and user. It returns
        // true either after playing an existing cache copy or after starting a copy into the
        // cache; false sends the caller to network playback.
        String userId = AppConfig.UserPrefs.getString4("", "");
        String orgId = AppConfig.CompanyPrefs.getString2("", "");
        List<DownloadInfo> infos = new ArrayList<DownloadInfo>();
        try {
            // A database error is only printed, and the empty list then leads to a false return.
            infos = DownloadDbUtils
                    .getDb()
                    .findAll(
                            Selector.from(DownloadInfo.class).where("courseId", "=", courseId).and("orgId", "=", orgId)
                                    .and("userId", "=", userId).and("status", "=", 1));
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (!CommonUtil.isCollectionEmpty(infos)) {
            DownloadInfo info = infos.get(0);
            String p = DownloadFileUtils.toSecurePath(info);
            File downloadFile = new File(p);
            String path = StorageUtils2.getCacheDirPath() + "/offline" + File.separator + courseId;
            File file = new File(path);
            if (file.exists()) {
                File localFile = new File(path + File.separator + info.getFileName());
                if (localFile.exists()) {
                    course.setResUrl(localFile.getPath());
                    playVideo(localFile.getPath());
                    MessageUtil.showToast("文件已下载，免流量播放。");
                    logBehavior("", "");
                    return true;
                }
            }

            // Otherwise the stored download at the path from toSecurePath is copied into that
            // cache folder, creating the folder first if needed.
            if (downloadFile.exists()) {
                if (!file.exists()) {
                    file.mkdirs();
                }
                FileDownloader.download(downloadFile, path + File.separator + info.getFileName(),
                        new FileDownloadCallbacks.FileDownloadListener() {
                            @Override
                            public void onStart() {
                                // The loading dialog is created in onStart, and onProgress and
                                // onFinish assume onStart ran first.
                                loadingDialog = new LoadingDialog(context, "");
                                loadingDialog.cancelable = false;
                                loadingDialog.show();
                            }

                            @Override
                            public void onFinish(boolean success, File result) {
                                loadingDialog.setTips("");
                                loadingDialog.cancel();
                                if (success) {
                                    // Playback starts only when the copy succeeds; the course's
                                    // resource url is pointed at the local copy first.
                                    downloadedFile = result;
                                    try {
                                        downloadedFile.createNewFile();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    course.setResUrl(downloadedFile.getPath());
                                    playVideo(downloadedFile.getPath());
                                    logBehavior("", "");
                                }
                            }

                            @Override
                            public void onProgress(long progress) {
                                loadingDialog.setTips(""+progress + "%");
                            }

                            @Override
                            public void onFailure() {
                                MessageUtil.showToast(getString(R.string.netWork_error));
                            }
                        });
                // Returns true as soon as the copy starts, so the caller does not go to the
                // network; playback comes later from onFinish, and a failed copy only shows the
                // network error toast.
                MessageUtil.showToast("文件已下载，免流量播放。");
                return true;
            }
        }
        return false;
    }

    /**
     * 播放指定地址视频
     */
    final void playVideo(String url) {
        // Hides the cover, registers this page for player callbacks, applies the read rate, starts
        // playback and shows the player.
        videoView.setVideoUrl(url);
        videoPlayLayout.setVisibility(View.GONE);
        videoView.setSendWatchEven(this);
        // 获取公司设置的阅读率
        int readRate = AppConfig.CompanyPrefs.getInt2("", 50);
        videoView.setReadRate(readRate);
        videoView.play();
        videoView.setVisibility(View.VISIBLE);
        videoLayout.setVisibility(View.VISIBLE);
        // Reporting before restarting closes any interval already counted, so each new playback
        // starts a fresh one.
        courseTracker.reportBehavior();
        courseTracker.restartTimer();
        logBehavior("", "");
    }

    /**
     * 尝试播放本地音频
     * 
     * @return 本地文件是否存在
     */
    final boolean tryPlayLocalAudio() {
        // Same local lookup and copy as tryPlayLocalVideo, but keyed by course.getCourseId() and
        // ending in playAudio.
        String userId = AppConfig.UserPrefs.getString4("", "");
        String orgId = AppConfig.CompanyPrefs.getString2("", "");
        List<DownloadInfo> infos = new ArrayList<DownloadInfo>();
        try {
            infos = DownloadDbUtils.getDb().findAll(
                    Selector.from(DownloadInfo.class).where("courseId", "=", course.getCourseId()).and("orgId", "=", orgId)
                            .and("userId", "=", userId).and("status", "=", 1));
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (!CommonUtil.isCollectionEmpty(infos)) {
            DownloadInfo info = infos.get(0);
            String p = DownloadFileUtils.toSecurePath(info);
            File downloadFile = new File(p);
            String path = StorageUtils2.getCacheDirPath() + "/offline" + File.separator + course.getCourseId();

            File file = new File(path);
            if (file.exists()) {
                File localFile = new File(path + File.separator + info.getFileName());
                if (localFile.exists()) {
                    course.setResUrl(localFile.getPath());
                    playAudio(localFile.getPath());
                    MessageUtil.showToast("文件已下载，免流量播放。");
                    logBehavior("", "");
                    return true;
                }
            }

            if (downloadFile.exists()) {
                if (!file.exists()) {
                    file.mkdirs();
                }
                FileDownloader.download(downloadFile, path + File.separator + info.getFileName(),
                        new FileDownloadCallbacks.FileDownloadListener() {
                            @Override
                            public final void onStart() {
                                loadingDialog = new LoadingDialog(context, "");
                                loadingDialog.cancelable = false;
                                loadingDialog.show();
                            }

                            @Override
                            public void onFinish(boolean success, File result) {
                                loadingDialog.setTips("");
                                loadingDialog.cancel();
                                if (success) {
                                    downloadedFile = result;
                                    try {
                                        downloadedFile.createNewFile();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    course.setResUrl(downloadedFile.getPath());
                                    playAudio(downloadedFile.getPath());
                                    logBehavior("", "");
                                }
                            }

                            @Override
                            public void onProgress(long progress) {
                                loadingDialog.setTips(""+progress + "%");
                            }

                            @Override
                            public void onFailure() {
                                MessageUtil.showToast(getString(R.string.netWork_error));
                            }
                        });
                MessageUtil.showToast("文件已下载，免流量播放。");
                return true;
            }

        }
        return false;
    }

    /**
     * 播放指定地址音频
     */
    final void playAudio(String url) {
        //未初始化，初始化它
        if(audioPlayer.isPrepared) {
            // Three branches keyed on the controller: a prepared player loads the url and starts a
            // new timing interval; a playing one pauses and stops the timer; any other state
            // resumes play and restarts the timer.
            audioPlayer.showLoading();
            audioPlayer.loadSource(url);
            courseTracker.reportBehavior();
            courseTracker.restartTimer();
            logBehavior("", "");
        }
        else if(audioPlayer.isPlaying()){
            audioPlayer.pause();
            courseTracker.stopTimer();
            logBehavior("", "");
        }
        else{
            audioPlayer.play();
            courseTracker.reportBehavior();
            courseTracker.restartTimer();
            logBehavior("", "");
        }
    }

    /**
     * 积分观看课程的检查结果处理
     */
    private void checkCoursePermission(String code, final String points) {
        // Resets checkReadPermission on every check, so the unread prompt works again unless the
        // points dialog below turns it off.
        checkReadPermission = true;
        if (TextUtils.isEmpty(points)) {
            code = "";
        }
        if (code.equals("")) {
            bindCourseInfo();
            return;
        }
        if (code.equals("")) {
            bindCourseInfo();
            return;
        }
        if (code.equals("")) {
            // While this dialog is up, switchSection skips its unread prompt. Confirming spends
            // the points through exchangeCourse; cancelling finishes the page.
            checkReadPermission = false;
            MessageUtil.dismissDialog();
            BaseDialog dialog = new ConfirmDialog(this, "" + points + "" + pointName + "是否继续观看?",
                    new ConfirmDialog.ConfirmListener2() {
                        @Override
                        public void onSure() {
                            exchangeCourse(points);
                        }

                        @Override
                        public void onCancel() {
                            finish();
                        }
                    });
            ((ConfirmDialog) dialog).setAutoDismiss(true);
            ((ConfirmDialog) dialog).show();
        }
    }

    /**
     * 使用积分观看课程
     */
    private void exchangeCourse(String points) {
        // Closes the points dialog's progress and shows the page loader while the payment for this
        // course's id and title is sent.
        MessageUtil.dismissDialog();
        showLoading();
        ApiRequests.payCoursePoints("", course.getCourseId(), course.getTitle(), points, new CourseInfoActivity$5(this));
    }

    /**
     * 积分不足提示
     */
    private void showPointsNotEnoughDialog() {
        // Both buttons finish the page and the cancel button is hidden, so the only way out is
        // leaving the course.
        BaseDialog dialog = new ConfirmDialog(this, "" + pointName + "不够了，赶紧去兑换啦！",
                new ConfirmDialog.ConfirmListener2() {
                    @Override
                    public void onSure() {
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }
                });
        ((ConfirmDialog) dialog).setAutoDismiss(true);
        ConfirmDialog confirmDialog = (ConfirmDialog) dialog;
        confirmDialog.hideCancel = true;
        confirmDialog.show();
    }

    /**
     * 检查网络后播放视频
     */
    private void checkNetworkAndPlay(final String url) {
        // No network shows a toast and stops. Mobile data asks for confirmation before playing.
        // Wi-Fi plays at once.
        if (!NetworkUtils.isNetworkAvailable()) {
            MessageUtil.showToast(getString(R.string.no_network));
            return;
        }
        if (!NetworkUtils.isWifiConnected()) {
            ConfirmDialog dialog = new ConfirmDialog(context, "", new ConfirmDialog.ConfirmListener2() {
                @Override
                public void onSure() {
                    playVideo(url);
                }

                @Override
                public void onCancel() {
                }
            });
            dialog.sureText = "";
            dialog.show();
            return;
        }
        playVideo(url);
        logBehavior("", "");
    }

    /**
     * 显示推荐课程
     */
    private void showRecommendCourses(List<RecommendCourseVo> list) {
        // A null or empty list hides the recommendation block; otherwise a new adapter replaces
        // the old one.
        if (CommonUtil.isCollectionEmpty(list)) {
            recommendLayout.setVisibility(View.GONE);
            return;
        }
        RecommendCourseAdapter adapter = new RecommendCourseAdapter(context, list);
        recommendList.setAdapter(adapter);
        recommendLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 评论加载结束
     */
    private void onCommentLoadDone() {
        // Runs after every comment load; the panel visibility follows whether any comments are now
        // held.
        MessageUtil.dismissDialog();
        commentListView.stopRefresh();
        commentListView.stopLoadMore();
        setCommentPanelVisible(!CommonUtil.isCollectionEmpty(comments));
    }

    /**
     * 打开随堂测试
     */
    private void openExercises() {
        // Joined exams go straight to results; otherwise the exam is fetched by id and
        // CourseExamStartCallback handles the start.
        if (joinedExam) {
            CourseExercisesResultActivity.start(this, examId, courseId);
            return;
        }
        showLoading();
        ApiRequests.getExamActivityById(examId, new CourseExamStartCallback(this));
    }

    public void onEventMainThread(CourseRefreshEvent event) {
        // Any refresh event marks the exam joined, but the course is recorded read only when the
        // event reports it finished with the same exam id.
        joinedExam = true;
        if (event.finished && event.examId == examId) {
            recordCourseRead();
        }
    }

    /*
     * 以下供同包的回调类（CourseDetailCallback 等）使用
     */
    static void showSuccessToast(String msg) {
        // These helpers and the toast wrappers below only forward messages to
        // MessageUtil.showToast, giving the callback classes one place for their messages.
        MessageUtil.showToast(msg);
    }

    static void showErrorToast(String msg) {
        MessageUtil.showToast(msg);
    }

    static void showLoadError(String msg) {
        MessageUtil.showToast(msg);
    }

    static void showLoadFailure(String msg) {
        MessageUtil.showToast(msg);
    }

    static void showExamNotFound(String msg) {
        MessageUtil.showToast(msg);
    }

    static void showExamError(String msg) {
        MessageUtil.showToast(msg);
    }

    static void showExamStartError(String msg) {
        MessageUtil.showToast(msg);
    }

    static void showCollectError(String msg) {
        MessageUtil.showToast(msg);
    }

    static void showCancelCollectError(String msg) {
        MessageUtil.showToast(msg);
    }

    static void showAppraiseSuccess(String msg) {
        MessageUtil.showToast(msg);
    }

    static void showAppraiseError(String msg) {
        MessageUtil.showToast(msg);
    }

    static void showPurchaseError(String msg) {
        MessageUtil.showToast(msg);
    }

    static void showNoResourceError(String msg) {
        MessageUtil.showToast(msg);
    }

    static void logEvent(String moduleName, String op) {
        // Being static, this forwards to logBehavior, which must also be static because it is
        // called without an instance.
        logBehavior(moduleName, op);
    }

    static void bindRecommendCourses(CourseInfoActivity activity, RecommendCourseVo[] courses) {
        // A null array becomes a null list, which showRecommendCourses treats as empty and hides
        // the block.
        activity.showRecommendCourses(courses == null ? null : Arrays.asList(courses));
    }

    static void clearCommentList(CourseInfoActivity activity) {
        // Resets the page to 1 along with the list, so the next load starts from the first page.
        activity.comments.clear();
        activity.commentPage = 1;
        activity.commentAdapter.notifyDataSetChanged();
    }

    static void reloadCourse(CourseInfoActivity activity, long courseId) {
        // Offline entries never request details again; online ones request a fresh copy for the
        // given id.
        if (activity.enterFlag != 3) {
            ApiRequests.getCourseDetail(courseId, new CourseDetailCallback(activity));
        }
    }

    static void checkCoursePrice(CourseInfoActivity activity, String code, String points) {
        // Gives callback classes access to the private price check, which either binds the page or
        // asks to spend points.
        activity.checkCoursePermission(code, points);
    }

    static void purchaseCourse(CourseInfoActivity activity, String points) {
        activity.exchangeCourse(points);
    }

    static void promptRecharge(CourseInfoActivity activity) {
        activity.showPointsNotEnoughDialog();
    }

    static void openResource(CourseInfoActivity activity, String url) {
        // Goes through the network check and playVideo directly, without trying a local copy
        // first.
        activity.checkNetworkAndPlay(url);
    }

    /**
     * 打开了需计时阅读的资源：开始计阅读时间，回到本页时由 onActivityResult 扣减
     */
    static void recordRead(CourseInfoActivity activity) {
        // Only sets the flag; it does not post TimerRunnable. The runnable fires when
        // onActivityResult brings the remaining time to zero.
        activity.timerStarted = true;
    }

    static void showExerciseEntrance(CourseInfoActivity activity) {
        // Shows the exercise entry without touching examId or joinedExam.
        activity.exercisesLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Created in initData with the no-argument Handler constructor, so messages are handled on the
     * thread that created it.
     */
    private final class RefreshHandler extends Handler {
        @Override
        public final void handleMessage(Message msg) {
            if (msg.what == REFRESH_WHAT) {
                // isLoaded makes the raffle lookup run once, however many read records post
                // REFRESH_WHAT.
                if (!isLoaded) {
                    isLoaded = true;
                    // Activity entries look up the raffle by the activity id and pass it to the
                    // popup; all other entries use the course id through showRaffleEntrance.
                    if (enterFlag == 4) {
                        ApiRequests.getActivityInfo(activityId, "", new ApiCallback2() {
                            @Override
                            public void onSuccess(String data, int total, String rows) {
                                final ActivityInfoVo activityInfo = JsonUtils.fromJson2(data, ActivityInfoVo.class);
                                if (activityInfo == null)
                                    return;
                                raffleIcon.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        new RafflePopup(CourseInfoActivity.this, raffleIcon.getRootView(),
                                                activityInfo, activityId, "", new RafflePopup.PrizeReadyListener() {
                                                    @Override
                                                    public void onPrizeReady() {
                                                        raffleIcon.clearAnimation();
                                                        raffleIcon.setVisibility(View.GONE);
                                                    }
                                                });
                                    }
                                });
                                // 显示抽奖入口，并开始闪烁动画
                                raffleIcon.setVisibility(View.VISIBLE);
                                raffleIcon.startAnimation(AnimationUtils.loadAnimation(CourseInfoActivity.this,
                                        R.anim.raffle_icon_shake));
                            }

                            @Override
                            public void onFailure(int errCode, String errMessage) {
                            }
                        });
                        return;
                    }
                    showRaffleEntrance();
                }
            }
        }
    }

    /**
     * Keeps the latest progress while the user drags and seeks only when the finger lifts, so
     * dragging does not seek on every step.
     */
    public final class VoiceSeekListener implements SeekBar.OnSeekBarChangeListener {
        int progress = 0;

        @Override
        public final void onProgressChanged(SeekBar seekBar, int pgrs, boolean fromUser) {
            // Called for both user drags and programmatic updates; only the value held at touch
            // release is used.
            progress = pgrs;
        }

        /**
         * Seeks the audio player to the stored progress and logs the action.
         */
        @Override
        public final void onStopTrackingTouch(SeekBar seekBar) {
            // 发起seek
            audioPlayer.seekTo(progress);
            logBehavior("", "");
        }

        @Override
        public final void onStartTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Posted by startTimer when the reading or watching threshold is met. It records the course as
     * read for the current entry mode, then triggers the raffle check.
     */
    class TimerRunnable implements Runnable {
        @Override
        public final void run() {
            // Setting the read flag first stops exitPage and switchSection from asking for
            // confirmation afterwards.
            course.setHasReaded(true);
            if (enterFlag == 1) {
                CourseHelper.markCourseRead(courseItemId + "", String.valueOf(course.getCourseId()),
                        AppConfig.UserPrefs.getString4("", ""), course);
            } else if (enterFlag == 2) {

                // As on entry, a task whose "taskState" extra is 2 is not submitted again.
                if (getIntent().getIntExtra("taskState", 0) != 2) {
                    submitTaskItem();
                }
            } else if (enterFlag == 4) { // 活动
                ActivityLauncher.recordActivityView(enterObjType, enterObjId, activityId, "");
            } else if (enterFlag == 6) {
                joinSmartClass();
            }
            // Skipped after onDestroy clears the handler, so a late run does not start the raffle
            // lookup.
            if (refreshHandler != null) {
                refreshHandler.sendEmptyMessage(REFRESH_WHAT);
            }
        }
    }
}
