/*
 * Runs one pass of a study game as a non-swipeable pager with one `GameCourseFragment` per content
 * item in the intent's `StartPassVo`. The previous and next buttons move between pages. A page
 * whose content type is not 1 holds an exam, and that exam must be checked, submitted, scored
 * locally and saved as a pass result before the pager advances. Each saved result is appended to
 * `analysisList`, which is handed to `GameResultActivity` when the last page is done. The activity
 * also binds the download service, records a local `GameRecord` when there is no task id, and
 * tracks course read time reported back by a child activity.
 */
package com.sylefen.saas_reconfiguration.modules.study_game.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.DbHelper;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.function.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.course.util.CourseUtil;
import com.sylefen.saas_reconfiguration.modules.examination.ExamHelper;
import com.sylefen.saas_reconfiguration.modules.examination.ExamQuestionController;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamPaperQuestionsVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionOptionVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamSubmitBean;
import com.sylefen.saas_reconfiguration.modules.study_game.bean.PassAnalysisVo;
import com.sylefen.saas_reconfiguration.modules.study_game.bean.PassPaperQuestionsVo;
import com.sylefen.saas_reconfiguration.modules.study_game.bean.SavePassResultVo;
import com.sylefen.saas_reconfiguration.modules.study_game.bean.StartPassInfoVo;
import com.sylefen.saas_reconfiguration.modules.study_game.bean.StartPassVo;
import com.sylefen.saas_reconfiguration.modules.study_game.course.GameCourseFragment;
import com.sylefen.saas_reconfiguration.modules.study_game.db.GameRecord;
import com.sylefen.saas_reconfiguration.modules.study_game.dialog.GameStopDialog;
import com.sylefen.saas_reconfiguration.modules.study_game.view.NoSwipeViewPager;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.service.DownloadService;
import com.sylefen.saas_reconfiguration.statistics.Behavior;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 闯关考试页面：内容的切换，答案提交，退出
 */

public class GamingActivity extends BaseActivity
{
	/**
	 * Null until the service connection delivers the binder.
	 */
	public DownloadService.DownloadBinder downloadBinder;
	@BindView(id = R.id.mTvTitle)
	private TextView titleView;
	@BindView(id = R.id.mIvExit)
	private ImageView exitButton;
	@BindView(id = R.id.mViewPager)
	NoSwipeViewPager viewPager;
	@BindView(id = R.id.mTvPrevious)
	private TextView previousButton;
	@BindView(id = R.id.mTvPageNo)
	private TextView pageNoView;
	@BindView(id = R.id.mTvNext)
	private TextView nextButton;
	private FragmentListPagerAdapter pagerAdapter;
	private String gameId;
	private String questId;

	/**
	 * Both instance ids are taken from `startPassVo` in `initListeners`, replacing whatever the
	 * intent held.
	 */
	private String gameInstId;
	private String questInstId;
	/**
	 * 视图集合
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * 闯关的内容
	 */
	private List<StartPassInfoVo> roundContents = new ArrayList<StartPassInfoVo>();

	private List<ExamPaperQuestionsVo> paperQuestions;
	/**
	 * 试题
	 */
	private List<ExamQuestionVo> questions;
	/**
	 * 考试信息
	 */
	private PassPaperQuestionsVo paperQuestionsVo;
	/**
	 * 内容是否加载完成，可以操作
	 */
	private boolean ready = false;

	/**
	 * Maps a course object id to its remaining required read time in milliseconds, stored as a
	 * string.
	 */
	private Map<String, String> readTimes = new HashMap<String, String>();

	private StartPassVo startPassVo;

	private ServiceConnection serviceConnection;
	/**
	 * 任务Id
	 */
	private String taskItemId;
	/**
	 * 游戏结果集合
	 */
	List<PassAnalysisVo> analysisList = new ArrayList<PassAnalysisVo>();
	/**
	 * Shared by `submitAnswers` and its callbacks. It is cancelled on failure, after advancing a
	 * page, before opening the result page, and in `onDestroy`.
	 */
	LoadingDialog loadingDialog;

	/**
	 * Neither `gameInstId` nor `questInstId` is put here, so the activity takes both from
	 * `startPassVo`.
	 */
	public static void start(Context context, String gameId, String questId, String gameName,
			StartPassVo startPassVo, String taskItemId)
	{
		Intent intent = new Intent(context, GamingActivity.class);

		intent.putExtra("gameId", gameId);
		intent.putExtra("questId", questId);
		intent.putExtra("gameName", gameName);
		intent.putExtra("startPassVo", startPassVo);
		intent.putExtra("taskItemId", taskItemId);

		context.startActivity(intent);
	}

	@Override
	public final void initLayout()
	{
		setContentView(R.layout.gaming_activity);
	}

	@Override
	public final void initListeners()
	{
		super.initListeners();
		gameId = getIntent().getStringExtra("gameId");
		questId = getIntent().getStringExtra("questId");
		// `start` does not set these two extras, so they read as null here and are overwritten
		// below.
		gameInstId = getIntent().getStringExtra("gameInstId");
		questInstId = getIntent().getStringExtra("questInstId");
		taskItemId = getIntent().getStringExtra("taskItemId");
		startPassVo = (StartPassVo) getIntent().getSerializableExtra("startPassVo");
		String gameName = getIntent().getStringExtra("gameName");

		// Without the pass content there is nothing to play, so the page closes before any
		// listeners or service binding are set up.
		if (startPassVo == null)
		{
			MessageUtil.showToast("");
			finish();
			return;
		}
		gameInstId = startPassVo.getGameInstId();
		questInstId = startPassVo.getQuestInstId();
		titleView.setText(gameName);

		exitButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		// The adapter shares the `fragments` list, which `loadFragments` fills and then announces
		// with `notifyDataSetChanged`.
		pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);

		serviceConnection = new ServiceConnection()
		{
			public void onServiceDisconnected(ComponentName name)
			{
			}

			public void onServiceConnected(ComponentName name, IBinder service)
			{
				downloadBinder = (DownloadService.DownloadBinder) service;
			}
		};

		final Intent bindIntent = new Intent(GamingActivity.this, DownloadService.class);
		// Unbound in `onDestroy` through the same `serviceConnection`.
		bindService(bindIntent, serviceConnection, BIND_AUTO_CREATE);
		// 没有任务Id时才保存记录
		if (TextUtils.isEmpty(this.taskItemId))
		{
			// `GameRecord` ties the game and quest ids to the user id read from prefs.
			String userId = UserPrefs.getString4("", "");
			DbHelper.getLiteOrm().save(new GameRecord(userId, gameId, questId));
		}
		// `loadFragments` closes the page if this list is empty.
		roundContents = startPassVo.getRoundMinContentLs();
		loadFragments();
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		// Ignores clicks until `loadFragments` has built the pages and set `ready`.
		if (!ready)
		{
			return;
		}
		CommonUtil.isFastClick();

		switch (v.getId())
		{
			case R.id.mIvExit:
				showExitDialog();
				break;
			case R.id.mTvPrevious:
			{
				// The previous button is disabled on page 1, so `currentItem` is at least 1 here.
				// The current page's playback and timer are stopped before leaving it.
				int currentItem = viewPager.getCurrentItem();
				GameCourseFragment itemFragment = (GameCourseFragment) pagerAdapter
						.getItem(currentItem);
				itemFragment.pausePlayback();
				itemFragment.courseTracker.stopTimer();
				viewPager.setCurrentItem(currentItem - 1);
				// Going back to an exam page drops the newest saved analysis so resubmitting that
				// page does not add a duplicate. For example, on page 3 with results from exam
				// pages 1 and 2, returning to page 2 leaves only page 1's result.
				int type = Integer.parseInt(roundContents.get(currentItem - 1).getContentType());
				if (type != 1 && !CommonUtil.isCollectionEmpty(analysisList))
				{
					analysisList.remove(analysisList.size() - 1);
				}
				updatePageInfo();
				break;
			}
			case R.id.mTvNext:
			{
				// 提交
				if (viewPager.getCurrentItem() == roundContents.size() - 1)
				{
					new ConfirmDialog(this.context, "确定要提交吗？", new ConfirmDialog.ConfirmListener2()
					{
						@Override
						public void onSure()
						{
							int currentItem = viewPager.getCurrentItem();
							GameCourseFragment itemFragment = (GameCourseFragment) pagerAdapter
									.getItem(currentItem);
							itemFragment.pausePlayback();
							itemFragment.courseTracker.stopTimer();
							int type = Integer.parseInt(roundContents.get(currentItem)
									.getContentType());
							// 类型不为1的内容需要提交答案
							if (type != 1)
							{
								paperQuestions = itemFragment.examPaperQuestions;
								questions = itemFragment.questions;
								paperQuestionsVo = itemFragment.passPaperInfo;
								ExamQuestionController examAdapter = itemFragment.examAdapter;

								// With no questions or no exam adapter the click does nothing.
								// `checkAnswers` also decides whether submission may proceed.
								if (CommonUtil.isCollectionEmpty(questions) || examAdapter == null)
								{
									return;
								}
								if (itemFragment.checkAnswers())
								{
									submitAnswers(examAdapter.getAnswers());
								}
							} else
							{
								// A last page without an exam goes straight to the result page.
								submitIfLast();
							}

						}

						@Override
						public void onCancel()
						{
						}
					}).show();
				} else
				{
					// Not the last page: exam pages advance only after both server calls succeed
					// in `PassResultSaveCallback`, while other pages advance at once.
					int currentItem = viewPager.getCurrentItem();
					GameCourseFragment itemFragment = (GameCourseFragment) pagerAdapter
							.getItem(currentItem);
					itemFragment.pausePlayback();
					itemFragment.courseTracker.stopTimer();
					int type = Integer.parseInt(roundContents.get(currentItem).getContentType());
					// 类型不为1的内容需要提交答案
					if (type != 1)
					{
						paperQuestions = itemFragment.examPaperQuestions;
						questions = itemFragment.questions;
						paperQuestionsVo = itemFragment.passPaperInfo;
						ExamQuestionController examAdapter = itemFragment.examAdapter;

						if (CommonUtil.isCollectionEmpty(questions) || examAdapter == null)
						{
							return;
						}
						if (itemFragment.checkAnswers())
						{
							submitAnswers(examAdapter.getAnswers());
						}
					} else
					{
						viewPager.setCurrentItem(currentItem + 1);
						updatePageInfo();
					}

				}

				break;
			}
		}
	}

	final void updatePageInfo()
	{
		// For example, current item 2 of 5 contents shows "3/5" and enables the previous button.
		int totalCount = roundContents.size();
		int pageNo = viewPager.getCurrentItem() + 1;
		pageNoView.setText(pageNo + "/" + totalCount);

		previousButton.setEnabled(pageNo > 1);

		nextButton.setText(pageNo < totalCount ? "" : "");
	}

	private void loadFragments()
	{
		// Each fragment gets its own content item plus the shared quest instance id as arguments.
		if (!CommonUtil.isCollectionEmpty(roundContents))
		{
			for (StartPassInfoVo round : roundContents)
			{
				GameCourseFragment f = new GameCourseFragment();

				Bundle bundle = new Bundle();
				bundle.putSerializable("passInfo", round);
				bundle.putString("questInstId", startPassVo.getQuestInstId());
				f.setArguments(bundle);

				fragments.add(f);
			}
			pagerAdapter.notifyDataSetChanged();

			int count = fragments.size();
			viewPager.setCurrentItem(0);
			// Keeping every page offscreen-alive lets each fragment keep its exam state and
			// tracker when the user pages back and forth.
			viewPager.setOffscreenPageLimit(count);
			updatePageInfo();

			// Only set once the pages exist; `onClick` depends on it.
			ready = true;
		} else
		{
			MessageUtil.showToast("");
			finish();
		}
	}

	/**
	 * 检查是否最后一个，如果是最后一个，则打开结果页并结束当前页
	 */
	final boolean submitIfLast()
	{
		// Returns true and leaves the page when the current item is the last one. Otherwise it
		// returns false, and `PassResultSaveCallback` advances instead.
		if (roundContents.size() - 1 == viewPager.getCurrentItem())
		{
			GameCourseFragment itemFragment = (GameCourseFragment) pagerAdapter.getItem(viewPager
					.getCurrentItem());
			itemFragment.pausePlayback();
			itemFragment.courseTracker.stopTimer();
			if (loadingDialog != null)
			{
				loadingDialog.cancel();
			}
			// Passes every analysis saved so far. The activity then finishes, so back does not
			// return into the finished pass.
			GameResultActivity.start(GamingActivity.this.context, gameId, questId, gameInstId,
					questInstId, analysisList, taskItemId, true);
			finish();
			return true;
		} else
		{
			return false;
		}

	}

	private void showExitDialog()
	{
		// Exiting stops the current page's media and timer and closes without submitting anything.
		new GameStopDialog(this, taskItemId, new GameStopDialog.OnStopListener()
		{
			@Override
			public void onExit()
			{
				int currentItem = viewPager.getCurrentItem();
				GameCourseFragment itemFragment = (GameCourseFragment) pagerAdapter
						.getItem(currentItem);
				itemFragment.pausePlayback();
				itemFragment.courseTracker.stopTimer();
				GamingActivity.this.finish();
			}
		}).show();
	}

	@Override
	public void onBackPressed()
	{
		// Back goes through the same exit confirmation instead of closing directly.
		showExitDialog();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Null when `initListeners` returned early, in which case the service was never bound and
		// no unbind is attempted.
		if (serviceConnection != null)
		{

			unbindService(serviceConnection);
		}
		if (loadingDialog != null)
		{
			loadingDialog.cancel();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == (Integer.parseInt("1")))
		{
			if (resultCode == RESULT_OK)
			{
				// The target read time is stored only the first time an id is seen. A positive
				// `video_time` uses a percentage from prefs (default 50), so 120000 gives
				// 120000*50/100 = 60000 ms. A zero or negative value uses seconds from prefs
				// (default 15), giving 15000 ms.
				int videoTime = data.getIntExtra("video_time", 0);
				String objectId = data.getStringExtra("objectId");
				if (videoTime != 0)
				{
					if (readTimes.get(objectId) == null)
					{
						long readTime = videoTime > 0 ? (videoTime * CompanyPrefs.getInt2(
								"", 50)) / 100
								: CompanyPrefs.getInt2("", 15) * 1000;
						readTimes.put(objectId, String.valueOf(readTime));
					}
				} else
				{
					if (readTimes.get(objectId) == null)
					{
						long readTime = CompanyPrefs.getInt2("", 15) * 1000;
						readTimes.put(objectId, String.valueOf(readTime));
					}
				}
				// Each return subtracts `read_time` from the remaining time. For example, 60000 -
				// 45000 stores 15000, and a later 20000 leaves -5000, which marks the course read.
				// Once zero or less is stored, the `readTime > 0` check skips the id from then on,
				// so it is reported once.
				long readTime = Long.parseLong(readTimes.get(objectId));
				if (readTime > 0)
				{
					readTime = readTime - data.getLongExtra("read_time", 0);
					if (!CommonUtil.isNullOrEmptyString(objectId))
					{
						if (readTime <= 0)
						{
							if (!CommonUtil.isNullOrEmptyString(objectId))
							{
								// Records the behavior, calls the read-record API with the id
								// parsed as an int (a non-numeric id throws here), and saves the
								// local course record.
								DbHelper.saveBehavior(new Behavior("课程已读接口",
										objectId));
								ApiRequests.fetchFormattedPage(Integer.parseInt(objectId),
										new CourseUtil.ReadRecordCallback(objectId));
								CourseUtil.saveCourseRecord(objectId);
							}
						}
						readTimes.put(objectId, String.valueOf(readTime));
					}
				}
			}
		}
	}

	/**
	 * 提交考试答案，成功后保存闯关结果
	 */
	private void submitAnswers(final List<ExamSubmitBean> answers)
	{
		// The loading dialog cannot be cancelled by the user, so it blocks the page until a
		// callback closes it.
		loadingDialog = new LoadingDialog(this.context, "正在提交答案...");
		loadingDialog.cancelable = false;
		loadingDialog.show();
		// Stays 0 when the content id is missing or not numeric.
		long contentId = 0;
		try
		{
			contentId = Long
					.parseLong(roundContents.get(viewPager.getCurrentItem()).getContentId());
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		ApiRequests.submitExamAnswers(ExamHelper.getFirstExamResultId(paperQuestions), contentId,
				answers, new ApiCallback2()
				{
					@Override
					public void onSuccess(String resultMsg, int flag, String content)
					{

						// 过程数据保存
						{
							// Writes the user's answers back into the question objects so the
							// analysis page can show them, matching `answers` to `questions` by
							// index. Types 1 and 3 use the first id of the answer set, types 2 and
							// 7 use every selected id, and types 4 to 6 copy the question-level
							// result. Other types are left unchanged.
							for (int j = 0; j < questions.size(); j++)
							{
								switch (answers.get(j).getQuestionTypeId())
								{
									case 1:
									case 3:
									{
										List<ExamQuestionOptionVo> options = questions.get(j)
												.getExamQuestionOptionVos();
										int count2 = options.size();
										for (int i = 0; i < count2; i++)
										{
											if (options.get(i).getId() == Long.parseLong(answers
													.get(j).getUserAnswer().iterator().next()
													.toString()))
											{
												options.get(i).setResult(
														answers.get(j).getUserAnswer().iterator()
																.next().toString());
											}
										}
										break;
									}
									case 2:
									case 7:
									{
										List<ExamQuestionOptionVo> options = questions.get(j)
												.getExamQuestionOptionVos();
										int count2 = options.size();
										for (int i = 0; i < count2; i++)
										{
											for (Long result : answers.get(j).getUserAnswer())
											{
												if (options.get(i).getId() == result.longValue())
												{
													options.get(i).setResult(
															result.toString());
												}
											}
										}
										break;
									}
									case 4:
									case 5:
									case 6:
									{
										questions.get(j).setResult(answers.get(j).getProbResult());
										break;
									}
								}
							}
						}

						// Filled by `scoreExam`: slot 0 is the score and slot 1 the correct-answer
						// count, as the two setters below read them.
						int[] scoreCounter = new int[2];

						ExamHelper
								.scoreExam(answers, questions, paperQuestionsVo.getQuestExamInfo()
										.getTotalScore(), scoreCounter);

						// 游戏的结果
						SavePassResultVo savePassResultVo = new SavePassResultVo();
						savePassResultVo.setQuestId(questInstId);
						savePassResultVo.setExamResultId(ExamHelper
								.getFirstExamResultId(paperQuestions));
						savePassResultVo.setQuestContentInstId(paperQuestionsVo
								.getQuestContentInstId());
						// 分数
						savePassResultVo.setCurrScore(scoreCounter[0]);
						savePassResultVo.setCurrCorrectNum(scoreCounter[1]);

						// Added to `analysisList` only after the pass result is saved.
						final PassAnalysisVo analysisVo = new PassAnalysisVo();
						// 试题
						analysisVo.setExamQuestionVos(questions);
						// 试卷名称
						analysisVo.setExamName(paperQuestionsVo.getQuestExamInfo().getExamName());

						ApiRequests.saveExamPassResult(savePassResultVo,
								new PassResultSaveCallback(GamingActivity.this, analysisVo));
					}

					@Override
					public void onFailure(int errorCode, String errorMsg)
					{
						// The page stays put, so the user can submit again.
						MessageUtil.showToast(errorMsg);
						if (loadingDialog != null)
						{
							loadingDialog.cancel();
						}
					}
				});
	}

	/**
	 * A static class holding an explicit activity reference. On success it records the analysis
	 * and either finishes the pass or moves to the next page.
	 */
	private static final class PassResultSaveCallback extends ApiCallback2 {
	    final GamingActivity activity;
	    final PassAnalysisVo analysisVo;

	    PassResultSaveCallback(GamingActivity gamingActivity, PassAnalysisVo passAnalysisVo) {
	        this.activity = gamingActivity;
	        this.analysisVo = passAnalysisVo;
	    }

	    @Override
	    public final void onSuccess(String resultMsg, int flag, String content) {
	        // The analysis is appended before `submitIfLast` so the result page receives it. When
	        // not on the last page, the pager advances one page and the dialog is cancelled here,
	        // since `submitIfLast` cancels it itself only on the last page.
	        this.activity.analysisList.add(this.analysisVo);
	        if (!this.activity.submitIfLast()) {
	            this.activity.viewPager.setCurrentItem(this.activity.viewPager.getCurrentItem() + 1);
	            this.activity.updatePageInfo();
	            if (this.activity.loadingDialog != null) {
	                this.activity.loadingDialog.cancel();
	            }
	        }
	    }

	    @Override
	    public final void onFailure(int errorCode, String errorMsg) {
	        // The exam answers were already submitted, but the analysis is not recorded and the
	        // page does not advance.
	        MessageUtil.showToast(errorMsg);
	        if (this.activity.loadingDialog != null) {
	            this.activity.loadingDialog.cancel();
	        }
	    }
	}
}
