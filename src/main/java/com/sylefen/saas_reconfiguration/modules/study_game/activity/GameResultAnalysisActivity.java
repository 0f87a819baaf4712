/*
 * Shows a read-only review of exam questions passed in through the intent, then scrolls to the
 * question at the given index. `start` packs the index and question list into a bundle, and
 * `initListeners` reads them back. For each question, `initListeners` rebuilds a recorded answer
 * from the options whose result text is non-empty. It hands the questions and their index-aligned
 * answers to an `ExamQuestionController`, which renders them into the container. `onDestroy`
 * resets that controller.
 */
package com.sylefen.saas_reconfiguration.modules.study_game.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.examination.ExamQuestionController;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionOptionVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamSubmitBean;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewLight;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 试卷解析activity
 */
public class GameResultAnalysisActivity extends BaseActivity
{

	@BindView(id = R.id.mHeader)
	private V4_HeaderViewLight header;

	@BindView(id = R.id.mScrollView)
	private ScrollView scrollView;
	@BindView(id = R.id.mLayoutContainer)
	private LinearLayout layoutContainer;
	/**
	 * adapter
	 */
	private ExamQuestionController analysisAdapter;

	/**
	 * The list is cast to `Serializable`, so its runtime class must implement it (`ArrayList`
	 * does); otherwise the cast throws `ClassCastException` before the activity starts.
	 */
	public static void start(Context context, int index, List<ExamQuestionVo> questionsLists)
	{
		Intent intent = new Intent(context, GameResultAnalysisActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		bundle.putSerializable("questionsList", (Serializable) questionsLists);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	public final void initLayout()
	{
		setContentView(R.layout.game_result_analaysis_activity);
	}

	@Override
	public final void initListeners()
	{
		super.initListeners();
		header.setTitleAndCallback("", new TitleBar.TitleBarCallback()
		{
			@Override
			public void onLeftClick()
			{
				finish();
			}
		});
		// Falls back to the first question when no index was passed.
		final int index = getIntent().getExtras().getInt("index", 0);

		List<ExamQuestionVo> questionsLists = (List<ExamQuestionVo>) getIntent().getExtras().getSerializable(
				"questionsList");
		// Without a question list there is nothing to review, so the page closes before any views
		// are built.
		if (questionsLists == null)
		{
			MessageUtil.showToast("");
			finish();
			return;
		}

		List<ExamSubmitBean> answers = new ArrayList<ExamSubmitBean>();

		analysisAdapter = new ExamQuestionController(context, layoutContainer);

		for (ExamQuestionVo qvo : questionsLists)
		{
			// One answer per question, added in the same order, so `answers.get(i)` belongs to
			// `questionsLists.get(i)`.
			final ExamSubmitBean answer = new ExamSubmitBean(0L);
			List<ExamQuestionOptionVo> options = qvo.getExamQuestionOptionVos();
			if (options != null)
			{
				// Options whose result text is non-empty count as chosen. For example, options
				// with ids 5 and 6, where only option 5 has a result, give the answer {5}; a
				// question with null options keeps no user answer.
				HashSet<Long> set = new HashSet<Long>();
				for (int i = 0; i < options.size(); i++)
				{
					ExamQuestionOptionVo cur = options.get(i);
					if (!TextUtils.isEmpty(cur.getResult()))
					{
						set.add(cur.getId());
					}
				}
				answer.setUserAnswer(set);
			}
			// The question-level result is copied as-is, covering answers that are not option
			// picks.
			answer.setProbResult(qvo.getResult());
			answers.add(answer);
		}
		analysisAdapter.loadQuestions(questionsLists, answers);
		analysisAdapter.setAllEnabled(true);

		// Posted so the scroll runs after layout; before layout the item's `getTop()` would still
		// be 0. The index must be a valid position in `questionViews`.
		scrollView.post(new Runnable()
		{
			public void run()
			{
				scrollView
						.smoothScrollTo(0, analysisAdapter.questionViews.get(index).itemView.getTop());
			}
		});

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Null when the page closed early because the list was missing.
		if (analysisAdapter != null)
		{
			analysisAdapter.resetAll();
		}
	}
}
