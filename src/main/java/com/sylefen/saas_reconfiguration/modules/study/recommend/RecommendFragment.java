/*
 * Builds the home recommend page: a course list whose header holds banners, shortcut modules, a
 * rotating task line, recommended topics and a live card. refreshData checks boolean module flags
 * to decide which sections to fill. It takes each section from a local cache when possible and
 * otherwise requests it with one of this package's callback classes, which write back into this
 * fragment's package-visible fields and show methods. The shared cacheTimeout, page and tasks
 * state ties these paths together. EventBus red-point events refresh the shortcut views kept in
 * viewMap.
 */
package com.sylefen.saas_reconfiguration.modules.study.recommend;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.CacheFileUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.config.shortcut.HomeShortcutUtils;
import com.sylefen.saas_reconfiguration.function.banner.BannerView;
import com.sylefen.saas_reconfiguration.modules.activitys.launcher.ActivityLauncher;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.bean.AppCacheVo;
import com.sylefen.saas_reconfiguration.modules.base.bean.AppModulePageItemConfigVo;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
import com.sylefen.saas_reconfiguration.modules.course.activity.DisplayHtmlActivity;
import com.sylefen.saas_reconfiguration.modules.course.activity.ShowImgActivity;
import com.sylefen.saas_reconfiguration.modules.course.adapter.CourseItemAdapter;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.AllTaskActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.ToDoTaskVo;
import com.sylefen.saas_reconfiguration.modules.live.activity.LiveListActivity;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveSimpleVo;
import com.sylefen.saas_reconfiguration.modules.live.view.ColumnarUpAndDownView;
import com.sylefen.saas_reconfiguration.modules.notice.dispatch.RedPointHelper;
import com.sylefen.saas_reconfiguration.modules.notice.event.RedPointBatch;
import com.sylefen.saas_reconfiguration.modules.notice.event.RedPointEvent;
import com.sylefen.saas_reconfiguration.modules.study.activity.CourseThemeActivity;
import com.sylefen.saas_reconfiguration.modules.study.activity.CourseTypeActivity;
import com.sylefen.saas_reconfiguration.modules.study.activity.MoreRecommendActivity;
import com.sylefen.saas_reconfiguration.modules.study.adapter.ViewListAdapter;
import com.sylefen.saas_reconfiguration.modules.study.bean.ActiveVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;
import com.sylefen.saas_reconfiguration.modules.study.bean.courestheme.NewTopicalVo;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.activity.EvaluationDetailActivity;
import com.sylefen.saas_reconfiguration.modules.study.view.AutoTextView;
import com.sylefen.saas_reconfiguration.statistics.StatisticsTracker;
import com.sylefen.saas_reconfiguration.view.V4_NoScrollGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public final class RecommendFragment extends BaseLoadingFragment implements OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.frg_recommend;
    }


    private    XListView             listView;
    private    TextView              courseListTitle;
    private    Button                topButton;
    private    ObjectAnimator        showTopAnimator;
    private    ObjectAnimator        hideTopAnimator;
    private    BannerView     bannerAdapter;
    private    ViewPager             bannerPager;
    private    LinearLayout          bannerIndicator;
    private    V4_NoScrollGridView   moduleGrid;
    /**
     * Package-visible so ColumnCacheCallback can hide the topic section on failure.
     */
    LinearLayout          topicLayout;
    private    TextView              topicTitleText;
    private    View                  topicMoreView;
    private    V4_NoScrollGridView   topicGrid;
    /**
     * Package-visible, like the live views below, because LiveSummaryCallback fills this card and
     * shows or hides it.
     */
    View                  liveRecommendLayout;
    private    TextView              liveRecommendTitle;
    private    TextView              liveRecommendMore;
    LinearLayout          liveInfoLayout;
    ImageView             liveCoverImage;
    LinearLayout          liveStateLayout;
    ColumnarUpAndDownView livingView;
    TextView              liveStateText;
    TextView              livePersonText;
    TextView              liveLabelText;
    ImageView             lookIcon;
    ImageView             dateIcon;
    TextView              lookNumberText;
    TextView              liveIntroText;
    /**
     * Last live summary received, or null when there is none. LiveCardClickListener reads it at
     * click time.
     */
    LiveSimpleVo          liveInfo;
    private    LinearLayout          newCourseLayout;
    private    RelativeLayout        moreCourseView;
    private    LinearLayout          taskLayout;
    private    AutoTextView          taskTextView;
    private    TextView              myTaskText;

    /**
     * Views built from the shortcut config. Pull-to-refresh clears them before refreshData
     * rebuilds them.
     */
    private    List<View>            moduleViews = new ArrayList<>();
    private    CourseItemAdapter     courseAdapter;
    /**
     * Backing list of courseAdapter, which grows page by page.
     */
    private    ArrayList<CourseItemBean> courseItems = new ArrayList<>();
    /**
     * Page size for course requests. showCourses compares each reply's length with it to decide
     * whether more pages exist.
     */
    private int   pageSize = 10;
    /**
     * Current course page, starting at 1. onLoadMore increments it and pull-to-refresh resets it.
     * TaskListCallback also reads it to decide whether to reset the task list.
     */
    int   page = 1;

    /**
     * Static, so the 30-second refresh throttle is shared by all instances. Its starting value of
     * zero lets the first pull through.
     */
    private static long lastCheckTime;

    View          bannerLayout;

    /**
     * Timer that drives the task rotation. It is cancelled when tasks reset and in onDestroy.
     */
    Timer         taskTimer;

    /**
     * Tasks currently rotating. Cached or fetched lists replace it as a whole.
     */
    List<ToDoTaskVo> tasks = new ArrayList<>();

    /**
     * Value passed to every cache load in refreshData. It starts at 60000, becomes
     * Integer.MAX_VALUE when offline and after each refreshData, and returns to 60 seconds on
     * pull-to-refresh.
     */
    private long        cacheTimeout = 60000L;

    private boolean                       firstLoad = true;
    /**
     * Shortcut views keyed for the red-point helper. buildShortcutViews fills it, and it is
     * cleared before each rebuild.
     */
    private Map<String, View>             viewMap   = new HashMap<>();

    /**
     * Records whether the show animation has run, so scroll events do not restart an animation on
     * every callback.
     */
    private boolean             topButtonShown = false;

    /**
     * Index of the next task title to show. It wraps to 0 after the last task.
     */
    int                         taskIndex = 0;

    @Override
    public void onClick(View v) {
        // Jumps to the first row and hides the button at once, without waiting for the fade-out.
        if (v.getId() == R.id.top_btn) {
            listView.setSelection(0);
            topButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
    	// Guarded so that a repeated initView does not register this subscriber twice.
    	if (!EventBus.getDefault().isRegistered(this)) {
    		EventBus.getDefault().register(this);
    	}
        // When offline, cached data is accepted however old it is.
        if (!CommonUtil.isNetworkAvailable()) {
            cacheTimeout = Integer.MAX_VALUE;
        }
        listView = (XListView) findView(R.id.lv_list);
        topButton = (Button) findView(R.id.top_btn);
        topButton.setOnClickListener(this);
        showTopAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(context, R.animator.btn_top_fade_in);
        showTopAnimator.setTarget(topButton);
        hideTopAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(context, R.animator.btn_top_fade_out);
        // Makes the button GONE when the fade-out ends, so it stops taking taps.
        hideTopAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) { }

            @Override
            public void onAnimationEnd(Animator animation) { topButton.setVisibility(View.GONE); }

            @Override
            public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        });
        hideTopAnimator.setTarget(topButton);

        // The header is inflated without a parent and added to the list below, so every section
        // scrolls with the courses.
        View headView = LayoutInflater.from(context).inflate(R.layout.header_course_top, null);
        bannerLayout = headView.findViewById(R.id.mLayoutBanner);
        bannerPager = (ViewPager) headView.findViewById(R.id.mVpBanner);
        bannerIndicator = (LinearLayout) headView.findViewById(R.id.mLayoutBannerIndicator);
        // 应用模块们
        moduleGrid = (V4_NoScrollGridView) headView.findViewById(R.id.mV4_NoScrollGridView);
        // 精华
        topicLayout = (LinearLayout) headView.findViewById(R.id.topic_view);
        topicTitleText = (TextView) headView.findViewById(R.id.tv_title_tipic);
        topicMoreView = headView.findViewById(R.id.topic_more_view);
        topicGrid = (V4_NoScrollGridView) headView.findViewById(R.id.grid_top);
        //直播
        liveRecommendLayout = headView.findViewById(R.id.mRecommendLive);
        liveRecommendTitle = (TextView) headView.findViewById(R.id.mRecommendLiveTitle);
        liveRecommendMore = (TextView) headView.findViewById(R.id.mRecommendLiveMore);
        liveRecommendMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsTracker.trackEvent(getContext(), "首页_热门直播_更多");
                Intent i = new Intent(context, LiveListActivity.class);
                context.startActivity(i);
            }
        });
        liveInfoLayout = (LinearLayout) headView.findViewById(R.id.mLiveInfoLayout);
        liveCoverImage = (ImageView) headView.findViewById(R.id.mLiveCover);
        liveStateLayout = (LinearLayout) headView.findViewById(R.id.mLiveStateLayout);
        livingView = (ColumnarUpAndDownView) headView.findViewById(R.id.mLivingView);
        liveStateText = (TextView) headView.findViewById(R.id.mLiveStateText);
        livePersonText = (TextView) headView.findViewById(R.id.mLivePerson);
        liveLabelText = (TextView) headView.findViewById(R.id.mLiveLabel);
        lookIcon = (ImageView) headView.findViewById(R.id.mLookIcon);
        dateIcon = (ImageView) headView.findViewById(R.id.mDateIcon);
        lookNumberText = (TextView) headView.findViewById(R.id.mLookNumber);
        liveIntroText = (TextView) headView.findViewById(R.id.mLiveIntroduction);
        //最新课程
        newCourseLayout = (LinearLayout) headView.findViewById(R.id.new_course_view);
        courseListTitle = (TextView) headView.findViewById(R.id.tv_course_list_title);
        moreCourseView = (RelativeLayout) headView.findViewById(R.id.more_view);
        moreCourseView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticsTracker.trackEvent(getContext(), "首页_最新课程_更多");
				CourseTypeActivity.start(context, "全部课程", "");
			}
		});
        //学习任务
        taskLayout = (LinearLayout) headView.findViewById(R.id.ll_task);
        taskTextView = (AutoTextView) headView.findViewById(R.id.tv_task);
        myTaskText = (TextView) headView.findViewById(R.id.tv_my_task);

        // Every section starts hidden. Each is shown only once refreshData or a callback has data
        // for it.
        bannerLayout.setVisibility(View.GONE);
        moduleGrid.setVisibility(View.GONE);
        taskLayout.setVisibility(View.GONE);
        topicLayout.setVisibility(View.GONE);
        newCourseLayout.setVisibility(View.GONE);
        topicMoreView.setVisibility(View.GONE);

        courseAdapter = new CourseItemAdapter(context, courseItems);
        listView.setAdapter(courseAdapter);

        listView.addHeaderView(headView);

        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                long now = System.currentTimeMillis();
                // ignore pull-to-refresh within 30 seconds of the last one
                if ((now - lastCheckTime) < 30000L) {
                    stopRefresh();
                    return;
                }
                // Only an accepted refresh updates the stamp, so repeated pulls inside the window
                // do not extend it.
                lastCheckTime = now;
                // A refresh restarts at page 1, clears the module views so they are rebuilt, and
                // restores the 60-second value for the cache loads.
                page = 1;
                moduleViews.clear();
                cacheTimeout = 60 * 1000;
                refreshData();
            }

            @Override
            public void onLoadMore() {
                // The page moves forward before the request, because loadCourses sends the current
                // value.
                page++;
                loadCourses();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) { }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The back-to-top button fades in once the first visible row index reaches 2, and
                // fades out when scrolling returns above it.
                if (firstVisibleItem >= 2) {
                    if (!topButtonShown) {
                        topButton.setVisibility(View.VISIBLE);
                        topButtonShown = true;
                        topButton.setClickable(true);
                        showTopAnimator.start();
                    }
                } else {
                    if (topButtonShown) {
                        topButtonShown = false;
                        hideTopAnimator.start();
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Starts the section loads, then separately asks for the profile reply that may open a
        // raffle popup.
        refreshData();
        ApiRequests.fetchUserProfile(new ActivityInfoCallback(this));
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // Each lazy load also scrolls the list back to the top.
        CommonUtil.scrollListToTop(listView);
    }

    private void refreshData() {
        showLoading();

        // Banners come from the cached list when one exists; otherwise ActiveListCallback fetches,
        // caches and shows them.
        if (ModulePrefs.getBoolean("V4M020", false)) {
            List<ActiveVo> banners = CacheFileUtils.loadCache("activitys_cache", cacheTimeout);
            if (CommonUtil.isCollectionEmpty(banners)) {
                ApiRequests.fetchOrgDefaultList(new ActiveListCallback(this));
            } else {
                showBanners(banners);
            }
        }

        String moduleStr = ModulePrefs.getString("V4M021", "");
        List<AppModulePageItemConfigVo> moduleItems = JsonUtils.fromJsonArray(moduleStr, AppModulePageItemConfigVo[].class);
        // An empty shortcut config skips the module grid entirely, so it stays hidden.
        if (!moduleItems.isEmpty()) {
            viewMap.clear();

            moduleItems = HomeShortcutUtils.filterShortcuts(moduleItems);
            List<AppModulePageItemConfigVo> dataVos = new ArrayList<>();
            // More than ten shortcuts are cut to the first nine plus a local "more" entry, so 14
            // items give 10 entries. Ten or fewer are used as they are.
            if (moduleItems.size() > 10) {
                dataVos = moduleItems.subList(0, 9);
                AppModulePageItemConfigVo more = new AppModulePageItemConfigVo();
                more.setItemCode("SHORTCUT_DEFINE_BY_LOCAL");
                dataVos.add(more);
            } else {
                dataVos.clear();
                dataVos.addAll(moduleItems);
            }
            HomeShortcutUtils.buildShortcutViews(getActivity(), dataVos, moduleViews, viewMap);
            // The grid is shown only if at least one view was built.
            moduleGrid.setVisibility(moduleViews.size() > 0 ? View.VISIBLE : View.GONE);

            int size = moduleViews.size();
            int columns;
            // Keeps rows even: up to 5 views sit in one row, 6 become two rows of 3, 7 or 8 use 4
            // columns, and 9 or more use 5, so 10 views fill two rows of 5.
            if (size <= 5) {
                columns = size;
            } else if (size == 6) {
                columns = 3;
            } else if (size == 7 || size == 8) {
                columns = 4;
            } else {
                columns = 5;
            }
            moduleGrid.setNumColumns(columns);
            moduleGrid.setAdapter(new ViewListAdapter(moduleViews));
        }

        if (ModulePrefs.getBoolean("V4M022", false)) {
            taskLayout.setVisibility(View.VISIBLE);
            // The title falls back to its default text when the pref is unset.
            myTaskText.setText(ModulePrefs.getString("V4M023", "我的任务"));
            List<ToDoTaskVo> cacheTasks = CacheFileUtils.loadCache("daiban_task_cache", cacheTimeout);
            if (CommonUtil.isCollectionEmpty(cacheTasks)) {
                // Tasks are always fetched as the first page of ten. TaskListCallback caches and
                // shows them.
                ApiRequests.fetchTaskList(10, 1, new TaskListCallback(this));
            } else {
                // page here is the course page, so the reset happens only on a first-page load.
                if (page == 1) {
                    if (taskTimer != null) {
                        taskTimer.cancel();
                    }
                    taskIndex = 0;
                    tasks.clear();
                }
                // The cached list replaces the current one, and showTasks then starts a new
                // rotation timer.
                tasks = cacheTasks;
                showTasks(tasks);
            }
        }

        if (ModulePrefs.getBoolean("V4M024", false)) {
        	// Declared final so the click listener can capture it. An empty stored title falls
        	// back to a string resource when the more screen opens.
        	final String title = ModulePrefs.getString("V4M025", "推荐栏目主题");
        	topicTitleText.setText(title);
        	topicMoreView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					StatisticsTracker.trackEvent(getContext(), "首页_精华推荐_更多");
					Intent i = new Intent(context, MoreRecommendActivity.class);
					i.putExtra("title", CommonUtil.isNullOrEmptyString(title) ? getString(R.string.recommend_sub) : title);
					startActivity(i);
				}
			});
        	
            // The cache holds both the list and the total size, so the cached path calls
            // showTopics the same way ColumnCacheCallback does.
            AppCacheVo<NewTopicalVo> cache = CacheFileUtils.loadCacheVo("column_cache", cacheTimeout);
            if (cache == null || CommonUtil.isCollectionEmpty(cache.getCacheList())) {
                ApiRequests.fetchCommonList(new ColumnCacheCallback(this));
            } else {
                showTopics(cache.getCacheList(), cache.getSize());
            }
        }
        if(ModulePrefs.getBoolean("V4M028", false)){
        	liveRecommendTitle.setText(ModulePrefs.getString("V4M029", "推荐直播"));
        	// The live summary is fetched on every refresh without any cache, and
        	// LiveSummaryCallback fills the card.
        	ApiRequests.fetchUserSettings(new LiveSummaryCallback(this));
        }

        if (ModulePrefs.getBoolean("V4M026", false)) {
            newCourseLayout.setVisibility(View.VISIBLE);
            courseListTitle.setText(ModulePrefs.getString("V4M027", "最新课程"));
            // Courses come from the cached first page when it is present; otherwise a request goes
            // out for the current page.
            List<CourseItemBean> cacheCourses = CacheFileUtils.loadCache("courses_cache", cacheTimeout);
            if (CommonUtil.isCollectionEmpty(cacheCourses)) {
                loadCourses();
            } else {
                if (page == 1) {
                    courseItems.clear();
                }
                showCourses(cacheCourses);
            }
        }
        
        // From here on, the cache loads accept data of any age until a pull-to-refresh restores
        // the 60-second value.
        cacheTimeout = Integer.MAX_VALUE;

        // When the course section is hidden, no course request was started here to end the loading
        // state, so the dialog, load-more and refresh indicators are ended directly.
        if (newCourseLayout.getVisibility() == View.GONE) {
            MessageUtil.dismissDialog();
            listView.setPullLoadEnable(false);
            stopRefresh();
        }
    }

    /**
     * Created with the looper of the thread that builds the fragment. The timer task only posts to
     * it, so the timer thread never touches the text view.
     */
    private final Handler taskHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The bounds check protects against the list being replaced or emptied between
            // messages.
            if (tasks != null && taskIndex >= 0 && taskIndex < tasks.size()) {
                // Restores the text view's own in and out animations if different ones are set.
                if (taskTextView.getInAnimation() != taskTextView.inAnimation) {
                    taskTextView.setInAnimation(taskTextView.inAnimation);
                }
                if (taskTextView.getOutAnimation() != taskTextView.outAnimation) {
                    taskTextView.setOutAnimation(taskTextView.outAnimation);
                }
                taskTextView.setText(tasks.get(taskIndex).getTitle());
                // Advances and wraps: with three tasks the titles cycle 0, 1, 2, 0.
                taskIndex++;
                if (taskIndex >= tasks.size()) {
                    taskIndex = 0;
                }
            }
        }
    };

    /**
     * Starts the rotation: the first title appears after 1 second, then a new one every 4 seconds.
     * An empty list stops any running timer and shows placeholder text instead.
     */
    void showTasks(List<ToDoTaskVo> tasks) {
        if (tasks.size() > 0) {
            TimerTask taskTimerTask = new TimerTask() {
                @Override
                public void run() {
                    taskHandler.sendEmptyMessage(0);
                }
            };
            taskTimer = new Timer();
            taskTimer.schedule(taskTimerTask, 1000, 4000);
            taskLayout.setVisibility(View.VISIBLE);
        } else {
            if (taskTimer != null) {
                taskTimer.cancel();
            }
            taskTextView.setText("暂无待办任务");
        }
        // The whole task row opens the task list screen in either case.
        taskLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	StatisticsTracker.trackEvent(getContext(), "首页_学习任务");
                Intent i = new Intent(context, AllTaskActivity.class);
                context.startActivity(i);
            }
        });
    }

    private void loadCourses() {
        // The anonymous callback reads page when the reply arrives, not when the request was sent.
        ApiCallback2 callback = new ApiCallback2() {
            @Override
            public void onSuccess(String response, int biggerId, String msg) {
                if (!isAdded()) {
                    return;
                }
                // The first page replaces the list; later pages append to it.
                if (page == 1) {
                    courseItems.clear();
                }
                List<CourseItemBean> courses = JsonUtils.fromJsonArray(response, CourseItemBean[].class);
                // Only the first page is cached, which matches what refreshData reads back.
                if (page == 1) {
                    CacheFileUtils.saveCache(courses, "courses_cache");
                }
                showCourses(courses);
            }

            @Override
            public void onFailure(int errorCode, String errorDesc) {
                if (!isAdded()) {
                    return;
                }
                // A failure hides the course section, disables load-more and ends the dialog and
                // both list indicators.
                newCourseLayout.setVisibility(View.GONE);
                listView.setPullLoadEnable(false);
                MessageUtil.showToast(errorDesc);
                MessageUtil.dismissDialog();
                stopRefresh();
            }
        };

        ApiRequests.fetchCourseList(page, pageSize, callback);
    }

    /**
     * An empty list hides the banner. Otherwise one view is built per banner with click routing by
     * objType, and the BannerView pager is created once and reused afterwards.
     */
    void showBanners(List<ActiveVo> cache) {
        if (cache.size() <= 0) {
            bannerLayout.setVisibility(View.GONE);
        } else {
            bannerLayout.setVisibility(View.VISIBLE);
            BannerView.addLoopItems(cache);
            List<View> views = new ArrayList<>();
            for (final ActiveVo activeVo : cache) {
                View item = LayoutInflater.from(context).inflate(R.layout.recommend_fragment_banner_item, null);
                ImageView imageView = (ImageView) item.findViewById(R.id.mIvItem);
                ImageLoaderUtils.loadImage(imageView, activeVo.getImageUrl());
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	StatisticsTracker.trackEvent(getContext(), "首页_BANNER");
                        final long activityId = activeVo.getId();
                        final long objId = activeVo.getObjId();
                        final String activityUrl = activeVo.getActivityUrl();
                        final String title = activeVo.getTitle();
                        final String bigIcon = activeVo.getBigIcon();
                        // objType picks the target. 1 opens DisplayHtmlActivity with activityUrl,
                        // 2 CourseInfoActivity, 3 ShowImgActivity with bigIcon, 4 an activity
                        // detail, 5 EvaluationDetailActivity, 6 a live, 7 and 8 a course theme,
                        // and 9 a class. Any other type shows an unsupported message. Types 1 to 5
                        // show a toast when their url or id is missing.
                        switch (activeVo.getObjType()) {
                            case 1:
                                if (!CommonUtil.isNullOrEmptyString(activityUrl)) {
                                    Intent in = new Intent(context, DisplayHtmlActivity.class);
                                    in.putExtra("title", title);
                                    in.putExtra("courseId", "");
                                    in.putExtra("resUrl", activityUrl);
                                    startActivity(in);
                                    return;
                                } else {
                                    MessageUtil.showToast(context.getString(R.string.recommend_resource));
                                }
                                break;
                            case 2:
                                if (objId != 0) {
                                    Intent intent = new Intent(context, CourseInfoActivity.class);
                                    intent.putExtra("courseId", objId);
                                    intent.putExtra("flag", "study");
                                    startActivity(intent);
                                } else {
                                    MessageUtil.showToast(context.getString(R.string.recommend_resource));
                                }
                                break;
                            case 3:
                                if (!CommonUtil.isNullOrEmptyString(bigIcon)) {
                                    Intent in = new Intent(context, ShowImgActivity.class);
                                    in.putExtra("courseId", "");
                                    in.putExtra("resUrl", bigIcon);
                                    startActivity(in);
                                } else {
                                    MessageUtil.showToast(context.getString(R.string.recommend_resource));
                                }
                                break;
                            case 4:
                                if (objId != 0) {
                                    ActivityLauncher.openActivityDetail(context, String.valueOf(objId), "BANNER", String.valueOf(activityId));
                                } else {
                                    MessageUtil.showToast(context.getString(R.string.recommend_resource));
                                }
                                break;
                            case 5:
                                if (objId != 0) {
                                    Intent intent = new Intent(getContext(), EvaluationDetailActivity.class);
                                    intent.putExtra("cpId", objId);
                                    startActivity(intent);
                                } else {
                                    MessageUtil.showToast(context.getString(R.string.recommend_resource));
                                }
                                break;
                                
                            case 6:
                    			// LiveInfoCallback closes this loading dialog on either result.
                    			showLoading();
            					ApiRequests.requestLiveInfoById(String.valueOf(objId), new LiveInfoCallback(RecommendFragment.this));
                                break;
                            case 7:
                            	CourseThemeActivity.start(context, objId);
                                break;
                            case 8:
                            	CourseThemeActivity.start(context, objId);
                            	break;
                            case 9:
                            	// Only class types 1 and 2 have a target. The class-setting reply
                            	// then picks the screen in ActiveClickCallback.
                            	if(activeVo.getClassType() == 1 || activeVo.getClassType() == 2) {
                                    showLoading();
                                    ApiRequests.getClassSetting(activeVo.getObjId(), new ActiveClickCallback(RecommendFragment.this, activeVo));
                                } else {
                            		MessageUtil.showToast("当前版本不支持此类型");
                            	}
                            	break;
                            default:
                                MessageUtil.showToast("当前版本不支持此类型");
                                break;
                        }
                    }
                });
                views.add(item);
            }
            // The pager wrapper is built once. Later calls stop its auto scroll before swapping
            // views and restart it afterwards.
            if (bannerAdapter == null) {
                bannerAdapter = new BannerView(bannerPager, bannerIndicator);
            } else {
                bannerAdapter.stopAutoScroll();
            }
            bannerAdapter.setViews(views);
            bannerAdapter.startAutoScroll();
        }
    }

    /**
     * size is the total count from the reply or the cache and is separate from the list length. It
     * controls the "more" link and whether the section is shown.
     */
    void showTopics(List<NewTopicalVo> cache, int size) {
        List<View> views = new ArrayList<>();
        if (cache == null || cache.size() <= 0) {
            topicLayout.setVisibility(View.GONE);
        } else {
            for (NewTopicalVo topical : cache) {
                String title = topical.getTopicalName();
                String smallIcon = topical.getSmallIconUrl();
                View item = LayoutInflater.from(context).inflate(R.layout.lv_recom_item, null);
                ImageView imageView = (ImageView) item.findViewById(R.id.mIvItem);
                ImageLoaderUtils.loadImage(imageView, smallIcon);
                TextView mTVItem = (TextView) item.findViewById(R.id.mTvItem);
                mTVItem.setText(title);
                // The topic is stored as a tag so the click listener reads it back from the tapped
                // view.
                item.setTag(R.id.public_tag_001, topical);
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewTopicalVo topical = (NewTopicalVo) v.getTag(R.id.public_tag_001);
                        CourseThemeActivity.start(context, topical.getTopicalId());
                    }
                });
                views.add(item);
            }

            // More than four shows the link, so size 6 shows it and size 3 hides it. Size 0 leaves
            // the link and the section as they were.
            if (size > 4) {
                topicMoreView.setVisibility(View.VISIBLE);
            } else if (size > 0 && size <= 4) {
                topicMoreView.setVisibility(View.GONE);
            }
            if (size > 0) {
                topicLayout.setVisibility(View.VISIBLE);
            }
            topicGrid.setAdapter(new ViewListAdapter(views));
        }
    }

    /**
     * Appends one page of courses and sets load-more from its length. With pageSize 10, 7 results
     * disable further loading and exactly 10 enable it, while a null list disables it. The section
     * shows only while some courses are held, and then the loading states end.
     */
    private void showCourses(List<CourseItemBean> courses) {
        if (courses != null) {
            int size = courses.size();
            if (size < pageSize) {
                listView.setPullLoadEnable(false);
            } else if (size == pageSize) {
                listView.setPullLoadEnable(true);
            }
            courseItems.addAll(courses);
        } else {
            listView.setPullLoadEnable(false);
        }
        courseAdapter.notifyDataSetChanged();
        if (firstLoad) {
            firstLoad = false;
        }
        if (CommonUtil.isCollectionEmpty(courseItems)) {
            newCourseLayout.setVisibility(View.GONE);
        } else {
            newCourseLayout.setVisibility(View.VISIBLE);
        }
        stopRefresh();
        MessageUtil.dismissDialog();
    }

    /**
     * Ends both the pull-to-refresh and the load-more indicators.
     */
    private void stopRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Banner auto scroll runs only while the fragment is resumed.
        if (bannerAdapter != null) {
            bannerAdapter.stopAutoScroll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAdapter != null) {
            bannerAdapter.startAutoScroll();
        }
        if (courseAdapter != null) {
            // Redraws the course rows when the fragment returns to the foreground.
            courseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops any further messages to taskHandler. The unregister call
        // pairs with the registration in initView.
        if (taskTimer != null) {
            taskTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }
    
    /**
     * EventBus delivers onEventMainThread methods on the main thread. An event carrying any red
     * points refreshes the shortcut badges in viewMap.
     */
    public void onEventMainThread(RedPointEvent event) {
    	if (event == null) {
    		return;
    	}
    	if (!CommonUtil.isCollectionEmpty(event.redPoints)) {
    		RedPointHelper.updateShortcutVisibility(viewMap);
    	}
    }
    
    public void onEventMainThread(RedPointBatch event) {
    	if (event == null) {
    		return;
    	}
    	// Only batch type 1 refreshes shortcut badge visibility; other types are ignored.
    	if (event.type == 1) {
    		RedPointHelper.updateShortcutVisibility(viewMap);
    	}
    }
}
