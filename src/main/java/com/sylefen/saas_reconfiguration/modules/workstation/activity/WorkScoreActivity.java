/*
 * Collects an integer score and an evaluation text for one submission, then posts them with
 * ApiRequests.submitScore. The title, tips and submitId arrive as intent extras written by start,
 * which launches the screen for a result. A successful submit returns -1 (RESULT_OK) with the
 * parsed AppsNextGradeVo as an extra. Leaving through the title bar or the back key goes through a
 * confirm dialog that returns 0 (RESULT_CANCELED). Input is checked in order: not empty, parses as
 * an int, then within 0 to 100 inclusive.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.AppsNextGradeVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.SubmitScoreVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;

public class WorkScoreActivity extends BaseActivity {
    @BindView(id = R.id.mHeader)
    private TitleBar header;

    @BindView(id = R.id.mTvScoreTips)
    private TextView tipsText;

    @BindView(id = R.id.mEdtScore)
    EditText scoreInput;

    @BindView(id = R.id.mEdtEvaluate)
    EditText evaluateInput;

    @BindView(id = R.id.mTvSubmit)
    private ColorTextView submitButton;

    /**
     * Title bar text and optional hint, both read from the intent in onCreate.
     */
    private String title;
    private String scoreTips;
    /**
     * Target of the submit request; it is 0 if the extra is missing.
     */
    long submitId;

    /**
     * The context is cast to Activity, so any other Context throws ClassCastException. The
     * caller's onActivityResult receives request code 2222.
     */
    public static void start(Context context, String title, String scoreTips, long submitId) {
        Intent starter = new Intent(context, WorkScoreActivity.class);
        starter.putExtra("title", title);
        starter.putExtra("scoreTips", scoreTips);
        starter.putExtra("submitId", submitId);
        ((Activity) context).startActivityForResult(starter, 2222);
    }

    @Override
    public final void initLayout() {
        setContentView(R.layout.work_score_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra("title");
        scoreTips = getIntent().getStringExtra("scoreTips");
        submitId = getIntent().getLongExtra("submitId", 0);
        // The back arrow opens the exit confirmation instead of finishing directly.
        header.setTitleAndCallback(title, new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                showExitDialog();
            }
        });
        // TextUtils.isEmpty covers both null and "", so a missing extra hides the tips view.
        if (TextUtils.isEmpty(scoreTips)) {
            tipsText.setVisibility(View.GONE);
        } else {
            tipsText.setText(scoreTips);
            tipsText.setVisibility(View.VISIBLE);
        }
        // The button background uses the theme's primary colour.
        submitButton.setBackgroundColorAll(ThemeUtils.getPrimaryColorChecked());
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String score = scoreInput.getText().toString().trim();
                // Blank input fails here: for example, "  " trims to "", and a toast is shown.
                if (TextUtils.isEmpty(scoreInput.getText().toString().trim())) {
                    MessageUtil.showToast( "\u8bc4\u5206\u4e0d\u80fd\u4e3a\u7a7a");
                    return;
                }
                int s;
                // Non-integers such as "8.5", "abc" or values beyond int range throw here and get
                // the range toast.
                try {
                    s = Integer.parseInt(score);
                } catch (NumberFormatException e) {
                    MessageUtil.showToast( "\u8bc4\u5206\u8303\u56f4\u662f0-100");
                    return;
                }
                // Inclusive bounds: 0 and 100 pass, while -1 and 101 are rejected after a
                // successful parse.
                if (s > 100 || s < 0) {
                    MessageUtil.showToast( "\u8bc4\u5206\u8303\u56f4\u662f0-100");
                    return;
                }
                SubmitScoreVo submitScoreVo = new SubmitScoreVo();
                // Parses the same trimmed text again, so the value equals s.
                submitScoreVo.setScore(Integer.parseInt(scoreInput.getText().toString().trim()));
                submitScoreVo.setContent(evaluateInput.getText().toString().trim());
                // Both callbacks call dismissLoading before showing their toast.
                MessageUtil.showDialog(WorkScoreActivity.this, "\u6b63\u5728\u63d0\u4ea4...");
                ApiRequests.submitScore(submitId, submitScoreVo, new ApiCallback2() {
                    @Override
                    public void onSuccess(String body, int responseCode, String msg) {
                        // The parsed object is sent back as the "appsNextGradeVo" extra; putExtra
                        // only accepts it because the type is Serializable or Parcelable.
                        AppsNextGradeVo appsNextGradeVo = JsonUtils.fromJsonSafe(body, AppsNextGradeVo.class);
                        WorkScoreActivity.this.dismissLoading();
                        MessageUtil.showToast("\u8bc4\u5206\u63d0\u4ea4\u6210\u529f");
                        Intent intent = new Intent();
                        intent.putExtra("appsNextGradeVo", appsNextGradeVo);
                        // -1 is Activity.RESULT_OK, and the caller reads the extra under
                        // "appsNextGradeVo".
                        setResult(-1, intent);
                        finish();
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        // On failure the screen stays open with its input intact, so the user can
                        // resubmit.
                        WorkScoreActivity.this.dismissLoading();
                        MessageUtil.showToast(msg);
                    }
                });
            }
        });
    }

    /**
     * Shared exit path for the title bar and the back key. Confirming returns 0 (RESULT_CANCELED)
     * with an empty intent; cancelling does nothing and keeps the form.
     */
    final void showExitDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this.context, "\u8fd8\u672a\u63d0\u4ea4\u8bc4\u5206\uff0c\u786e\u8ba4\u9000\u51fa\u5417\uff1f", new ConfirmDialog.ConfirmListener2() {
            @Override
            public void onSure() {
                Intent intent = new Intent();
                setResult(0, intent);
                finish();
            }

            @Override
            public void onCancel() {
            }
        });
        confirmDialog.show();
    }

    /**
     * super is not called, so the only way back out is through the confirm dialog.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }
}
