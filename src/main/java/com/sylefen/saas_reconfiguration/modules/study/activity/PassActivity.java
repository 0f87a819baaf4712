/*
 * Shows one quest's detail screen for the game and quest ids passed in the launching intent. It
 * requests the quest detail, renders the returned PassTwoVo (title, icon, target, description and
 * course list), then asks for the discussion count for the discussion button. A single loading
 * flag is shared by every request; it controls the one LoadingDialog and also blocks button clicks
 * while set. A receiver registered in initViews reacts to three local broadcasts: reveal the
 * result button, forward the current task and leave, or switch to the next quest, either from a
 * bundled PassTwoVo or by requesting it. Every exit goes through onBackPressed, which broadcasts
 * the current gameId before finishing.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ViewUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.modules.base.view.NormalHeader;
import com.sylefen.saas_reconfiguration.modules.course.utils.ColumnNameHelper;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.TaskBean;
import com.sylefen.saas_reconfiguration.modules.study.bean.PassTwoVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.RoundCourseVo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import com.sylefen.saas_reconfiguration.lib.kj.http.HttpCallBack;
import com.sylefen.saas_reconfiguration.lib.kj.StringUtils;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;

public class PassActivity extends BaseActivity {
	@BindView(id = R.id.rl_shuoming)
	private LinearLayout descriptionLayout; // 说明布局
	@BindView(id = R.id.rl_mubiao)
	private LinearLayout targetLayout; // 目标布局
	@BindView(id = R.id.rl_liebiao)
	private LinearLayout courseListLayout; // 课程列表布局
	@BindView(id = R.id.ll_addCourse)
	private LinearLayout addCourseLayout; // 课程布局
	@BindView(id = R.id.ll_header)
	private NormalHeader header;
	@BindView(id = R.id.scrol)
	private ScrollView scrollView;
	@BindView(id = R.id.tv_pass_title)
	private TextView titleView;
	@BindView(id = R.id.iv_pass_icon)
	private ImageView iconView;
	@BindView(id = R.id.tv_pass_story)
	private TextView storyView;
	@BindView(id = R.id.tv_pass_tag)
	private TextView tagView;
	@BindView(id = R.id.btn_go_pass, click = true)
	private Button goPassButton;
	@BindView(id = R.id.btn_discuss_pss, click = true)
	private Button discussButton;
	@BindView(id = R.id.btn_show_result, click = true)
	private Button showResultButton;
	
	/**
	 * Static, so it is shared by every instance and readable through getCurrentTask without a
	 * reference to the activity. Each initViews run overwrites it from the "TaskBean" extra, and
	 * it becomes null when that extra is absent.
	 */
	private static TaskBean currentTask = null;
	private long taskId;
	private long taskItemId;
	private int taskState;
	// 所在的位置
	private int position;
	
	public static TaskBean getCurrentTask() {
		return currentTask;
	}

	private ArrayList<RoundCourseVo> courses = new ArrayList<RoundCourseVo>();// 课程集合
	/**
	 * Read from the intent (default 0) and only forwarded to StartPassActivity.
	 */
	private int fromWhere = 0;
	/**
	 * True while the LoadingDialog is up. Show sites check it so a second dialog is never opened.
	 * The first onFinish that sees it true dismisses the dialog and clears it, so overlapping
	 * requests share one dialog.
	 */
	private boolean loading = false;

	/**
	 * Assigned in initViews but shadowed by the local intent variables in onClick and
	 * onBackPressed.
	 */
	Intent intent = null;

	@Override
	public final void initLayout() {
		setContentView(R.layout.act_pass_details);
	}

	@Override
	public final void initData() {
		super.initData();
	}

	@Override
	public final void initViews() {
		super.initViews();
		// The left icon routes through onBackPressed so the header back arrow also sends the exit
		// broadcast; the right-click handler does nothing.
		header.setupLeftIconHeader(R.drawable.form_back, getString(R.string.pass_pass_title), null, new NormalHeader.HeaderClickListener() {
			@Override
			public void onRightClick(View v) {

			}

			@Override
			public void onLeftClick() {
				onBackPressed();
			}
		});
		((TextView) findViewById(R.id.tv_liebiao)).setTextColor(ThemeUtils.getThemeColor(this));
		findViewById(R.id.v_liebiao).setBackgroundColor(ThemeUtils.getThemeColor(this));
		((TextView) findViewById(R.id.tv_mubiao)).setTextColor(ThemeUtils.getThemeColor(this));
		findViewById(R.id.v_mubiao).setBackgroundColor(ThemeUtils.getThemeColor(this));
		((TextView) findViewById(R.id.tv_shuoming)).setTextColor(ThemeUtils.getThemeColor(this));
		findViewById(R.id.v_line).setBackgroundColor(ThemeUtils.getThemeColor(this));
		// The receiver never checks the action; it dispatches on which extra ("ll_repass",
		// "ll_cause", "ll_next") is present, so one broadcast can trigger several branches.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.pass.ll_repass");
		filter.addAction("com.pass.ll_cause");
		filter.addAction("com.pass.ll_next");
		receiver = new PassReceiver();
		// The three-argument overload taking RECEIVER_NOT_EXPORTED exists from API 33 and
		// restricts delivery to broadcasts from this app; older versions fall back to the
		// two-argument form.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
		intent = getIntent();
		// Missing extras fall back to defaults: ids become 0, the game and quest ids null, and
		// position -1.
		fromWhere = getIntent().getIntExtra("fromWhere", 0);
		questId = getIntent().getStringExtra("questId");
		gameId = getIntent().getStringExtra("gameId");
		taskId = getIntent().getLongExtra("taskId", 0);
		taskItemId = getIntent().getLongExtra("taskItemId", 0);
		taskState = getIntent().getIntExtra("taskState", 0);
		position = getIntent().getIntExtra("position", -1);
		currentTask = (TaskBean) getIntent().getSerializableExtra("TaskBean");
		ViewUtils.styleButtonWithTextColor(discussButton, R.color.white, this);
		ViewUtils.styleButton(goPassButton, this);
		ViewUtils.styleButton(showResultButton, this);
		// On a fresh instance loading is false, so the dialog always shows here before the first
		// request.
		if (!loading) {
			LoadingDialog.show(PassActivity.this, "正在加载中");
			loading = true;
		}
		// The response is handled by requestCallback, which fills the whole screen and then starts
		// the discussion-count request.
		ApiClient.getQuestDetail(gameId, questId, requestCallback);
		// Launching with a task hides the result button at first, but a successful detail response
		// later sets its visibility again from isQuestPass.
		if(currentTask!=null){
			showResultButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Clicks are ignored entirely while the loading flag is set.
		if (!loading) {
			switch (v.getId()) {
			case R.id.btn_go_pass:
				// StartPassActivity receives the whole PassTwoVo plus the task context exactly as
				// read from the launching intent.
				Intent intent = new Intent(PassActivity.this, StartPassActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("passTwo", passTwo);
				bundle.putInt("fromWhere", fromWhere);
				bundle.putLong("taskId", taskId);
				bundle.putLong("taskItemId", taskItemId);
				bundle.putInt("taskState",taskState);
				bundle.putInt("position", position);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.btn_discuss_pss:
				Intent intent1 = new Intent(PassActivity.this, PassDiscussInfoActivity.class);
				intent1.putExtra("PassTwo", passTwo);
				// Request code 0. onActivityResult ignores the codes and always reloads the
				// discussion count on return.
				startActivityForResult(intent1, 0);
				break;
			case R.id.btn_show_result:
				Intent intent4 = new Intent(PassActivity.this, PassResultActivity.class);
				Bundle bundle3 = new Bundle();
				bundle3.putSerializable("passTwo", passTwo);
				// Passes a non-null marker string under the key isLast.
				bundle3.putString("isLast", "isLast");
				intent4.putExtras(bundle3);
				startActivity(intent4);
				break;
			default:
				break;
			}

		}
	}

	@Override
	protected void onDestroy() {
		// Non-null once initViews has run; it is unregistered before the superclass teardown.
		if (receiver != null) {
			this.unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	private PassTwoVo passTwo;
	private PassReceiver receiver;
	private String gameId;
	private String questId;

	/**
	 * Shared by the initial detail request and the next-quest fallback request in PassReceiver, so
	 * both render identically.
	 */
	private HttpCallBack requestCallback = new HttpCallBack() {
		public void onSuccess(String t) {
			super.onSuccess(t);
			// An empty body changes nothing on screen; onFinish still clears the dialog.
			if (!StringUtils.isEmpty(t)) {
				JSONObject jsonObject = JsonUtils.parseObject(t);
				String result = null;
				try {
					// If "result" is missing, getString throws, result stays null and the else
					// branch below closes the screen.
					result = jsonObject.getString("result");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// An empty result means there is no quest to show: a toast is shown and the screen
				// is left through onBackPressed.
				if (!ListUtils.isEmpty(result)) {
					PassTwoVo passTwoVo = JsonUtils.parseBean(result, PassTwoVo.class);
					passTwo = passTwoVo;
					// passTwo must be assigned before loadPassData, which reads its quest id for
					// the count request.
					loadPassData();
					// The pass state decides both the start button label and whether the result
					// button is shown. PassReceiver later compares against this label.
					if (passTwoVo.isQuestPass()) {
						goPassButton.setText(getString(R.string.pass_pass_passAgain));
						showResultButton.setVisibility(View.VISIBLE);
					} else {
						goPassButton.setText(getString(R.string.pass_pass_passStart));
						showResultButton.setVisibility(View.GONE);
					}

					// A blank title keeps whatever text the view already had; the icon, target and
					// description sections are hidden instead when blank.
					if (passTwoVo.getHomePageTitle() != null && !passTwoVo.getHomePageTitle().equals("")) {
						titleView.setText(passTwoVo.getHomePageTitle());
					}
					if (passTwoVo.getHomePageUrl() != null && !passTwoVo.getHomePageUrl().equals("")) {
						iconView.setVisibility(View.VISIBLE);
						ImageLoader.loadImage(iconView, passTwoVo.getHomePageUrl());
					} else {
						iconView.setVisibility(View.GONE);
					}
					if (passTwoVo.getQuestTarget() != null && !passTwoVo.getQuestTarget().equals("")) {
						tagView.setText(passTwoVo.getQuestTarget());
						targetLayout.setVisibility(View.VISIBLE);
					} else {
						targetLayout.setVisibility(View.GONE);
					}
					if (passTwoVo.getQuestDesc() != null && !passTwoVo.getQuestDesc().equals("")) {
						storyView.setText(passTwoVo.getQuestDesc());
						descriptionLayout.setVisibility(View.VISIBLE);
					} else {
						descriptionLayout.setVisibility(View.GONE);
					}
					// 显示所有课程信息
					if (passTwoVo.getCourseLs() != null && passTwoVo.getCourseLs().size() > 0) {
						ArrayList<RoundCourseVo> addCoursess = passTwoVo.getCourseLs();
						courses.clear();
						if (addCourseLayout != null) {
							if (addCourseLayout.getChildCount() > 0) {
								addCourseLayout.removeAllViews();
							}
						}
						for (int i = 0; i < addCoursess.size(); i++) {
							RoundCourseVo passCourse = addCoursess.get(i);
							courses.add(passCourse);
						}
						addCourseLayout = (LinearLayout) findViewById(R.id.ll_addCourse);
						for (int i = 0; i < courses.size(); i++) {
							View CouView = LayoutInflater.from(PassActivity.this).inflate(R.layout.lv_pass_course_item, null);
							TextView textTitle = (TextView) CouView.findViewById(R.id.tv_pass_course_t);
							TextView columnTitle = (TextView) CouView.findViewById(R.id.tv_pass_column_name);
							if (!TextUtils.isEmpty(courses.get(i).getTitle())) {
								// Titles over 15 characters are cut to the first 14 plus "...". A
								// 20-character title becomes 17 characters, while a 15-character
								// title is shown whole. An empty title leaves the row layout's
								// default text.
								if (courses.get(i).getTitle().length() > 15) {
									textTitle.setText(courses.get(i).getTitle().substring(0, 14) + "...");
								} else {
									textTitle.setText(courses.get(i).getTitle());
								}
							}
							columnTitle.setVisibility(View.VISIBLE);
							ColumnNameHelper.showColumnName(PassActivity.this, columnTitle, courses.get(i).getColumnName());
							addCourseLayout.addView(CouView);
						}
						courseListLayout.setVisibility(View.VISIBLE);
						addCourseLayout.setVisibility(View.VISIBLE);
					} else {
						courseListLayout.setVisibility(View.GONE);
						addCourseLayout.setVisibility(View.GONE);
					}
					// Appending "" turns a null quest name into the text "null" rather than
					// throwing.
					header.setTitle(passTwo.getQuestName() + "");
				} else {
					showToast("请期待下期闯关。");
					onBackPressed();
				}
			}
		}

		// Failure only shows a toast; the screen keeps its current content and onFinish clears the
		// dialog.
		public void onFailure(int errorNo, String strMsg) {
			showToast(getString(R.string.netWork_error));
		}

		public void onFinish() {
			super.onFinish();
			if (loading) {
				LoadingDialog.dismiss();
				loading = false;
			}
		}
	};

	/**
	 * Requests the discussion count for passTwo's quest, so passTwo must already be set. It opens
	 * the dialog only if none is showing.
	 */
	private void loadPassData() {
		if (!loading) {
			LoadingDialog.show(PassActivity.this, "正在加载中");
			loading = true;
		}
		ApiClient.getQuestDiscussCount(passTwo.getQuestId(), new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (!StringUtils.isEmpty(t)) {
					JSONObject jsonObject = JsonUtils.parseObject(t);
					String result = null;
					try {
						result = jsonObject.getString("result");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (!TextUtils.isEmpty(result)) {
						// The count is appended in parentheses, e.g. a result of "3" gives the
						// discuss label followed by "(3)".
						discussButton.setText(getString(R.string.pass_pass_passTalk) + "(" + result + ")");
					}
					// The size is set to 16 for any non-empty response, even when the count itself
					// is empty.
					discussButton.setTextSize(16);
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				showToast(getString(R.string.netWork_error));
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (loading) {
					LoadingDialog.dismiss();
					loading = false;
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs after returning from the discussion screen, which is the only activity started for
		// a result, so the count on the button refreshes.
		loadPassData();
	}

	public final class PassReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The result button is revealed only when the start button carries the pass-again
			// label, meaning the last loaded quest was passed.
			if (intent.getStringExtra("ll_repass") != null) {
				if (goPassButton.getText().equals(getString(R.string.pass_pass_passAgain))) {
					showResultButton.setVisibility(View.VISIBLE);
				}
			}
			// The current task is sent as an ordered broadcast limited to this package, then the
			// screen closes whether or not a task exists.
			if (intent.getStringExtra("ll_cause") != null) {
				if(getCurrentTask()!=null){
					Intent intentOfTask = new Intent();
					intentOfTask.setAction("com.pass.taskbean");
					intentOfTask.setPackage(getPackageName());
					Bundle bundle = new Bundle();
					bundle.putSerializable("TaskBean", getCurrentTask());
					intentOfTask.putExtras(bundle);
					sendOrderedBroadcast(intentOfTask, null);
				}
				onBackPressed();
			}
			if (intent.getStringExtra("ll_next") != null) {
				// The ids are copied from the current quest before passTwo is replaced, so the
				// fallback request asks for the quest following the one just shown.
				gameId = passTwo.getGameId();
				questId = passTwo.getQuestId();
				if (!loading) {
					LoadingDialog.show(PassActivity.this, "正在加载中");
					loading = true;
				}
				// A bundled PassTwoVo is rendered directly with no detail request; only the
				// discussion-count request goes to the network.
				passTwo = (PassTwoVo) intent.getSerializableExtra("passTwo");
				if (passTwo != null) {
					// Scrolls back to the top so the new quest is shown from its title.
					scrollView.fullScroll(ScrollView.FOCUS_UP);
					loadPassData();
					PassTwoVo passTwoVo = passTwo;
					if (passTwoVo.isQuestPass()) {
						goPassButton.setText(getString(R.string.pass_pass_passAgain));
						showResultButton.setVisibility(View.VISIBLE);
					} else {
						goPassButton.setText(getString(R.string.pass_pass_passStart));
						showResultButton.setVisibility(View.GONE);
					}
					
					if (passTwoVo.getHomePageTitle() != null && !passTwoVo.getHomePageTitle().equals("")) {
						titleView.setText(passTwoVo.getHomePageTitle());
					}
					if (passTwoVo.getHomePageUrl() != null && !passTwoVo.getHomePageUrl().equals("")) {
						iconView.setVisibility(View.VISIBLE);
						ImageLoader.loadImage(iconView, passTwoVo.getHomePageUrl());
					} else {
						iconView.setVisibility(View.GONE);
					}
					if (passTwoVo.getQuestTarget() != null && !passTwoVo.getQuestTarget().equals("")) {
						tagView.setText(passTwoVo.getQuestTarget());
						targetLayout.setVisibility(View.VISIBLE);
					} else {
						targetLayout.setVisibility(View.GONE);
					}
					if (passTwoVo.getQuestDesc() != null && !passTwoVo.getQuestDesc().equals("")) {
						storyView.setText(passTwoVo.getQuestDesc());
						descriptionLayout.setVisibility(View.VISIBLE);
					} else {
						descriptionLayout.setVisibility(View.GONE);
					}
					// 显示所有课程信息
					if (passTwoVo.getCourseLs() != null && passTwoVo.getCourseLs().size() > 0) {
						ArrayList<RoundCourseVo> addCoursess = passTwoVo.getCourseLs();
						courses.clear();
						if (addCourseLayout != null) {
							if (addCourseLayout.getChildCount() > 0) {
								addCourseLayout.removeAllViews();
							}
						}
						for (int i = 0; i < addCoursess.size(); i++) {
							RoundCourseVo passCourse = addCoursess.get(i);
							courses.add(passCourse);
						}
						addCourseLayout = (LinearLayout) findViewById(R.id.ll_addCourse);
						for (int i = 0; i < courses.size(); i++) {
							View CouView = LayoutInflater.from(PassActivity.this).inflate(R.layout.lv_pass_course_item, null);
							TextView textTitle = (TextView) CouView.findViewById(R.id.tv_pass_course_t);
							TextView columnTitle = (TextView) CouView.findViewById(R.id.tv_pass_column_name);
							if (!TextUtils.isEmpty(courses.get(i).getTitle())) {
								if (courses.get(i).getTitle().length() > 15) {
									textTitle.setText(courses.get(i).getTitle().substring(0, 14) + "...");
								} else {
									textTitle.setText(courses.get(i).getTitle());
								}
							}
							columnTitle.setVisibility(View.VISIBLE);
							ColumnNameHelper.showColumnName(PassActivity.this, columnTitle, courses.get(i).getColumnName());
							addCourseLayout.addView(CouView);
						}
						courseListLayout.setVisibility(View.VISIBLE);
						addCourseLayout.setVisibility(View.VISIBLE);
					} else {
						courseListLayout.setVisibility(View.GONE);
						addCourseLayout.setVisibility(View.GONE);
					}
					header.setTitle(passTwo.getQuestName() + "");
				} else {
					// 没有随广播带来的关卡数据时重新请求
					ApiClient.getNextQuestDetail(gameId, questId, requestCallback);
				}
			}
		}
	}

	/**
	 * Every exit path (header arrow, system back, "ll_cause" and an empty detail result) ends
	 * here. The current gameId, possibly updated by "ll_next", is sent as an ordered broadcast
	 * limited to this package before the activity finishes.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.setAction("com.pas.hhahhhhh");
		intent.setPackage(getPackageName());
		intent.putExtra("gameId", gameId);
		sendOrderedBroadcast(intent, null);
		finish();
	}

}
