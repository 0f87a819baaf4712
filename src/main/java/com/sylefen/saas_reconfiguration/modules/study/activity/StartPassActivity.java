/*
 * Runs one pass (a level) of a study game: it loads the level's content list and shows one
 * PassFragment per item in a paged view. The user moves through pages with
 * first/previous/next/submit buttons. Plain content pages (content type 1) switch at once; quiz
 * pages copy the fragment's question state into this activity, fill in and check the answers,
 * submit the exam, save a pass result, and only then move on. On the last page it may mark the
 * task item finished and opens PassResultActivity with every per-page answer analysis gathered so
 * far. It also binds DownloadService and turns reading time reported by a child activity into
 * study records.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.util.DialogUtils;
import com.sylefen.saas_reconfiguration.modules.base.view.CustomViewPager;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.modules.base.view.NormalHeader;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.modules.course.record.StudyTimeRecorder;
import com.sylefen.saas_reconfiguration.modules.download.DownloadService;
import com.sylefen.saas_reconfiguration.modules.examination.ExamHelper;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamPaperQuestionsVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionOptionVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamSubmitBean;
import com.sylefen.saas_reconfiguration.modules.study.RefreshEvent;
import com.sylefen.saas_reconfiguration.modules.study.bean.PassAnalysVo;
import com.sylefen.saas_reconfiguration.modules.study_game.bean.PassPaperQuestionsVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.PassTwoVo;
import com.sylefen.saas_reconfiguration.modules.study_game.bean.SavePassResultVo;
import com.sylefen.saas_reconfiguration.modules.study_game.bean.StartPassInfoVo;
import com.sylefen.saas_reconfiguration.modules.study_game.bean.StartPassVo;
import com.sylefen.saas_reconfiguration.modules.study.fragment.PassFragment;
import com.sylefen.saas_reconfiguration.modules.study.studyadapter.PassPagerAdapter;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import com.sylefen.saas_reconfiguration.lib.kj.http.HttpCallBack;
import com.sylefen.saas_reconfiguration.lib.kj.StringUtils;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;

/**
 * 开始闯关info 父级页面
 */
public class StartPassActivity extends BaseActivity {

	@BindView(id = R.id.ll_header)
	private NormalHeader header;

	@BindView(click = true, id = R.id.task_lesson_first_btn)
	private Button firstBtn;
	@BindView(click = true, id = R.id.task_lesson_first_btn1)
	private Button prevBtn;

	@BindView(click = true, id = R.id.task_lesson_next_btn)
	private Button nextBtn;

	@BindView(click = true, id = R.id.task_lesson_submit)
	private Button submitBtn;

	@BindView(id = R.id.tv_show_jindu)
	private TextView progressText;// 下面的进度提示

	@BindView(id = R.id.exam_content_progress)
	private TextView contentProgressText;// 上面的进度提示

	/**
	 * Pager whose fragments come from the fragments list; the pager position is the index into
	 * contentInfos, fragments and the answer state copied from each page.
	 */
	@BindView(id = R.id.image_slide_page)
	CustomViewPager viewPager;// ViewPager对象
	PassPagerAdapter pagerAdapter;// PagerAdapter对象

	int prevIndex = 0;
	/**
	 * Set from the pager on each button click; submitAnswers' callback later advances to
	 * currentIndex + 1, so it holds the page that was submitted even after the request returns.
	 */
	int currentIndex = 0;

	// 每个pass的承载fragment
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * One entry per page, in pager order; getContentType() is parsed as an int, where 1 means a
	 * page with no questions to submit.
	 */
	List<StartPassInfoVo> contentInfos = new ArrayList<StartPassInfoVo>();

	private ArrayList<String> contentIds = new ArrayList<String>();
	private HashMap<Integer, String> typeNames = new HashMap<Integer, String>();
	private int fromWhere = 0;
	private long taskId;
	private long taskItemId;
	private int taskState;
	/**
	 * Sent with the quest content request; initData sets it from fromWhere, and any fromWhere
	 * other than 0 or 1 keeps "N".
	 */
	private String passFlag = "N";
	int position;

	/**
	 * Goes above 1 only after the user confirms exit in the dialog, and the dialog's cancel button
	 * resets it to 1.
	 */
	private int exitCount = 1;// 标识闯关的点击“退出”的次数
	private boolean active = false;

	StartPassVo startPassVo;// 接口返回的关卡内容
	private PassTwoVo passTwoVo;// 外部传进来的对象

	/**
	 * Stays false until the content has loaded and the fragments exist, so onClick ignores every
	 * button before then.
	 */
	boolean canNavigate = false; // 是否可以下一步按钮或者提交按钮
	/**
	 * Maps a content id to its remaining read time, stored as a decimal string; see
	 * onActivityResult.
	 */
	private Map<String, String> readTimeMap = new HashMap<String, String>();
	private boolean submitted = false;
	private List<ExamPaperQuestionsVo> paperQuestions = new ArrayList<ExamPaperQuestionsVo>();
	private List<ExamQuestionVo> questions = new ArrayList<ExamQuestionVo>();
	private ExamSubmitBean[] submitBeans;
	/**
	 * One analysis per submitted quiz page, added in submitAnswers and dropped again by the
	 * previous button; the whole list goes to the result page.
	 */
	List<PassAnalysVo> userAnswers = new ArrayList<PassAnalysVo>();
	private PassPaperQuestionsVo paperInfo;
	/**
	 * Replaced by the current fragment's map before each quiz submission; keys are question
	 * indexes in questions and values are that question's blank inputs.
	 */
	public Map<Integer, List<EditText>> blankInputs = new HashMap<Integer, List<EditText>>();
	/**
	 * Set by submitAnswers; the dialog in initViews is a separate local variable, so onDestroy
	 * only dismisses the submission dialog.
	 */
	LoadingDialog loadingDialog;
	private boolean isFirstRun = true;

	@Override
	public void initLayout() {
		this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.act_start_pass_info);
	}

	private int counter = 0;

	@Override
	public void initData() {
		super.initData();
		// The Messenger from this binding is kept in serviceMessenger; onDestroy unbinds only when
		// serviceBound is true.
		Intent bindIntent = new Intent(this, DownloadService.class);
		bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);

		passTwoVo = (PassTwoVo) getIntent().getSerializableExtra("passTwo");
		fromWhere = getIntent().getIntExtra("fromWhere", 0);
		taskId = getIntent().getLongExtra("taskId", 0);
		taskItemId = getIntent().getLongExtra("taskItemId", 0);
		taskState = getIntent().getIntExtra("taskState", 0);
		// Defaults to -1 when missing; it is sent back in the refresh broadcast when the task item
		// is finished.
		position = getIntent().getIntExtra("position", -1);
		// 根据来源设置闯关标识
		if (fromWhere == 0) {
			passFlag = "N";
		} else if (fromWhere == 1) {
			passFlag = "Y";
		}
	}

	@Override
	public void initViews() {
		super.initViews();
		// The header back icon and the system back key both go through confirmExit.
		header.setupLeftIconHeader(R.drawable.form_back, getString(R.string.pass_startPass_title), null, new NormalHeader.HeaderClickListener() {

			@Override
			public void onRightClick(View clickedView) {
			}

			@Override
			public void onLeftClick() {
				confirmExit();
			}
		});

		// 隐藏上面进度条文字
		contentProgressText.setVisibility(View.GONE);

		firstBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		prevBtn.setOnClickListener(this);
		submitBtn.setOnClickListener(this);

		// The adapter keeps the same fragments list; start() adds to it later and
		// notifyDataSetChanged tells the pager.
		pagerAdapter = new PassPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);

		if (passTwoVo != null) {
			// 获取情节内容
			final LoadingDialog loadingDialog = DialogUtils.createLoadingDialog(context);
			loadingDialog.setLoadingText("正在加载中");
			loadingDialog.show();
			String gameId = passTwoVo.getGameId();
			String questId = passTwoVo.getQuestId();
			// The request is sent only when a PassTwoVo came with the intent; its game and quest
			// ids select the content.
			ApiClient.getQuestContent(gameId, questId, passFlag, new ApiCallback() {
				@Override
				public void onSuccess(JSONObject result) {
					super.onSuccess(result);

					if (null != result) {

						startPassVo = JsonUtils.parseObject(result.toString(), StartPassVo.class);

						// Each content entry becomes one page, in list order; an empty list closes
						// the activity.
						contentInfos = startPassVo.getRoundMinContentLs();

						if (!ListUtils.isEmpty(contentInfos)) {

							for (StartPassInfoVo passInfo : contentInfos) {

								start(passInfo);
							}
							// fragment更新完毕,通知PagerAdapter重新载入
							pagerAdapter.notifyDataSetChanged();
							int limit = fragments.size();
							viewPager.setCurrentItem(0);
							// Sets the offscreen limit to the page count, so every fragment is
							// kept alive with its answer inputs and players while the user moves
							// back and forth.
							viewPager.setOffscreenPageLimit(limit);
							refreshNavigation();
							// Navigation is enabled only after the pages and buttons are ready.
							canNavigate = true;
						} else {
							DialogUtils.showMessage(context, "内容为空");
							finish();
						}
					} else {
						// A null result only shows a toast; the activity stays open with no pages
						// and navigation stays off.
						showToast("关卡内容为空");
					}
				}

				@Override
				public void onError(int errorNo, String strMsg) {
					super.onError(errorNo, strMsg);
					showToast(strMsg);
					// A server error closes the activity, while onFailure only runs the base
					// handling.
					finish();
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// Runs after success, error or failure and closes the loading dialog created
					// for this request.
					loadingDialog.dismiss();
				}
			});
		} else {
			showToast("获取闯关内容失败");
		}

	}

	/**
	 * Builds the fragment for one content entry; startPassVo must already be parsed, because its
	 * quest instance id goes into every fragment's arguments.
	 */
	private void start(StartPassInfoVo passInfo) {

		PassFragment newFragment = new PassFragment();
		// 设置参数
		Bundle arg = new Bundle();
		arg.putSerializable("passInfo", passInfo);
		arg.putString("questInstId", startPassVo.getQuestInstId());
		newFragment.setArguments(arg);
		fragments.add(newFragment);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (canNavigate) {
			switch (v.getId()) {

			// Previous page: pause the video and stop any audio that is playing on the current
			// fragment, then step back one page, staying at 0 on the first page.
			case R.id.task_lesson_first_btn1:
				currentIndex = viewPager.getCurrentItem();
				prevIndex = currentIndex == 0 ? 0 : currentIndex - 1;
				
				PassFragment currentFragment = (PassFragment) pagerAdapter.getItem(currentIndex);
				if (null != currentFragment.player) {
					currentFragment.player.pause();
				}
				//	关闭正在播放的音频组件
				if (currentFragment.audioPlayers!=null) {
					for (int i = 0; i < currentFragment.audioPlayers.length; i++) {
						if (currentFragment.audioPlayers[i]!=null&&currentFragment.audioPlayers[i].mediaPlayer.isPlaying()) {
							currentFragment.audioPlayers[i].pause();
							currentFragment.audioPlayers[i].stop();
						}
					}
				}
				// 切换到上一个
				viewPager.setCurrentItem(prevIndex);

				// Going back to a quiz page removes the newest saved analysis, because that page
				// will be submitted again and would otherwise add a second entry. Example: pages
				// [text, quiz A, quiz B]; after submitting A the list is [A], and going back from
				// B to A empties it.
				if (Integer.parseInt(contentInfos.get(prevIndex).getContentType()) != 1) {
					// 考试、问答的答题结果回退一位
					if (!ListUtils.isEmpty(userAnswers)) {
						userAnswers.remove(userAnswers.size() - 1);
					}
				}
				refreshNavigation();
				break;
			// Next page: stop media first; plain pages advance at once, and quiz pages advance
			// only in submitAnswers' success callback.
			case R.id.task_lesson_next_btn:

				currentIndex = viewPager.getCurrentItem();

				PassFragment nextPage_fragment = (PassFragment) pagerAdapter.getItem(currentIndex);
				if (nextPage_fragment!=null&&null != nextPage_fragment.player) {
					nextPage_fragment.player.pause();
				}
//				关闭正在播放的音频组件
				if (nextPage_fragment.audioPlayers!=null) {
					for (int i = 0; i < nextPage_fragment.audioPlayers.length; i++) {
						if (nextPage_fragment.audioPlayers[i]!=null&&nextPage_fragment.audioPlayers[i].mediaPlayer.isPlaying()) {
							nextPage_fragment.audioPlayers[i].pause();
							nextPage_fragment.audioPlayers[i].stop();
						}
					}
				}
				if (Integer.parseInt(contentInfos.get(currentIndex).getContentType()) == 1) {
					// 非考试、问答类的，当点击下一页按钮，直接切换
					viewPager.setCurrentItem(currentIndex + 1);
					refreshNavigation();
				} else {
					// 考试、问答类，则要进行提交，提交成功了才切换
					paperQuestions = nextPage_fragment.paperQuestions;
					// The fragment's own lists, arrays and maps are taken by reference, so
					// collectAnswers writes fill-in answers back into the fragment's data.
					questions = nextPage_fragment.questions;
					submitBeans = nextPage_fragment.submitBeans;
					paperInfo = nextPage_fragment.paperInfo;
					blankInputs = nextPage_fragment.blankInputs;
					// If the fragment has not loaded its questions yet, the click does nothing.
					if (!ListUtils.isEmpty(questions)) {
						collectAnswers();
						if (validateAnswers(questions, submitBeans)) {
							submitAnswers();
						}
					}
				}

				break;
			case R.id.task_lesson_submit:
				// ListUtils.isFastClick guards only the submit button against repeated taps.
				if (!ListUtils.isFastClick()) {
					currentIndex = viewPager.getCurrentItem();

					PassFragment lastPage_fragment = (PassFragment) pagerAdapter.getItem(currentIndex);
					if (null != lastPage_fragment&&null != lastPage_fragment.player) {
						lastPage_fragment.player.pause();
					}
//					关闭正在播放的音频组件
					if (lastPage_fragment.audioPlayers!=null) {
						for (int i = 0; i < lastPage_fragment.audioPlayers.length; i++) {
							if (lastPage_fragment.audioPlayers[i]!=null&&lastPage_fragment.audioPlayers[i].mediaPlayer.isPlaying()) {
								lastPage_fragment.audioPlayers[i].pause();
								lastPage_fragment.audioPlayers[i].stop();
							}
						}
					}
					// 非考试、问答类的，当点击完成按钮，直接保存学习记录
					if (Integer.parseInt(contentInfos.get(currentIndex).getContentType()) == 1) {
						// On a plain page this does nothing unless it is the last page.
						submitIfLastPage();
					} else {
						// 考试、问答类，除了保存学习记录，还要进行提交
						paperQuestions = lastPage_fragment.paperQuestions;
						questions = lastPage_fragment.questions;
						submitBeans = lastPage_fragment.submitBeans;
						paperInfo = lastPage_fragment.paperInfo;
						blankInputs = lastPage_fragment.blankInputs;
						if (!ListUtils.isEmpty(questions)) {
							collectAnswers();
							if (validateAnswers(questions, submitBeans)) {
								submitAnswers();
							}
						} else {
							// No questions means the quiz page is still loading, so the user is
							// asked to wait.
							showToast("加载中，请稍等...");
						}

					}
				}
				break;
			}
		}
	}

	/**
	 * 刷新进度与按钮
	 */
	final void refreshNavigation() {
		// 提示当前进度
		progressText.setText(viewPager.getCurrentItem() + 1 + "/" + contentInfos.size());

		// Chooses the buttons from the page position. With 5 pages at index 4 the progress text
		// reads "5/5" and the last-page branch shows previous and done. With a single page, first
		// and done are shown.
		if (contentInfos.size() == 1) {// 只有一页
			firstBtn.setVisibility(View.VISIBLE);// 显示“第一页”按钮
			nextBtn.setVisibility(View.GONE);// 隐藏“下一页”按钮
			nextBtn.setVisibility(View.GONE);
			submitBtn.setVisibility(View.VISIBLE);// 显示“完成”按钮
			styleRoundButton(submitBtn, context);
		} else if (viewPager.getCurrentItem() + 1 == contentInfos.size()) {// 到了最后一页
			firstBtn.setVisibility(View.GONE);// 隐藏“第一页”按钮
			prevBtn.setVisibility(View.VISIBLE);// 显示“上一页”按钮
			prevBtn.setTextColor(ThemeUtils.getThemeColor(getApplicationContext()));
			nextBtn.setVisibility(View.GONE);// 隐藏“下一页”按钮
			submitBtn.setVisibility(View.VISIBLE);// 显示“完成”按钮
			styleRoundButton(submitBtn, context);
		} else if (viewPager.getCurrentItem() == 0) {// 是第一页
			firstBtn.setVisibility(View.VISIBLE);// 显示“第一页”按钮
			prevBtn.setVisibility(View.GONE); // 隐藏“上一页”按钮
			submitBtn.setVisibility(View.GONE);// 隐藏“完成”按钮

			nextBtn.setVisibility(View.VISIBLE);// 显示“下一页”按钮
			nextBtn.setTextColor(ThemeUtils.getThemeColor(getApplicationContext()));
		} else {
			// 第一页都不是的话，第一页按钮隐藏
			firstBtn.setVisibility(View.GONE);
			prevBtn.setVisibility(View.VISIBLE);
			prevBtn.setTextColor(ThemeUtils.getThemeColor(getApplicationContext()));
			submitBtn.setVisibility(View.GONE);
			nextBtn.setVisibility(View.VISIBLE);
			nextBtn.setTextColor(ThemeUtils.getThemeColor(getApplicationContext()));
		}
	}

	/**
	 * Gives a button a solid theme-colored background with rounded corners; it is used for the
	 * done button.
	 */
	@SuppressWarnings("deprecation")
	private static void styleRoundButton(Button v, Context context) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(ThemeUtils.getThemeColor(context));
		drawable.setCornerRadius(9f);
		v.setBackgroundDrawable(drawable);
	}

	/**
	 * 如果当前是最后一页，就提交任务进度并跳转到结果页
	 * 
	 * @return 是最后一页返回true
	 */
	final boolean submitIfLastPage() {
		int size = contentInfos.size();
		// The whole method runs only when the pager is on the last index; otherwise it returns
		// false and changes nothing.
		if (size - 1 == viewPager.getCurrentItem()) {// 最后一页
			PassFragment fragmentPass = (PassFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
			if (null != fragmentPass.player) {
				fragmentPass.player.release();
			}
			// The task item is marked finished only when the pass was opened from a task
			// (fromWhere 1) and taskState is not 2; the request runs without waiting, while the
			// activity finishes below.
			if (fromWhere == 1 && taskState != 2) {
				ApiClient.finishTaskItem(taskItemId, new HttpCallBack() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						if (!StringUtils.isEmpty(t)) {
							JSONObject object = JsonUtils.parseJSONObject(t);
							// The response is a JSON object: "flag" tells success and "msg" is
							// shown when it fails.
							boolean isTrue = object.optBoolean("flag");
							String msg = object.optString("msg");
							object.optInt("result");
							if (isTrue) {
								Intent intent = new Intent();
								intent.putExtra("position", position);
								// Tells listeners for this action which list position to refresh.
								intent.setAction("com.lib.scho.refresh");
								sendBroadcast(intent);
							} else {
								showToast(msg);
							}

						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						showToast(getString(R.string.netWork_error));
					}
				});
			}
			// 关卡内容阅读完毕，发送EventBus
			if (passTwoVo.isQuestPass()) {
				// Posted when passTwoVo reports the quest as passed; passTwoVo must be non-null
				// here.
				EventBus.getDefault().post(new RefreshEvent());
			}
			// 跳转到结果界面
			Intent intent = new Intent(context, PassResultActivity.class);
			// The result page gets the pass info, the quest and game instance ids from the loaded
			// content, and the list of page analyses.
			Bundle bundle = new Bundle();
			bundle.putSerializable("passTwo", passTwoVo);
			bundle.putString("questInstId", startPassVo.getQuestInstId());
			bundle.putString("gameInstId", startPassVo.getGameInstId());
			bundle.putSerializable("userAnswer", (Serializable) userAnswers);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();// 关闭当前关卡的页面

			return true;
		}
		return false;
	}

	/**
	 * 提示退出
	 */
	public void confirmExit() {

		// exitCount is above 1 only after the user has confirmed exit once.
		if (exitCount > 1) {
			finish();// 用户已经点击“暂时退出”，就直接结束activity
		}

		// Confirming releases the current video player and closes the activity; cancelling only
		// closes the dialog.
		final ConfirmDialog dialog = new ConfirmDialog(context, getString(R.string.pass_startPass_sureExitPass));
		dialog.setPositiveClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PassFragment fragmentPass = (PassFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
				if ((null != fragmentPass) && (null != fragmentPass.player)) {
					fragmentPass.player.release();
				}
				// 用户点击“暂时退出”
				exitCount++;
				// exitCount is raised before finish so a later confirmExit call finishes at once.
				dialog.dismissDialog();
				finish();
			}
		});
		dialog.setNegativeClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismissDialog();

				exitCount = 1;
			}
		});

		dialog.showDialog();
	}

	@Override
	public void onBackPressed() {
		// Back goes through the same exit dialog as the header icon.
		confirmExit();
	}

	public Messenger serviceMessenger;
	boolean serviceBound = false;
	/**
	 * Keeps the service's Messenger and the bound flag in step; the flag decides whether onDestroy
	 * unbinds.
	 */
	ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			serviceMessenger = new Messenger(service);
			serviceBound = true;

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			serviceMessenger = null;
			serviceBound = false;
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (serviceBound) {
			unbindService(serviceConnection);
			serviceBound = false;
		}
		// This dialog exists only if an answer submission was started.
		if (null != loadingDialog) {
			loadingDialog.dismiss();
		}
		active = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Handles the result of a child activity started with request code 1 that reports content
		// read time.
		if (requestCode == Integer.parseInt("1") && resultCode == Activity.RESULT_OK) {
			int videoTime = intent.getIntExtra("video_time", 0);// 视频播放总时长

			String contentId = intent.getStringExtra("objectId");// 内容ID

			// The required read time is fixed once per content id. A positive video_time gives
			// half of it (60000 gives 30000). A zero video_time gives 15000. A negative one also
			// keeps 15000.
			if (videoTime != 0) {
				if (readTimeMap.get(contentId) == null) {
					/** *********************************计算需要阅读的总时长 *********************************** */
					long needTime = 15000;
					if (videoTime > 0) {
						needTime = videoTime / 2;
					}
					readTimeMap.put(contentId, String.valueOf(needTime));
				}
			} else {
				if (readTimeMap.get(contentId) == null) {
					readTimeMap.put(contentId, "15000");
				}
			}

			// The stored value goes down by each reported read_time. Example: need 30000, read
			// 20000 leaves 10000; a later read of 12000 leaves -2000, which sends the record.
			long needTime = Long.parseLong(readTimeMap.get(contentId));
			if (needTime > 0) {
				long readTime = intent.getLongExtra("read_time", 0);// 阅读时间
				// When contentId is blank, the remaining time is not saved.
				needTime = needTime - readTime;
				if (!ListUtils.isBlank(contentId)) {
					if (needTime <= 0 && !ListUtils.isBlank(contentId)) {
						// 阅读时长已满足，提交学习记录
						new StringBuilder().append(System.currentTimeMillis());
						// contentId must parse as an int; the remaining time becomes zero or
						// negative and is stored, so later results skip the needTime > 0 branch
						// and the record is not sent again.
						ApiClient.submitReadRecord(Integer.parseInt(contentId), new StudyTimeRecorder.SendRecordBack(contentId));
						StudyTimeRecorder.markRecorded(contentId);
					}
					readTimeMap.put(contentId, String.valueOf(needTime));
				}
			}

		}
	}

	/**
	 * 校验每道题的答案内容是否为空，答案是否符合提交要求。
	 * 
	 * @param pageQuestions
	 *            当前页面的问题
	 * @param pageSubmitBeans
	 *            当前页面的已有答案与题目信息
	 * @return 全部作答且符合要求返回true
	 */
	private boolean validateAnswers(List<ExamQuestionVo> pageQuestions, ExamSubmitBean[] pageSubmitBeans) {
		// Checks questions in order and stops at the first incomplete one, showing one toast; it
		// returns true only if every question passes.
		boolean result = false;
		// =============验证答案=============
		for (int i = 0; i < pageQuestions.size(); i++) {
			// A null bean means the question was never answered; collectAnswers keeps new beans
			// only for fill-in questions.
			if (pageSubmitBeans[i] == null) {
				showToast("还有未完成的题目");

				return result;
			}
			switch (pageSubmitBeans[i].getQuestionTypeId()) {
			case 1:
				if (pageSubmitBeans[i].getUserAnswer() == null || pageSubmitBeans[i].getUserAnswer().size() <= 0) {
					showToast("还有未完成的单选题");
					return result;
				}
				break;
			case 2:
				// A multiple-choice answer needs at least two options chosen.
				if (pageSubmitBeans[i].getUserAnswer() == null || pageSubmitBeans[i].getUserAnswer().size() < 2) {
					showToast("多选题至少要选择两个选项");
					return result;
				}
				break;
			case 3:
				if (pageSubmitBeans[i].getUserAnswer() == null || pageSubmitBeans[i].getUserAnswer().size() <= 0) {
					showToast("还有未完成的判断题");
					return result;
				}
				break;
			case 4:
				// An essay answer passes when its text is not blank.
				if (ListUtils.isBlank(pageSubmitBeans[i].getProbResult())) {
					showToast("还有未完成的问答题");
					return result;
				}
				break;
			case 6:
				// blankInputs is keyed by the question index; the flag becomes true as soon as one
				// blank has text, so one filled blank is enough.
				List<EditText> subEditTexts = blankInputs.get(i);
				boolean isEmpty = false;
				for (EditText edt : subEditTexts) {
					if (!TextUtils.isEmpty(edt.getText().toString())) {
						isEmpty = true;
						break;
					}
				}
				if (!isEmpty) {
					showToast("还有未完成的填空题");
					return result;
				}
				break;

			default:
				break;
			}

		}
		result = true;
		return result;
	}

	/**
	 * 从填空题EditText中获取用户填写的答案内容，整合提交答案
	 */
	private void collectAnswers() {

		// Must run before validateAnswers, since fill-in questions get their bean and answer text
		// only here.
		if (!ListUtils.isEmpty(questions)) {
			for (int i = 0; i < questions.size(); i++) {
				// 收集题号以及用户答案
				ExamSubmitBean bean = submitBeans[i];
				if (bean == null) {
					// Builds a bean for an unanswered question from the paper's first exam result
					// id and the question's id, group and type.
					bean = new ExamSubmitBean(ExamHelper.getFirstExamResultId(paperQuestions), 1);
					bean.setProbId(questions.get(i).getId());
					bean.setGroupId(questions.get(i).getSuitId());
					bean.setQuestionTypeId(questions.get(i).getQuestionTypeId());
				}
				if (bean != null) {
					switch (bean.getQuestionTypeId()) {
					case 6:// 填空
						List<EditText> subEditTexts = blankInputs.get(i);
						StringBuilder sb = new StringBuilder();
						for (int j = 0; j < subEditTexts.size(); j++) {
							if (j == subEditTexts.size() - 1) {
								// 如果是最后一个填空内容，则不加分割符
								sb.append(subEditTexts.get(j).getText().toString());
							} else {
								// Blanks are joined with the "@sc$ho@" separator and none after
								// the last one, so inputs "a" and "b" give "a@sc$ho@b".
								sb.append(subEditTexts.get(j).getText().toString()).append("@sc$ho@");
							}
						}
						bean.setProbResult(sb.toString());
						// Only fill-in beans are written back; a bean built for another type is
						// dropped, so that question stays null.
						submitBeans[i] = bean;// 重新赋值
						questions.get(i).setResult(sb.toString());
						break;

					default:
						break;
					}
				}
			}
		}
	}

	/**
	 * 点击提交按钮，提交用户的答案
	 */
	private void submitAnswers() {

		loadingDialog = LoadingDialog.create(context);
		// The dialog cannot be cancelled by back or an outside touch, so the page cannot change
		// while both requests run.
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();

		// The first request sends the answers; only its onResult goes on to score the page and
		// save the pass result.
		ApiClient.submitExamAnswers(ExamHelper.getFirstExamResultId(paperQuestions), submitBeans, new ApiCallback() {

			@Override
			public void onFinish() {
				// This callback leaves the dialog open, because the second request still has to
				// finish.
				super.onFinish();

			}

			@Override
			public void onError(int errorNo, String strMsg) {
				super.onError(errorNo, strMsg);
				showToast(strMsg);
				loadingDialog.dismiss();
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				showToast(getString(R.string.netWork_error));
				loadingDialog.dismiss();
			}

			@Override
			public void onResult(String result) {
				// Copies the user's choices back onto the question and option objects, so the
				// analysis passed to the result page shows what was answered.
				super.onResult(result);

				// 根据用户提交结果刷新用户答案
				for (int i = 0; i < questions.size(); i++) {
					switch (submitBeans[i].getQuestionTypeId()) {
					case 1:
						for (int j = 0; j < questions.get(i).getExamQuestionOptionVos().size(); j++) {
							ExamQuestionOptionVo optionsBean = questions.get(i).getExamQuestionOptionVos().get(j);

							// Single choice and true/false compare each option id with the first
							// selected id.
							if (optionsBean.getId() == Long
									.parseLong(submitBeans[i].getUserAnswer().iterator().next().toString())) {
								questions.get(i).getExamQuestionOptionVos().get(j)
										.setResult(submitBeans[i].getUserAnswer().iterator().toString());
							}
						}
						break;
					case 2:
						for (int j = 0; j < questions.get(i).getExamQuestionOptionVos().size(); j++) {
							ExamQuestionOptionVo optionsBean = questions.get(i).getExamQuestionOptionVos().get(j);

							// Multiple choice checks every selected id against each option.
							Iterator<Long> it = submitBeans[i].getUserAnswer().iterator();
							for (; it.hasNext();) {
								if (optionsBean.getId() == Long.parseLong(it.next().toString())) {
									questions.get(i).getExamQuestionOptionVos().get(j)
											.setResult(submitBeans[i].getUserAnswer().iterator().toString());
								}
							}
						}
						break;
					case 3:
						for (int j = 0; j < questions.get(i).getExamQuestionOptionVos().size(); j++) {
							ExamQuestionOptionVo optionsBean = questions.get(i).getExamQuestionOptionVos().get(j);

							if (optionsBean.getId() == Long
									.parseLong(submitBeans[i].getUserAnswer().iterator().next().toString())) {
								questions.get(i).getExamQuestionOptionVos().get(j)
										.setResult(submitBeans[i].getUserAnswer().iterator().toString());
							}
						}
						break;
					case 4:
						// Essay answers keep the submitted text.
						questions.get(i).setResult(submitBeans[i].getProbResult());
						break;

					default:
						break;
					}
				}

				// scoreExam fills this array: index 0 is the score and index 1 is the number of
				// correct answers, based on the paper's total score.
				int[] scores = new int[2];
				// 计算分数，scores[0]是分数，scores[1]是题目正确数量
				ExamHelper.scoreExam(java.util.Arrays.asList(submitBeans), questions, paperInfo.getQuestExamInfo().getTotalScore(), scores);

				// 组装本页的闯关成绩
				SavePassResultVo vo = new SavePassResultVo();
				// The saved result links the quest, the exam result and this page's content
				// instance to the computed numbers.
				vo.setQuestId(passTwoVo.getQuestId());
				vo.setExamResultId(ExamHelper.getFirstExamResultId(paperQuestions));
				vo.setQuestContentInstId(paperInfo.getQuestContentInstId());
				vo.setCurrScore(scores[0]);
				vo.setCurrCorrectNum(scores[1]);

				// Built now but added to userAnswers only after the save succeeds, so a failed
				// save leaves the list unchanged.
				final PassAnalysVo analysis = new PassAnalysVo();
				analysis.setExamQuestionVos(questions);
				analysis.setExamName(paperInfo.getQuestExamInfo().getExamName());

				// 调用提交接口，提交考试成绩给后台
				ApiClient.savePassResult(vo, new ApiCallback() {

					// A server error only shows a toast; onFinish closes the dialog in every case.
					@Override
					public void onError(int errorNo, String strMsg) {
						super.onError(errorNo, strMsg);
						showToast(strMsg);
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						showToast(getString(R.string.netWork_error));
						loadingDialog.dismiss();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						loadingDialog.dismiss();
					}

					@Override
					public void onResult(String result) {
						// On success the page's analysis is saved, then the activity either
						// finishes on the last page or advances one page from the submitted index.
						super.onResult(result);

						// 保存本页的答题结果
						userAnswers.add(analysis);
						if (submitIfLastPage()) {
							// 如果是最后一页，则完成闯关并销毁这个activity
						} else {
							// 否则跳转到下一页
							viewPager.setCurrentItem(currentIndex + 1);
							// Refreshes the buttons and progress text for the page just shown.
							refreshNavigation();
						}
					}
				});

			}
		});
	}

}
