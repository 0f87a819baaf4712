/*
 * Shows a course package's detail screen: it reads a course id from the launching intent, requests
 * the course detail, and fills a header (title, tags or competency path, relative time,
 * description), an interaction bar, and either a star-grading panel or a like button.
 * initListeners relies on courseId and gradeMode already being set by initData. The parsed detail
 * is kept in courseVo, which onClick later reads and updates as like, favorite and grade requests
 * succeed. A three-page pager of chapter, comment and remark fragments is built only after a
 * successful detail load.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.DrawableColorUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TextSizeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.GradeView;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseVo;
import com.sylefen.saas_reconfiguration.modules.course.chapter.ChapterFragment;
import com.sylefen.saas_reconfiguration.modules.course.chapter.CourseCommentFragment;
import com.sylefen.saas_reconfiguration.modules.course.chapter.CourseRemarkFragment;
import com.sylefen.saas_reconfiguration.modules.course.util.CourseUtil;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;
import com.sylefen.saas_reconfiguration.view.V4_TabSelectorView_Second;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * View fields marked with BindView are bound by id. The header and interaction views are looked up
 * by hand in initListeners, inside their included container layouts.
 */
public class CoursePackageInfoActivity extends BaseActivity {

	/**********************************************课程一级信息*****************************************************/
	
	// 课程标题
	TextView titleView;

	// 标签描述
	TextView tagDescView;

	// 发表时间
	TextView publicTimeView;

	/**********************************************课程互动*****************************************************/
	// 课程点赞
	LinearLayout zanLayout;

	/**
	 * Selected state marks an existing like. It is set when the detail or a like request reports
	 * one.
	 */
	ImageView zanIcon;

	TextView zanNumView;

	// 收藏图标和文字
	LinearLayout collectLayout;

	/**
	 * Selected state mirrors courseVo's favorite flag after each load or toggle.
	 */
	ImageView collectIcon;

	TextView collectText;

	// 课程分享
	private LinearLayout shareLayout;

	private ImageView shareIcon;

	private TextView shareNumView;

	// 课程下载
	private LinearLayout downLayout;

	private ImageView downIcon;

	private TextView downText;

	/**********************************************课程评分相关****************************************************/

	@BindView(id = R.id.mCourseGradeLayout)
	View courseGradeLayout;

	@BindView(id = R.id.mCourseScore)
	TextView courseScoreView;

	@BindView(id = R.id.mGradeView)
	GradeView gradeView;

	// 提交评分
	@BindView(click = true, id = R.id.mSubmitGrade)
	Button submitGradeButton;

	// 评分文字
	@BindView(id = R.id.mGradingText)
	TextView gradingText;

	/**********************************************课程评论点赞*****************************************************/

	@BindView(id = R.id.mV4_TabSelectorView_Second)
	V4_TabSelectorView_Second tabSelectorView;

	@BindView(id = R.id.mV4_ViewPager)
	ViewPager viewPager;

	//课程详情对象
	CourseVo courseVo;
	
	@BindView(id = R.id.mHeader)
	private V4_HeaderViewDark headerView;
	
	@BindView(id = R.id.mAppBarLayout)
	private AppBarLayout appBarLayout;
	
	@BindView(id = R.id.mCoursePackageContent)
	TextView packageContentView;
	
	/**
	 * Container for the title, tag and time views; those children are looked up inside it rather
	 * than in the whole activity.
	 */
	private View courseHeaderView;
	
	/**
	 * Container for the like, favorite, share and download controls.
	 */
	private View interactionLayout;
	
	/**
	 * Stays 0 when the intent carries no id; only a positive id starts the detail request.
	 */
	long courseId=0;
	
	/**
	 * True selects the star-grading panel, false selects the like button. initData overwrites this
	 * default.
	 */
	boolean gradeMode=true;
	
	@Override
	public final void initLayout() {
		setContentView(R.layout.act_course_package_info);
	}

	@Override
	public final void initData() {	
		super.initData();
		// A missing extra yields 0, which later shows the empty-id toast instead of loading.
		courseId=getIntent().getLongExtra("courseId", 0);
		// Grading mode holds only when module pref V4M012 equals "M"; its default "A" gives like
		// mode.
		gradeMode= CommonUtil.isEqual("M", ModulePrefs.getString3("V4M012", "A"));
	}
	
	@Override
	public final void initListeners() {
		super.initListeners();
		headerView.initTitleBar("课程详情", new TitleBar.TitleBarCallback() {
			@Override
			public void onLeftClick() {
				finish();
			}

			@Override
			public void onTitleClick() {
				super.onTitleClick();
				appBarLayout.getLayoutParams();
			}
		});
		
		courseHeaderView=findViewById(R.id.course_header);
		titleView = (TextView) courseHeaderView.findViewById(R.id.tv_content_title);
		tagDescView = (TextView) courseHeaderView.findViewById(R.id.tv_tag_desc);
		publicTimeView = (TextView) courseHeaderView.findViewById(R.id.public_time);
		// INVISIBLE rather than GONE keeps the time view's space in the layout when pref V4M112 is
		// false.
		publicTimeView.setVisibility(ModulePrefs.getBoolean2("V4M112", true)?View.VISIBLE:View.INVISIBLE);
		
		// The user's font offset (default 0) is set once and then applied only to the title and
		// the package description.
		final int fontScoreDelta = UserPrefs.getInt4("V4U034", 0);
		TextSizeUtils.setTextSizeOffset(fontScoreDelta);
		TextSizeUtils.applyTextSizeOffset(titleView);
		TextSizeUtils.applyTextSizeOffset(packageContentView);

		
		interactionLayout=findViewById(R.id.course_interaction);
		zanLayout = (LinearLayout) interactionLayout.findViewById(R.id.layout_zan);
		// Like, share and download start hidden. Only the like layout is shown again, in like mode
		// after a successful load.
		zanLayout.setVisibility(View.GONE);
		zanIcon=(ImageView)interactionLayout.findViewById(R.id.zan);
		zanIcon.setBackgroundColor(ThemeUtils.getPrimaryColorChecked());
		zanNumView = (TextView) interactionLayout.findViewById(R.id.zan_num);
		collectLayout = (LinearLayout) interactionLayout.findViewById(R.id.layout_colect);
		collectIcon = (ImageView) interactionLayout.findViewById(R.id.iv_collect);
		collectIcon.setBackgroundColor(ThemeUtils.getPrimaryColorChecked());
		collectText = (TextView) interactionLayout.findViewById(R.id.colect_text);
		shareLayout = (LinearLayout) interactionLayout.findViewById(R.id.layout_share);
		shareLayout.setVisibility(View.GONE);
		shareIcon = (ImageView) interactionLayout.findViewById(R.id.share);
		shareNumView = (TextView) interactionLayout.findViewById(R.id.share_num);
		downLayout = (LinearLayout) interactionLayout.findViewById(R.id.layout_down);
		downLayout.setVisibility(View.GONE);
		downIcon = (ImageView) interactionLayout.findViewById(R.id.down_btn);
		downIcon.setBackgroundColor(ThemeUtils.getPrimaryColorChecked());
		downText = (TextView) interactionLayout.findViewById(R.id.down_text);
		courseScoreView.setTextColor(ThemeUtils.getPrimaryColorChecked());
		DrawableColorUtils.setFillColor(submitGradeButton, ThemeUtils.getPrimaryColorChecked());
		// A non-positive id skips the request entirely, so courseVo stays null and the pager is
		// never set up.
		if (courseId>0) {
			showLoading();
			ApiRequests.getCourseDetail(courseId, new ApiCallback2() {
				
				@Override
				public void onSuccess(String result, int what, String msg) {
					dismissLoading();
					// An empty result only shows a toast, leaving the header, buttons and pager
					// unfilled.
					if (result != null && result.length() > 0) {
						courseVo = JsonUtils.fromJson2(result.toString(), CourseVo.class);
						
						// 设置上方课程信息
						titleView.setText(courseVo.getTitle()); 									// 标题
						// Tags are shown only when getCurOrgFlag() is 1 and pref V4M110 (default
						// true) allows them; otherwise the column name and competency list are
						// shown as a path.
						if(courseVo.getCurOrgFlag()==1&&ModulePrefs.getBoolean2("V4M110", true)){
							CourseUtil.showCourseTags(context, courseVo, tagDescView);
						}else{
							// 胜任力路径
							CourseUtil.showCompetencyPath(tagDescView, courseVo.getColumnName(), courseVo.getCompyVoLs());
						}
						// Publish time wins. Modification time is the fallback, and the view is
						// hidden when both are 0.
						if (courseVo.getPubTime() != 0) { 											// 发表时间
							publicTimeView.setText(TimeUtils.formatTimeAgo(courseVo.getPubTime()));
						} else if (courseVo.getModTime() != 0) {
							publicTimeView.setText(TimeUtils.formatTimeAgo(courseVo.getModTime()));
						} else {
							publicTimeView.setVisibility(View.GONE);
						}

						if (!CommonUtil.isNullOrEmptyString(courseVo.getDescription())) {
							packageContentView.setText(courseVo.getDescription());
							packageContentView.setVisibility(View.VISIBLE);
						}else{
							packageContentView.setVisibility(View.GONE);
						}
						
						collectLayout.setVisibility(View.VISIBLE);
						// The favorite click listener is attached only here, after courseVo
						// exists.
						collectLayout.setOnClickListener(CoursePackageInfoActivity.this);
						if (courseVo.isHasFavrited()) { 											// 收藏图标显示
							collectIcon.setSelected(true);
							collectText.setText(getString(R.string.study_courseinfo_collected));
						} else {
							collectIcon.setSelected(false);
							collectText.setText(getString(R.string.study_courseinfo_collect));
						}

						if (gradeMode) {
							// An average of 0 is treated as unscored and gets grey 14sp normal
							// text. Any other value gets 20sp bold text in the theme color.
							if (courseVo.getAvgStar() == 0) {
								courseScoreView.setTextColor(ContextCompat.getColor(context,R.color.v4_text_999999));
								courseScoreView.setTextSize(14f);
								courseScoreView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
								courseScoreView.setText("暂无分数");
							} else {
								courseScoreView.setTextColor(ThemeUtils.getPrimaryColorChecked());
								courseScoreView.setTextSize(20f);
								courseScoreView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
								courseScoreView.setText(String.valueOf(courseVo.getAvgStar()));
							}

							// A non-zero own star count means the user already graded: the stars
							// are fixed at that value, the button is hidden and the graded text is
							// shown.
							if (courseVo.getMarkStarNum() != 0) { 									// 评过分
								gradeView.setNormalStars(courseVo.getMarkStarNum());
								gradeView.setCanSelect(false);
								submitGradeButton.setVisibility(View.GONE);
								gradingText.setVisibility(View.VISIBLE);
							} else { 																// 未评过分
								// The submit button stays disabled until the user picks a score
								// above 0, as the listener below enforces.
								submitGradeButton.setEnabled(false);
								submitGradeButton.setOnClickListener(CoursePackageInfoActivity.this);
								gradeView.setOnScoreChangeListener(new GradeView.OnScoreChangeListener() {
									@Override
									public void onScoreChanged(int newScore) {
										if (newScore > 0) {
											submitGradeButton.setEnabled(true);
										} else {
											submitGradeButton.setEnabled(false);
										}
									}
								});
							}
							courseGradeLayout.setVisibility(View.VISIBLE);
							zanLayout.setVisibility(View.GONE);
						}else{
							zanLayout.setVisibility(View.VISIBLE);
							zanLayout.setOnClickListener(CoursePackageInfoActivity.this);
							// When not yet liked, the icon's selected state is left as it is; only
							// the label changes.
							if(courseVo.isHasAppraised()){															// 点赞图标显示
								zanIcon.setSelected(true);
								zanNumView.setText("已赞·"+courseVo.getAppraiseNum());
							}else{
								zanNumView.setText("点赞·"+courseVo.getAppraiseNum());
							}
						}

						List<Fragment> fragments = new ArrayList<Fragment>();
						ChapterFragment chapterFragment =new ChapterFragment();
						CourseCommentFragment commentFragment =new CourseCommentFragment();
						CourseRemarkFragment remarkFragment =new CourseRemarkFragment();
						// One bundle is shared by all three fragments, each receiving courseId and
						// the course comment under the key "courseRemark".
						Bundle bundle=new Bundle();
						bundle.putLong("courseId", courseId);
						bundle.putString("courseRemark", courseVo.getCourseComment());
						chapterFragment.setArguments(bundle);
						commentFragment.setArguments(bundle);
						remarkFragment.setArguments(bundle);
						fragments.add(chapterFragment);
						fragments.add(commentFragment);
						fragments.add(remarkFragment);
						viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));
						// The limit equals the page count (3), so every page stays alive when
						// swiping.
						viewPager.setOffscreenPageLimit(fragments.size());
						// Tab titles follow the fragment list order: chapters, comments, remarks.
						tabSelectorView.setTabs(new String[] { "章节", "评论", "点评" }, viewPager, null);
					} else {
						MessageUtil.showToast(getString(R.string.study_courseInfo_reviewEmpty));
					}
				}
				
				@Override
				public void onFailure(int errorCode, String errorMsg) {
					dismissLoading();
					MessageUtil.showToast(errorMsg);
					// A failed detail request closes the screen after showing the error.
					finish();
				}
			});
			
		}else{
			MessageUtil.showToast("课程ID为空");
		}
		// Logged on every open, including when courseId is 0.
		logBehavior("章节课程详情", courseId+"");
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.layout_zan: // 点赞
				// courseVo is null until the detail request succeeds, so clicks before that only
				// show a toast.
				if (courseVo != null) {
					if (courseVo.isHasAppraised()) { 							// 已点赞,提示已赞
						MessageUtil.showToast(getString(R.string.study_courseInfo_reviewPraise));
					} else {
						// The like request returns the new like count as result. An empty result
						// leaves the like state unchanged locally.
						ApiRequests.fetchObjectStatus(courseId, new ApiCallback2() {
							
							@Override
							public void onSuccess(String result, int what, String msg) {
								// A server message takes priority over the default success text.
								if(!CommonUtil.isNullOrEmptyString(msg)){
									MessageUtil.showToast(msg);
								}else{
									MessageUtil.showToast("点赞成功！");
								}
								if(!CommonUtil.isNullOrEmptyString(result)){
									zanNumView.setText("已赞·"+result);
									zanNumView.setSelected(true);
									courseVo.setHasAppraised(true);
									zanIcon.setSelected(true);
								}
							}
							
							@Override
							public void onFailure(int errorCode, String errorMsg) {
								MessageUtil.showToast(errorMsg);
							}
						});
					}
				} else {
					MessageUtil.showToast(getString(R.string.study_courseInfo_reviewEmpty));
				}
				break;
			case R.id.layout_colect: // 收藏
				if (courseVo != null) {
					// The current flag picks remove or add; both requests pass the course id as a
					// string and the type "3".
					if (courseVo.isHasFavrited()) { 							// 已收藏
						// 删除收藏
						ApiRequests.fetchObjectComments(courseId+"", "3", new ApiCallback2() {
							
							// Failures are ignored here, so the flag and icon keep their previous
							// state.
							@Override
							public void onFailure(int errorCode, String errorMsg) {
								
							}
							
							@Override
							public void onSuccess(String result, int what, String msg) {
								MessageUtil.showToast(msg);
								// The flag was just cleared, so the check below always takes the
								// else branch and resets the icon and label to "collect".
								courseVo.setHasFavrited(false);
								if (courseVo.isHasFavrited()) { 											// 收藏图标显示
									collectIcon.setSelected(true);
									collectText.setText(getString(R.string.study_courseinfo_collected));
								} else {
									collectIcon.setSelected(false);
									collectText.setText(getString(R.string.study_courseinfo_collect));
								}
							}
						});
					} else {
						// 添加收藏
						ApiRequests.fetchObjectDetail(courseId+"", "3", new ApiCallback2() {
							
							@Override
							public void onFailure(int errorCode, String errorMsg) {
								
							}
							
							@Override
							public void onSuccess(String result, int what, String msg) {
								MessageUtil.showToast(msg);
								// The flag was just set, so the check below always selects the
								// icon and shows the collected label.
								courseVo.setHasFavrited(true);
								if (courseVo.isHasFavrited()) { 											// 收藏图标显示
									collectIcon.setSelected(true);
									collectText.setText(getString(R.string.study_courseinfo_collected));
								} else {
									collectIcon.setSelected(false);
									collectText.setText(getString(R.string.study_courseinfo_collect));
								}
							}
						});
					}
				} else {
					MessageUtil.showToast(getString(R.string.study_courseInfo_reviewEmpty));
				}
				break;
			case R.id.mSubmitGrade:
				// The button is enabled only after a score above 0 was picked, so this is normally
				// 1 or more.
				final int gradeScore = gradeView.getGradeScore();

				showLoading();
				ApiRequests.markStar(courseVo.getCourseId(), gradeScore, new ApiCallback2() {
					
					@Override
					public void onFailure(int errorCode, String errorMsg) {
						MessageUtil.showToast(errorMsg);
						dismissLoading();
					}
					
					@Override
					public void onSuccess(String result, int what, String msg) {
						dismissLoading();
						DecimalFormat df = new DecimalFormat("#0.0");
						// The shown average is computed locally and courseVo's totals are not
						// updated. Example: starTotal 17, starUserTotal 4, grade 5 gives
						// (17+5)/(4+1) = 4.4, formatted by "#0.0" as "4.4"; an average below 1
						// keeps its leading zero, such as "0.8".
						String newScore = df.format((courseVo.getStarTotal() + gradeScore) * 1.0 / (courseVo.getStarUserTotal() + 1));
						courseScoreView.setTextColor(ThemeUtils.getPrimaryColorChecked());
						courseScoreView.setTextSize(20f);
						courseScoreView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
						courseScoreView.setText(newScore);
						// After a successful grade the panel switches to the same graded state
						// used when the detail already had a star count.
						submitGradeButton.setVisibility(View.GONE);
						gradingText.setVisibility(View.VISIBLE);
						gradeView.setCanSelect(false);
						submitGradeButton.setEnabled(false);
						MessageUtil.showToast("评分成功");
					}
				});
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the open log in initListeners, using the same label and the close marker.
		logBehavior("章节课程详情", "页面关闭");
	}

}
