/*
 * Shows the introduction page for an exam-type item opened from a task, class, activity or other
 * entry, then either redirects to a result screen or lets the user start the item. initData copies
 * the intent extras into fields, and initListeners depends on them. initListeners either jumps
 * straight to a result screen for finished items, or fetches an ExamActivityBean by objId and
 * fills the views from it. onClick reuses that bean to check attempt limits and to launch
 * ExamDoingActivity. The extras it forwards depend on fromWhere.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.examination.activity.ExamDoingActivity;
import com.sylefen.saas_reconfiguration.modules.examination.activity.ExamHistoryActivity;
import com.sylefen.saas_reconfiguration.modules.examination.activity.ExamResultActivity;
import com.sylefen.saas_reconfiguration.modules.examination.activity.NotExamResultActivity;
import com.sylefen.saas_reconfiguration.modules.examination.activity.ResearchHistoryActivity;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamActivityBean;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.old.activity.EvaluationResultActivity;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

/**
 * 我的班级/任务 项目介绍详情
 */
public class TaskAndClassDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Views injected through BindView; the examType switch in initListeners decides which of the
	 * row layouts are visible.
	 */
	@BindView(id = R.id.mV4_HeaderView_Dark)
	V4_HeaderViewDark				headerView;
	@BindView(id = R.id.mTvTitle)
	TextView						titleText;
	@BindView(id = R.id.mLayoutIcon)
	View							iconLayout;
	@BindView(id = R.id.mIvIcon)
	ImageView						iconImage;
	@BindView(id = R.id.mLayoutTime)
	View							timeLayout;
	@BindView(id = R.id.mTvTime)
	TextView						timeText;
	@BindView(id = R.id.mLayoutScore)
	View							scoreLayout;
	@BindView(id = R.id.mTvScore)
	TextView						scoreText;
	@BindView(id = R.id.mLayoutPeopleNumber)
	View							peopleNumberLayout;
	@BindView(id = R.id.mTvPeopleNumber)
	TextView						peopleNumberText;
	@BindView(id = R.id.mLayoutTimes)
	View							timesLayout;
	@BindView(id = R.id.mTvTimes)
	TextView						timesText;
	@BindView(id = R.id.mLayoutDesc)
	View							descLayout;
	@BindView(id = R.id.mTvDesc)
	TextView						descText;
	/**
	 * Gets a theme colour when listeners are set up, and may get it again or turn grey once
	 * attempt limits are known.
	 */
	@BindView(id = R.id.mTvStart)
	ColorTextView					startButton;

	/**
	 * Starts at -1 when the extra is missing; only 2 to 6 change the title and row visibility, and
	 * 3 and 4 also change toast wording.
	 */
	int								examType;	// 题目类型
	private long					objId;
	/**
	 * Values 9, 10 and 11 enable the history icon and attempt limits; 0, 1, 2, 4 and 6 choose
	 * which extra ids are forwarded on start.
	 */
	int								fromWhere	= -1;					// 入口来源
	private int						taskState;							// 任务完成状态
	private long					taskItemId;							// 任务ItemId
	private long					courseItemId;
	private int						classState;
	private int						activitiesStatus;
	private String					enterObjType, enterObjId, activityId;
	private long					classId;
	private long					eventResId;
	private long					classTaskState;

	String							examTitle;

	/**
	 * Stays null until getExamActivityById succeeds and parses; onClick reads it.
	 */
	ExamActivityBean				examBean;

	@Override
	public void initLayout() {
		setContentView(R.layout.act_exam_start);
	}

	@Override
	public void initData() {
		super.initData();

		// The title starts empty and is filled by the examType switch after the data arrives.
		headerView.setTitleAndCallback("", new TitleBar.TitleBarCallback() {
			@Override
			public void onLeftClick() {
				finish();
			}
		});

		// Missing extras default to -1, except classId, eventResId and classTaskState, which
		// default to 0.
		examType = getIntent().getIntExtra("examType", -1);
		objId = getIntent().getLongExtra("objId", -1);
		fromWhere = getIntent().getIntExtra("fromWhere", -1);
		examTitle = getIntent().getStringExtra("examTitle");
		taskItemId = getIntent().getLongExtra("taskItemId", -1);
		taskState = getIntent().getIntExtra("taskState", -1);
		courseItemId = getIntent().getLongExtra("courseItemId", -1);
		classState = getIntent().getIntExtra("classState", -1);
		activitiesStatus = getIntent().getIntExtra("activitiesStatus", -1);
		enterObjType = getIntent().getStringExtra("enterObjType");
		enterObjId = getIntent().getStringExtra("enterObjId");
		// The intent key "activityId_gqbt" is stored in activityId and forwarded under the same
		// key.
		activityId = getIntent().getStringExtra("activityId_gqbt");
		classId = getIntent().getLongExtra("classId", 0);
		eventResId = getIntent().getLongExtra("eventResId", 0);
		classTaskState = getIntent().getIntExtra("classTaskState",0);
	}

	@Override
	public void initListeners() {
		super.initListeners();

		// Only entries 9, 10 and 11 get the history icon in the header.
		if (fromWhere == 11 || fromWhere == 9 || fromWhere == 10) {
			headerView.setRightImage(R.drawable.v4_pic_icon_history);
			headerView.setRightClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// examType 4 opens the research history and every other type opens the exam
					// history, both keyed by objId.
					if (examType == 4)
						ResearchHistoryActivity.start(context, objId);
					else
						ExamHistoryActivity.start(context, objId);
				}
			});
		}

		startButton.setOnClickListener(this);

		// Initial colour before the data loads; for entries 9, 10 and 11 it is replaced after
		// loading according to the remaining attempts.
		startButton.setBackgroundColorWithoutUnable(ThemeUtils.getPrimaryColorChecked());
		
		// 判断是否完成任务或者完成课程
		if (taskState == 2 || taskState == 3 || classState == 2 || activitiesStatus == 2 || activitiesStatus == 1 || classTaskState == 2) {
			Intent intent = null;
			// Types 2 and 3 use ExamResultActivity, 4 and 5 use NotExamResultActivity, and every
			// other value, including the -1 default, uses EvaluationResultActivity.
			if (examType == 2 || examType == 3)
				intent = new Intent(this, ExamResultActivity.class);
			else if (examType == 4 || examType == 5)
				intent = new Intent(this, NotExamResultActivity.class);
			else
				intent = new Intent(this, EvaluationResultActivity.class);

			// Result screens take the id under "id" and the type under "type", unlike the "_id"
			// key that ExamDoingActivity receives in onClick.
			intent.putExtra("type", examType);
			intent.putExtra("id", objId);
			intent.putExtra("examTitle", examTitle);

			intent.putExtra("fromWhere", fromWhere);
			intent.putExtra("taskState", taskState);
			intent.putExtra("taskItemId", taskItemId);
			intent.putExtra("classState", classState);
			intent.putExtra("courseItemId", courseItemId);
			intent.putExtra("activitiesStatus", activitiesStatus);
			intent.putExtra("enterObjType", enterObjType);
			intent.putExtra("enterObjId", enterObjId);
			intent.putExtra("activityId_gqbt", activityId);
			intent.putExtra("classId", classId);
			intent.putExtra("eventResId", eventResId);

			startActivity(intent);
			finish();
			// Returning skips the loading dialog and the network request, since this screen is
			// already closing.
			return;
		}

		showLoading();

		ApiRequests.getExamActivityById(objId, new ApiCallback2() {
			@Override
			public void onSuccess(String data, int total, String message) {
				// A parse that yields null falls through to the "data empty" toast below.
				examBean = JsonUtils.fromJson2(data, ExamActivityBean.class);

				if (null != examBean) {
					startButton.setEnabled(true);

					// Types 2, 3 and 6 show all the detail rows, and 4 and 5 show only the
					// description. Type 4 from entry 11 also shows the attempts row. Any other
					// type keeps the layout's default title and visibility.
					switch (examType) {
					case 2:
						headerView.setTitle(getString(R.string.classmanager_taskAndClassDetail_title1));
						startButton.setText(getString(R.string.classmanager_taskAndClassDetail_strat1));
						timeLayout.setVisibility(View.VISIBLE);
						scoreLayout.setVisibility(View.VISIBLE);
						peopleNumberLayout.setVisibility(View.VISIBLE);
						timesLayout.setVisibility(View.VISIBLE);
						descLayout.setVisibility(View.VISIBLE);
						break;
					case 3:
						headerView.setTitle(getString(R.string.classmanager_taskAndClassDetail_title2));
						startButton.setText(getString(R.string.classmanager_taskAndClassDetail_strat2));
						timeLayout.setVisibility(View.VISIBLE);
						scoreLayout.setVisibility(View.VISIBLE);
						peopleNumberLayout.setVisibility(View.VISIBLE);
						timesLayout.setVisibility(View.VISIBLE);
						descLayout.setVisibility(View.VISIBLE);
						break;
					case 4:
						headerView.setTitle(getString(R.string.classmanager_taskAndClassDetail_title3));
						startButton.setText(getString(R.string.classmanager_taskAndClassDetail_strat3));
						timeLayout.setVisibility(View.GONE);
						scoreLayout.setVisibility(View.GONE);
						peopleNumberLayout.setVisibility(View.GONE);
						timesLayout.setVisibility(View.GONE);
						descLayout.setVisibility(View.VISIBLE);
						if (fromWhere == 11) timesLayout.setVisibility(View.VISIBLE);
						break;
					case 5:
						headerView.setTitle(getString(R.string.classmanager_taskAndClassDetail_title4));
						startButton.setText(getString(R.string.classmanager_taskAndClassDetail_strat4));
						timeLayout.setVisibility(View.GONE);
						scoreLayout.setVisibility(View.GONE);
						peopleNumberLayout.setVisibility(View.GONE);
						timesLayout.setVisibility(View.GONE);
						descLayout.setVisibility(View.VISIBLE);
						break;
					case 6:
						headerView.setTitle(getString(R.string.classmanager_taskAndClassDetail_title5));
						startButton.setText(getString(R.string.classmanager_taskAndClassDetail_strat5));
						timeLayout.setVisibility(View.VISIBLE);
						scoreLayout.setVisibility(View.VISIBLE);
						peopleNumberLayout.setVisibility(View.VISIBLE);
						timesLayout.setVisibility(View.VISIBLE);
						descLayout.setVisibility(View.VISIBLE);
						break;
					}

					// The server name replaces the title passed in the intent, so later screens
					// get the fetched name.
					examTitle = examBean.getName();

					titleText.setText(examTitle);
					
					// totalTime is in seconds: 5400 becomes "1小时30分钟" before it is placed into the
					// exam_time_range format.
					timeText.setText(String.format(getString(R.string.exam_time_range), formatDuration(examBean.getTotalTime())));
					// Shown as pass score over total score, for example "60/100" in the
					// exam_pass_line format.
					scoreText.setText(String.format(getString(R.string.exam_pass_line), examBean.getPassScore() + "/" + examBean.getTotalScore()));
					descText.setText(examBean.getDescription());

					int primaryColor = ThemeUtils.getPrimaryColorChecked();
					int grayColor = ContextCompat.getColor(context, R.color.v4_sup_bdc3d3);

					// limitType 1 means a single attempt, 2 per day, 3 per week and 4 per month.
					// Any other value means unlimited. A limited item with limitLastCount <= 0
					// gets a grey button. For example, limitType 2 with 2 finished and 1 left
					// gives the primary colour and "今天已参加2次，剩余1次". The colour is only a hint, and
					// onClick enforces the limit.
					if (fromWhere == 11 || fromWhere == 9 || fromWhere == 10) {
						if (examBean.getLimitType() == 1) {
							startButton.setBackgroundColorAll(examBean.getLimitLastCount() <= 0 ? grayColor : primaryColor);
							timesText.setText("已参加" + examBean.getLimitFinishCount() + "次，仅限参加1次");
						} else if (examBean.getLimitType() == 2) {
							startButton.setBackgroundColorAll(examBean.getLimitLastCount() <= 0 ? grayColor : primaryColor);
							timesText.setText("今天已参加" + examBean.getLimitFinishCount() + "次，剩余" + examBean.getLimitLastCount() + "次");
						} else if (examBean.getLimitType() == 3) {
							startButton.setBackgroundColorAll(examBean.getLimitLastCount() <= 0 ? grayColor : primaryColor);
							timesText.setText("本周已参加" + examBean.getLimitFinishCount() + "次，剩余" + examBean.getLimitLastCount() + "次");
						} else if (examBean.getLimitType() == 4) {
							startButton.setBackgroundColorAll(examBean.getLimitLastCount() <= 0 ? grayColor : primaryColor);
							timesText.setText("本月已参加" + examBean.getLimitFinishCount() + "次，剩余" + examBean.getLimitLastCount() + "次");
						} else {
							startButton.setBackgroundColorAll(primaryColor);
							timesText.setText("已参加" + examBean.getLimitFinishCount() + "次，不限参加次数");
						}
					} else {
						// Entries outside 9, 10 and 11 only show how many times the user has
						// joined, with no limit.
						timesText.setText("已参加" + examBean.getUserJoinedCount() + "次");
					}

					peopleNumberText.setText(String.format(getString(R.string.exam_join_num), examBean.getFinishedUserCount()));

					String iconUrl = examBean.getDescImg();
					// TextUtils.isEmpty is true for both null and "", so the icon row is hidden
					// when there is no image URL.
					if (!TextUtils.isEmpty(iconUrl)) {
						iconLayout.setVisibility(View.VISIBLE);
						ImageLoaderUtils.loadImage(iconImage, iconUrl);
					} else {
						iconLayout.setVisibility(View.GONE);
					}
				} else {
					MessageUtil.showToast("数据为空，请重试");
				}
				// Runs on both the filled and the empty-bean branches, so the loading dialog never
				// stays open after a response.
				dismissLoading();
			}

			@Override
			public void onFailure(int code, String message) {
				// examBean stays null here, so the page keeps its unfilled state.
				dismissLoading();
				MessageUtil.showToast(message);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// For limited entries whose limitType is nonzero and limitLastCount is not positive, this
		// shows a toast and stays on the page. The wording depends on examType: 3 is practice, 4
		// is filling in, and anything else is exam. It also depends on limitType. For example,
		// limitType 3, limitCount 2 and examType 3 give "本周练习次数已用完，每周可练2次". A nonzero limitType
		// above 4 returns without a toast.
		if ((fromWhere == 11 || fromWhere == 9 || fromWhere == 10 && null != examBean) && !(examBean.getLimitType() == 0) && !(examBean.getLimitLastCount() > 0)) {
			if (examBean.getLimitType() == 1) {
				if (examType == 3)
					MessageUtil.showToast("练习次数已用完，仅限1次");
				else if (examType == 4)
					MessageUtil.showToast("填写次数已用完，仅限1次");
				else
					MessageUtil.showToast("考试次数已用完，仅限1次");
			} else if (examBean.getLimitType() == 2) {
				if (examType == 3)
					MessageUtil.showToast("今日练习次数已用完，每日可练" + examBean.getLimitCount() + "次");
				else if (examType == 4)
					MessageUtil.showToast("今日填写次数已用完，每日可填" + examBean.getLimitCount() + "次");
				else
					MessageUtil.showToast("今日考试次数已用完，每日可考" + examBean.getLimitCount() + "次");
			} else if (examBean.getLimitType() == 3) {
				if (examType == 3)
					MessageUtil.showToast("本周练习次数已用完，每周可练" + examBean.getLimitCount() + "次");
				else if (examType == 4)
					MessageUtil.showToast("本周填写次数已用完，每周可填" + examBean.getLimitCount() + "次");
				else
					MessageUtil.showToast("本周考试次数已用完，每周可考" + examBean.getLimitCount() + "次");
			} else if (examBean.getLimitType() == 4) {
				if (examType == 3)
					MessageUtil.showToast("本月练习次数已用完，每月可练" + examBean.getLimitCount() + "次");
				else if (examType == 4)
					MessageUtil.showToast("本月填写次数已用完，每月可填" + examBean.getLimitCount() + "次");
				else
					MessageUtil.showToast("本月考试次数已用完，每月可考" + examBean.getLimitCount() + "次");
			}
			return;
		}

		// Reads examBean, so it relies on the fetch having succeeded. duration is totalTime in
		// seconds, and _type is always 1.
		Intent intent = new Intent(context, ExamDoingActivity.class);
		intent.putExtra("_id", objId);
		intent.putExtra("_type", 1);
		intent.putExtra("examType", examType);
		intent.putExtra("duration", examBean.getTotalTime());
		intent.putExtra("examTitle", examBean.getName());

		intent.putExtra("fromWhere", fromWhere);

		intent.putExtra("ExamActivityBean", examBean);

		// Entries 0 and 1 send the task state, and 2 sends the course state, both under "states".
		// Case 11 adds limitType and then falls through to 9 and 10 to add labId. Case 4 forwards
		// the activity fields, and case 6 forwards the class ids. Other entries get only the
		// common extras.
		switch (fromWhere) {
		case 0:
		case 1:
			intent.putExtra("taskItemId", taskItemId);
			intent.putExtra("states", taskState);
			break;
		case 2:
			intent.putExtra("courseItemId", courseItemId);
			intent.putExtra("states", classState);
			break;
		case 11:
			intent.putExtra("limitType", examBean.getLimitType());
		case 9:
		case 10:
			intent.putExtra("labId", examBean.getLibraryId());
			break;

		case 4:
			intent.putExtra("activitiesStatus", activitiesStatus);
			intent.putExtra("enterObjType", enterObjType);
			intent.putExtra("enterObjId", enterObjId);
			intent.putExtra("activityId_gqbt", activityId);
			break;
		case 6:
			intent.putExtra("classId", classId);
			intent.putExtra("eventResId", eventResId);
			break;
		}

		startActivity(intent);
		// Closing this page means backing out of the exam does not return to the intro.
		finish();
	}

	/**
	 * 将秒数格式化为分钟或小时加分钟的文本
	 */
	public static String formatDuration(int duration) {
		// Integer division drops leftover seconds: 119 gives 1 minute, and anything under 60 gives
		// "0分钟".
		int minutes = duration / 60;

		if (minutes < 60) return minutes + "分钟";
		else {
			// 3900 seconds gives 65 minutes, then 1 hour and 65 % 60 = 5, so the result is
			// "1小时5分钟".
			return minutes / 60 + "小时" + (minutes % 60) + "分钟";
		}

	}
}
