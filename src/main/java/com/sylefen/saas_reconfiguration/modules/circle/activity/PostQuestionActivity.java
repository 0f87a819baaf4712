/*
 * Only edits an existing question. initData reads the question extra and closes the screen without
 * one. initListeners fills the title and content boxes from it. submit checks the title, then
 * sends the title, the content and the question's unchanged picture list as JSON through
 * ApiClient.editQuestion. On success it notifies through EventBusUtils and closes.
 */
package com.sylefen.saas_reconfiguration.modules.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.EventBusUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.circle.bean.DiscussQuestionVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.util.ArrayList;

/**
 * Edits a circle question (launch: the question, whose title and content fill the boxes; its
 * pictures are kept). Same checks as ClassPostQuestionActivity for the title.
 */
public class PostQuestionActivity extends BaseActivity {

    @BindView(id = R.id.mHeader)
    private V4_HeaderViewDark header;
    /** 标题输入框 */
    @BindView(id = R.id.mEtTitle)
    private EditText titleInput;
    /** 内容输入框 */
    @BindView(id = R.id.mEtContent)
    private EditText contentInput;

    private DiscussQuestionVo question;

    /** 修改问题 */
    public static void launch(Context context, DiscussQuestionVo question) {
        Intent intent = new Intent(context, PostQuestionActivity.class);
        // The question travels as a Serializable extra, and initData reads it back under the same
        // key.
        intent.putExtra("question", question);
        context.startActivity(intent);
    }

    @Override
    public final void initLayout() {
        setContentView(R.layout.post_question_activity);
    }

    @Override
    public final void initData() {
        super.initData();
        question = (DiscussQuestionVo) getIntent().getSerializableExtra("question");
        // Nothing to edit without the question.
        if (question == null) {
            finish();
        }
    }

    @Override
    public final void initListeners() {
        super.initListeners();
        header.setTitleAndRightText("修改问题", "发送", new TitleBar.TitleBarCallback() {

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
        // Guards the case where initData found no question.
        if (question != null) {
            titleInput.setText(question.getTitle());
            contentInput.setText(question.getContent());
        }
    }

    private void submit() {
        final String title = titleInput.getText().toString().trim();
        final String content = contentInput.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            MessageUtil.showToast("亲，问答标题不能为空");
            return;
        }
        // A trimmed title under 5 characters, e.g. "abcd", is refused; the content may be empty.
        if (title.length() < 5) {
            MessageUtil.showToast("亲，标题要写够5个字哦");
            return;
        }
        CommonUtil.hideKeyboard(titleInput);
        MessageUtil.showDialog(this, "发布中...");
        // Pictures are not edited here: the existing URLs are re-sent, or an empty JSON array when
        // there are none.
        String images = JsonUtils.toJson(question.getImgURLs() == null ? new ArrayList<String>() : question.getImgURLs());
        ApiClient.editQuestion(question.getSubjectId(), title, content, images, new ApiCallback() {

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                MessageUtil.dismissDialog();
                MessageUtil.showToast(errorMessage);
            }

            @Override
            public void onSuccess(String response, int responseCode, String msg) {
                MessageUtil.dismissDialog();
                MessageUtil.showToast("修改成功");
                // Notifies with the question's subject id after the toast, then closes.
                EventBusUtils.notifyQuestionChanged(question.getSubjectId());
                finish();
            }
        });
    }
}
