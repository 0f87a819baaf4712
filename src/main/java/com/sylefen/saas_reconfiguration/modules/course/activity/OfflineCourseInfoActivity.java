/*
 * Shows one downloaded course from a stored download record, picking the header section by the
 * course's resource type: video, long image, paged PDF or PPT slides, an HTML package page, inline
 * HTML, an external link, or audio. initData (run from BaseActivity.onCreate, per the existing
 * note) leads the loading: loadDownloadInfo restores the CourseVo from the record's JSON, then
 * loadCourse runs initView, and loadContent calls bindCourseInfo, which starts the per-type setup.
 * Study time goes to CourseStudyRecorder under the course id plus readStartTime; saveReadRecord
 * sets that start time once, and lifecycle callbacks, player callbacks and EventBus events pause
 * or resume the record. List scroll callbacks set whether the top tab bar and title show, which
 * tab is selected, and which parent holds the floating comment header.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.function.h5.WebActivity;
import com.sylefen.saas_reconfiguration.function.list.RefreshListView;
import com.sylefen.saas_reconfiguration.function.player.TXVideoPlayer;
import com.sylefen.saas_reconfiguration.function.view.CourseLongImageView;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.view.GradeView;
import com.sylefen.saas_reconfiguration.modules.base.view.WatermarkView;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseVo;
import com.sylefen.saas_reconfiguration.modules.course.db.PPTRecord;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.db.DownloadInfo;
import com.sylefen.saas_reconfiguration.modules.base.view.MyListView;
import com.sylefen.saas_reconfiguration.view.V4_TabSelectorView_Second;

import com.sylefen.saas_reconfiguration.config.prefs.AppConfig;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.examination.AudioPlayerController;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.modules.base.event.AppBackgroundEvent;
import com.sylefen.saas_reconfiguration.modules.course.adapter.CourseInfoAdapter;
import com.sylefen.saas_reconfiguration.modules.course.adapter.PictureAdapter;
import com.sylefen.saas_reconfiguration.modules.course.event.CourseReadEvent;
import com.sylefen.saas_reconfiguration.modules.course.event.PageJumpEvent;
import com.sylefen.saas_reconfiguration.modules.course.event.PlaybackStateEvent;
import com.sylefen.saas_reconfiguration.modules.course.event.StudyProgressEvent;
import com.sylefen.saas_reconfiguration.modules.course.util.CourseDataHelper;
import com.sylefen.saas_reconfiguration.modules.course.util.CourseUtil;
import com.sylefen.saas_reconfiguration.modules.course.util.CourseStudyRecorder;
import com.sylefen.saas_reconfiguration.modules.base.view.video.VideoHistoryUtil;
import com.sylefen.saas_reconfiguration.lib.color.helper.ViewColorHelper;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.DbHelper;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.NetworkUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TextSizeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.function.player.BaseVideoPlayer;
import com.sylefen.saas_reconfiguration.statistics.StatisticsTracker;
import android.os.Bundle;
import com.sylefen.saas_reconfiguration.function.share.ShareHelper;
import com.sylefen.saas_reconfiguration.function.h5.WebParams;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

/**
 * 离线课程详情界面
 * 课程详情（文本）、长图（图片）、视频（视频）、文档（PDF、PPT）、外链、音频
 */
public class OfflineCourseInfoActivity extends BaseActivity {

    @BindView(id = R.id.mViewStatusBarSpace)
    public View statusBarSpace;                    //顶部状态栏占位
    @BindView(id = R.id.mHeaderIvLeft)
    public ImageView backIcon;                     //返回按钮
    @BindView(id = R.id.mTvTitle)
    public TextView titleText;                     //标题
    @BindView(id = R.id.mListView)
    public RefreshListView listView;               //列表
    @BindView(id = R.id.mLayoutFloatCommentContainer)
    public ViewGroup floatCommentContainer;        //悬浮评论父容器
    @BindView(id = R.id.mLayoutTab)
    public LinearLayout tabLayout;                 //顶部 TAB 布局
    @BindView(id = R.id.mTabSelectorView)
    public V4_TabSelectorView_Second tabSelector;  //TAB 组件
    @BindView(id = R.id.mLayoutBottom)
    public LinearLayout bottomLayout;              //底部按钮布局
    @BindView(id = R.id.mLayoutComment)
    public LinearLayout commentLayout;             //写评论按钮布局
    @BindView(id = R.id.mFullContainer)
    public RelativeLayout fullContainer;           //全屏容器
    @BindView(id = R.id.mVideoPlayFullContainer)
    public RelativeLayout videoFullContainer;      //全屏父容器
    @BindView(id = R.id.mWatermarkView)
    public WatermarkView watermarkView;            //水印
    @BindView(id = R.id.mLayoutFullWatchJump)
    public LinearLayout fullWatchJumpLayout;       //视频续播提示

    /**
     * The header views from here down have no BindView annotation. Only initView assigns them,
     * from the inflated headView, so they stay null until loadCourse reaches initView. Code that
     * can run earlier has to check for null, as onDestroy and handleBack do for videoPlayer.
     */
    public View headView;                      //列表头部视图
    public LinearLayout courseHeadLayout;      //课程头视图
    public LinearLayout courseContentLayout;   //课程头内容布局
    public LinearLayout titleContentLayout;    //标题布局
    public TextView courseTitleText;           //课程标题
    public TextView tagText;                   //课程标签
    public TextView timeText;                  //课程时间
    public TextView subTitleText;              //课程副标题
    public TextView contentText;               //课程富文本
    public LinearLayout webViewContainer;      //WEBVIEW 容器
    public WebView webView;                    //WEBVIEW
    public CourseLongImageView longImageView;  //长图课件
    public ConstraintLayout pdfLayout;         //PDF 布局
    public ViewPager pdfPager;                 //PDF 列表
    public TextView pdfNumText;                //PDF 页码
    public RelativeLayout pdfGuideLayout;      //PDF 引导页
    public ConstraintLayout pptLayout;         //PPT 布局
    public ViewPager pptPager;                 //PPT 列表
    public TextView pptNumText;                //PPT 页码
    public RelativeLayout pptGuideLayout;      //PPT 引导页
    public ConstraintLayout videoLayout;       //视频布局
    public RelativeLayout videoContentLayout;  //视频内容布局
    public RelativeLayout videoPlayContainer;  //视频容器
    public TXVideoPlayer videoPlayer;          //视频播放器
    public ImageView videoBg;                  //视频背景
    public View videoPlayLayout;               //视频播放按钮父容器
    public ImageView videoPlayIcon;            //视频播放按钮
    public TextView videoDurationText;         //视频时长
    public LinearLayout watchJumpLayout;       //视频续播提示
    public LinearLayout audioLayout;           //音频布局
    public ImageView audioPlayIcon;            //音频播放按钮
    public SeekBar audioSeekBar;               //音频进度条
    public TextView audioCurrentText;          //音频当前进度
    public TextView audioDurationText;         //音频总进度
    public View linkLayout;                    //外链布局
    public ImageView linkImage;                //外链图片
    public MyListView activityList;   // 活动与资源
    public LinearLayout reviewLayout;          //课程回顾布局
    public TextView reviewText;                //课程回顾内容
    public LinearLayout exercisesLayout;       //课程练习布局
    public ColorTextView doExercisesText;      //课程练习按钮
    public LinearLayout enclosureLayout;       //课程附件布局
    public MyListView enclosureList;
    public LinearLayout scoreLayout;           //打分布局
    public TextView courseScoreText;           //我的打分文案
    public GradeView gradeView;                //打分组件
    public ColorTextView submitGradeText;        //提交打分
    public TextView gradingText;               //评级文案
    public LinearLayout recommendLayout;       //推荐课程布局
    public MyListView recommendList;
    public LinearLayout commentHeadLayout;     //评论头布局
    public ViewGroup floatCommentParent;       //悬浮评论父容器
    public ViewGroup floatComment;             //悬浮评论
    public View tabCommentLayout;              //评论选项布局
    public TextView tabCommentText;            //评论选项
    public TextView tabCommentCountText;       //评论数量
    public View tabQuestionLayout;             //提问选项布局
    public TextView tabQuestionText;           //提问选项
    public TextView tabQuestionCountText;      //提问数量
    public TextView tabFilterHotText;          //评论筛选最热
    public TextView tabFilterNewText;          //评论筛选最新
    public View commentHeadFilterLayout;       //评论筛选布局
    public TextView questionFilterAllText;           //提问筛选全部
    public TextView questionFilterHasAnswerText;      //提问筛选已回答
    public TextView questionFilterNoAnswerText;       //提问筛选未回答
    public View spacerView;                    //占位视图

    /**
     * Starts true and is overwritten in loadCourse from a module preference. It is ORed with
     * course.isHasReaded() to decide whether the audio seek bar and the video progress can be
     * dragged; a CourseReadEvent later enables seeking on its own.
     */
    public boolean canSwitchProgress = true;   //是否可以拖动进度条
    /**
     * Set in initData from a module preference, defaulting to false. loadCourse hides the
     * write-comment button while it is true.
     */
    public boolean commentHidden = false;      //是否隐藏评论

    /**
     * Set in initData to CommonUtil.dip2px(context, 40) + 1. updateTabVisibility compares header
     * offsets against it, and scrollToViewTop subtracts scrollThreshold - 1, which cancels out the
     * +1.
     */
    public int scrollThreshold;            //顶部偏移距离

    /**
     * tabTypes and tabTitles are parallel lists: the tab selector is given the titles, and the
     * index it reports is looked up in tabTypes. bindCourseInfo adds only type 1001, so there is a
     * single entry and setupTabs hides the tab layout.
     */
    public List<Integer> tabTypes = new ArrayList<>();         //分页类型
    public List<String> tabTitles = new ArrayList<>();         //分页标题
    /**
     * Given to CourseInfoAdapter, along with reviewList, when loadContent creates the adapter.
     * This class adds nothing to either list.
     */
    public List<Object> commentList = new ArrayList<>();       //评论列表
    public CourseInfoAdapter commentAdapter;                   //评论适配器
    public List<Object> reviewList = new ArrayList<>();

    /**
     * Read from the intent and defaults to 0. bindCourseInfo passes a null competency list to
     * CourseUtil.showCompetencyPath when this value is -1.
     */
    public long courseTagId;               //当前课程标签 ID
    /**
     * Read from the intent and defaults to 0. loadCourse finishes the screen when it is below 1.
     * It is also the key for findOfflineResource lookups, and PlaybackStateEvent compares its
     * String form against the event's course id.
     */
    public long courseId;                  //课程 ID
    /**
     * Assigned only by loadDownloadInfo, from the download record's JSON. Its resUrl is
     * overwritten with a local path when an offline lookup succeeds, so later URL building uses
     * whatever the field holds at that moment.
     */
    public CourseVo course;                //课程详情

    /**
     * PDF、PPT 相关参数
     */
    public PPTRecord pptRecord;
    /**
     * Rebuilt by both setupPdf and setupPpt, with one image URL per page. For resUrl "dir" and
     * pages "3" it holds "dir/1.jpg", "dir/2.jpg" and "dir/3.jpg". The page listeners use its size
     * for the "n/N" label and for the last-page check.
     */
    public List<String> slideUrls = new ArrayList<>();     //图片链接

    /**
     * 音频相关参数
     */
    public PowerManager.WakeLock wakeLock;
    /**
     * Created only in setupAudio, so it stays null for every resource type except 9. The
     * CourseReadEvent handler calls it without a null check, but only for type 9.
     */
    public AudioPlayerController audioController;

    /**
     * 其他参数
     */
    public long readStartTime = -1;
    /**
     * readStartTime above and this field both start at -1. saveReadRecord, or the first link
     * click, sets readStartTime to the current millis once, and saveReadRecord sets this field to
     * 0. The course id together with readStartTime identifies the study record, and many handlers
     * skip recorder calls while readStartTime is not positive.
     */
    public long readEndTime = -1;
    /**
     * Set by AppBackgroundEvent and cleared in onResume. onStop pauses audio only when this flag
     * is false, so audio keeps playing when the whole app goes to the background but pauses when
     * another screen covers this one.
     */
    public boolean inBackground = false;
    /**
     * Set to true in onCreate on API 21 and above, when the status bar spacer is sized; on older
     * versions it stays null.
     */
    public Boolean statusBarTinted = null;
    /**
     * Kept in step with enterFullScreen and exitFullScreen. applyFullScreenStatusBar reads it on
     * resume and on focus gain to put the full-screen window flags back.
     */
    public boolean isFullScreen = false;
    /**
     * A tab tap sets this just before scrolling, so the next updateTabVisibility run does not
     * reselect a tab from the scroll position and override the tapped one. Every path through
     * updateTabVisibility clears it again.
     */
    public boolean skipTabUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first. By the existing note on initBase, BaseActivity.onCreate also runs
        // initData, so the course is already loaded when the lines below run.
        super.onCreate(savedInstanceState);
        initBase();
        // On API 21 and above the spacer view is given the status bar height so the header is not
        // drawn under the status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            CommonUtil.setHeight(statusBarSpace, CommonUtil.getStatusBarHeight(context));
            statusBarTinted = true;
        }
        // Reads the same two intent extras that initData already read, so the values do not
        // change.
        initExtras();
    }

    /**
     * 基础初始化: registers this screen's onEventMainThread handlers on the EventBus (onDestroy
     * unregisters them). initData already ran in BaseActivity.onCreate, which calls it itself.
     */
    public final void initBase() {
        registerEventBus();
    }

    /**
     * 读取参数: the course and its tag from the intent's extras.
     */
    public final void initExtras() {
        // Missing extras default to 0. A courseId of 0 is rejected by loadCourse.
        courseTagId = getIntent().getLongExtra("courseTagId", 0);
        courseId = getIntent().getLongExtra("courseId", 0);
    }

    /**
     * 上报统计事件
     */
    public final void trackEvent(String page, String action) {
        // The page and action are joined with an underscore, so trackEvent("课程详情", "播放音频") reports
        // "课程详情_播放音频". Every tracking call in this class goes through here.
        StatisticsTracker.trackEvent(context, page + "_" + action);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.course_info_activity);
    }

    /**
     * 滑动时同步悬浮评论位置
     */
    public final void syncFloatCommentPosition() {
        // The floating comment header is only moved while the comment header inside the list
        // header is visible.
        if (commentHeadLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        // getLocationInWindow fills x at index 0 and y at index 1; only the y values are compared
        // below.
        int[] parentPosition = new int[2];
        floatCommentParent.getLocationInWindow(parentPosition);

        int[] floatPosition = new int[2];
        floatCommentContainer.getLocationInWindow(floatPosition);
        // When the header slot's y is smaller than the fixed container's y, that slot has scrolled
        // above the container, so floatComment moves into the container and stays on screen.
        // Otherwise it moves back into the list header.
        if (parentPosition[1] < floatPosition[1]) {
            // The child-count checks make each move happen once per crossing. Removing from the
            // old parent before addView is required because a View cannot have two parents;
            // addView throws IllegalStateException otherwise.
            if (floatCommentParent.getChildCount() > 0) {
                floatCommentParent.removeAllViews();
                floatCommentContainer.addView(floatComment);
            }
        } else {
            if (floatCommentContainer.getChildCount() > 0) {
                floatCommentContainer.removeAllViews();
                floatCommentParent.addView(floatComment);
            }
        }
    }

    /**
     * Returns false and finishes the activity when the record id from the intent (default -1)
     * matches no stored DownloadInfo, or when its JSON gives no course. initData stops on false;
     * callers must not touch course in that case.
     */
    public final boolean loadDownloadInfo() {
        int downloadInfoId = getIntent().getIntExtra("downloadInfoId", -1);
        DownloadInfo downloadInfo = DbHelper.findDownloadInfo(downloadInfoId);
        if (downloadInfo == null) {
            showToast(getString(R.string.course_info_activity_001));
            finish();
            return false;
        }

        // Holds the same message and exit as the missing-record case, so the user sees one error
        // either way.
        course = downloadInfo.getCourseByJson();
        if (course == null) {
            showToast(getString(R.string.course_info_activity_001));
            finish();
            return false;
        }

        // 设置是否已学
        course.setHasReaded(CourseUtil.isCourseFinished(UserPrefs.getUserId(),
                AppConfig.getOrgId(), course.getCourseId()));
        // The read flag in the JSON is replaced by CourseUtil.isCourseFinished for the current
        // user id, org id and course id.
        return true;
    }

    /**
     * 配置长图显示
     */
    public final void setupLongImage() {
        // This is reached from the findOfflineResource callback, so the guard skips all view work
        // once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        longImageView.setImageUrl(course.getResUrl());
        longImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full-screen image screen gets the current resUrl, which is the local path if
                // the offline lookup succeeded, plus readStartTime and a watermark flag.
                Intent intent = new Intent(context, ShowImgActivity.class);
                intent.putExtra("courseId", course.getCourseId());
                intent.putExtra("title", course.getTitle());
                intent.putExtra("fromwhere", "0");
                intent.putExtra("startReadCourseTime", readStartTime);
                intent.putExtra("resUrl", course.getResUrl());
                intent.putExtra("watermark", true);
                startActivity(intent);
            }
        });
        longImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Type 3 setup. It builds the page URLs, attaches the adapter and a page listener that saves
     * the last page per user and resUrl, restores the saved page, and shows the guide overlay on
     * first use.
     */
    public final void setupPdf() {
        slideUrls.clear();
        // course.getPages() is a String parsed on every iteration; a non-numeric or null value
        // throws NumberFormatException here.
        for (int i = 0; i < Integer.parseInt(course.getPages()); i++) {
            slideUrls.add(course.getResUrl() + '/' + (i + 1) + ".jpg");
        }
        // 页码显示
        pdfNumText.setText(String.format("%d/%d", 1, slideUrls.size()));

        // 设置适配器
        PictureAdapter adapter = new PictureAdapter(context, slideUrls);
        adapter.setOnImageClickListener(new PictureAdapter.ImageClickListener() {
            @Override
            public void onImageClick(int position) {
                // The full-screen viewer gets the tapped position as currentItemNum and the page
                // count as the original string.
                Intent intent = new Intent(context, DisplayImageActivity.class);
                intent.putExtra("courseId", course.getCourseId());
                intent.putExtra("title", course.getTitle());
                intent.putExtra("fromwhere", "0");
                intent.putExtra("startReadCourseTime", readStartTime);
                intent.putExtra("resUrl", course.getResUrl());
                intent.putExtra("resType", course.getResTypeId());
                intent.putExtra("pages", course.getPages());
                intent.putExtra("currentItemNum", position);
                intent.putExtra("watermark", true);
                startActivity(intent);
            }
        });
        pdfPager.setAdapter(adapter);
        pdfPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            /**
             * 滑动翻页后，标记当前位置
             */
            @Override
            public void onPageSelected(int position) {
                pdfNumText.setText(String.format("%d/%d", position + 1, slideUrls.size()));
                // Created on first use when no saved record was found, keyed by user id and
                // resUrl, the same key findPptRecord uses below.
                if (pptRecord == null) {
                    pptRecord = new PPTRecord(UserPrefs.getUserId(), course.getResUrl(), position);
                }
                pptRecord.setPage(position);
                // Reaching the last page stores 0, so the next visit starts at the first page.
                // With 5 pages, position 3 saves 3 but position 4 saves 0.
                if (position == slideUrls.size() - 1) {
                    pptRecord.setPage(0);
                }
                // Saved on every page change, so the stored page follows the user one page at a
                // time.
                DbHelper.getDb().save(pptRecord);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // 设置上次浏览的位置
        pptRecord = DbHelper.findPptRecord(UserPrefs.getUserId(), course.getResUrl());
        if (pptRecord != null) {
            int page = pptRecord.getPage();
            // Page 0 needs no jump because the pager already starts there. A stored page at or
            // beyond the current page count is ignored.
            if (page > 0 && page < slideUrls.size()) {
                pdfPager.setCurrentItem(page, false);
            }
        }

        // 处理引导页
        if (UserPrefs.getBoolean("V4U058", true)) {
            pdfGuideLayout.setVisibility(View.VISIBLE);
            pdfGuideLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserPrefs.putBoolean("V4U058", false);
                    pdfGuideLayout.setVisibility(View.GONE);
                }
            });
        } else {
            pdfGuideLayout.setVisibility(View.GONE);
        }

        // 显示布局
        pdfLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Type 4 setup. It repeats setupPdf step for step on the PPT views, and the two share
     * slideUrls, pptRecord, the record key and the guide preference.
     */
    public final void setupPpt() {
        slideUrls.clear();
        for (int i = 0; i < Integer.parseInt(course.getPages()); i++) {
            slideUrls.add(course.getResUrl() + '/' + (i + 1) + ".jpg");
        }
        // 页码显示
        pptNumText.setText(String.format("%d/%d", 1, slideUrls.size()));

        // 设置适配器
        PictureAdapter adapter = new PictureAdapter(context, slideUrls);
        adapter.setOnImageClickListener(new PictureAdapter.ImageClickListener() {
            @Override
            public void onImageClick(int position) {
                Intent intent = new Intent(context, DisplayImageActivity.class);
                intent.putExtra("courseId", course.getCourseId());
                intent.putExtra("title", course.getTitle());
                intent.putExtra("fromwhere", "0");
                intent.putExtra("startReadCourseTime", readStartTime);
                intent.putExtra("resUrl", course.getResUrl());
                intent.putExtra("resType", course.getResTypeId());
                intent.putExtra("pages", course.getPages());
                intent.putExtra("currentItemNum", position);
                intent.putExtra("watermark", true);
                startActivity(intent);
            }
        });
        pptPager.setAdapter(adapter);
        pptPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            /**
             * 滑动翻页后，标记当前位置
             */
            @Override
            public void onPageSelected(int position) {
                pptNumText.setText(String.format("%d/%d", position + 1, slideUrls.size()));
                if (pptRecord == null) {
                    pptRecord = new PPTRecord(UserPrefs.getUserId(), course.getResUrl(), position);
                }
                pptRecord.setPage(position);
                if (position == slideUrls.size() - 1) {
                    pptRecord.setPage(0);
                }
                DbHelper.getDb().save(pptRecord);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // 设置上次浏览的位置
        pptRecord = DbHelper.findPptRecord(UserPrefs.getUserId(), course.getResUrl());
        if (pptRecord != null) {
            int page = pptRecord.getPage();
            if (page > 0 && page < slideUrls.size()) {
                // Reached with the listener already attached, so this jump also saves the record
                // and updates the "n/N" label.
                pptPager.setCurrentItem(page, false);
            }
        }

        // 处理引导页
        if (UserPrefs.getBoolean("V4U058", true)) {
            pptGuideLayout.setVisibility(View.VISIBLE);
            pptGuideLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserPrefs.putBoolean("V4U058", false);
                    pptGuideLayout.setVisibility(View.GONE);
                }
            });
        } else {
            pptGuideLayout.setVisibility(View.GONE);
        }

        // 显示布局
        pptLayout.setVisibility(View.VISIBLE);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    public final void exitFullScreen() {
        // The reverse of enterFullScreen. The same player instance moves back to the inline
        // container; it has to be removed from the full-screen parent first, or addView rejects a
        // view that still has a parent.
        isFullScreen = false;
        CommonUtil.setFullScreen(getWindow(), false);
        videoFullContainer.removeView(videoPlayer);
        videoPlayContainer.addView(videoPlayer);
        fullContainer.setVisibility(View.GONE);
        // 横屏时切回竖屏
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Gestures are turned on only while in full screen.
        videoPlayer.setGestureEnable(false);
        trackEvent("视频播放", "小屏");
    }

    public final void handleBack() {
        // While the player is full screen, back leaves full screen and keeps the screen open. Both
        // this activity's layout and the player's own full-screen flag are reset.
        if (videoPlayer != null && videoPlayer.isFullScreen()) {
            exitFullScreen();
            videoPlayer.setFullScreen(false);
        } else {
            // The audio controller exists only for type 9 and is released before finishing,
            // whether or not it is playing.
            if (audioController != null) {
                audioController.release();
            }
            finish();
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    public final void enterFullScreen() {
        isFullScreen = true;
        CommonUtil.setFullScreen(getWindow(), true);
        // The player moves out of the inline header container into the activity-level full-screen
        // container, so it is no longer scrolled with the list.
        videoPlayContainer.removeView(videoPlayer);
        videoFullContainer.addView(videoPlayer);
        fullContainer.setVisibility(View.VISIBLE);
        // 非竖版视频且处于竖屏时切到横屏
        if (!videoPlayer.isVerticalVideo() && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        videoPlayer.setGestureEnable(true);
        trackEvent("视频播放", "全屏");
    }

    @SuppressLint("InvalidWakeLockTag")
    public final void initData() {
        // 音频播放时保持唤醒
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen fully on, and ACQUIRE_CAUSES_WAKEUP turns it on when the
        // lock is acquired. Only the audio listener acquires the lock.
        wakeLock = powerManager.newWakeLock(
                PowerManager.FULL_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP, "AUDIO");
        // With reference counting off, one release undoes any number of acquires. So a resume
        // after a start, which acquires twice, still needs only one release on pause.
        wakeLock.setReferenceCounted(false);

        // 初始化参数
        commentHidden = ModulePrefs.isEnabled("V4M138", false);
        // For example, if dip2px gives 120 for 40dp, the threshold is 121.
        scrollThreshold = CommonUtil.dip2px(context, 40.0f) + 1;

        // 加载数据
        courseTagId = getIntent().getLongExtra("courseTagId", 0);
        courseId = getIntent().getLongExtra("courseId", 0);
        // A false result means the activity is already finishing, so no views are built.
        if (loadDownloadInfo()) {
            loadCourse();
        }
    }

    /**
     * 音频课程
     */
    public final void setupAudio() {
        // 控制器
        audioController = new AudioPlayerController(audioSeekBar, audioDurationText, audioCurrentText, audioPlayIcon);
        audioController.setPlaybackListener(new AudioPlayerController.PlaybackListener() {

            // saveReadRecord runs first, so readStartTime is set before any later resume or pause
            // call passes it to CourseStudyRecorder.
            @Override
            public void onPlayStart() {
                // 访问数据
                saveReadRecord();
                if (wakeLock != null) {
                    wakeLock.acquire();
                }
                trackEvent("课程详情", "播放音频");
            }

            @Override
            public void onPlayResume() {
                super.onPlayResume();
                // Resuming resumes the study record and takes the wake lock again; pausing and
                // completing release it.
                CourseStudyRecorder.resumeRecord(course.getCourseId(), readStartTime);
                if (wakeLock != null) {
                    wakeLock.acquire();
                }
                trackEvent("课程详情", "音频继续");
            }

            @Override
            public void onPlayPause() {
                super.onPlayPause();
                CourseStudyRecorder.pauseRecord(course.getCourseId(), readStartTime);
                if (wakeLock != null) {
                    wakeLock.release();
                }
                trackEvent("课程详情", "音频暂停");
            }

            @Override
            public void onPlayProgress(int start, int progress) {
                super.onPlayProgress(start, progress);
                // Progress ticks only refresh the recorder's active time; they do not save
                // anything.
                CourseStudyRecorder.refreshActiveTime();
            }

            @Override
            public void onPlayComplete() {
                super.onPlayComplete();
                CourseStudyRecorder.pauseRecord(course.getCourseId(), readStartTime);
                if (wakeLock != null) {
                    wakeLock.release();
                }
                trackEvent("课程详情", "音频结束");
            }

            @Override
            public void onPlayStop() {
                super.onPlayStop();
                // Stopping pauses the study record and does not change the wake lock.
                CourseStudyRecorder.pauseRecord(course.getCourseId(), readStartTime);
            }
        });

        // 检查开启进度条
        if (canSwitchProgress || course.isHasReaded()) {
            audioController.setSeekEnabled(true, "");
        } else {
            audioController.setSeekEnabled(false, getString(R.string.course_info_activity_024));
        }
        // The stored duration is shown before playback starts; when it is 0 or less the label
        // keeps its layout text.
        if (course.getAudioTime() > 0) {
            audioDurationText.setText(TimeUtils.formatAudioTime(course.getAudioTime()));
        }

        // 调整进度条
        audioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Holds the last reported position. The seek happens once, when the finger lifts, not
            // on every step of the drag.
            int progress = 0;

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                audioController.seekTo(progress);
                trackEvent("课程详情", "调整视频进度");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int pProgress,
                                          boolean fromUser) {
                progress = pProgress;
            }
        });

        // 暂停/播放
        audioPlayIcon.setOnClickListener(new View.OnClickListener() {
            // Kept per listener. The first tap runs the offline lookup; later taps toggle playback
            // with course.getResUrl(), which already holds the local path if the first lookup
            // succeeded and stored it.
            boolean downloadChecked = false;

            @Override
            public void onClick(View v) {
                if (downloadChecked) {
                    updateAudioPlayback(course.getResUrl());
                    trackEvent("课程详情", "在线音频");
                } else {
                    downloadChecked = true;
                    // Success plays the local file and stores its path in resUrl. A failed lookup,
                    // or a missing resource, plays the original URL instead.
                    CourseDataHelper.findOfflineResource(context, courseId, new CourseDataHelper.DownloadCallback() {
                        @Override
                        public void onChecked(boolean success, String localUrl) {
                            if (success) {
                                course.setResUrl(localUrl);
                                updateAudioPlayback(localUrl);
                                trackEvent("课程详情", "离线音频");
                            } else {
                                updateAudioPlayback(course.getResUrl());
                                trackEvent("课程详情", "在线音频");
                            }
                        }

                        @Override
                        public void onMissing() {
                            updateAudioPlayback(course.getResUrl());
                            trackEvent("课程详情", "在线音频");
                        }
                    });
                }
            }
        });

        // 显示布局
        audioLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 绑定课程详情
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void bindCourseInfo() {
        // Both the top bar title and the header title get the course title; updateTabVisibility
        // decides later when the top bar title is visible.
        titleText.setText(course.getTitle());
        courseTitleText.setText(course.getTitle());
        // 作者标识
        if (commentAdapter != null) {
            // loadContent creates commentAdapter only after calling this method, so on that path
            // the adapter is still null and the author flag is skipped.
            commentAdapter.setAuthor(CommonUtil.isEqual("" + course.getCourseAuthorId(), UserPrefs.getUserId()));
        }
        // 课程标签
        CourseUtil.showCompetencyPath(tagText, course.getColumnName(),
                courseTagId == -1 ? null : course.getCompyVoLs());
        // 更新时间
        if (ModulePrefs.isEnabled("V4M112", true)) {
            // The publish time is preferred and the modify time is the fallback; when both are 0
            // the time label is hidden.
            if (course.getPubTime() != 0) {
                timeText.setText(TimeUtils.formatTime(activity, course.getPubTime()));
            } else if (course.getModTime() != 0) {
                timeText.setText(TimeUtils.formatTime(activity, course.getModTime()));
            } else {
                timeText.setVisibility(View.GONE);
            }
        } else {
            timeText.setVisibility(View.GONE);
        }
        // 副标题
        if (!TextUtils.isEmpty(course.getDescription())) {
            subTitleText.setText(course.getDescription());
            subTitleText.setVisibility(View.VISIBLE);
        } else {
            subTitleText.setVisibility(View.GONE);
        }
        // 富文本
        if (!TextUtils.isEmpty(course.getContents()) && !CommonUtil.isEmpty(course.getResTypeId())
                && Integer.parseInt(course.getResTypeId()) != 8) {
            // Type 8 is excluded because setupWebContent renders the same contents as HTML in the
            // WebView, so the text would otherwise show twice.
            contentText.setText(course.getContents());
            contentText.setVisibility(View.VISIBLE);
        } else {
            contentText.setVisibility(View.GONE);
        }

        // 隐藏所有视图
        videoLayout.setVisibility(View.GONE);
        // Every content section is hidden first, so exactly the one chosen by the switch below
        // ends up visible.
        videoDurationText.setVisibility(View.GONE);
        longImageView.setVisibility(View.GONE);
        pdfLayout.setVisibility(View.GONE);
        pptLayout.setVisibility(View.GONE);
        linkLayout.setVisibility(View.GONE);
        webViewContainer.setVisibility(View.GONE);
        audioLayout.setVisibility(View.GONE);

        // 选择性显示详情
        if (!CommonUtil.isEmpty(course.getResTypeId())) {
            // Types 2, 3, 4, 5, 7 and 8 start the study record right away. Types 1 and 9 start it
            // from the player's onPlayStart, and type 6 sets only readStartTime on the first link
            // tap. Type 7 has no content section of its own and shows just the header texts.
            switch (Integer.parseInt(course.getResTypeId())) {
                case 1:
                    setupVideo();
                    break;
                case 2:
                    setupImageDownload();
                    saveReadRecord();
                    break;
                case 3:
                    setupPdfDownload();
                    saveReadRecord();
                    break;
                case 4:
                    setupPptDownload();
                    saveReadRecord();
                    break;
                case 5:
                    setupWebView();
                    saveReadRecord();
                    break;
                case 6:
                    setupLinkClick();
                    break;
                case 7:
                    saveReadRecord();
                    break;
                case 8:
                    setupWebContent();
                    saveReadRecord();
                    break;
                case 9:
                    setupAudio();
                    break;
                default:
                    // An unknown type finishes the screen and returns, so tabs, the scroll
                    // listener and the header are never set up.
                    showToast(getString(R.string.course_info_activity_025));
                    finish();
                    return;
            }

            // 初始化 TAB
            tabTypes.clear();
            tabTitles.clear();
            tabTypes.add(1001);
            tabTitles.add(getString(R.string.course_info_activity_080));
            reviewLayout.setVisibility(View.GONE);
            setupTabs();

            // 设置滚动监听，用于显示/隐藏顶部 TAB 布局
            setupScrollListener();

            // 触摸水印时刷新学习状态
            watermarkView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    CourseStudyRecorder.refreshActiveTime();
                    return false;
                }
            });

            // 显示详情布局
            courseHeadLayout.setVisibility(View.VISIBLE);
        } else {
            // An empty resource type is handled the same way as an unknown one.
            showToast(getString(R.string.course_info_activity_025));
            finish();
        }
    }

    public final void initView() {
        // 初始化事件
        backIcon.setOnClickListener(this);

        // 头部
        headView = LayoutInflater.from(context).inflate(R.layout.course_info_activity_head, null);
        // The header is inflated with a null parent and attached later by loadContent through
        // addHeaderView; these lookups search that detached tree.
        courseHeadLayout = (LinearLayout) findView(headView, R.id.mLayoutCourse);
        courseContentLayout = (LinearLayout) findView(headView, R.id.mLayoutCourseContent);
        titleContentLayout = (LinearLayout) findView(headView, R.id.mLayoutTitleContent);
        courseTitleText = (TextView) findView(headView, R.id.mTvCourseTitle);
        tagText = (TextView) findView(headView, R.id.mTvTag);
        timeText = (TextView) findView(headView, R.id.mTvTime);
        subTitleText = (TextView) findView(headView, R.id.mTvSubTitle);
        contentText = (TextView) findView(headView, R.id.mTvContent);
        webViewContainer = (LinearLayout) findView(headView, R.id.mWebViewContainer);
        webView = (WebView) findView(headView, R.id.mWebView);
        longImageView = (CourseLongImageView) findView(headView, R.id.mCourseLongImageView);
        pdfLayout = (ConstraintLayout) findView(headView, R.id.mLayoutPDF);
        pdfPager = (ViewPager) findView(headView, R.id.mViewPagerPDF);
        pdfNumText = (TextView) findView(headView, R.id.mTvPDFNum);
        pdfGuideLayout = (RelativeLayout) findView(headView, R.id.mLayoutPDFGuide);
        pptLayout = (ConstraintLayout) findView(headView, R.id.mLayoutPPT);
        pptPager = (ViewPager) findView(headView, R.id.mViewPagerPPT);
        pptNumText = (TextView) findView(headView, R.id.mTvPPTNum);
        pptGuideLayout = (RelativeLayout) findView(headView, R.id.mLayoutPPTGuide);
        videoLayout = (ConstraintLayout) findView(headView, R.id.mLayoutVideo);
        videoContentLayout = (RelativeLayout) findView(headView, R.id.mLayoutVideoContent);
        videoPlayContainer = (RelativeLayout) findView(headView, R.id.mVideoPlayContainer);
        videoPlayer = (TXVideoPlayer) findView(headView, R.id.mTXVideoPlayer);
        videoBg = (ImageView) findView(headView, R.id.mIvVideoBg);
        videoPlayLayout = findView(headView, R.id.mLayoutVideoPlay);
        videoPlayIcon = (ImageView) findView(headView, R.id.mIvVideoPlay);
        videoDurationText = (TextView) findView(headView, R.id.mTvVideoDuration);
        watchJumpLayout = (LinearLayout) findView(headView, R.id.mLayoutWatchJump);
        audioLayout = (LinearLayout) findView(headView, R.id.mLayoutAudio);
        audioPlayIcon = (ImageView) findView(headView, R.id.mIvAudioPlay);
        audioSeekBar = (SeekBar) findView(headView, R.id.mSeekBarAudio);
        audioCurrentText = (TextView) findView(headView, R.id.mTvAudioCurrent);
        audioDurationText = (TextView) findView(headView, R.id.mTvAudioDuration);
        linkLayout = findView(headView, R.id.mLayoutLink);
        linkImage = (ImageView) findView(headView, R.id.mIvLinkImage);
        activityList = (MyListView) findView(headView, R.id.mActivityList);
        reviewLayout = (LinearLayout) findView(headView, R.id.mLayoutReview);
        reviewText = (TextView) findView(headView, R.id.mTvReviewContent);
        exercisesLayout = (LinearLayout) findView(headView, R.id.mLayoutExercises);
        doExercisesText = (ColorTextView) findView(headView, R.id.mTvDoExercises);
        enclosureLayout = (LinearLayout) findView(headView, R.id.mLayoutEnclosure);
        enclosureList = (MyListView) findView(headView, R.id.mEnclosureList);

        scoreLayout = (LinearLayout) findView(headView, R.id.mLayoutScore);
        courseScoreText = (TextView) findView(headView, R.id.mCourseScore);
        gradeView = (GradeView) findView(headView, R.id.mGradeView);
        submitGradeText = (ColorTextView) findView(headView, R.id.mTvSubmitGrade);
        // The submit-grade button is tinted with the theme color.
        ViewColorHelper.applyColor(submitGradeText, ThemeUtils.getThemeColor(), false);
        gradingText = (TextView) findView(headView, R.id.mTvGrading);
        recommendLayout = (LinearLayout) findView(headView, R.id.mLayoutRecommend);
        recommendList = (MyListView) findView(headView, R.id.mRecommendList);
        commentHeadLayout = (LinearLayout) findView(headView, R.id.mLayoutCommentHead);

        floatCommentParent = (ViewGroup) findView(headView, R.id.mLayoutFloatCommentParent);
        floatComment = (ViewGroup) findView(headView, R.id.mLayoutFloatComment);

        tabCommentLayout = findView(headView, R.id.mLayoutTabComment);
        tabCommentText = (TextView) findView(headView, R.id.mTvTabComment);
        tabCommentCountText = (TextView) findView(headView, R.id.mTvTabCommentCount);
        tabQuestionLayout = findView(headView, R.id.mLayoutTabQuestion);
        tabQuestionText = (TextView) findView(headView, R.id.mTvTabQuestion);
        tabQuestionCountText = (TextView) findView(headView, R.id.mTvTabQuestionCount);
        tabFilterHotText = (TextView) findView(headView, R.id.mTvTabFilterHot);
        tabFilterNewText = (TextView) findView(headView, R.id.mTvTabFilterNew);
        commentHeadFilterLayout = findView(headView, R.id.mLayoutCommentHeadFilter);
        questionFilterAllText = (TextView) findView(headView, R.id.mTvQuestionFilterAll);
        questionFilterHasAnswerText = (TextView) findView(headView, R.id.mTvQuestionFilterHasAnswer);
        questionFilterNoAnswerText = (TextView) findView(headView, R.id.mTvQuestionFilterNoAnswer);

        // 初始化列表
        spacerView = new View(context);
        // The spacer view is 50dp high, full width, with a white background.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(context, 50.0f));
        spacerView.setLayoutParams(layoutParams);
        spacerView.setBackgroundColor(ContextCompat.getColor(context, R.color.v4_sup_ffffff));
        // All of these route to this activity's onClick. Its switch handles only the back and
        // right header ids, so these taps reach only super.onClick.
        tabCommentLayout.setOnClickListener(this);
        tabQuestionLayout.setOnClickListener(this);
        tabFilterHotText.setOnClickListener(this);
        tabFilterNewText.setOnClickListener(this);
        questionFilterAllText.setOnClickListener(this);
        questionFilterHasAnswerText.setOnClickListener(this);
        questionFilterNoAnswerText.setOnClickListener(this);
    }

    /**
     * 加载详情
     */
    public final void loadContent() {
        // Needs initView to have run, because bindCourseInfo and the lines below use the header
        // views.
        if (course != null) {
            // 绑定课程信息
            bindCourseInfo();

            // 隐藏评论布局
            bottomLayout.setVisibility(View.GONE);
            // Both the bottom comment bar and the in-list comment header are hidden, so the list
            // shows only the header content.
            commentHeadLayout.setVisibility(View.GONE);

            listView.addHeaderView(headView);

            // 设置ListView
            commentAdapter = new CourseInfoAdapter(activity, commentList, reviewList);
            listView.setAdapter(commentAdapter);
            // All content sits in the list header, so pull-to-refresh and load-more are turned
            // off.
            listView.setRefreshAble(false);
            listView.setLoadMoreAble(false);

            // 标签已读
            if (course.isHasReaded()) {
                // The tag is marked read only when loadDownloadInfo found the course already
                // finished.
                CourseDataHelper.markTagRead(course.getCourseId());
            }

            // 显示列表
            listView.setVisibility(View.VISIBLE);
            showToast(getString(R.string.course_info_activity_103));
        } else {
            showToast(getString(R.string.course_info_activity_010));
        }
    }

    /**
     * 加载课程
     */
    public final void loadCourse() {
        // 检查是否显示评论
        commentLayout.setVisibility(commentHidden ? View.GONE : View.VISIBLE);

        // 检查开启进度条
        canSwitchProgress = ModulePrefs.isEnabled("V4M118", true);

        // 上报课程
        trackEvent("课程详情", "" + courseId);
        // The id is reported by the trackEvent above even when it is invalid. The screen then
        // closes before any header view exists.
        if (courseId < 1L) {
            showToast(getString(R.string.scho_data_error));
            finish();
            return;
        }

        // 初始化视图
        initView();

        // 应用用户显示设置
        TextSizeUtils.setTextLevel(UserPrefs.getInt("V4U034", 0));
        TextSizeUtils.applyTo(courseTitleText);
        TextSizeUtils.applyTo(subTitleText);
        TextSizeUtils.applyTo(contentText);

        // 加载详情
        loadContent();
    }

    /**
     * 图片课程下载
     */
    public final void setupImageDownload() {
        // An empty resUrl hides the image and skips the lookup. Otherwise a successful lookup
        // swaps in the local path, and a failed or missing lookup keeps the remote URL.
        if (!TextUtils.isEmpty(course.getResUrl())) {
            CourseDataHelper.findOfflineResource(context, courseId, new CourseDataHelper.DownloadCallback() {
                @Override
                public void onChecked(boolean success, String localUrl) {
                    if (success) {
                        course.setResUrl(localUrl);
                    }
                    setupLongImage();
                }

                @Override
                public void onMissing() {
                    setupLongImage();
                }
            });
        } else {
            longImageView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置滚动监听
     */
    public final void setupScrollListener() {
        // Every scroll event updates the top bar and tab state and moves the floating comment
        // header when needed.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            int lastFirstItem = 0;
            int lastVisibleCount = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                updateTabVisibility();
                syncFloatCommentPosition();
            }
        });
    }

    /**
     * PDF 文档下载
     */
    public final void setupPdfDownload() {
        // Type 3 download handling. The local file is unzipped next to itself; when unzip returns
        // a non-blank result, resUrl becomes StorageUtils.getRootPath() + "/offline/" + courseId,
        // and setupPdf builds page URLs under it. For courseId 42 the first page is
        // <root>/offline/42/1.jpg.
        if (!TextUtils.isEmpty(course.getResUrl())) {
            CourseDataHelper.findOfflineResource(context, courseId, new CourseDataHelper.DownloadCallback() {
                @Override
                public void onChecked(boolean success, String localUrl) {
                    if (success) {
                        try {
                            File file = new File(localUrl);
                            String copyPath = file.getParent();
                            String unCompressPath = StorageUtils.unzip(file.getAbsoluteFile(), copyPath, "");
                            if (!CommonUtil.isBlank(unCompressPath)) {
                                unCompressPath = StorageUtils.getRootPath() + "/offline" +
                                        File.separator + courseId;
                                course.setResUrl(unCompressPath);
                            }
                        } catch (IOException e) {
                            // After an IOException, resUrl keeps its earlier value and setupPdf
                            // still runs with it.
                            e.printStackTrace();
                        }
                    }
                    setupPdf();
                }

                @Override
                public void onMissing() {
                    setupPdf();
                }
            });
        } else {
            pdfLayout.setVisibility(View.GONE);
        }
    }

    /**
     * PPT 文档下载
     */
    public final void setupPptDownload() {
        // Same unzip and path rule as setupPdfDownload, ending in setupPpt.
        if (!TextUtils.isEmpty(course.getResUrl())) {
            CourseDataHelper.findOfflineResource(context, courseId, new CourseDataHelper.DownloadCallback() {
                @Override
                public void onChecked(boolean success, String localUrl) {
                    if (success) {
                        try {
                            File file = new File(localUrl);
                            String copyPath = file.getParent();
                            String unCompressPath = StorageUtils.unzip(file.getAbsoluteFile(), copyPath, "");
                            if (!CommonUtil.isBlank(unCompressPath)) {
                                unCompressPath = StorageUtils.getRootPath() + "/offline" +
                                        File.separator + courseId;
                                course.setResUrl(unCompressPath);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    setupPpt();
                }

                @Override
                public void onMissing() {
                    setupPpt();
                }
            });
        } else {
            pptLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through handleBack, so full screen is left first and only a second back
        // finishes the screen.
        handleBack();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mHeaderIvLeft:
                handleBack();
                break;
            case R.id.mHeaderIvRight:
                // Shares the restored course object.
                ShareHelper.shareCourse(this, course);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Releases the image, video and audio resources. Audio here is released only while it is
        // playing; handleBack already released it on the back path.
        super.onDestroy();
        if (longImageView != null) {
            longImageView.recycle();
        }
        if (videoPlayer != null) {
            videoPlayer.stopPlayback(true);
            videoPlayer.release();
        }
        if (audioController != null && audioController.isPlaying()) {
            audioController.release();
        }

        // 释放电源锁，如果有的话
        if (wakeLock != null) {
            // Since the lock is not reference-counted, one release clears it however many times
            // the audio listener acquired it.
            wakeLock.release();
        }

        // 学习时间
        if (course != null) {
            if (readStartTime > 0) {
                // The study record is closed only when one was started, that is when readStartTime
                // is positive.
                CourseStudyRecorder.finishRecord(course.getCourseId(), readStartTime);
            }
        }

        // 关闭提示框
        LoadingDialog.dismissAll();

        // 上报数据
        trackEvent("课程详情", "页面关闭");
    }

    /**
     * 标记进入后台
     *
     * @param backgroundEvent 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AppBackgroundEvent backgroundEvent) {
        // Read in onStop to tell a whole-app background from another screen covering this one.
        inBackground = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard and pauses the video before pausing the study record.
        CommonUtil.hideSoftInput(titleText);
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
        if (course != null) {
            if (readStartTime > 0) {
                // Video (1) and audio (9) pause and resume their records from player callbacks,
                // and type 6 is excluded too; every other type pauses its timer here.
                if (course != null && !course.getResTypeId().equals(String.valueOf(1))
                        && !course.getResTypeId().equals(String.valueOf(9))
                        && !course.getResTypeId().equals(String.valueOf(6))) {
                    CourseStudyRecorder.pauseRecord(course.getCourseId(), readStartTime);
                }
            }
        }
    }

    @Override
    public void onResume() {
        // Cleared on every resume, so the next onStop can again tell a plain screen switch from an
        // app background.
        super.onResume();
        inBackground = false;
        if (course != null) {
            if (readStartTime > 0) {
                if (course != null && !course.getResTypeId().equals(String.valueOf(1))
                        && !course.getResTypeId().equals(String.valueOf(9))
                        && !course.getResTypeId().equals(String.valueOf(6))) {
                    // Mirrors onPause: the same three types are excluded.
                    CourseStudyRecorder.resumeRecord(course.getCourseId(), readStartTime);
                }
            }
        }
        // Puts full-screen flags back if the video was full screen when the screen was left.
        applyFullScreenStatusBar();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses audio only when this screen is hidden by another screen inside the app; when the
        // app goes to the background, audio keeps playing.
        if (!inBackground && course != null) {
            if (course.getResTypeId().equals(String.valueOf(9))) {
                if (audioController != null) {
                    audioController.pause();
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Focus changes can reset the window flags, so they are applied again while in full
            // screen.
            applyFullScreenStatusBar();
        }
    }

    /**
     * 网页内容
     */
    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    public final void setupWebContent() {
        webView.getSettings();
        // Type 8: the course contents string is loaded as HTML with no base URL, with zoom turned
        // off and pages laid out to the view width.
        WebSettings settings = webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false); // 隐藏缩放按钮
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any link starting with "http" opens in WebActivity as an external page.
                // Returning true for every URL keeps this WebView on the inline content.
                if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                    WebActivity.open(context, new WebParams(url).setExternal(true));
                }
                return true;
            }
        });
        webView.loadDataWithBaseURL(null, course.getContents(), "text/html", "utf-8", null);

        // 显示布局
        webViewContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 设置顶部 TAB
     */
    public final void setupTabs() {
        // Fewer than two tabs hides the bar. bindCourseInfo configures one tab, so this returns
        // here.
        if (tabTypes.size() < 2) {
            tabLayout.setVisibility(View.GONE);
            return;
        }

        // 设置TAB
        tabSelector.setTabs(CommonUtil.toStringArray(tabTitles), null, new V4_TabSelectorView_Second.TabSelectListener() {
            @Override
            public void onTabSelected(int index) {
                if (index < 0 || index >= tabTypes.size()) {
                    return;
                }
                // Set before the scroll so the scroll callback keeps the tapped tab selected; an
                // unknown type resets it because no scroll happens.
                skipTabUpdate = true;
                switch (tabTypes.get(index)) {
                    case 1001:
                        scrollToViewTop(courseContentLayout);
                        break;
                    case 1002:
                        scrollToViewTop(exercisesLayout);
                        break;
                    case 1003:
                        scrollToViewTop(recommendLayout);
                        break;
                    case 1004:
                        scrollToViewTop(commentHeadLayout);
                        break;
                    default:
                        skipTabUpdate = false;
                        break;
                }
            }

            @Override
            public void onTabClick(int index) {
                // A tap on the current tab goes through the same scroll logic as a change of tab.
                onTabSelected(index);
            }
        });
    }

    /**
     * 链接处理
     */
    public final void setupLinkClick() {
        linkLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Course type 3 first fetches the link URL from the API behind a loading dialog.
                // Every other course type opens resUrl directly.
                if (course.getCourseType() == 3) {
                    showLoading();
                    // The course id is a String here and is parsed to long; a non-numeric id
                    // throws NumberFormatException.
                    ApiClient.getLinkUrl(1, Long.parseLong(course.getCourseId()), "",
                            new ApiCallback() {

                                @Override
                                public void onSuccess(String linkUrl, int showOrgInList, String courseId) {
                                    hideLoading();
                                    // The start time is set only on the first tap and then passed
                                    // to WebActivity; no record is saved here.
                                    if (readStartTime < 0) {
                                        readStartTime = new DateTime().getMillis();
                                    }
                                    WebParams webParams = new WebParams(linkUrl, course.getTitle());
                                    webParams.setWatermark(true);
                                    webParams.setFromWhere("0").setCourseId(course.getCourseId()).setStartReadTime(readStartTime);
                                    WebActivity.open(context, webParams);
                                }

                                @Override
                                public void onError(int errCode, String errMsg) {
                                    hideLoading();
                                    // On error the dialog is hidden and the server message is
                                    // shown, and nothing opens.
                                    showToast(errMsg);
                                }
                            });
                } else {
                    if (readStartTime < 0) {
                        readStartTime = new DateTime().getMillis();
                    }
                    WebParams webParams = new WebParams(course.getResUrl(), course.getTitle());
                    webParams.setWatermark(true);
                    webParams.setFromWhere("0").setCourseId(course.getCourseId()).setStartReadTime(readStartTime);
                    WebActivity.open(context, webParams);
                }
            }
        });
        linkLayout.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(linkImage, course.getMiddleIcon());
        CourseUtil.setImageScaleType(linkImage);
    }

    /**
     * 视频播放
     */
    public final void setupVideo() {
        // 调整布局
        ConstraintSet set = new ConstraintSet();
        // A portrait video (height greater than width) gets a 345:450 box, anything else 345:194.
        // A 720 wide by 1280 high video gets 345:450; equal sides get 345:194.
        set.clone(videoLayout);
        if (course.getResHeight() > course.getResWidth()) {
            set.setDimensionRatio(R.id.mLayoutVideoContent, "345:450");
        } else {
            set.setDimensionRatio(R.id.mLayoutVideoContent, "345:194");
        }
        set.applyTo(videoLayout);

        // 设置构造器
        videoPlayer.setVisibility(View.GONE);
        // The player stays hidden behind the cover image until startVideoPlayback. Gestures are
        // off until full screen.
        videoPlayer.setGestureEnable(false);
        videoPlayer.setSpeedVisible(true);
        // Same rule as for audio: the preference allows dragging, or the course is already read.
        videoPlayer.setCanSwitchProgress(canSwitchProgress || course.isHasReaded());
        videoPlayer.setVideoCallback(new TXVideoPlayer.VideoCallback() {
            @Override
            public void onSeekForbidden() {
                super.onSeekForbidden();
                // Shown when the player blocks a seek because dragging is not allowed.
                showToast(getString(R.string.course_info_activity_024));
            }

            @Override
            public void onPlayResume() {
                // Resuming resumes the study record started by saveReadRecord in onPlayStart.
                super.onPlayResume();
                // 统计访问时间
                CourseStudyRecorder.resumeRecord(course.getCourseId(), readStartTime);
                trackEvent("课程详情", "视频继续");
            }

            @Override
            public void onPlayPause() {
                super.onPlayPause();
                CourseStudyRecorder.pauseRecord(course.getCourseId(), readStartTime);
                // The saved value is the playback time times 1000, which matches
                // showWatchJumpHint: it compares against 15000 and divides by 1000 before seeking.
                // Pausing at 90 saves 90000, and the next start offers a jump back to 90.
                VideoHistoryUtil.saveWatchTime(videoPlayer.getVideoResourcesUrl(),
                        videoPlayer.getCurrentPlaybackTime() * 1000);
                trackEvent("课程详情", "视频暂停");
            }

            @Override
            public void onPlayComplete() {
                super.onPlayComplete();
                CourseStudyRecorder.pauseRecord(course.getCourseId(), readStartTime);
                // Finishing stores 0, so the next start offers no resume hint.
                VideoHistoryUtil.saveWatchTime(videoPlayer.getVideoResourcesUrl(), 0);
                trackEvent("课程详情", "视频结束");
            }

            @Override
            public void onPlayStart() {
                // 访问数据
                saveReadRecord();
                // 显示续播提示
                showWatchJumpHint(videoPlayer.getVideoResourcesUrl());
                // saveReadRecord runs before this point on every start, and the resume hint is
                // checked against the stored watch time for the current URL.
                trackEvent("课程详情", "播放视频");
            }

            @Override
            public void onSpeedChanged(float position, float speed) {
                super.onSpeedChanged(position, speed);
                // The speed change goes to the study record identified by course id and
                // readStartTime.
                CourseStudyRecorder.changeSpeed(course.getCourseId(), readStartTime, speed);
                trackEvent("视频播放", "切换倍速 " + speed);
            }
        });
        videoPlayer.setTXVideoPlayerListener(new BaseVideoPlayer.FullScreenListener() {
            @Override
            public boolean onFullScreen(boolean enterState) {
                // The listener returns true after handling both directions.
                if (enterState) {             // 进入全屏
                    enterFullScreen();
                } else {           // 退出全屏
                    exitFullScreen();
                }
                return true;
            }

            @Override
            public void onStateChanged(boolean flag) {
            }
        });

        // 开启播放
        videoPlayLayout.setOnClickListener(new View.OnClickListener() {
            // Same pattern as the audio button: the first tap checks for an offline file. Later
            // taps play CourseDataHelper.getVideoUrl(course) directly, without the Wi-Fi prompt.
            boolean downloadChecked = false;

            @Override
            public void onClick(View v) {
                if (downloadChecked) {
                    startVideoPlayback(CourseDataHelper.getVideoUrl(course));
                } else {
                    downloadChecked = true;
                    CourseDataHelper.findOfflineResource(context, courseId, new CourseDataHelper.DownloadCallback() {
                        @Override
                        public void onChecked(boolean success, String localUrl) {
                            // A local file plays at once. Without one, playVideo asks before
                            // streaming on a non-Wi-Fi network.
                            if (success) {
                                course.setResUrl(localUrl);
                                startVideoPlayback(localUrl);
                                trackEvent("课程详情", "离线视频");
                            } else {
                                playVideo(CourseDataHelper.getVideoUrl(course));
                            }
                        }

                        @Override
                        public void onMissing() {
                            playVideo(CourseDataHelper.getVideoUrl(course));
                        }
                    });
                }
            }
        });

        // 设置默认视频图片
        ImageLoader.loadImage(videoBg, course.getMiddleIcon());
        // The course icon is the cover image until playback starts.
        videoBg.setVisibility(View.VISIBLE);

        // 视频时长
        long durationSecond = course.getMediaSecond();
        // The duration label shows only when the stored media length is positive.
        if (durationSecond > 0) {
            videoDurationText.setVisibility(View.VISIBLE);
            videoDurationText.setText(TimeUtils.formatDuration(durationSecond));
        } else {
            videoDurationText.setVisibility(View.GONE);
        }

        // 显示布局
        videoPlayLayout.setVisibility(View.VISIBLE);
        videoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * WebView展示
     */
    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    public final void setupWebView() {
        // Type 5: the page is <resUrl>/<resName>.html. For resUrl "dir" and resName "index" that
        // is "dir/index.html".
        WebSettings settings = webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false); // 隐藏缩放按钮
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, HTTP content is blocked from loading inside HTTPS pages.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling on any SSL error stops that load instead of continuing.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                    WebActivity.open(context, new WebParams(url).setExternal(true));
                }
                return true;
            }
        });
        String resWeb = course.getResUrl() + "/" + course.getResName() + ".html";

        // Cookies are set before loadUrl so the first request for the page already carries them.
        syncCookies(resWeb);
        webView.loadUrl(resWeb);

        // 显示布局
        webViewContainer.setVisibility(View.VISIBLE);
    }

    /**
     * setCookie
     *
     * @param url
     */
    public void syncCookies(String url) {
        // Six name=value cookies are built: user id, org id, two tokens, org code and language.
        // Each goes to a separate setCookie call for the page URL.
        String userId = "userId=" + UserPrefs.getUserId();
        String orgId = "orgId=" + AppConfig.getOrgId();
        String authToken = "authToken=" + UserPrefs.getAuthToken();
        String accessToken = "accessToken=" + UserPrefs.getAccessToken();
        String orgCode = "orgCode=" + AppConfig.getOrgCode();
        String lang = "lang=" + CommonUtil.getLanguage();

        // CookieSyncManager covers older API levels. On newer ones, third-party cookies are also
        // enabled for this WebView.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        cookieManager.setCookie(url, userId);
        cookieManager.setCookie(url, orgId);
        cookieManager.setCookie(url, authToken);
        cookieManager.setCookie(url, accessToken);
        cookieManager.setCookie(url, orgCode);
        cookieManager.setCookie(url, lang);

        CookieSyncManager.getInstance().sync();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }

    }

    /**
     * 更新音频播放状态
     */
    public final void updateAudioPlayback(String audioUrl) {
        // There are three states. Idle resets the controller and plays the URL; playing pauses;
        // anything else resumes. The URL is used only in the idle case.
        if (audioController.isIdle) {
            audioController.reset();
            audioController.play(audioUrl);
        } else if (audioController.isPlaying()) {
            audioController.pause();
        } else {
            audioController.resume();
        }
    }

    /**
     * 根据网络状态选择是否开启播放
     *
     * @param url 视频链接
     */
    public final void playVideo(final String url) {
        // Off Wi-Fi a confirm dialog is shown. Cancelling does nothing, so the play button stays
        // visible for another try.
        boolean allowed = NetworkUtils.isWifiConnected();
        if (!allowed) {
            new ConfirmDialog(context, getString(R.string.course_info_activity_030),
                    new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(boolean clickOk) {
                            startVideoPlayback(url);
                            trackEvent("课程详情", "在线视频");
                        }

                        @Override
                        public void onCancel(boolean clickCancel) {
                        }
                    }).setPositiveText(getString(R.string.course_info_activity_031)).show();
        } else {
            startVideoPlayback(url);
            trackEvent("课程详情", "在线视频");
        }
    }

    /**
     * 开启视频播放
     *
     * @param url 视频链接
     */
    public final void startVideoPlayback(String url) {
        // 隐藏播放按钮，准备播放
        videoPlayLayout.setVisibility(View.GONE);
        videoBg.setVisibility(View.GONE);
        videoPlayer.setVisibility(View.VISIBLE);
        videoPlayer.play(url, null);
    }

    /**
     * 设置续播提示
     */
    public final void showWatchJumpHint(final String url) {
        // The stored time is in milliseconds, and only more than 15000 shows the hint. 8000 shows
        // nothing; 30000 shows it, and a tap seeks to 30.
        final int duration = VideoHistoryUtil.getWatchTime(url);
        if (duration > 15 * 1000) {
            watchJumpLayout.setVisibility(View.VISIBLE);
            fullWatchJumpLayout.setVisibility(View.VISIBLE);
            // One listener serves both the inline and the full-screen hint, so either tap seeks
            // and hides both.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoPlayer != null) {
                        videoPlayer.seekTo(duration / 1000);
                    }
                    watchJumpLayout.setVisibility(View.GONE);
                    fullWatchJumpLayout.setVisibility(View.GONE);
                }
            };
            watchJumpLayout.setOnClickListener(onClickListener);
            fullWatchJumpLayout.setOnClickListener(onClickListener);
            // Both hints hide themselves 10 * 1000 ms after being shown if not tapped.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    watchJumpLayout.setVisibility(View.GONE);
                    fullWatchJumpLayout.setVisibility(View.GONE);
                }
            }, 10 * 1000);
        }
    }

    /**
     * 将列表滚动到使指定头部子视图位于顶部 TAB 下方
     *
     * @param view 头部子视图
     */
    public final void scrollToViewTop(View view) {
        // The view's top within the header, less scrollThreshold - 1, is how far the list scrolls,
        // which leaves the view just below the top bar. With a top of 500 and a threshold of 121,
        // the call is setSelectionFromTop(1, -380). A top of 0 or less is used as it is.
        int topDistance = view.getTop();
        if (topDistance > 0) {
            topDistance = topDistance - (scrollThreshold - 1);
        }
        // 定位坐标
        listView.setSelectionFromTop(1, -topDistance);
    }

    /**
     * 更新顶部局部布局组件状态
     * 1. 课程标题显示状态
     * 2. TAB 布局显示状态
     * 3. TAB 选项切换
     */
    public final void updateTabVisibility() {
        if (tabTypes.size() < 2) {       //    无 TAB 状态
            // The title shows once the header top is above scrollThreshold minus the title block's
            // height. With a threshold of 121 and a title height of 200, it shows once headView's
            // top is below -79.
            if (headView.getTop() < (scrollThreshold - titleContentLayout.getHeight())) {
                /*
                无 TAB 切课程标题显示：一段后课程标题显示
                 */
                titleText.setVisibility(View.VISIBLE);
            } else {
                titleText.setVisibility(View.INVISIBLE);
            }
            skipTabUpdate = false;
            return;
        }

        if (headView.getTop() < (scrollThreshold - titleContentLayout.getHeight())) {
            /*
            有 2 个 TAB 以上：一段后 TAB 显示，课程标题显示
             */
            if (tabLayout.getVisibility() == View.GONE) {
                AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
                animation.setDuration(100);
                tabLayout.startAnimation(animation);
                tabLayout.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
            }
            /*
            TAB 选中（如果刚由点击 TAB 触发滚动，不进行遍历）
             */
            if (skipTabUpdate) {
                skipTabUpdate = false;
                return;
            }
            int index;
            int offset;
            int tabCount = tabTypes.size();
            // Tabs are checked from the last one back, and the first tab whose section top has
            // passed above the threshold is selected. So the lowest section already scrolled past
            // wins.
            for (index = tabCount - 1; index > -1; index--) {
                switch (tabTypes.get(index)) {
                    case 1001:
                        offset = headView.getTop() + courseContentLayout.getTop() - scrollThreshold;
                        break;
                    case 1002:
                        offset = headView.getTop() + exercisesLayout.getTop() - scrollThreshold;
                        break;
                    case 1003:
                        offset = headView.getTop() + recommendLayout.getTop() - scrollThreshold;
                        break;
                    case 1004:
                        offset = headView.getTop() + commentHeadLayout.getTop() - scrollThreshold;
                        break;
                    default:
                        offset = 0;
                        break;
                }
                // A negative offset means that section's top is above the threshold line.
                if (offset < 0) {
                    tabSelector.selectTab(index, false);
                    break;
                }
            }
        } else {
            /*
            无状态：顶部 TAB、标题不显示
             */
            if (tabLayout.getVisibility() == View.VISIBLE) {
                AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
                animation.setDuration(100);
                tabLayout.startAnimation(animation);
                tabLayout.setVisibility(View.GONE);
                titleText.setVisibility(View.INVISIBLE);
            }
            skipTabUpdate = false;
        }
    }

    /**
     * 全屏播放时重新应用全屏状态栏
     */
    public final void applyFullScreenStatusBar() {
        // Called from onResume and on focus gain; does nothing outside full screen.
        if (isFullScreen) {
            CommonUtil.setFullScreen(getWindow(), true);
        }
    }

    /**
     * 学习记录事件
     *
     * @param event 学习记录事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StudyProgressEvent event) {
        // The key is the course id String with readStartTime appended. Course "42" with start time
        // 5000 matches "425000". A matching event saves a new record if none exists and otherwise
        // resumes it.
        if (course != null && readStartTime > 0 && event.getKey().equals(course.getCourseId() + readStartTime)) {
            if (CourseStudyRecorder.findRecord(course.getCourseId(), readStartTime) == null) {
                CourseStudyRecorder.saveRecord(course.getCourseId(),
                        course.getUuid(),
                        readStartTime,
                        readEndTime);
            } else {
                CourseStudyRecorder.resumeRecord(course.getCourseId(), readStartTime);
            }
        }
    }

    /**
     * 保存访问数据
     */
    public final void saveReadRecord() {
        // 参数检查
        if (course == null) {
            // Does nothing before the course is loaded.
            return;
        }

        // 保存访问时间
        if (readStartTime < 0) {
            // Set only once, so every later call, such as each video start, reuses the same start
            // time and record key.
            readStartTime = new DateTime().getMillis();
        }

        readEndTime = 0;
        CourseStudyRecorder.saveRecord(course.getCourseId(), course.getUuid(), readStartTime, readEndTime);
    }

    /**
     * 课程已读事件
     *
     * @param event 已读事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CourseReadEvent event) {
        // Returns early when the course or its id is missing.
        if (course == null || CommonUtil.isEmpty(course.getCourseId())) {
            return;
        }
        if (event.getCourseId().equals(course.getCourseId())) {
            // 标记可跳转
            if (!TextUtils.isEmpty(course.getResTypeId())) {
                // Dragging is enabled for whichever player the type created. audioController and
                // videoPlayer are used without null checks, relying on type 9 and type 1 having
                // set them up.
                switch (Integer.parseInt(course.getResTypeId())) {
                    case 9:
                        audioController.setSeekEnabled(true, "");
                        break;
                    case 1:
                        videoPlayer.setCanSwitchProgress(true);
                        break;
                }
            }
            // 标记已读
            course.setHasReaded(true);
        }
    }

    /**
     * 文档翻页事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PageJumpEvent event) {
        // Returns early for a null event or an unloaded course.
        if (event == null || course == null) {
            return;
        }
        // 标注课程
        if (!event.getCourseId().equals(course.getCourseId()) || CommonUtil.isEmpty(course.getResTypeId())) {
            return;
        }

        // 文档定位
        switch (Integer.parseInt(course.getResTypeId())) {
            case 3:
                pdfPager.setCurrentItem(event.getPage(), false);
                break;
            case 4:
                pptPager.setCurrentItem(event.getPage(), false);
                break;
        }
    }

    /**
     * 播放状态事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlaybackStateEvent event) {
        // Compares the event against the intent's courseId, not course.getCourseId(), and ignores
        // events before a study record has started.
        if (event == null || !event.getCourseId().equals(String.valueOf(courseId))
                || course == null || readStartTime <= 0) {
            return;
        }

        // State 1001 pauses both players and the study record, and 1002 resumes them. Type 6
        // changes only the players and leaves its record alone.
        if (event.getState() == 1001) {
            if (videoPlayer != null) {
                videoPlayer.pause();
            }
            if (audioController != null) {
                audioController.pause();
            }
            if (course.getResTypeId().equals(String.valueOf(6))) {
                return;
            }
            CourseStudyRecorder.pauseRecord(course.getCourseId(), readStartTime);
        } else if (event.getState() == 1002) {
            if (videoPlayer != null) {
                videoPlayer.resume();
            }
            if (audioController != null) {
                audioController.resume();
            }
            if (course.getResTypeId().equals(String.valueOf(6))) {
                return;
            }
            CourseStudyRecorder.resumeRecord(course.getCourseId(), readStartTime);
        }
    }
}
