/*
 * An Android screen that lists courses in pages, found either by a title search or by a
 * competency, depending on the "method" intent extra. initData reads the intent, and initViews
 * builds the header, the back-to-top button animations, the list and, in competency mode, a row of
 * sub-competency tabs. loadCourses and loadCompetencyCourses each request one page and share
 * courseList, pageIndex and the loading flag. Tapping a tab resets to page one and reloads for
 * that tab's competency id. In pick mode the header's confirm button returns the adapter's checked
 * courses to the caller as the activity result.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.modules.base.view.NormalHeader;
import com.sylefen.saas_reconfiguration.modules.base.view.NormalHeader.HeaderClickListener;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView.IXListViewListener;
import com.sylefen.saas_reconfiguration.modules.circle.bean.CoursePickUtilsVo;
import com.sylefen.saas_reconfiguration.modules.course.courseadapter.CourseAdapter;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;
import com.sylefen.saas_reconfiguration.modules.study.bean.SubCompetency4SearchLsVo;
import com.sylefen.saas_reconfiguration.modules.study.view.ColumnHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.sylefen.saas_reconfiguration.lib.kj.http.HttpCallBack;
import com.sylefen.saas_reconfiguration.lib.kj.StringUtils;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;

/**
 * 学习搜索结果界面(课程搜索、胜任力搜索)
 */
public class StudySearchResultActivity extends BaseActivity {
	/**
	 * Declared with click = true; its taps are handled by the R.id.top_btn case in onClick.
	 */
	@BindView(click = true, id = R.id.top_btn)
	Button		backToTopBtn;
	/**
	 * Built in initViews before any request, so both loaders' callbacks normally find it non-null
	 * and only call notifyDataSetChanged.
	 */
	CourseAdapter	adapter;
	/**
	 * Id of the competency most recently passed to loadCompetencyCourses; refresh and load-more
	 * reuse it, so after a tab tap they page through that tab's courses.
	 */
	String		competencyId;
	/**
	 * Either "findCompetency" or "searchCourseLs"; it picks which loader runs on start, on refresh
	 * and on load-more.
	 */
	String		loadMethod;
	private String		titleLike;
	private String		title;
	/**
	 * The tab last tapped, or the first tab when the row is built.
	 */
	View				selectedView;
	ObjectAnimator		fadeInAnimator;
	ObjectAnimator		fadeOutAnimator;
	@BindView(id = R.id.shade_left)
	public ImageView	shadeLeft;

	@BindView(id = R.id.shade_right)
	public ImageView				shadeRight;
	@BindView(id = R.id.ll_header)
	private NormalHeader			header;
	@BindView(id = R.id.list_my_hadlearn)
	XListView						listView;
	@BindView(id = R.id.num_view)
	private View					numView;
	@BindView(id = R.id.tv_learn1)
	private TextView				learnTextView;
	@BindView(id = R.id.competency_num)
	private TextView				competencyNumView;
	/** 顶部分类布局 */
	@BindView(id = R.id.rl_column)
	private RelativeLayout			columnLayout;
	/** 分类列表布局 */
	@BindView(id = R.id.mColumnHorizontalScrollView)
	private ColumnHorizontalScrollView	columnScrollView;
	@BindView(id = R.id.mRadioGroup_content)
	LinearLayout					radioGroupContent;
	/**
	 * The sub-competency list from the intent; initViews inserts the "全部" entry at index 0, so the
	 * tab indexes match this list's indexes.
	 */
	ArrayList<SubCompetency4SearchLsVo>	subCompetencyList	= null;
	private ArrayList<CourseItemBean>	courseList			= new ArrayList<CourseItemBean>();
	/**
	 * True only while the first-page loading dialog opened by a loader is showing, so onFinish
	 * dismisses only a dialog that a loader opened.
	 */
	private boolean					loading				= false;																					// 是否加载
	private int							pageSize			= 10;
	/**
	 * Page numbers start at 1; refresh and a tab change reset it to 1, and load-more increments it
	 * before the request.
	 */
	int								pageIndex			= 1;
	public int							pageOffset			= 0;
	/**
	 * Index of the highlighted tab; 0 is the "全部" tab.
	 */
	int								selectedTab			= 0;
	private int							screenWidth			= 0;
	String							selectedCompetencyId	= null;
	/**
	 * Set when the tab row is built, so a second pass returns early instead of inserting another
	 * "全部" entry and duplicate views.
	 */
	boolean							allTabAdded			= false;
	/**
	 * First visible list position at the last idle scroll stop or at the end of a fade-out;
	 * whether it and the current position are 0 decides if the button fades in or out.
	 */
	int								lastFirstVisible		= 0;
	private boolean					pickMode			= false;
	/**
	 * Courses already picked, passed in by the caller and handed to the adapter; on confirm it is
	 * replaced by the adapter's checkedList.
	 */
	List<CourseItemBean>				checkedCourses		= new ArrayList<CourseItemBean>();

	@SuppressWarnings("unchecked")
	@Override
	public final void initData() {
		super.initData();
		screenWidth = com.sylefen.saas_reconfiguration.lib.kj.DensityUtils.getScreenW(this);
		// The cast is unchecked because getSerializableExtra returns a Serializable; the value is
		// null when the extra is absent, which skips the tab row later.
		subCompetencyList = (ArrayList<SubCompetency4SearchLsVo>) getIntent()
		    .getSerializableExtra("subCompetency4SearchLs");
		loadMethod = getIntent().getStringExtra("method");
		// "index" preselects a tab; without it the default 0 selects "全部".
		selectedTab = getIntent().getIntExtra("index", selectedTab);
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Pick extras are read only when the intent carries an extras bundle.
			pickMode = getIntent().getBooleanExtra("pick_mode", false);
			if (bundle.containsKey("pick_course_vo")) {
				CoursePickUtilsVo pickCourseVo = (CoursePickUtilsVo) getIntent().getSerializableExtra("pick_course_vo");
				
				// Previously picked courses are copied in so the adapter shows them as checked.
				if (pickCourseVo.getCheckedCourseList() != null) {
					checkedCourses.addAll(pickCourseVo.getCheckedCourseList());
				}
			}
		}
	}
	
	@Override
	public final void initViews() {
		super.initViews();
		
		// One listener serves both header styles; onRightClick is the confirm action used in pick
		// mode.
		HeaderClickListener headerListener = new HeaderClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
			
			@Override
			public void onRightClick(View v) {
				// The result is rebuilt from the adapter's current checked list and returned under
				// "pick_course_vo", the same key initData reads.
				checkedCourses.clear();
				checkedCourses.addAll(adapter.checkedList);
				CoursePickUtilsVo courseVo = new CoursePickUtilsVo(checkedCourses);
				setResult(RESULT_OK, new Intent().putExtra("pick_course_vo", courseVo));
				finish();
			}
		};
		if (pickMode) {
			header.setupHeader("搜索结果", "确定", headerListener);
		} else {
			header.setTitleWithRightIcon("搜索结果", 0, headerListener);
		}
		columnScrollView.setViews(this, screenWidth, radioGroupContent, shadeLeft,
		    shadeRight, columnLayout);
		fadeInAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(this,
		    R.animator.btn_top_fade_in);
		fadeInAnimator.setTarget(backToTopBtn);
		fadeOutAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(this,
		    R.animator.btn_top_fade_out);
		fadeOutAnimator.setTarget(backToTopBtn);
		// After the fade-out ends the position is recorded and the button made unclickable; the
		// fade-in branch on scroll makes it clickable again.
		fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				lastFirstVisible = listView.getFirstVisiblePosition();
				backToTopBtn.setClickable(false);
			}
		});
		
		// The adapter gets the pageIndex current at this point, which is 1.
		adapter = new CourseAdapter(this, courseList, pageIndex, pickMode, checkedCourses);
		listView.setAdapter(adapter);
		
		// In competency mode the first load waits until the listeners below are set; a title
		// search reads titleLike and loads its first page at once.
		if ("findCompetency".equals(loadMethod)) {
			header.setTitle(title);
			numView.setVisibility(View.GONE);
		} else if ("searchCourseLs".equals(loadMethod)) {
			columnLayout.setVisibility(View.GONE);
			titleLike = getIntent().getStringExtra("titleLike");
			header.setTitle(titleLike);
			learnTextView.setText(getString(R.string.study_searchResult_learn));
			loadCourses();
		}
		
		// 设置监听
		listView.setXListViewListener(new IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// With page 1 the success callback clears courseList, so the refreshed page
				// replaces the old rows.
				pageIndex = 1;
				if (loadMethod.equals("findCompetency")) {
					loadCompetencyCourses(competencyId);
				} else if (loadMethod.equals("searchCourseLs")) {
					loadCourses();
				}
			}
			
			@Override
			public void onLoadMore() {
				// When isFastClick returns true the load-more is ignored and pageIndex stays
				// unchanged.
				if (!ListUtils.isFastClick()) {
					pageIndex++;
					if (loadMethod.equals("findCompetency")) {
						loadCompetencyCourses(competencyId);
					} else if (loadMethod.equals("searchCourseLs")) {
						loadCourses();
					}
				}
			}
		});
		
		listView.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only the idle state is handled. For example, stopping at row 5 after
				// lastFirstVisible was 0 shows the button, makes it clickable and fades it in;
				// stopping at row 0 after row 5 fades it out.
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					if (listView.getFirstVisiblePosition() == 0) {
						if (lastFirstVisible != 0) {
							fadeOutAnimator.start();
						}
					} else {
						// 如果隐藏了，再次显示
						backToTopBtn.setVisibility(View.VISIBLE);
						if (lastFirstVisible == 0) {
							backToTopBtn.setClickable(true);
							fadeInAnimator.start();
						}
					}
					// Recorded after each stop so the next stop compares against it.
					lastFirstVisible = listView.getFirstVisiblePosition();
					break;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		
		// Competency mode reads the id and title, loads page one, then builds the tab row when a
		// sub-competency list was passed.
		if (loadMethod.equals("findCompetency")) {
			selectedTab = getIntent().getIntExtra("index", selectedTab);
			competencyId = getIntent().getStringExtra("competencyId");
			title = getIntent().getStringExtra("title");
			header.setTitle(title);
			loadCompetencyCourses(competencyId);
			
			if (subCompetencyList != null) {
				
				final ArrayList<SubCompetency4SearchLsVo> visibleCompetency = subCompetencyList;
				if (visibleCompetency == null) return;
				if (!allTabAdded) {
					allTabAdded = true;
				} else {
					return;
				}
				
				// 全部
				SubCompetency4SearchLsVo tempVo = new SubCompetency4SearchLsVo();
				// The "全部" tab takes the first sub-competency's parentModelId as its id, or 0 when
				// that is blank, so selecting it loads the parent competency's courses.
				if (visibleCompetency.size() > 0) {
					String id = String.valueOf(visibleCompetency.get(0).getParentModelId());
					tempVo.setCompetencyId(ListUtils.isBlank(id) ? 0L : Long.valueOf(id));
				}
				tempVo.setCompetencyName("全部");
				// Inserted at index 0 so that loop index i, the view's id and selectedTab all
				// refer to the same entry.
				visibleCompetency.add(0, tempVo);
				for (int i = 0; i < visibleCompetency.size(); i++) {
					SubCompetency4SearchLsVo vo = visibleCompetency.get(i);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					    LinearLayout.LayoutParams.WRAP_CONTENT,
					    LinearLayout.LayoutParams.WRAP_CONTENT);
					params.leftMargin = 8;
					params.rightMargin = 8;
					TextView columnText = new TextView(this);
					columnText
					    .setTextAppearance(this, R.style.top_category_scroll_view_item_text);
					
					columnText.setGravity(Gravity.CENTER);
					columnText.setPadding(8, 5, 8, 5);
					columnText.setId(i);
					columnText.setText(vo.getCompetencyName());
					// The tag carries the entry so the click handler can pass it to filterList.
					columnText.setTag(vo);
					columnText.setTextColor(getResources().getColorStateList(R.color.column_text_color));
					if (selectedTab == i) {
						columnText.setSelected(true);
					}
					
					columnText.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Every other tab is deselected; the tapped tab triggers a scroll and
							// a reload only if it was not already selected, so tapping the current
							// tab loads nothing.
							for (int i = 0; i < radioGroupContent.getChildCount(); i++) {
								View child = radioGroupContent.getChildAt(i);
								if (child != v) {
									child.setSelected(false);
								} else if (selectedTab != i) {
									selectedTab = i;
									child.setSelected(true);
									selectTab(i);
									selectedView = v;
									backToTopBtn.setVisibility(View.GONE);
									filterList((SubCompetency4SearchLsVo) v.getTag());
								}
							}
						}
					});
					if (i == 0) {
						selectedView = columnText;
					}
					radioGroupContent.addView(columnText, i, params);
				}
				// Scrolls to and highlights the preselected tab from the "index" extra.
				selectTab(selectedTab);
			}
		}
	}
	
	/** 选中指定分类并滚动到该分类 */
	private void selectTab(int tab_postion) {
		selectedTab = tab_postion;
		for (int i = 0; i < radioGroupContent.getChildCount(); i++) {
			View checkView = radioGroupContent.getChildAt(tab_postion);
			int tabWidth = checkView.getMeasuredWidth();
			int left = checkView.getLeft();
			// Centres the tab on screen: a tab at left 300 and width 100 on a 720-pixel screen
			// gives 300 + 50 - 360 = -10.
			int scrollX = left + tabWidth / 2 - screenWidth / 2;
			columnScrollView.smoothScrollTo(scrollX, 0);
		}
		
		// 判断是否选中
		for (int j = 0; j < radioGroupContent.getChildCount(); j++) {
			View checkView = radioGroupContent.getChildAt(j);
			boolean ischeck = j == tab_postion;
			checkView.setSelected(ischeck);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 返回列表顶部按钮
		case R.id.top_btn:
			// Jumps to the first row, then fades the button out unless a fade-out is already
			// running.
			listView.setSelection(0);
			if (!fadeOutAnimator.isRunning()) {
				fadeOutAnimator.start();
			}
			break;
		}
	}
	
	/** 按所选分类重新加载第一页 */
	private void filterList(SubCompetency4SearchLsVo tag) {
		// Resetting to page 1 makes the callback clear the list before adding this tab's courses.
		pageIndex = 1;
		pageOffset = 0;
		// The long id becomes a string by concatenation; loadCompetencyCourses stores it so later
		// paging stays on this tab.
		selectedCompetencyId = tag.getCompetencyId() + "";
		loadCompetencyCourses(selectedCompetencyId);
	}

	/**
	 * 获取标题搜索课程列表
	 */
	final void loadCourses() {
		// The dialog is shown only for a first page with no load in progress; later pages rely on
		// the list's own load-more state.
		if (pageIndex == 1 && !loading) {
			LoadingDialog.showLoading(this, getString(R.string.loading_tips));
			loading = true;
		}
		HttpCallBack callback = new HttpCallBack() {
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// An empty body changes nothing in the list.
				if (!StringUtils.isEmpty(t)) {
					JSONObject json = JsonUtils.parseObject(t);
					boolean flag = json.optBoolean("flag");
					String result = null;
					try {
						// A missing "result" leaves result null, which is handled like an empty
						// result and disables load-more.
						result = json.getString("result");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					String msg = json.optString("msg");
					int totalCount = json.optInt("totalCount");
					competencyNumView.setText(String.valueOf(totalCount));
					if (flag) {
						if (!StringUtils.isEmpty(result)) {
							// The first page replaces the list; later pages append.
							if (pageIndex == 1) {
								courseList.clear();
							}
							List<CourseItemBean> tmp = JsonUtils.parseList(result, new TypeToken<List<CourseItemBean>>() {
							}.getType());
							int len = tmp.size();
							// A page shorter than pageSize is the last one: 7 of 10 disables
							// load-more, while exactly 10 keeps it enabled since more may follow.
							if (len < pageSize) {
								listView.setPullLoadEnable(false);
							} else if (len == pageSize) {
								listView.setPullLoadEnable(true);
							}
							courseList.addAll(tmp);
							if (adapter == null) {
								adapter = new CourseAdapter(StudySearchResultActivity.this, courseList, pageIndex,
											pickMode, checkedCourses);
								listView.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
						} else {
							listView.setPullLoadEnable(false);
						}
					} else {
						// 请求失败
						listView.setPullLoadEnable(false);
						// The server's flag was false, so its msg is shown and paging stops.
						LoadingDialog.showToast(StudySearchResultActivity.this.context, msg);
					}
				}
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// A failed request stops further load-more.
				listView.setPullLoadEnable(false);
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				if (loading) {
					LoadingDialog.dismissLoading();
					loading = false;
				}
				listView.stopRefresh();
				listView.stopLoadMore();
				// The empty-content background is used only when the first page came back empty.
				if (pageIndex == 1 && ListUtils.isEmpty(courseList)) {
					listView.setBackgroundResource(R.drawable.no_content_bg);
				} else {
					listView.setBackgroundResource(R.drawable.none);
				}
			}
		};
		ApiClient.searchCourses(
				titleLike, pageIndex, pageSize, callback);
	}
	
	/** 按胜任力获取课程列表 */
	final void loadCompetencyCourses(String competencyId) {
		if (pageIndex == 1 && !loading) {
			LoadingDialog.showLoading(this, getString(R.string.loading_tips));
			loading = true;
		}
		this.competencyId = competencyId;
		HttpCallBack callback = new HttpCallBack() {
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (!StringUtils.isEmpty(t)) {
					JSONObject json = JsonUtils.parseObject(t);
					// The list is cleared before the flag is checked, so a failed first-page
					// response also empties it.
					if (pageIndex == 1) {
						courseList.clear();
					}
					boolean flag = json.optBoolean("flag");
					int totalCount = json.optInt("totalCount");
					// The total is written only outside competency mode, where the count view is
					// not hidden.
					if (!"findCompetency".equals(loadMethod)) {
						competencyNumView.setText(String.valueOf(totalCount));
					}
					String result = null;
					try {
						result = json.getString("result");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					String msg = json.optString("msg");
					if (flag) {
						if (!StringUtils.isEmpty(result)) {
							List<CourseItemBean> tmp = JsonUtils.parseList(result, new TypeToken<List<CourseItemBean>>() {
							}.getType());
							int len = tmp.size();
							if (len < pageSize) {
								listView.setPullLoadEnable(false);
							} else if (len == pageSize) {
								listView.setPullLoadEnable(true);
							}
							courseList.addAll(tmp);
							if (adapter == null) {
								adapter = new CourseAdapter(StudySearchResultActivity.this, courseList, pageIndex,
									pickMode, checkedCourses);
								listView.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
						} else {
							listView.setPullLoadEnable(false);
						}
					} else {
						LoadingDialog.showToast(StudySearchResultActivity.this.context, msg);
						// 请求失败
						listView.setPullLoadEnable(false);
					}
					// Runs after every branch, so a list cleared above is redrawn even when the
					// request failed.
					adapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				// Unlike loadCourses, a network failure here shows an error toast.
				StudySearchResultActivity.this.showToast(StudySearchResultActivity.this.getString(R.string.netWork_error));
				listView.setPullLoadEnable(false);
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				if (loading) {
					LoadingDialog.dismissLoading();
					loading = false;
				}
				listView.stopRefresh();
				listView.stopLoadMore();
				
				if (pageIndex == 1 && ListUtils.isEmpty(courseList)) {
					listView.setBackgroundResource(R.drawable.no_content_bg);
				} else {
					listView.setBackgroundResource(R.drawable.none);
				}
			}
		};
		ApiClient.findCompetencyCourses(competencyId, pageIndex, pageSize, callback);
	}
	
	@Override
	public final void initLayout() {
		setContentView(R.layout.act_study_search_result);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the rows from current data each time the screen returns to the foreground.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
