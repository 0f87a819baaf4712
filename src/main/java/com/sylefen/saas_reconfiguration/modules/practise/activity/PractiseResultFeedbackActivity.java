/*
 * Collects a free-text objection to the score of one question and posts it together with the
 * virtual id and question result id from the Intent. On success it shows a confirmation and
 * closes. On failure it shows the server's message and stays open with the text intact, so the
 * user can send it again.
 */
package com.sylefen.saas_reconfiguration.modules.practise.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

/** Tells the server the user disagrees with the score of one answered practice question, and why. */
public class PractiseResultFeedbackActivity extends BaseActivity {

    /**
     * The feedback targets a question result id, not a training result id. onClick reads both ids
     * back as long extras under these keys.
     */
    public static void start(Context cx, long virtualId, long questionResultId) {
        Intent intent = new Intent(cx, PractiseResultFeedbackActivity.class);
        intent.putExtra("virtualId", virtualId);
        intent.putExtra("questionResultId", questionResultId);
        cx.startActivity(intent);
    }

    @BindView(id = R.id.practise_header)
    public V4_HeaderViewDark header;
    @BindView(id = R.id.mEtFeedback)
    public EditText feedbackEdit;
    @BindView(id = R.id.mTvFeedbackSubmit, click = true)
    public View submitView;

    @Override
    public void initLayout() {
        setContentView(R.layout.practise_result_feedback_activity);
    }

    @Override
    public void initData() {
        header.initHeader(getString(R.string.practise_feedback_title), new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the submit view is handled here; clicks from any other view are ignored.
        if (v != submitView) return;
        // The text is trimmed, so input made only of spaces counts as empty. It is rejected with a
        // toast before any request is made.
        String content = feedbackEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(getString(R.string.practise_feedback_empty));
            return;
        }
        showLoading();
        // A missing extra reads as 0 and is sent as it is.
        ApiClient.submitResultFeedback(getIntent().getLongExtra("virtualId", 0L),
                getIntent().getLongExtra("questionResultId", 0L), content, new ApiCallback() {
                    @Override
                    public void onFailure(int code, String msg) {
                        hideLoading();
                        showToast(msg);
                    }

                    @Override
                    public void onSuccess(String rspData, int code, String msg) {
                        // Only success closes the screen; the failure path leaves it open.
                        hideLoading();
                        showToast(getString(R.string.practise_feedback_sent));
                        finish();
                    }
                });
    }
}
