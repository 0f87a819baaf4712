/*
 * Takes a refusal reason for one submission and sends it to the server. The submission id comes in
 * as an extra in initData; submit checks the text, shows a progress dialog and calls
 * refuseSubmission, and both callbacks close the dialog. Only success ends the screen with a
 * result; a failure leaves the text in place so the user can send again.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.AppsNextGradeVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.RefuseVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;

/**
 * The receiver refuses a submission with a reason (required). On success the screen closes with
 * RESULT_OK and the server's next record to handle as "appsNextGradeVo" (request code 3333).
 */
public class RefuseReasonEditorActivity extends BaseActivity {

    public static final int REQUEST_CODE = 3333;

    @BindView(id = R.id.mHeader)
    private TitleBar header;
    @BindView(id = R.id.mEdtContent)
    EditText reasonInput;
    @BindView(id = R.id.mTvSubmit)
    View submitButton;

    /**
     * 0 when the extra is missing; it is sent to the server as is.
     */
    long submitId;

    public static void start(Context context, long submitId) {
        Intent intent = new Intent(context, RefuseReasonEditorActivity.class);
        intent.putExtra("submitId", submitId);
        // Only an Activity caller receives the result.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.workstation_refuse_editor_activity);
    }

    @Override
    public void initData() {
        super.initData();
        submitId = getIntent().getLongExtra("submitId", 0);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        header.setTitleAndCallback("驳回", new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    final void submit() {
        // Trimmed first, so a reason of only spaces counts as empty and is refused before any
        // request.
        String reason = reasonInput.getText().toString().trim();
        if (TextUtils.isEmpty(reason)) {
            MessageUtil.showToast("请填写驳回理由");
            return;
        }
        RefuseVo vo = new RefuseVo();
        vo.setRefuseReason(reason);
        // Shown before the request and dismissed in both callbacks.
        MessageUtil.showDialog(this, "正在提交...");
        ApiRequests.refuseSubmission(submitId, vo, new ApiCallback2() {
            @Override
            public void onSuccess(String body, int size, String msg) {
                MessageUtil.dismissDialog();
                MessageUtil.showToast("已驳回");
                Intent data = new Intent();
                // The response body is parsed into the next record to handle, for the caller to
                // read from the result.
                data.putExtra("appsNextGradeVo", JsonUtils.fromJsonSafe(body, AppsNextGradeVo.class));
                // Backing out instead leaves the default RESULT_CANCELED.
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                MessageUtil.dismissDialog();
                // The server's message is shown as is and the screen stays open.
                MessageUtil.showToast(strMsg);
            }
        });
    }
}
