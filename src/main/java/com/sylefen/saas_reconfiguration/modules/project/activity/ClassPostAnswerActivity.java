package com.sylefen.saas_reconfiguration.modules.project.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.EventBusUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.circle.emoji.EmojiPanel;
import com.sylefen.saas_reconfiguration.modules.circle.event.AnswerRefreshEvent;
import com.sylefen.saas_reconfiguration.modules.circle.util.RateLimiter;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassInteractAnswerVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_FixedHeightLinearLayout;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import de.greenrobot.event.EventBus;

/**
 * Screen for answering a class question (startForPost) or editing one's answer (startForEdit),
 * laid out as ClassPostQuestionActivity: the question's title stands above the answer text, with
 * emoji input. Answers carry no pictures, so the picture button is hidden.
 */
public class ClassPostAnswerActivity extends BaseActivity {

	@BindView(id = R.id.mRootLayout)
	private V4_FixedHeightLinearLayout rootLayout;
	@BindView(id = R.id.mHeader)
	private V4_HeaderViewDark header;
	/** 问题标题 (not editable) */
	@BindView(id = R.id.mEtTitle)
	private EditText titleInput;
	/** 回答内容 */
	@BindView(id = R.id.mEtContent)
	private EditText contentInput;
	@BindView(id = R.id.mRlEmojiButton)
	private RelativeLayout emojiButton;
	@BindView(id = R.id.mIvEmojiIcon)
	private ImageView emojiIcon;
	@BindView(id = R.id.mRlImageButton)
	private RelativeLayout imageButton;
	@BindView(id = R.id.mRlEmoji)
	private RelativeLayout emojiPanel;
	@BindView(id = R.id.mViewSpace)
	private View spaceView;

	/** 班级ID: given for a question with a reward, 0 otherwise */
	private long classId;
	private long questionId;
	private String questionTitle;
	/** 编辑的回答 (null for a new answer) */
	private ClassInteractAnswerVo answerVo;

	/** 回答问题 */
	public static void startForPost(Context context, long classId, long questionId, String title) {
		Intent intent = new Intent(context, ClassPostAnswerActivity.class);
		intent.putExtra("classId", classId);
		intent.putExtra("questionId", questionId);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	/** 编辑回答 */
	public static void startForEdit(Context context, ClassInteractAnswerVo answerVo) {
		Intent intent = new Intent(context, ClassPostAnswerActivity.class);
		intent.putExtra("answerVo", answerVo);
		if (answerVo != null && answerVo.getQuestionVo() != null) {
			intent.putExtra("questionId", answerVo.getQuestionVo().getInteractId());
			intent.putExtra("title", answerVo.getQuestionVo().getTitle());
		}
		context.startActivity(intent);
	}

	@Override
	public final void initLayout() {
		setContentView(R.layout.class_post_question_activity);
	}

	@Override
	public final void initData() {
		super.initData();
		classId = getIntent().getLongExtra("classId", 0);
		questionId = getIntent().getLongExtra("questionId", 0);
		questionTitle = getIntent().getStringExtra("title");
		answerVo = (ClassInteractAnswerVo) getIntent().getSerializableExtra("answerVo");
	}

	@Override
	public final void initListeners() {
		super.initListeners();
		header.setTitleAndRightText(answerVo == null ? "回答问题" : "修改回答", "发送", new TitleBar.TitleBarCallback() {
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
		titleInput.setText(questionTitle == null ? "" : questionTitle);
		titleInput.setEnabled(false);
		if (answerVo != null && answerVo.getContent() != null) {
			contentInput.setText(answerVo.getContent());
			contentInput.setSelection(contentInput.getText().length());
		}
		imageButton.setVisibility(View.GONE);
		new EmojiPanel().initPanel(this, emojiPanel, contentInput);
		// 监听键盘高度，自适应 (as in ClassPostQuestionActivity)
		rootLayout.setOnHeightChangeListener(new V4_FixedHeightLinearLayout.HeightChangeListener() {
			@Override
			public void onHeightChange(int height) {
				if (height == 0) {
					rootLayout.post(new Runnable() {
						@Override
						public void run() {
							spaceView.setVisibility(View.GONE);
						}
					});
				} else {
					spaceView.setVisibility(View.VISIBLE);
					ViewGroup.LayoutParams layoutParams = spaceView.getLayoutParams();
					layoutParams.height = height;
					spaceView.setLayoutParams(layoutParams);
					emojiPanel.setVisibility(View.GONE);
					emojiIcon.setSelected(false);
				}
			}
		});
		emojiButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view.getId() == R.id.mRlEmojiButton) { // 表情板
			InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			if (imm.isActive() && getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			boolean show = emojiPanel.getVisibility() == View.GONE;
			emojiPanel.setVisibility(show ? View.VISIBLE : View.GONE);
			emojiIcon.setSelected(show);
		}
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
				if (answerVo != null) {
					EventBus.getDefault().post(new AnswerRefreshEvent(answerVo.getInteractId()));
				}
				EventBusUtils.notifyQuestionChanged(questionId);
				finish();
			}
		};
		if (answerVo == null) {
			ApiClient.postClassAnswer(classId, questionId, content, callback);
		} else {
			ApiClient.editAnswer(answerVo.getInteractId(), content, answerVo.getAnonymousFlag(), callback);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CommonUtil.hideKeyboard(contentInput);
	}
}
