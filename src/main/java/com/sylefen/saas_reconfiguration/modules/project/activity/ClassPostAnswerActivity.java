/*
 * Reuses the question-posting screen for answers. Both start methods build their intent through
 * PostAnswerActivity.answerIntent. onCreate reads the extras, locks the title field to the
 * question's title and, when editing, fills in the old text. The header's send action passes the
 * trimmed text to submitAnswer, which checks it, then posts a new answer or edits the given one;
 * on success it starts the cooldown, posts refresh events and closes the screen.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.EventBusUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.circle.activity.PostAnswerActivity;
import com.sylefen.saas_reconfiguration.modules.circle.event.AnswerRefreshEvent;
import com.sylefen.saas_reconfiguration.modules.circle.util.RateLimiter;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassInteractAnswerVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import de.greenrobot.event.EventBus;

/**
 * Screen for answering a class question (startForPost) or editing one's answer (startForEdit):
 * the screen of ClassPostQuestionActivity, where the question's title stands above the answer
 * text, with emoji input. Answers carry no pictures, so the picture button is hidden.
 */
public class ClassPostAnswerActivity extends ClassPostQuestionActivity {

	/** 回答内容 */
	private EditText contentInput;

	/** 班级ID: given for a question with a reward, 0 otherwise */
	private long classId;
	/**
	 * Question being answered, sent with a new answer and in the question-changed notice; it is 0
	 * when an answer is edited without its question.
	 */
	private long questionId;
	/** 编辑的回答 (null for a new answer) */
	private ClassInteractAnswerVo answerVo;

	/** 回答问题 */
	public static void startForPost(Context context, long classId, long questionId, String title) {
		// The classId extra is added on top of the shared answer intent; startForEdit adds no
		// classId extra.
		context.startActivity(PostAnswerActivity.answerIntent(context, ClassPostAnswerActivity.class, questionId, title)
				.putExtra("classId", classId));
	}

	/** 编辑回答 */
	public static void startForEdit(Context context, ClassInteractAnswerVo answerVo) {
		// A missing answer or question gives question id 0 and a null title; onCreate then shows
		// an empty title.
		boolean hasQuestion = answerVo != null && answerVo.getQuestionVo() != null;
		context.startActivity(PostAnswerActivity.answerIntent(context, ClassPostAnswerActivity.class,
				hasQuestion ? answerVo.getQuestionVo().getInteractId() : 0,
				hasQuestion ? answerVo.getQuestionVo().getTitle() : null).putExtra("answerVo", answerVo));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		classId = getIntent().getLongExtra("classId", 0);
		questionId = getIntent().getLongExtra("questionId", 0);
		String questionTitle = getIntent().getStringExtra("title");
		// Null marks a new answer; this decides the header title, whether the old text is filled
		// in, and which request submitAnswer sends.
		answerVo = (ClassInteractAnswerVo) getIntent().getSerializableExtra("answerVo");
		((V4_HeaderViewDark) findViewById(R.id.mHeader)).setTitleAndRightText(answerVo == null ? "回答问题" : "修改回答", "发送", new TitleBar.TitleBarCallback() {
			@Override
			public void onLeftClick() {
				finish();
			}

			@Override
			public void onRightClick() {
				super.onRightClick();
				submitAnswer(contentInput.getText().toString().trim());
			}
		});
		EditText titleInput = (EditText) findViewById(R.id.mEtTitle);
		contentInput = (EditText) findViewById(R.id.mEtContent);
		titleInput.setText(questionTitle == null ? "" : questionTitle);
		// The title field only shows the question and cannot be edited here.
		titleInput.setEnabled(false);
		if (answerVo != null && answerVo.getContent() != null) {
			contentInput.setText(answerVo.getContent());
			// Moves the cursor to the end of the old text.
			contentInput.setSelection(contentInput.getText().length());
		}
		findViewById(R.id.mRlImageButton).setVisibility(View.GONE);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		CommonUtil.injectViewsFromWindow(this, getWindow()); // BaseActivity binds only this class's own fields
	}

	/**
	 * An empty answer is kept back, and so is the same text sent again too soon (the rule
	 * ClassPostQuestionActivity uses). On success the question and the edited answer reload.
	 */
	public final void submitAnswer(final String content) {
		if (TextUtils.isEmpty(content)) {
			MessageUtil.showToast("亲，回答内容不能为空");
			return;
		}
		// Checked before any request. The cooldown is recorded only on success, so a failed send
		// can be retried at once.
		if (RateLimiter.isCoolingDown(content)) {
			MessageUtil.showToast("您的发送速度太快了，歇会儿吧");
			return;
		}
		CommonUtil.hideKeyboard(contentInput);
		MessageUtil.showDialog(this, "发布中...");
		ApiCallback callback = new ApiCallback() {
			@Override
			public void onFailure(int errorCode, String errorMessage) {
				MessageUtil.dismissDialog();
				MessageUtil.showToast(errorMessage);
			}

			@Override
			public void onSuccess(String response, int responseCode, String msg) {
				MessageUtil.dismissDialog();
				RateLimiter.recordCooldown(content, System.currentTimeMillis());
				MessageUtil.showToast("发布成功...");
				// Only an edit has an answer id to refresh; in both cases the question is
				// notified.
				if (answerVo != null) {
					EventBus.getDefault().post(new AnswerRefreshEvent(answerVo.getInteractId()));
				}
				EventBusUtils.notifyQuestionChanged(questionId);
				finish();
			}
		};
		// A new answer goes out with classId and questionId; an edit keeps the answer's anonymity
		// flag.
		if (answerVo == null) {
			ApiClient.postClassAnswer(classId, questionId, content, callback);
		} else {
			ApiClient.editAnswer(answerVo.getInteractId(), content, answerVo.getAnonymousFlag(), callback);
		}
	}
}
