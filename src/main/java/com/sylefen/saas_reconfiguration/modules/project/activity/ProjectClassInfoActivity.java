/*
 * Shows a class's summary page and lets the user ask to join it. initListeners reads the class id
 * from the launching intent and then sends two independent requests. The summary request fills the
 * title, dates, state, member count, description, address, credits, course and first-resource
 * rows, then sets the join button. The role request shows the member-list link only to teachers or
 * managers. The parsed summary stays in classDefine, which the join button's click handler later
 * updates and redraws from; updateJoinState alone decides the button's label, enabled state and
 * visibility.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.course.activity.ShowImgActivity;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassDefineVo;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassRoleVo;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassSchemeResVo;
import com.sylefen.saas_reconfiguration.modules.project.helper.ResourceOpener;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.util.List;

public class ProjectClassInfoActivity extends BaseActivity {

	
	@BindView(id = R.id.mHeader)
	private V4_HeaderViewDark header;
	
	@BindView(id = R.id.mTvTitle)
	TextView titleView;
	
	@BindView(id = R.id.mLayoutTime)
	LinearLayout timeLayout;
	@BindView(id = R.id.mTvTime)
	TextView timeView;
	
	@BindView(id = R.id.mLayoutState)
	LinearLayout stateLayout;
	@BindView(id = R.id.mTvState)
	TextView stateView;
	
	@BindView(id = R.id.mLayoutPeopleNumber)
	LinearLayout peopleLayout;
	@BindView(id = R.id.mTvPeopleNumber)
	TextView peopleView;
	@BindView(id = R.id.mTvAllPeople)
	TextView allPeopleView;
	
	@BindView(id = R.id.mLayoutAddress)
	LinearLayout addressLayout;
	@BindView(id = R.id.mTvAddress)
	TextView addressView;
	
	@BindView(id = R.id.mLayoutCredits)
	LinearLayout creditsLayout;
	@BindView(id = R.id.mTvCredits)
	TextView creditsView;
	
	@BindView(id = R.id.mLayoutCourse)
	LinearLayout courseLayout;
	@BindView(id = R.id.mTvCourse)
	TextView courseView;
	@BindView(id = R.id.mTvAllCourse)
	TextView allCourseView;
	
	@BindView(id = R.id.mLayoutIntroduction)
	LinearLayout introductionLayout;
	@BindView(id = R.id.mTvIntroduction)
	TextView introductionView;
	
	
	@BindView(id = R.id.mLayoutRes)
	View resLayout;
	@BindView(id = R.id.mTvResOne)
	TextView resNameView;
	@BindView(id = R.id.mIvResOne)
	ImageView resImageView;
	
	@BindView(id = R.id.mTvJoin)
	private ColorTextView joinButton;
	
	/**
	 * Read from the intent in initListeners, 0 when the extra is missing, and passed to every
	 * request and to the course, member and class screens opened from here.
	 */
	long classId;
	/**
	 * Set only by the summary callback. The join click handler reads and updates it. It is set
	 * before the button can appear, because only the summary success path calls updateJoinState
	 * with a state other than 2.
	 */
	ClassDefineVo classDefine;
	
	/**
	 * The target reads the id back under the same "classId" key, so the two keys must stay in
	 * step.
	 */
	public static void start(Context context, long classId) {
		Intent intent = new Intent(context, ProjectClassInfoActivity.class);
		intent.putExtra("classId", classId);
		context.startActivity(intent);
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.project_class_info_activity);
	}

	@Override
	public void initListeners() {
		super.initListeners();
		header.setTitleAndCallback("班级简介", new TitleBar.TitleBarCallback() {
			@Override
			public void onLeftClick() {
				finish();
			}
		});
		classId = getIntent().getLongExtra("classId", 0);
		
		// Applies the checked primary theme colour to the join button before any join state is
		// set.
		joinButton.setBackgroundColorWithoutUnable(ThemeUtils.getPrimaryColorChecked());
		// State 2 hides the button while loading, so it cannot be shown or clicked before the
		// summary arrives.
		updateJoinState(2);
		
		showLoading();
		//加载班级信息
		ApiRequests.loadSignSummary(classId, new ApiCallback2() {
			@Override
			public void onSuccess(String result, int errorCode, String errorMessage) {
				// Kept in the field so the join click handler can later change the join state and
				// redraw from it; a null parse is toasted and ends the callback before any row is
				// filled.
				classDefine = JsonUtils.fromJson2(result, ClassDefineVo.class);
				
				if (classDefine == null) {
					MessageUtil.showToast("获取数据失败，请重试");
					return;
				}
				//标题
				titleView.setText(classDefine.getName());
				
				//时间
				String time = TimeUtils.formatDateDot(classDefine.getBeginTime()) + "-" + TimeUtils.formatDateDot(classDefine.getEndTime());
				// Shows the range built just above, with begin and end dates each formatted by
				// formatDateDot and joined by "-".
				timeView.setText(time);
				timeLayout.setVisibility(View.VISIBLE);
				
				//状态
				int state = classDefine.getState();
				// State 3 shows as ended in grey and 2 as in progress in the red support colour.
				// Any other value, such as 0 or 1, shows as not started in the theme colour.
				if (state == 3) {
					stateView.setText("已结束");
					stateView.setTextColor(ContextCompat.getColor(context, R.color.v4_text_999999));
				} else if (state == 2) {
					stateView.setText("进行中");
					stateView.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_fb4e4e));
				} else {
					stateView.setText("未开始");
					stateView.setTextColor(ContextCompat.getColor(context, R.color.v4_theme));
				}
				stateLayout.setVisibility(View.VISIBLE);
				
				//人数
				peopleView.setText(classDefine.getUserCount() + "人");
				peopleLayout.setVisibility(View.VISIBLE);
				
				//班级介绍
				if (TextUtils.isEmpty(classDefine.getDescription())) {
					introductionLayout.setVisibility(View.GONE);
				} else {
					introductionView.setText(classDefine.getDescription());
					introductionLayout.setVisibility(View.VISIBLE);
				}
				
				//地点
				if (TextUtils.isEmpty(classDefine.getAddress())) {
					// An empty or null address still shows the row with "无" as its text, unlike
					// the description and credits rows, which are hidden instead.
					addressView.setText("无");
				} else {
					addressView.setText(classDefine.getAddress());
				}
				addressLayout.setVisibility(View.VISIBLE);
				
				//学分
				if (classDefine.getTotalStudyScore() > 0) {
					// For example, a score of 3 is shown as "3分"; a score of zero or less hides
					// the whole row.
					creditsView.setText(classDefine.getTotalStudyScore() + "分");
					creditsLayout.setVisibility(View.VISIBLE);
				} else {
					creditsLayout.setVisibility(View.GONE);
				}
				
				//课程
				if (CommonUtil.isNullOrEmptyString(classDefine.getCourseName())) {
					courseLayout.setVisibility(View.GONE);
				} else {
					courseView.setText(classDefine.getCourseName());
					courseLayout.setVisibility(View.VISIBLE);
				}
				// The all-courses link depends only on the course count, whether or not the
				// course-name row is shown. Its click opens the course list for the same classId.
				allCourseView.setVisibility(classDefine.getCourseCount() > 0 ? View.VISIBLE : View.GONE);
				allCourseView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ClassCourseListActivity.start(context, classId);
					}
				});
				
				//班级资源
				final List<ClassSchemeResVo> resList = classDefine.getResList();
				// Only the first resource is displayed, however long the list is; a null or empty
				// list hides the section.
				if (resList != null && !resList.isEmpty()) {
					resLayout.setVisibility(View.VISIBLE);
					final ClassSchemeResVo vo = resList.get(0);
					// A resource with resType 2 and fileType 2 is treated as an image, loaded into
					// the image view, and opens full screen when tapped. Any other resource shows
					// as an underlined name that opens through ResourceOpener.
					if (vo.getResType() ==2 && vo.getFileType() == 2) {
						//是图片
						resImageView.setVisibility(View.VISIBLE);
						ImageLoaderUtils.loadImage(resImageView, vo.getImageUrl());
						resImageView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ShowImgActivity.start(activity, vo.getImageUrl());
							}
						});
					} else {
						resNameView.setVisibility(View.VISIBLE);
						resNameView.setText(vo.getResName());
						
						TextPaint textPaint = resNameView.getPaint();
			            // setFlags replaces all paint flags with the underline flag alone, which
			            // clears anti-aliasing, so the next line turns it back on.
			            textPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
			            textPaint.setAntiAlias(true);
						
						resNameView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ResourceOpener.openResource(activity, vo.getResId(), 0, 0);
							}
						});
					}
				} else {
					resLayout.setVisibility(View.GONE);
				}
				
				// The join button state comes from the summary, so it is applied only after the
				// rest of the page is filled.
				updateJoinState(classDefine.getJoinState());
				
				MessageUtil.dismissDialog();
			}
			
			@Override
			public void onFailure(int errorCode, String errorMessage) {
				// On failure the loading indicator is closed and the server's message is toasted;
				// the rows keep whatever state the layout gave them.
				dismissLoading();
				MessageUtil.showToast(errorMessage);
			}
		});
		
		//加载班级角色
		ApiRequests.getClassInfo(classId, new ApiCallback2() {
			@Override
			public void onSuccess(String result, int errorCode, String errorMessage) {
				ClassRoleVo classVo = JsonUtils.fromJsonSafe(result, ClassRoleVo.class);
				// A teacher flag or manager flag equal to 1 shows the member-list link and sets
				// its click to open the member list; every other role has it hidden.
				if (classVo.getTeacherFlag() == 1 || classVo.getManagerFlag() == 1) {
					allPeopleView.setVisibility(View.VISIBLE);
					allPeopleView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ClassMemberListActivity.start(context, classId);
						}
					});
				} else {
					allPeopleView.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onFailure(int errorCode, String errorMessage) {
				MessageUtil.showToast(errorMessage);
				// A failed role lookup hides the link, so it appears only after a confirmed
				// teacher or manager role.
				allPeopleView.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Maps the join state onto the button. 2 hides and disables it and returns, 1 and 3 show it
	 * disabled with a status label, and any other value shows it enabled with a click handler.
	 * Each call sets text, enabled state and visibility again, so it can be called repeatedly with
	 * new states.
	 */
	void updateJoinState (final int joinState) {
		if (joinState == 2) { //已加入
			joinButton.setVisibility(View.GONE);
			joinButton.setEnabled(false);
			joinButton.setText("已加入");
			return;
		}
		if (joinState == 1) {//已申请
			joinButton.setEnabled(false);
			joinButton.setText("审核中");
			joinButton.setVisibility(View.VISIBLE);
		} else if (joinState == 3) {//审核拒绝
			joinButton.setEnabled(false);
			joinButton.setText("审核不通过");
			joinButton.setVisibility(View.VISIBLE);
		} else { //未申请
			joinButton.setEnabled(true);
			joinButton.setText("加入班级");
			// Each pass through this branch replaces any earlier listener. The click requests the
			// join state for classId, and the response body itself is read as that numeric state.
			joinButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//已加入(2)则跳转到班级页面，否则刷新加入状态
					showLoading();
					ApiRequests.loadClassItemsByClass(classId, new ApiCallback2() {
						@Override
						public void onSuccess(String result, int errorCode, String errorMessage) {
							dismissLoading();
							// A result of "2" means the user is now in the class, so the class
							// page opens with the stored class name and this screen finishes.
							if (CommonUtil.isEqual("2", result)) {
								ProjectClassActivity.start(context, classId, classDefine.getName());
								finish();
							} else {
								// For "3" the server's message is toasted, and then the page is
								// redrawn in the rejected state.
								if (CommonUtil.isEqual("3", result)) {
									MessageUtil.showToast(errorMessage);
								}
								// The result must be an integer string, or Integer.parseInt throws
								// NumberFormatException. For example, "1" stores state 1, and the
								// redraw below ends with updateJoinState(1), which shows the
								// disabled 审核中 label.
								classDefine.setJoinState(Integer.parseInt(result));
								//刷新页面
								
								

								if (classDefine == null) {
									MessageUtil.showToast("获取数据失败，请重试");
									return;
								}
								//标题
								titleView.setText(classDefine.getName());
								
								//时间
								String time = TimeUtils.formatDateDot(classDefine.getBeginTime()) + "-" + TimeUtils.formatDateDot(classDefine.getEndTime());
								// The redraw from here to the end of this branch repeats the
								// initial summary rendering step for step, using the updated
								// classDefine. A change to one copy needs the same change in the
								// other.
								timeView.setText(time);
								timeLayout.setVisibility(View.VISIBLE);
								
								//状态
								int state = classDefine.getState();
								if (state == 3) {
									stateView.setText("已结束");
									stateView.setTextColor(ContextCompat.getColor(context, R.color.v4_text_999999));
								} else if (state == 2) {
									stateView.setText("进行中");
									stateView.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_fb4e4e));
								} else {
									stateView.setText("未开始");
									stateView.setTextColor(ContextCompat.getColor(context, R.color.v4_theme));
								}
								stateLayout.setVisibility(View.VISIBLE);
								
								//人数
								peopleView.setText(classDefine.getUserCount() + "人");
								peopleLayout.setVisibility(View.VISIBLE);
								
								//班级介绍
								if (TextUtils.isEmpty(classDefine.getDescription())) {
									introductionLayout.setVisibility(View.GONE);
								} else {
									introductionView.setText(classDefine.getDescription());
									introductionLayout.setVisibility(View.VISIBLE);
								}
								
								//地点
								if (TextUtils.isEmpty(classDefine.getAddress())) {
									addressView.setText("无");
								} else {
									addressView.setText(classDefine.getAddress());
								}
								addressLayout.setVisibility(View.VISIBLE);
								
								//学分
								if (classDefine.getTotalStudyScore() > 0) {
									creditsView.setText(classDefine.getTotalStudyScore() + "分");
									creditsLayout.setVisibility(View.VISIBLE);
								} else {
									creditsLayout.setVisibility(View.GONE);
								}
								
								//课程
								if (CommonUtil.isNullOrEmptyString(classDefine.getCourseName())) {
									courseLayout.setVisibility(View.GONE);
								} else {
									courseView.setText(classDefine.getCourseName());
									courseLayout.setVisibility(View.VISIBLE);
								}
								allCourseView.setVisibility(classDefine.getCourseCount() > 0 ? View.VISIBLE : View.GONE);
								allCourseView.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										ClassCourseListActivity.start(context, classId);
									}
								});
								
								//班级资源
								final List<ClassSchemeResVo> resList = classDefine.getResList();
								if (resList != null && !resList.isEmpty()) {
									resLayout.setVisibility(View.VISIBLE);
									final ClassSchemeResVo vo = resList.get(0);
									if (vo.getResType() ==2 && vo.getFileType() == 2) {
										//是图片
										resImageView.setVisibility(View.VISIBLE);
										ImageLoaderUtils.loadImage(resImageView, vo.getImageUrl());
										resImageView.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												ShowImgActivity.start(activity, vo.getImageUrl());
											}
										});
									} else {
										resNameView.setVisibility(View.VISIBLE);
										resNameView.setText(vo.getResName());
										
										TextPaint textPaint = resNameView.getPaint();
							            textPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
							            textPaint.setAntiAlias(true);
										
										resNameView.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												ResourceOpener.openResource(activity, vo.getResId(), 0, 0);
											}
										});
									}
								} else {
									resLayout.setVisibility(View.GONE);
								}
								
								// Applies the join state just stored; for example, 3 leaves the
								// button showing the disabled 审核不通过 label.
								updateJoinState(classDefine.getJoinState());
								
								MessageUtil.dismissDialog();
							}
						}
						
						@Override
						public void onFailure(int errorCode, String errorMessage) {
							// A failed lookup closes the loading indicator and leaves both the
							// stored join state and the page unchanged.
							dismissLoading();
							MessageUtil.showToast(errorMessage);
						}
					});
				}
			});
			// The button is made visible only after its listener is set, so the enabled button
			// never appears without a handler.
			joinButton.setVisibility(View.VISIBLE);
		}
		
	}
}
