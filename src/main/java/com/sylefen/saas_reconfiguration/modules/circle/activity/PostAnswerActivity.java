/*
 * initData reads the extras that initListeners then uses for the header title, the question title
 * and the prefilled text, so it has to run first. Whether the screen edits or creates is decided
 * only by whether the answer extra is present. submit trims the text, checks it and shows a
 * progress dialog. It then calls ApiClient.postAnswer or editAnswer. The callback always dismisses
 * the dialog. On success it posts EventBus events so other screens can refresh, then closes the
 * screen.
 */
package com.sylefen.saas_reconfiguration.modules.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.circle.bean.DiscussAnswerVo;
import com.sylefen.saas_reconfiguration.modules.circle.event.AnswerUpdateEvent;
import com.sylefen.saas_reconfiguration.modules.circle.event.SubjectRefreshEvent;
import com.sylefen.saas_reconfiguration.modules.circle.util.ContentLengthLimit;
import com.sylefen.saas_reconfiguration.modules.circle.util.RateLimiter;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import de.greenrobot.event.EventBus;

/**
 * Writes an answer to a circle question (launch: the question's subject id and title), or edits
 * an answer (launchEdit: the answer, whose content fills the box). Modelled on the circle's other
 * post screens: a text box with a length counter and a send button in the header.
 */
public class PostAnswerActivity extends BaseActivity {

    @BindView(id = R.id.mHeader)
    private V4_HeaderViewDark header;
    /** 问题标题 */
    @BindView(id = R.id.mTvQuestionTitle)
    private TextView questionTitleText;
    /** 回答内容 */
    @BindView(id = R.id.mEtContent)
    private EditText contentInput;
    @BindView(id = R.id.mContentLength)
    private TextView contentLengthText;

    /** 问题id (new answer) */
    private long questionId;
    /**
     * May be null; it then shows as an empty title.
     */
    private String questionTitle;
    /** 编辑的回答 (null for a new answer) */
    private DiscussAnswerVo answer;
    /**
     * Read in initListeners; it feeds both the input filter and the counter's denominator.
     */
    private int maxLength;

    /** 回答问题 */
    public static void launch(Context context, long questionId, String title) {
        context.startActivity(answerIntent(context, PostAnswerActivity.class, questionId, title));
    }

    /** 修改回答 */
    public static void launchEdit(Context context, DiscussAnswerVo answer) {
        // Without an answer, or an answer with no question, the id falls back to 0 and the title
        // to null.
        boolean hasQuestion = answer != null && answer.getQuestionVo() != null;
        context.startActivity(answerIntent(context, PostAnswerActivity.class,
                hasQuestion ? answer.getQuestionVo().getSubjectId() : 0,
                hasQuestion ? answer.getQuestionVo().getTitle() : null).putExtra("answer", answer));
    }

    /** The intent of an answer screen (this one or the class's): the question's id and title. */
    public static Intent answerIntent(Context context, Class<?> screen, long questionId, String title) {
        // Public so that other answer screens build the same extras for their own class.
        return new Intent(context, screen).putExtra("questionId", questionId).putExtra("title", title);
    }

    @Override
    public final void initLayout() {
        setContentView(R.layout.post_answer_activity);
    }

    @Override
    public final void initData() {
        super.initData();
        // 0 when the extra is missing.
        questionId = getIntent().getLongExtra("questionId", 0);
        questionTitle = getIntent().getStringExtra("title");
        // null means a new answer.
        answer = (DiscussAnswerVo) getIntent().getSerializableExtra("answer");
    }

    @Override
    public final void initListeners() {
        super.initListeners();
        header.setTitleAndRightText(answer == null ? "回答问题" : "修改回答", "发送", new TitleBar.TitleBarCallback() {

            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                super.onRightClick();
                submit();
            }
        });
        questionTitleText.setText(questionTitle == null ? "" : questionTitle);
        maxLength = ContentLengthLimit.getMaxLength();
        // Caps what can be typed or pasted at maxLength characters.
        contentInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        contentInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter counts trimmed text, so "  ab " shows 2 even though the spaces count
                // toward the filter's cap.
                contentLengthText.setText(s.toString().trim().length() + "/" + maxLength);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Starting value; setText below fires onTextChanged and replaces it when an answer is
        // being edited.
        contentLengthText.setText("0/" + maxLength);
        if (answer != null && answer.getContent() != null) {
            contentInput.setText(answer.getContent());
            // Puts the cursor at the end of the prefilled text.
            contentInput.setSelection(contentInput.getText().length());
        }
    }

    /**
     * An empty answer is kept back; a new answer is also kept back while the circle's send
     * cooldown runs (same rule as the other post screens).
     */
    private void submit() {
        // The trimmed text is both checked and sent.
        final String content = contentInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            MessageUtil.showToast("亲，回答内容不能为空");
            return;
        }
        // Edits skip the cooldown check; only new answers are held back.
        if (answer == null && RateLimiter.isCoolingDown(content)) {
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
                if (answer == null) {
                    // The cooldown is recorded only after a successful new answer, timed at the
                    // response.
                    RateLimiter.recordCooldown(content, System.currentTimeMillis());
                    MessageUtil.showToast("发布成功...");
                } else {
                    // Both modes post AnswerUpdateEvent with questionId, which is 0 when the
                    // edited answer had no question.
                    EventBus.getDefault().post(new SubjectRefreshEvent(answer.getSubjectId()));
                    MessageUtil.showToast("修改成功");
                }
                EventBus.getDefault().post(new AnswerUpdateEvent(questionId));
                finish();
            }
        };
        if (answer == null) {
            // A new answer always sends 0 as the third argument; an edit passes the answer's own
            // anonymousFlag.
            ApiClient.postAnswer(questionId, content, 0, callback);
        } else {
            ApiClient.editAnswer(answer.getSubjectId(), content, answer.getAnonymousFlag(), callback);
        }
    }
}
