/*
 * Builds one ExamPageHelper per question inside a shared container and passes their callbacks on
 * to two outside listeners. loadQuestion turns a single question into a list, expanding type 8
 * into its child questions. loadQuestions then pairs each question with the submit bean at the
 * same index, copies the controller's flags onto each helper and uses stem IDs to decide whether
 * the stem is shown. The public flags are read only while helpers are being created, so they must
 * be set before loading. After loading, callers act on all helpers together through questionViews.
 */
package com.sylefen.saas_reconfiguration.modules.examination;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamSubmitBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 做一套试卷：用于管理多道题目，并提供对题目的增加，状态获取，交卷等操作
 */
public final class ExamQuestionController {
	/**是否显示正确答案、讲解、分析*/
	public boolean showAnswerFlag = false;
	/**多人考试选择题目展示成投票模式*/
	public boolean voteMode = false;
	/**是否是回顾试卷，若是，则选择后立即判定对错*/
	public boolean readOnly = false;
	/**
	 * Receives every helper's lock change, passed on unchanged as onFinish.
	 */
	public OnFinishListener finishListener;
	/**
	 * Receives every helper's answer-state change through onStateChanged.
	 */
	public OnStateChangedListener stateListener;
	/**
	 * Helpers in question order, rebuilt by each successful loadQuestions call.
	 */
	public List<ExamPageHelper> questionViews = new ArrayList<>();
	private Context context;
	/**题目界面的容器*/
	private ViewGroup container;

	public ExamQuestionController(final Context ctx, ViewGroup container) {
		this.context = ctx;
		this.container = container;
	}

	public final void loadQuestion(ExamQuestionVo base, List<ExamSubmitBean> submits) {
		if (base == null) {
			MessageUtil.showToast("试题为空，请重试");
			return;
		}
		// Type 8 is loaded as its child questions, so submits must then hold one bean per child,
		// not one for the parent.
		if (base.getQuestionTypeId() == 8) {
			// 综合单选题：单独处理
			loadQuestions(base.getExamQuestionVos(), submits);
		} else {
			// 其他的都转化为标准数组
			List<ExamQuestionVo> bases = new ArrayList<>();
			bases.add(base);
			loadQuestions(bases, submits);
		}
	}

	/**
	 * 加载题目数据<br>
	 * 第一题及题干与前一题不同的题目显示题干
	 * @param bases 请传入新的数据
	 */
	public final void loadQuestions(List<ExamQuestionVo> bases,
			List<ExamSubmitBean> submits) {
		// An empty or null input only shows a toast and leaves any existing questions on screen.
		if (bases == null || bases.isEmpty() || submits == null
				|| submits.isEmpty()) {
			MessageUtil.showToast("加载题目失败，请重试");
			return;
		}
		final int len = bases.size();
		// Questions and submit beans are paired by index, so unequal counts are refused before
		// anything is cleared.
		if (len != submits.size()) {
			MessageUtil.showToast("加载题目失败，请重试");
			return;
		}
		// The old views and helpers are dropped before the new ones are built, so questionViews
		// always matches the container's contents.
		container.removeAllViews();
		questionViews.clear();
		// One callback instance is shared by all helpers; onPlayClicked uses it to reach every
		// helper in questionViews.
		final ExamPageHelper.Callback l = new ExamPageHelper.Callback() {
			@Override
			public void onAnswerChanged(boolean hasAnswer) {
				if (stateListener != null) {
					stateListener.onStateChanged(hasAnswer);
				}
			}

			@Override
			public void onPlayClicked(ExamPageHelper clickedView) {
				// 停止除当前点击外的所有音频播放
				for (ExamPageHelper h : questionViews) {
					// Compared by identity, so only the helper that was clicked keeps playing.
					if (h != clickedView) {
						h.stopAudio();
					}
				}
			}

			@Override
			public void onLockChanged(boolean lock) {
				if (finishListener != null) {
					finishListener.onFinish(lock);
				}
			}
		};

		// 开始加载新的题目
		long lastStemId = 0;
		// Stem IDs 5, 5, 7, 0 give: first shown with mode 1, second hidden with mode 2, third
		// shown with mode 3, fourth hidden with mode 3. lastStemId follows zero IDs too, so 5, 0,
		// 5 shows the stem again on the third question.
		for (int i = 0; i < len; i++) {
			final ExamQuestionVo base = bases.get(i);
			final long stemId = base.getQuestionStemId();

			ExamPageHelper questionView = new ExamPageHelper(context,
					container);
			// The flags are copied onto the helper as instantCheck, showCorrect and editable, and
			// later changes to the controller's flags do not reach existing helpers.
			questionView.instantCheck = readOnly;
			questionView.showCorrect = voteMode;
			questionView.listener = l;
			questionView.editable = showAnswerFlag;
			questionView.setLocked(false);

			// 根据实际需要设置题号
            if (len > 1) {
                // Numbering appears only when there are several questions; the second gets the
                // prefix "2. ".
                questionView.prefix = (i + 1) + ". ";
            }

			// 根据实际需要设置题干
			if (i == 0) {
				// 第一题显示题干与题号
				questionView.showStem = (stemId > 0);
				questionView.displayMode = 1;
			} else {
				if (stemId > 0) {
					if (lastStemId != stemId) {
						// 不是第一个且有题干且题干与前面的不一样：显示
						questionView.showStem = true;
						questionView.displayMode = 3;
					} else {
						// 不是第一个且有题干且题干与前面的一样：不显示
						questionView.showStem = false;
						questionView.displayMode = 2;
					}
				} else {
					// 没有题干：不显示题干
					questionView.showStem = false;
					questionView.displayMode = 3;
				}
			}

			// 才设置题目并保存View
			questionView.bindQuestion(base, submits.get(i));
			questionViews.add(questionView);
			lastStemId = stemId;
		}
	}

	/**
	 * 设置所有的题目的可点状态
	 */
	public final void setAllEnabled(boolean enabled) {
		for (ExamPageHelper h : questionViews) {
			// The flag is passed unchanged to each helper's setLocked.
			h.setLocked(enabled);
		}
	}

	/**
	 * 返回第一个检验的答案不为空的字符串答案
	 */
	public final String getFirstAnswer() {
		for (ExamPageHelper h : questionViews) {
			// Helpers are checked in question order; null comes back when each validate result is
			// empty.
			final String ans = h.validate();
			if (!TextUtils.isEmpty(ans)) {
				return ans;
			}
		}
		return null;
	}

	/**
	 * 停止所有的音频播放
	 */
	public final void resetAll() {
		for (ExamPageHelper h : questionViews) {
			h.stopAudio();
		}
	}

	/**
	 * 返回所有的作答数据
	 */
	public final List<ExamSubmitBean> getAnswers() {
		List<ExamSubmitBean> resultBeans = new ArrayList<>();
		for (ExamPageHelper h : questionViews) {
			// Beans come back in question order, the same order as the submits passed to
			// loadQuestions.
			resultBeans.add(h.submitBean);
		}
		return resultBeans;
	}

	/**
	 * 当前问题的答案状态发生变化的监听<br/>
	 * 调用时机：当有“任意题目”有答案时调用，反之没有任何答案时调用。
	 */
	public static interface OnStateChangedListener {
		public abstract void onStateChanged(boolean hasAnswers);
	}

	/**
	 * 锁定状态监听
	 */
	public static interface OnFinishListener {
		/**
		 * 题目锁定状态变化时回调
		 * @param locked 锁定状态
		 */
		public abstract void onFinish(boolean locked);
	}

}
