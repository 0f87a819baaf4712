/*
 * Builds the study home page from a stored module configuration. onCreateView picks the study
 * course page's item list out of the configuration JSON, binds the list, its header views and the
 * back-to-top button, and calls loadContent. loadContent walks those items and fills the header: a
 * banner carousel, a shortcut grid, a rotating to-do task line, a recommended topic grid and a
 * paged new-course list. Each section comes either from a time-limited local cache or from an API
 * call. Pull-to-refresh resets pageIndex to 1 and the cache age to one minute, then calls
 * loadContent again. Load-more only advances pageIndex and calls loadCourses. A Timer drives
 * taskHandler to cycle task titles, and EventBus SubjectInviteEvent messages toggle the red dot on
 * the community shortcut.
 */
package com.sylefen.saas_reconfiguration.modules.study.fragment;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.bdpush.Event.SubjectInviteEvent;
import com.sylefen.saas_reconfiguration.commonUtils.BadgeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.CacheUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.commonUtils.NetworkUtils;
import com.sylefen.saas_reconfiguration.commonUtils.PrefsUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.modules.activitys.activity.ActivitysActivity;
import com.sylefen.saas_reconfiguration.modules.activitys.launcher.ActivityLauncher;
import com.sylefen.saas_reconfiguration.modules.activitys.bean.ActivityInfoVo;
import com.sylefen.saas_reconfiguration.config.prefs.AppConfig;
import com.sylefen.saas_reconfiguration.modules.base.bean.AppAttributeConfigVo;
import com.sylefen.saas_reconfiguration.modules.base.bean.AppCacheVo;
import com.sylefen.saas_reconfiguration.modules.base.bean.AppModulePageItemConfigVo;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.modules.base.view.SchoUserHeadImageView;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CircleActivity;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
import com.sylefen.saas_reconfiguration.modules.course.activity.DisplayHtmlActivity;
import com.sylefen.saas_reconfiguration.modules.course.activity.ShowImgActivity;
import com.sylefen.saas_reconfiguration.modules.course.courseadapter.CourseAdapter;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.AllTaskActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.InformationActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.ToDoTaskVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.MyClassActivity;
import com.sylefen.saas_reconfiguration.modules.famousteacher.activity.TeacherActivity;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.activity.GrassrootsStarActivity;
import com.sylefen.saas_reconfiguration.modules.library.activity.LibraryActivity;
import com.sylefen.saas_reconfiguration.modules.raffle.popup.RafflePopup;
import com.sylefen.saas_reconfiguration.modules.study.activity.CompanyListActivity;
import com.sylefen.saas_reconfiguration.modules.study.activity.CourseRankActivity;
import com.sylefen.saas_reconfiguration.modules.study.activity.CourseThemeActivity;
import com.sylefen.saas_reconfiguration.modules.study.activity.CourseTypeActivity;
import com.sylefen.saas_reconfiguration.modules.study.activity.MoreCourseActivity;
import com.sylefen.saas_reconfiguration.modules.study.activity.MoreRecommendActivity;
import com.sylefen.saas_reconfiguration.modules.study.activity.PublicClassActivity;
import com.sylefen.saas_reconfiguration.modules.study.activity.SeriesActivity;
import com.sylefen.saas_reconfiguration.modules.study.activity.StudySearchActivity;
import com.sylefen.saas_reconfiguration.modules.study.activity.ThemeActivity;
import com.sylefen.saas_reconfiguration.modules.study.adapter.ViewListAdapter;
import com.sylefen.saas_reconfiguration.modules.study.bean.ActiveVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;
import com.sylefen.saas_reconfiguration.modules.study.bean.courestheme.NewTopicalVo;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.activity.EvaluationActivity;
import com.sylefen.saas_reconfiguration.modules.study.view.AutoTextView;
import com.sylefen.saas_reconfiguration.modules.study.view.BannerView;
import com.sylefen.saas_reconfiguration.modules.base.view.MyGridView;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.RankActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.StudyStatisticalActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.sylefen.saas_reconfiguration.lib.kj.http.HttpCallBack;
import com.sylefen.saas_reconfiguration.lib.kj.StringUtils;
import com.sylefen.saas_reconfiguration.lib.kj.ViewInject;

/**
 * 学习页面的 Fragment
 */
public class RecommendFragment extends Fragment implements OnClickListener {

	/**
	 * Taken from the inflated root view; every loader, listener and started Intent uses it.
	 */
	Context context;
	LayoutInflater layoutInflater;
	View rootView;
	/**
	 * Drives the to-do ticker. startTaskTicker replaces it on each call with a non-empty list; it
	 * is cancelled when page 1 of tasks is reloaded, when the list is empty, and in onDestroy.
	 */
	Timer taskTimer;
	/**
	 * Reused as scratch text while parsing the configuration: first the whole stored array, then
	 * the matched study module object, and finally the page's item array.
	 */
	String configJson;
	/**
	 * The fade-in (add) and fade-out (aDec) animators for topButton; the scroll listener starts
	 * them on transitions to or from the top.
	 */
	ObjectAnimator add;
	ObjectAnimator aDec;

	/**
	 * Item configs of the study course page, iterated in order by loadContent. If parsing throws,
	 * it stays empty, so loadContent shows no section and only dismisses its dialog.
	 */
	List<AppModulePageItemConfigVo> moduleItems = new ArrayList<AppModulePageItemConfigVo>();
	/**
	 * One inflated cell per shortcut sub-item. It is cleared on pull-to-refresh before the
	 * shortcut item rebuilds it, and onEventMainThread scans it for the community cell.
	 */
	List<View> shortcutViews = new ArrayList<View>();
	XListView listView;
	Button topButton;

	// header的控件
	private View headerView;
	// 轮播图
	BannerView bannerView;
	// 快捷入口网格
	private MyGridView shortcutGrid;
	// 专题
	LinearLayout topicLayout;
	private View topDivider;
	private TextView topicTitleView;
	private LinearLayout topicMoreLayout;
	MyGridView topicGrid;
	// 新课
	private LinearLayout newCourseLayout;
	private View bottomDivider;
	private TextView courseListTitleView;
	private RelativeLayout moreCourseLayout;
	// item 列表
	private CourseAdapter courseAdapter;
	/**
	 * The same list object is handed to courseAdapter. It is cleared only for page 1; later pages
	 * are appended to it, then the adapter is notified.
	 */
	ArrayList<CourseItemBean> courseItems = new ArrayList<CourseItemBean>();
	/**
	 * Page length for new courses. A page with exactly 6 items enables load-more and the "more"
	 * link; a shorter page is treated as the last one.
	 */
	int pageSize = 6;
	/**
	 * 1-based page number. The to-do callback also reads it to decide whether to reset the task
	 * list, so refresh must set it to 1 before loadContent runs.
	 */
	int pageIndex = 1;
	/**
	 * Static, so the 30-second refresh throttle in isDoubleClick is shared by every instance of
	 * this fragment in the process.
	 */
	static long lastRequestMillis = 0;
	/**
	 * First visible position recorded at the previous idle scroll state. The fade animations start
	 * only when this changes between zero and non-zero.
	 */
	int lastFirstVisible = 0;
	// 代办任务
	private LinearLayout taskLayout;
	private TextView myTaskView;
	private AutoTextView taskTextView;
	/**
	 * Index of the next title to show; taskHandler wraps it back to 0 after the last task.
	 */
	int taskIndex = 0;
	List<ToDoTaskVo> taskList = new ArrayList<ToDoTaskVo>();
	// 本地缓存的有效时长
	long cacheMaxAgeMillis = 60 * 1000;
	/**
	 * Timer threads only send an empty message here, so taskTextView is changed on the Looper
	 * thread this Handler was created with, not on the timer thread.
	 */
	private Handler taskHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 切换任务时使用滚动动画
			if (taskTextView.getInAnimation() != taskTextView.inAnimation) {
				taskTextView.setInAnimation(taskTextView.inAnimation);
			}
			if (taskTextView.getOutAnimation() != taskTextView.outAnimation) {
				taskTextView.setOutAnimation(taskTextView.outAnimation);
			}
			// Shows the title at taskIndex, then advances the index with wrap-around. With 3 tasks
			// the shown indexes run 0, 1, 2, 0, and so on. startTaskTicker schedules the timer
			// only for a non-empty list.
			taskTextView.setText(taskList.get(taskIndex).getTitle());
			taskIndex++;
			if (taskIndex >= taskList.size()) {
				taskIndex = 0;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the view is returned to the fragment manager, which attaches
		// it.
		rootView = inflater.inflate(R.layout.frg_recommend, null);
		context = rootView.getContext();
		layoutInflater = inflater;

		// 获取配置
		configJson = PrefsUtils.getString("setting", "");
		if (StringUtils.isEmpty(configJson)) {
			configJson = AppConfig.getDefaultConfig();
		}
		try {
			// Step one: keep the first module whose moduleCode contains MODEL_CONFIG_STUDY. If
			// none matches, configJson is still the array text, new JSONObject on it throws
			// JSONException, and the catch leaves moduleItems empty.
			JSONArray moduleConfig = new JSONArray(configJson);
			for (int i = 0; i < moduleConfig.length(); i++) {
				JSONObject module = moduleConfig.getJSONObject(i);
				String moduleCode = module.getString("moduleCode");
				if (moduleCode.contains("MODEL_CONFIG_STUDY")) {
					configJson = module.toString();
					break;
				}
			}
			JSONObject obj = new JSONObject(configJson);
			JSONArray configArray = obj.getJSONArray("modulePageConfgs");
			// Step two: stop at the first page whose pageCode contains
			// MODEL_CONFIG_STUDY_COURSE_PAGE. If no page matches, obj is left at the last page of
			// the array.
			for (int i = 0; i < configArray.length(); i++) {
				obj = configArray.getJSONObject(i);
				String pageCode = obj.getString("pageCode");
				if (pageCode.contains("MODEL_CONFIG_STUDY_COURSE_PAGE")) {
					break;
				}
			}
			// Step three: the page's item array is parsed with a Gson TypeToken, so the list keeps
			// its AppModulePageItemConfigVo element type.
			configJson = obj.getString("modulePageItemConfgs");
			moduleItems = (List<AppModulePageItemConfigVo>) JsonUtils.parseList(
					configJson,
					new TypeToken<List<AppModulePageItemConfigVo>>() {
					}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 检查网络，没有的话设置一个很长的时限，以使用本地数据
		if (!NetworkUtils.isConnected(context)) {
			// 缓存只在联网的情况下有效
			cacheMaxAgeMillis = Integer.MAX_VALUE;
		}

		// The check avoids registering twice if the view is created again; onDestroy unregisters.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		// 初始化内容列表
		listView = (XListView) rootView.findViewById(R.id.lv_list);

		// 回到顶部按钮
		topButton = (Button) rootView.findViewById(R.id.top_btn);
		topButton.setOnClickListener(this);
		//设置淡入与淡出动画
		add = (ObjectAnimator)AnimatorInflater.loadAnimator(context, R.animator.btn_top_fade_in);
		add.setTarget(topButton);
		aDec = (ObjectAnimator)AnimatorInflater.loadAnimator(context, R.animator.btn_top_fade_out);
		aDec.setTarget(topButton);

		// Header
		headerView = layoutInflater.inflate(R.layout.header_course_top, null);
		bannerView = (BannerView) headerView.findViewById(R.id.auto_pager);
		shortcutGrid = (MyGridView) headerView.findViewById(R.id.gv_fast_entrance);
		topicLayout = (LinearLayout) headerView.findViewById(R.id.topic_view);
		topDivider = headerView.findViewById(R.id.view1);
		topicTitleView = (TextView) headerView.findViewById(R.id.tv_title_tipic);
		topicMoreLayout = (LinearLayout) headerView.findViewById(R.id.topic_more_view);
		topicGrid = (MyGridView) headerView.findViewById(R.id.grid_top);
		newCourseLayout = (LinearLayout) headerView.findViewById(R.id.new_course_view);
		bottomDivider = headerView.findViewById(R.id.view2);
		courseListTitleView = (TextView) headerView.findViewById(R.id.tv_course_list_title);
		moreCourseLayout = (RelativeLayout) headerView.findViewById(R.id.more_view);
		// 查看更多课程
		moreCourseLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MoreCourseActivity.class);
				startActivity(intent);
			}
		});
		// Both section dividers take the app's theme color.
		topDivider.setBackgroundColor(ThemeUtils.getThemeColor(context));
		bottomDivider.setBackgroundColor(ThemeUtils.getThemeColor(context));
		taskLayout = (LinearLayout) headerView.findViewById(R.id.ll_task);
		taskTextView = (AutoTextView) headerView.findViewById(R.id.tv_task);
		myTaskView = (TextView) headerView.findViewById(R.id.tv_my_task);

		// 默认全部隐藏，再慢慢显示
		bannerView.setVisibility(View.GONE);
		shortcutGrid.setVisibility(View.GONE);
		taskLayout.setVisibility(View.GONE);
		topicLayout.setVisibility(View.GONE);
		topicGrid.setVisibility(View.GONE);
		newCourseLayout.setVisibility(View.GONE);
		topicMoreLayout.setVisibility(View.GONE);
		moreCourseLayout.setVisibility(View.GONE);

		// The adapter shares courseItems, so appendCourses only has to add to that list and
		// notify.
		courseAdapter = new CourseAdapter(context, courseItems, pageIndex);
		listView.setAdapter(courseAdapter);
		listView.addHeaderView(headerView);
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// A pull within 30 seconds of the last accepted refresh only ends the refresh
				// animation; no request is made.
				if (isDoubleClick()) {
					stopRefresh();
				} else {
					pageIndex = 1;
					// Clearing the cells first keeps the shortcut branch from appending a second
					// set to the grid.
					shortcutViews.clear();
					// 下拉刷新时恢复一分钟的缓存时限
					cacheMaxAgeMillis = 60 * 1000;
					loadContent();
				}
			}

			@Override
			public void onLoadMore() {
				// Load-more advances the page and fetches courses only; the header sections are
				// not reloaded.
				pageIndex++;
				loadCourses();
			}
		});

		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// Only the idle state is handled. A first visible position of 0 means the list is
				// at the top.
				case OnScrollListener.SCROLL_STATE_IDLE:
					//回到页面的第一个位置，但是处于静止状态时，隐藏回到顶部的按钮
					if(listView.getFirstVisiblePosition() == 0){
						// Fading happens only on transitions. For example, an idle stop at
						// position 5 after one at 0 shows the button and fades it in; a later idle
						// stop at 0 fades it out.
						if(lastFirstVisible != 0){
							aDec.start();
						}
					} else {
						topButton.setVisibility(View.VISIBLE);
						if(lastFirstVisible == 0){
							topButton.setClickable(true);
							add.start();
						}
					}
					lastFirstVisible = listView.getFirstVisiblePosition();
				}
			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

			}
		});

		loadContent();

		// 主界面处是否显示中奖信息
		ApiClient.getLoginActivityInfo(new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				if (StringUtils.isEmpty(t)) {
					return;
				}
				JSONObject jo = JsonUtils.toJSONObject(t);
				boolean flag = jo.optBoolean("flag");
				if (!flag) {
					return;
				}
				String result = jo.optString("result");
				if (ListUtils.isBlank(result)) {
					return;
				}
				ActivityInfoVo vo = JsonUtils.parseBean(result, ActivityInfoVo.class);
				if(vo != null){
					new RafflePopup(getContext(), rootView, vo, "", "LOGIN", null);
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
			}
		});

		return rootView;
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Jumps straight to the first row and hides the button at once, without the fade-out
		// animation.
		case R.id.top_btn:
			 //回到顶部
			listView.setSelection(0);
			topButton.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
	/**
	 * 加载下拉上拉刷新的具体数据
	 */
	final void loadContent() {
		//加载更新的进度
		LoadingDialog.showLoading(context, getString(R.string.xlistview_header_hint_loading));
		// Each configured item is matched by substring on its itemCode, and the first matching
		// branch handles it. Items matching none are ignored. The loading dialog is dismissed by
		// the course path, or at the end of this method when there is no course section.
		for (AppModulePageItemConfigVo item : moduleItems) {
			String itemCode = item.getItemCode();
			if (itemCode.contains("FUN_STUDY_COURSE_PAGE_BANNER")) {// 轮播图

				// A non-empty cache younger than cacheMaxAgeMillis skips the network entirely.
				List<ActiveVo> cache = CacheUtils.readList("activitys_cache", cacheMaxAgeMillis);
				if (ListUtils.isEmpty(cache)) {
					ApiClient.getBannerActivities(new HttpCallBack() {
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							try {
								JSONObject jo = JsonUtils.toJSONObject(t);
								// When the server flag is false, the banner stays hidden and the
								// server's msg is shown as a toast.
								boolean flag = jo.getBoolean("flag");
								if (!flag) {
									bannerView.setVisibility(View.GONE);
									ViewInject.toast(jo.getString("msg"));
									return;
								}
								List<ActiveVo> activeList = JsonUtils.parseArray(jo.getString("result"), ActiveVo[].class);
								//存入缓存
								CacheUtils.saveList(activeList, "activitys_cache");
								showBanners(activeList);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onFailure(int errorNo, String strMsg) {
							super.onFailure(errorNo, strMsg);
						}
					});
				} else {
					showBanners(cache);
				}
			} else if (itemCode.contains("FUN_STUDY_COURSE_PAGE_SHOTCUT")) {// 快捷入口
				// Declared outside the loop, but each shortcut sets it from its own item name
				// before use.
				String title = "";
				List<AppModulePageItemConfigVo> children = item.getSubPageItemConfigs();
				for (AppModulePageItemConfigVo sub : children) {
					String requsetCode = "";
					String shouturl = null;
					// The attributes are scanned per shortcut. REQUEST_PARAM gives the code passed
					// to the target screen, and the icon attribute gives a remote URL.
					// DISPLAY_GAME_FLAG stores the activity_pass preference, true only for "Y".
					// Other codes are ignored.
					List<AppAttributeConfigVo> configs = sub.getAttributes();
					title = sub.getItemName();

					if (configs != null) {
						for (AppAttributeConfigVo attr : configs) {
							String attrCode = attr.getAttrCode();
							switch (attrCode) {
							case "REQUEST_PARAM"://入口
								requsetCode = attr.getAttrValue();
								break;
							case "DISPLAY_GAME_FLAG"://游戏入口
								if (attr.getAttrValue() != null && attr.getAttrValue().equals("Y")) {//练功房
									PrefsUtils.putBoolean("activity_pass", true);
								} else {
									PrefsUtils.putBoolean("activity_pass", false);
								}

								break;
							case "STUDY_COURSE_PAGE_SHOTCUT_ICON": // 图标
								shouturl = attr.getAttrValue();
								break;
							default:
								break;
							}
						}
					}
					//按钮
					RelativeLayout shortLayout = (RelativeLayout) LayoutInflater
							.from(context).inflate(R.layout.lv_cells_item, null);
					final ImageView img = (ImageView) shortLayout.findViewById(R.id.img_cells);
					final TextView tv = (TextView) shortLayout.findViewById(R.id.txt_cells);
					final String name = title;
					final String code = requsetCode;
					tv.setText(name);
					// Each branch shows the remote icon when a URL is set, with a local drawable
					// as the default, and wires the cell's image to its target screen. A code
					// matching no branch still adds a cell with a label but no click action.
					if (sub.getItemCode().contains("FUN_STUDY_COURSE_PAGE_SHOTCUT_LM")) {//栏目
						if (!ListUtils.isBlank(shouturl)) {
							ImageLoader.displayWithDefault(img, shouturl, R.drawable.course_column);
						} else {
							img.setImageResource(R.drawable.course_column);
						}
						img.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, SeriesActivity.class);
								intent.putExtra("requestCode", code);
								intent.putExtra("title", name);
								startActivity(intent);
							}
						});

					} else if (sub.getItemCode().contains("FUN_STUDY_COURSE_PAGE_SHOTCUT_ZT")) {//专题
						if (!ListUtils.isBlank(shouturl)) {
							ImageLoader.displayWithDefault(img, shouturl, R.drawable.course_theme);
						} else {
							img.setImageResource(R.drawable.course_theme);
						}
						img.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context,ThemeActivity.class);
								intent.putExtra("requestCode", code);
								intent.putExtra("title", name);
								startActivity(intent);
							}
						});
					} else if (sub.getItemCode().contains("FUN_STUDY_COURSE_PAGE_SHOTCUT_KCXS")) {//课程
						if (!ListUtils.isBlank(shouturl)) {
							ImageLoader.displayWithDefault(img, shouturl,R.drawable.course_course_icon);
						} else {
							img.setImageResource(R.drawable.course_course_icon);
						}
						img.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, CourseTypeActivity.class);
								intent.putExtra("title", name);
								intent.putExtra("requestCode", code);
								startActivity(intent);
							}
						});
					} else if (sub.getItemCode().contains("FUN_STUDY_COURSE_PAGE_SHOTCUT_KCPH")) {//课程排行
						if (!ListUtils.isBlank(shouturl)) {
							ImageLoader.displayWithDefault(img, shouturl,R.drawable.course_ranking);
						} else {
							img.setImageResource(R.drawable.course_ranking);
						}
						img.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, CourseRankActivity.class);
								startActivity(intent);
							}
						});
					} else if (sub.getItemCode().contains("MODEL_CONFIG_COMPANY_JOB_PAGE")) { // 任务
						if (!ListUtils.isBlank(shouturl)) {
							ImageLoader.displayWithDefault(img, shouturl, R.drawable.course_task);
						} else {
							img.setImageResource(R.drawable.course_task);
						}
						img.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, AllTaskActivity.class);
								context.startActivity(intent);
							}
						});
					} else if (sub.getItemCode().contains("MODEL_CONFIG_COMPANY_CLASS_PAGE")) { // 班级
						if (!ListUtils.isBlank(shouturl)) {
							ImageLoader.displayWithDefault(img, shouturl, R.drawable.course_class);
						} else {
							img.setImageResource(R.drawable.course_class);
						}
						img.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context,
										MyClassActivity.class);
								intent.putExtra("title", name);
								startActivity(intent);
							}
						});

					} else if (sub.getItemCode().contains(
							"FUN_MINE_PAGE_STUDY_RANK")) {//学习排行
						if (!ListUtils.isBlank(shouturl)) {
							ImageLoader.displayWithDefault(img, shouturl, R.drawable.course_study);
						} else {
							img.setImageResource(R.drawable.course_study);
						}
						img.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, RankActivity.class);
								startActivity(intent);
							}
						});
					} else if (sub.getItemCode().contains("FUN_MINE_PAGE_STUDY_STATISTICS")) {//学习统计
						if (!ListUtils.isBlank(shouturl)) {
							ImageLoader.displayWithDefault(img, shouturl, R.drawable.course_statistics);
						} else {
							img.setImageResource(R.drawable.course_statistics);
						}
						img.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, StudyStatisticalActivity.class);
								startActivity(intent);
							}
						});
					} else if (sub.getItemCode().contains("FUN_STUDY_COURSE_PAGE_SHOTCUT_CP")) {//测评
						if (!ListUtils.isBlank(shouturl)) {
							ImageLoader.displayWithDefault(img, shouturl, R.drawable.course_statistics);
						} else {
							img.setImageResource(R.drawable.course_statistics);
						}
						img.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, EvaluationActivity.class);
								startActivity(intent);
							}
						});
					} else if (sub.getItemCode().contains("FUN_STUDY_COURSE_PAGE_SHOTCUT_TAG")) {//标签
						if (!ListUtils.isBlank(shouturl)) {
							ImageLoader.displayWithDefault(img, shouturl, R.drawable.course_tag_label);
						} else {
							img.setImageResource(R.drawable.course_tag_label);
						}
						img.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, StudySearchActivity.class);
								intent.putExtra("requsetCode", code);
								startActivity(intent);
							}
						});
					} else if (sub.getItemCode().contains("FUN_STUDY_COURSE_PAGE_SHOTCUT_COMMUNITY")) {//社区
						// This tag is how onEventMainThread finds the community cell to show or
						// hide its red dot.
						shortLayout.setTag(R.id.redpoint_tag,"FUN_STUDY_COURSE_PAGE_SHOTCUT_COMMUNITY");
						if (!ListUtils.isBlank(shouturl)) {
							ImageLoader.displayWithDefault(img, shouturl, R.drawable.course_circle);
						} else {
							img.setImageResource(R.drawable.course_circle);
						}
						img.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context,
										CircleActivity.class);
								intent.putExtra("shortcut", true);
								startActivity(intent);
								// Posting false runs this fragment's own handler, which hides the
								// dot and clears the stored unread count.
								EventBus.getDefault().post(new SubjectInviteEvent(false));// 清除红点
							}
						});
					} else if (sub.getItemCode().contains("FUN_STUDY_COURSE_PAGE_SHOTCUT_GAME")) {//练功房
						if (!ListUtils.isBlank(shouturl)) {
							ImageLoader.displayWithDefault(img, shouturl, R.drawable.icon_practice);
						} else {
							img.setImageResource(R.drawable.icon_practice);
						}
						img.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, CompanyListActivity.class);
								intent.putExtra("title", name);
								startActivity(intent);
							}
						});
					} else if (sub.getItemCode().contains("MODEL_CONFIG_COMPANY_MESSAGE_PAGE")) {//消息
						if (!ListUtils.isBlank(shouturl)) {
							ImageLoader.displayWithDefault(img, shouturl, R.drawable.course_class);
						} else {
							img.setImageResource(R.drawable.course_class);
						}
						img.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, InformationActivity.class);
								intent.putExtra("title", name);
								startActivity(intent);
							}
						});
					} else if (sub.getItemCode().contains("FUN_STUDY_COURSE_PAGE_SHOTCUT_GKK")) {//公开课
						if (!ListUtils.isBlank(shouturl)) {
							ImageLoader.displayWithDefault(img, shouturl, R.drawable.icon_public_class);
						} else {
							img.setImageResource(R.drawable.icon_public_class);
						}
						img.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, PublicClassActivity.class);
								intent.putExtra("title", name);
								startActivity(intent);
							}
						});
					} else if (sub.getItemCode().contains("FUN_STUDY_COURSE_PAGE_SHOTCUT_TSG")) {//图书馆
						if (!ListUtils.isBlank(shouturl)) {
							ImageLoader.displayWithDefault(img, shouturl, R.drawable.icon_library);
						} else {
							img.setImageResource(R.drawable.icon_library);
						}
						img.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, LibraryActivity.class);
								intent.putExtra("title", name);
								startActivity(intent);
							}
						});
					} else if (sub.getItemCode().contains("FUN_STUDY_COURSE_PAGE_SHOTCUT_MSB")) {//名师汇
						if (!ListUtils.isBlank(shouturl)) {
							ImageLoader.displayWithDefault(img, shouturl, R.drawable.icon_teacher);
						} else {
							img.setImageResource(R.drawable.icon_teacher);
						}
						img.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, TeacherActivity.class);
								intent.putExtra("title", name);
								startActivity(intent);
							}
						});
					} else if (sub.getItemCode().contains("FUN_STUDY_COURSE_PAGE_SHOTCUT_ZXHD")) {//活动
						if (!ListUtils.isBlank(shouturl)) {
							ImageLoader.displayWithDefault(img, shouturl, R.drawable.course_statistics);
						} else {
							img.setImageResource(R.drawable.course_statistics);
						}
						img.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, ActivitysActivity.class);
								startActivity(intent);
							}
						});
					} else if (sub.getItemCode().contains("FUN_STUDY_COURSE_PAGE_SHOTCUT_CELEBRITY")) {//草根明星
						if (!ListUtils.isBlank(shouturl)) {
							ImageLoader.displayWithDefault(img, shouturl, R.drawable.course_class);
						} else {
							img.setImageResource(R.drawable.course_class);
						}
						img.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, GrassrootsStarActivity.class);
								intent.putExtra("isquick", true);
								startActivity(intent);
							}
						});
					}
					//加入一个View数组
					shortcutViews.add(shortLayout);
				}
				//根据快捷按钮数量显示或隐藏网格
				if (shortcutViews.size() > 0) {
					shortcutGrid.setVisibility(View.VISIBLE);
				} else {
					shortcutGrid.setVisibility(View.GONE);
				}

				// 快捷入口
				MyGridView gridView = shortcutGrid;
				// For example, 8 cells give 4 columns and 10 cells give 5, as traced in
				// getGridColumns.
				int columns = getGridColumns(shortcutViews.size());
				gridView.setNumColumns(columns);
				ViewListAdapter adapters = new ViewListAdapter(shortcutViews);
				shortcutGrid.setAdapter(adapters);
				
				// Rebuilt cells start with their dot hidden, so a stored unread count above zero
				// is re-announced to restore it.
				if(BadgeUtils.getCircleUnreadCount() > 0){//初始化时若加载出来的List没有将消息标志显示出来，根据保存数值显示
					EventBus.getDefault().post(new SubjectInviteEvent(true));
				}
			} else if (itemCode.contains("FUN_STUDY_COURSE_PAGE_MY_TASK")) {// 代办任务

				// 显示待办任务栏
				taskLayout.setVisibility(View.VISIBLE);
				myTaskView.setText(item.getItemName());

				List<ToDoTaskVo> cache = CacheUtils.readList("daiban_task_cache", cacheMaxAgeMillis);
				if (ListUtils.isEmpty(cache)) {
					// 代办任务
					ApiClient.getTodoTasks(10, 1, new ApiCallback() {
						@Override
						public void onSuccess(JSONArray jsonArray) {
							super.onSuccess(jsonArray);
							if (pageIndex == 1) {
								if (taskTimer != null) {
									taskTimer.cancel();
								}
								taskIndex = 0;
								taskList.clear();
							}
							if (jsonArray != null && jsonArray.length() > 0) {
								List<ToDoTaskVo> todoList = new ArrayList<ToDoTaskVo>();

								String msg = jsonArray.toString();
								List<ToDoTaskVo> tList = (List<ToDoTaskVo>) JsonUtils.parseList(msg, new TypeToken<List<ToDoTaskVo>>() {
												}.getType());

								//如果是刷新数据的话，则将数据存入缓存中去，否则不进行缓存
								if (pageIndex == 1 && tList.size() > 0) {
									CacheUtils.saveList(tList, "daiban_task_cache");
								}
								todoList = tList;
							
								taskList = todoList;
							}
							//把数据加载到界面框中去
							startTaskTicker(taskList);
						}

						@Override
						public void onFailure(int statusCode, String content) {
							super.onFailure(statusCode, content);
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});
				} else {
					// The cached path mirrors the network path: it resets for page 1, then takes
					// the cached list and restarts the ticker.
					if (pageIndex == 1) {
						if (taskTimer != null) {
							taskTimer.cancel();
						}
						taskIndex = 0;
						taskList.clear();
					}
					taskList = cache;
					startTaskTicker(taskList);
				}

			} else if (itemCode.contains("FUN_STUDY_COURSE_PAGE_SUGGEST")) {// 推荐专题
				// The final title is captured by the "more" listener, which falls back to the
				// recommend_sub string when the title is blank.
				final String title = item.getItemName();
				if (!ListUtils.isBlank(title)) {
					topicTitleView.setText(title);
				}
				topicMoreLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String t = title;
						if (ListUtils.isBlank(t)) {
							t = getString(R.string.recommend_sub);
						}
						Intent intent = new Intent(context,MoreRecommendActivity.class);
						intent.putExtra("title", t);
						startActivity(intent);
					}
				});
				//优先使用缓存
				AppCacheVo cacheObj = CacheUtils.readCache("column_cache", cacheMaxAgeMillis);
				if (cacheObj != null	&& !ListUtils.isEmpty(cacheObj.getCacheList())) {
					showTopics(cacheObj.getCacheList(), cacheObj.getSize());
				} else {
					//推荐专题列表
					ApiClient.getRecommendTopics(new HttpCallBack() {
						@Override
						public void onSuccess(String t) {
							FileOutputStream fos = null;
							ObjectOutputStream oos = null;
							super.onSuccess(t);

							// A missing or blank size is treated as "0". When the flag is false,
							// the topic section is hidden and msg is shown as a toast.
							JSONObject json = JsonUtils.toJSONObject(t);
							String msg = json.optString("msg");
							String tempSize = json.optString("size");
							if (ListUtils.isBlank(tempSize)) {
								tempSize = "0";
							}
							int	topicalSize = Integer.parseInt(tempSize);
							String result = json.optString("result");

							Boolean flag = json.optBoolean("flag");

							if (!flag) {
								topicLayout.setVisibility(View.GONE);
								topicGrid.setVisibility(View.GONE);
								ViewInject.toast(msg);
								return;
							}
							List<NewTopicalVo> topicalList = (List<NewTopicalVo>) JsonUtils.parseList(result, new TypeToken<List<NewTopicalVo>>() {}.getType());
							//加入缓存策略中
							try {
								// The response is written with Java serialization to a file named
								// column_cache_ followed by the stored userid, as an AppCacheVo
								// holding the list, the current time and the size. The streams are
								// closed in finally, the object stream first.
								String cacheName = "column_cache" + "_" + PrefsUtils.getString("userid", "0");
								File cacheFile = new File(StorageUtils.getCacheDir() + File.separator+ cacheName);
								if (!cacheFile.exists()) {
									cacheFile.createNewFile();
								}
								fos = new FileOutputStream(cacheFile);
								oos = new ObjectOutputStream(fos);
								AppCacheVo cacheObj = new AppCacheVo();
								cacheObj.setCacheList(topicalList);
								cacheObj.setStorageDate((new Date()).getTime());
								cacheObj.setSize(topicalSize);
								oos.writeObject(cacheObj);
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								try {
									if (oos != null)
										oos.close();
									if (fos != null)
										fos.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							//加载专题栏目
							showTopics(topicalList, topicalSize);
						}
					});
				}
			} else if (itemCode.contains("FUN_STUDY_COURSE_PAGE_NEW")) {// 新课列表
				// The section is shown before loading; appendCourses hides it again if no course
				// ends up in the list.
				newCourseLayout.setVisibility(View.VISIBLE);
				if (!ListUtils.isBlank(item.getItemName())) {
					courseListTitleView.setText(item.getItemName());
				}

				// A fresh cache is used instead of the network. It replaces the list only on page
				// 1; on later pages it is appended.
				List<CourseItemBean> cache = CacheUtils.readList("courses_cache", cacheMaxAgeMillis);
				if (ListUtils.isEmpty(cache)) {
					loadCourses();
				} else {
					if (pageIndex == 1) {
						courseItems.clear();
					}
					appendCourses(cache);
				}
			}
		}
		// 首次加载，调整缓存检测的时间
		cacheMaxAgeMillis = Integer.MAX_VALUE;

		// 没有新课模块时，关闭加载框并停止刷新
		if (newCourseLayout.getVisibility() == View.GONE) {
			LoadingDialog.dismiss();
			listView.setPullLoadEnable(false);
			stopRefresh();
		}
	}

	/**
	 * With a non-empty list, a new timer ticks first after 1 second and then every 4 seconds, each
	 * tick posting to taskHandler. An empty list cancels the timer and shows placeholder text. In
	 * both cases, tapping the bar opens AllTaskActivity.
	 */
	final void startTaskTicker(List<ToDoTaskVo> tList) {
		if (tList.size() > 0) {
			TimerTask tt = new TimerTask() {
				@Override
				public void run() {
					taskHandler.sendEmptyMessage(0);
				}
			};
			// A new Timer is created on every call; the callers cancel the previous one before a
			// page-1 reload.
			taskTimer = new Timer();
			taskTimer.schedule(tt, 1000, 1000 * 4);

			taskLayout.setVisibility(View.VISIBLE);
		} else {
			if (taskTimer != null) {
				taskTimer.cancel();
			}
			taskTextView.setText("暂无待办任务");
		}

		// 点开进入列表
		taskLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AllTaskActivity.class);
				context.startActivity(intent);
			}
		});
	}
	/**
	 * 从后台拉取课程内容
	 */
	final void loadCourses() {
		// Page 1 clears the shown courses first. A false flag hides the section, disables
		// load-more, ends refresh and dismisses the dialog. Otherwise the result is parsed, cached
		// when it is page 1, and appended.
		HttpCallBack hc = new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					if (pageIndex == 1) {
						courseItems.clear();
						courseAdapter.notifyDataSetChanged();
					}

					JSONObject jo = JsonUtils.toJSONObject(t);
					boolean flag = jo.getBoolean("flag");
					if (!flag) {
						newCourseLayout.setVisibility(View.GONE);
						ViewInject.toast(jo.getString("msg"));
						listView.setPullLoadEnable(false);
						stopRefresh();
						LoadingDialog.dismiss();
						return;
					}
					List<CourseItemBean> courseList = JsonUtils.parseList(jo.getString("result"),new TypeToken<List<CourseItemBean>>(){}.getType());
					if (pageIndex == 1) {
						CacheUtils.saveList(courseList,"courses_cache");
					}
					appendCourses(courseList);
				} catch (JSONException e) {
					e.printStackTrace();
					stopRefresh();
					LoadingDialog.dismiss();
				}

			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				LoadingDialog.dismiss();
				stopRefresh();
				// On a failed request, refresh and the dialog are ended before the network error
				// message is shown.
				LoadingDialog.showMessage(context, getString(R.string.netWork_error));
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		};
		// Requests page pageIndex with pageSize items; load-more has already advanced pageIndex.
		ApiClient.getNewCourses(pageIndex, pageSize, hc);
	}
	/**
	 * With two or more items, the last item is copied to the front and the original first item,
	 * now at index 1, to the end, so the carousel can wrap. For example, [A,B,C] becomes
	 * [C,A,B,C,A]. A single item is shown as is, and an empty list hides the banner.
	 */
	final void showBanners(List<ActiveVo> activeList) {
		if (activeList.size() <= 0) {
			bannerView.setVisibility(View.GONE);
		} else {
			// 只有多张图片，才需要额外的重复对象
			bannerView.setVisibility(View.VISIBLE);
			if (activeList.size() > 1) {
				// 用数据来预留占位，这样不需要每次不同数量的图片都需要修改指针
				activeList.add(0, activeList.get(activeList.size() - 1));
				activeList.add(activeList.get(1));
			}
			List<View> viewList = new ArrayList<View>();
			for (ActiveVo activeVo : activeList) {
				// Each page stores its click data as view tags keyed by resource ids. The click
				// handler reads them back and routes by objType: 1 opens the web URL, 2 the
				// course, 3 the big image, 4 the activity detail. A missing target or any other
				// type shows a toast.
				View layout = layoutInflater.inflate(R.layout.layout_image, null);
				ImageView iv = (ImageView) layout.findViewById(R.id.iv_auto_image);

				ImageLoader.display(iv, activeVo.getImageUrl());
				iv.setTag(R.id.aoto_page_id, activeVo.getId()); // 活动Id
				iv.setTag(R.id.aoto_page,activeVo.getObjId());	// 链接的课程Id或者活动Id
				iv.setTag(R.id.aoto_page_type,activeVo.getObjType());	// OBJ_TYPE
				iv.setTag(R.id.aoto_page_activity_url, activeVo.getActivityUrl());	// URL
				iv.setTag(R.id.aoto_page_activity_title, activeVo.getTitle());	// TITLE
				iv.setTag(R.id.aoto_page_big_icon,activeVo.getBigIcon());	// 大图
				iv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//这里根据跳转方向来控制跳转到哪里去
						long activeId = (Long) v.getTag(R.id.aoto_page_id);
						int objId = (Integer) v.getTag(R.id.aoto_page);
						int objType = (Integer) v.getTag(R.id.aoto_page_type);
						String url = (String) v.getTag(R.id.aoto_page_activity_url);
						String title = (String) v.getTag(R.id.aoto_page_activity_title);
						String bigIcon = (String) v.getTag(R.id.aoto_page_big_icon);
						switch (objType) {
						case 1: // 网页资源
							if(!ListUtils.isBlank(url)){
								Intent intent = new Intent(context,DisplayHtmlActivity.class);
								intent.putExtra("courseTitle", title);
								intent.putExtra("courseId", "");
								intent.putExtra("resUrl", url);
								startActivity(intent);
							}else{
								ViewInject.toast(context.getString(R.string.recommend_resource));
							}
							break;
						case 2: // 课程
							if(objId != 0){
								Intent intent = new Intent(context,CourseInfoActivity.class);
								// objId is widened to long for the "courseid" extra.
								intent.putExtra("courseid", (long) objId);
								intent.putExtra("flag", "study");
								startActivity(intent);
							}else{
								ViewInject.toast(context.getString(R.string.recommend_resource));
							}
							break;
						case 3: // 进图片详情
							if(!ListUtils.isBlank(bigIcon)){
								Intent intent = new Intent(context,ShowImgActivity.class);
								intent.putExtra("courseId", "");
								intent.putExtra("resUrl", bigIcon);
								startActivity(intent);
							}else{
								ViewInject.toast(context.getString(R.string.recommend_resource));
							}
							break;
						case 4: // 打开活动
							if(objId != 0){
								// The source is given as "BANNER" together with the banner's own
								// id.
								ActivityLauncher.openActivityDetail(context, String.valueOf(objId),"BANNER", String.valueOf(activeId));
							}else{
								ViewInject.toast(context.getString(R.string.recommend_resource));
							}
							break;
						default:
							ViewInject.toast(context.getString(R.string.recommend_resource));
							break;
						}
					}
				});
				viewList.add(layout);
			}
			// Auto-scroll is stopped in onPause and restarted in onResume.
			bannerView.setViewList(viewList);
			bannerView.startAutoScroll();
		}
	}
	// 专题显示
	@SuppressWarnings("static-access")
	final void showTopics(List<NewTopicalVo> topicalList, int topicalSize) {
		List<View> topicalViews = new ArrayList<View>();
		if (topicalList != null && topicalList.size() > 0) {
			for (final NewTopicalVo vo : topicalList) {
				String title = vo.getTopicalName();
				String icon = vo.getSmallIconUrl();
				// LayoutInflater.from is static; calling it through the field is what the
				// static-access suppression covers.
				LinearLayout lineLayout = (LinearLayout) layoutInflater.from(context).inflate(R.layout.lv_recom_item, null);
				SchoUserHeadImageView img = (SchoUserHeadImageView) lineLayout.findViewById(R.id.iv_icon);
				ImageLoader.display(img, icon);
				TextView subject = (TextView) lineLayout.findViewById(R.id.tv_desc);
				subject.setText(title);
				lineLayout.setTag(R.id.aoto_page, vo);
				lineLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						NewTopicalVo topvo = (NewTopicalVo) v.getTag(R.id.aoto_page);
						Intent intent = new Intent(context,CourseThemeActivity.class);
						intent.putExtra("topitem", topvo);
						context.startActivity(intent);
					}
				});
				topicalViews.add(lineLayout);
			}

			if (topicalSize > 4) {
				topicMoreLayout.setVisibility(View.VISIBLE);
			} else if (topicalSize > 0 && topicalSize <= 4) {
				topicMoreLayout.setVisibility(View.GONE);
			}
			
			if(topicalSize > 0){
				topicLayout.setVisibility(View.VISIBLE);
				topicGrid.setVisibility(View.VISIBLE);
			}
			ViewListAdapter viewLsitAdapter = new ViewListAdapter(topicalViews);
			topicGrid.setAdapter(viewLsitAdapter);
		} else {
			topicLayout.setVisibility(View.GONE);
			topicGrid.setVisibility(View.GONE);
			if (topicalSize > 4) {// 如果专题大于4个，显示更多
				topicMoreLayout.setVisibility(View.VISIBLE);
			} else if (topicalSize > 0 && topicalSize <= 4) {
				topicMoreLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * A page shorter than pageSize is treated as the last one: the "more" link is hidden and
	 * load-more disabled. A page of exactly pageSize turns both on. For example, 6 items enable
	 * load-more and 4 disable it. A null list is also treated as the last page. The section's
	 * visibility then follows whether any course is held, and refresh and the dialog are ended.
	 */
	private void appendCourses(List<CourseItemBean> courseList) {
		if (courseList != null) {
			int size = courseList.size();
			if (size < pageSize) {
				moreCourseLayout.setVisibility(View.GONE);
			} else if (size == pageSize) {
				moreCourseLayout.setVisibility(View.VISIBLE);
			}
			

			if (size < pageSize) {
				listView.setPullLoadEnable(false);
			} else if (size == pageSize) {
				listView.setPullLoadEnable(true);
			}
			courseItems.addAll(courseList);
		} else {
			// 最后一页
			listView.setPullLoadEnable(false);
		}

		courseAdapter.notifyDataSetChanged();
		if (ListUtils.isEmpty(courseItems)) {
			newCourseLayout.setVisibility(View.GONE);
		} else {
			newCourseLayout.setVisibility(View.VISIBLE);
		}
		// 停止更新
		stopRefresh();
		// 加载对话框消除
		LoadingDialog.dismiss();
	}

	/**
	 * Ends both the pull-down header and the load-more footer animations, whichever is running.
	 */
	final void stopRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	/**
	 * Up to 5 cells, each cell gets its own column, so 0 cells return 0. From 20 cells up, 5
	 * columns are used. Otherwise the row counts for 3, 4 and 5 columns are compared, favoring
	 * fewer rows and then a full last row. For 8 cells the rows are 3, 2 and 2 and 4 columns fill
	 * exactly, giving 4. For 10 cells the rows are 4, 3 and 2, giving 5.
	 */
	private int getGridColumns(int viewSize) {
		int width = 3;
		int four = 4;
		int five = 5;
		int columns = viewSize;

		// Row counts are ceilings: the integer quotient plus one when there is a remainder. For
		// example, 8 cells over 3 columns is 2 remainder 2, so 3 rows.
		int rows3 = viewSize / width;
		int rows4 = viewSize / four;
		int rows5 = viewSize / five;
		int r1 = viewSize % width;
		int r2 = viewSize % four;
		int r3 = viewSize % five;
		if (r1 > 0) {
			rows3 += 1;
		}
		if (r2 > 0) {
			rows4 += 1;
		}
		if (r3 > 0) {
			rows5 += 1;
		}

		// 超过5个时才计算列数，否则每个按钮占一列
		if (viewSize > 5) {
			// 20个以上，全部5列
			if (viewSize >= 20) {
				columns = 5;
			} else if (rows3 < rows4) {
				if (rows3 < rows5) {
					columns = 3;
				} else {
					columns = 0;
				}
			} else if (rows3 == rows4) {// 3列与4列行数相同
				if (rows3 < rows5) {
					if (r2 == 0) {
						columns = 4;
					} else {
						columns = 3;
					}
				} else if (rows3 == rows5) {// 3，4，5列行数相同
					if (r1 == 0) {// 按3列来不影响数据
						columns = 3;
					} else {
						if (r2 == 0) {
							columns = 4;
						} else {
							if (r2 == 0) {
								columns = 5;
							} else {
								columns = 3;
							}
						}
					}
				} else {
					columns = 5;
				}
			}
			// This is a separate check after the chain above and handles the case where 3 columns
			// need more rows than 4. For example, 7 cells give rows 3, 2 and 2 with neither 4 nor
			// 5 columns full, so 4 columns.
			if (rows3 > rows4) {
				if (rows4 > rows5) {
					columns = 5;
				} else if (rows4 == rows5) {
					if (r2 != 0) {
						if (r3 == 0) {// 五列完全
							columns = 5;
						} else {
							columns = 4;
						}
					} else {// 4列完全
						columns = 4;
					}
				} else {
					columns = 4;
				}
			}
		}

		return columns;
	}
	// 页面不可见时暂停Banner轮播
	@Override
	public void onPause() {
		super.onPause();
		// Stops the carousel while the page is not visible; onResume restarts it.
		bannerView.stopAutoScroll();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Refreshing the adapter here lets changed play records show as soon as the page returns.
		bannerView.startAutoScroll();
		if (courseAdapter != null) {
			// 课程播放记录如果有改变，数据立即更新显示
			courseAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters from EventBus, and cancelling the timer stops further ticks to taskHandler
		// once the fragment is gone.
		EventBus.getDefault().unregister(this);// 用完卸载
		if (taskTimer != null) {
			taskTimer.cancel();
		}
	}
	// 显示推送小红点
	public void onEventMainThread(SubjectInviteEvent event) {
		// EventBus calls this on the main thread because of the onEventMainThread name. true shows
		// the dot on every cell tagged as community. false hides it and clears the stored unread
		// count.
		Log.d("mypushevent", event.flag + "!");
		if (event.flag) {
			// 如果有未读的圈子的话
			for (View v : shortcutViews) {
				TextView tv = (TextView) v.findViewById(R.id.txt_cells);
				Log.d(tv.getText().toString(),v.getTag(R.id.redpoint_tag) == null ? "null"
								: v.getTag(R.id.redpoint_tag).toString());

				if ("FUN_STUDY_COURSE_PAGE_SHOTCUT_COMMUNITY".equals(v
						.getTag(R.id.redpoint_tag))) {
					v.findViewById(R.id.tab_red_point).setVisibility(
							View.VISIBLE);
				}
			}
		} else {
			// 没有未读圈子
			for (View v : shortcutViews) {
				if ("FUN_STUDY_COURSE_PAGE_SHOTCUT_COMMUNITY".equals(v
						.getTag(R.id.redpoint_tag))) {
					v.findViewById(R.id.tab_red_point).setVisibility(
							View.INVISIBLE);
				}
			}
			BadgeUtils.clearCircleUnread();
		}
	}
	// 30秒内重复下拉刷新时不重新请求
	private boolean isDoubleClick() {
		// Accepts a refresh only if 30 seconds or more have passed since the last accepted one,
		// and then records the time. Since the static field starts at 0, the first refresh is
		// always accepted. For example, after an accepted refresh at t, one at t+10s returns true
		// and one at t+31s returns false.
		long currentTimeMillis = System.currentTimeMillis();
		boolean isDouble = true;
		if (currentTimeMillis - lastRequestMillis >= 30 * 1000) {
			lastRequestMillis = currentTimeMillis;
			isDouble = false;
		}
		return isDouble;
	}
}
