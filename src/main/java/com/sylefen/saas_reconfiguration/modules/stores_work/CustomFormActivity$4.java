package com.sylefen.saas_reconfiguration.modules.stores_work;

import android.util.Log;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.modules.enterprise.TabSwitchEvent;
import com.sylefen.saas_reconfiguration.modules.enterprise.element.FieldCallback;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.TaskFormDefinitionBean;
import com.sylefen.saas_reconfiguration.modules.stores_work.main.event.FormRefreshEvent;

import de.greenrobot.event.EventBus;

final class CustomFormActivity$4 implements FieldCallback {
    final CustomFormActivity activity;

    CustomFormActivity$4(CustomFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAllUploaded() {
        // Every field calls back here; only the last one, when the counter reaches 0, proceeds to
        // submit.
        this.activity.finishUpload();
        if (this.activity.pendingUploads == 0) {
            // Copies each field view's current element back into the definition so the request
            // carries the entered values. Type "8" fields are keyed with an editType suffix, so
            // this lookup misses them and their elements stay unchanged.
            for (TaskFormDefinitionBean.ContainerBean containerBean : this.activity.taskFormDefinition.getContainers()) {
                if (containerBean.getField() == null) {
                    continue;
                }
                String id = containerBean.getField().getId();
                Log.d("form_submit", id);
                if (this.activity.fieldViews.get(id) != null) {
                    containerBean.setField(this.activity.fieldViews.get(id).getElement());
                }
            }
            LoadingDialog.setMessage(this.activity.getString(R.string.submit_tips));
            // Any editType other than 0 or 1 uploads everything and then sends nothing, leaving
            // the dialog shown.
            if (this.activity.editType == 0) {
                ApiClient.submitForm(this.activity.taskFormDefinition, new ApiCallback() {
                    @Override
                    public void onSuccess(String json, String raw) {
                        super.onSuccess(json, raw);
                        LoadingDialog.dismiss();
                        LoadingDialog.showToast(activity.context, raw);
                        EventBus.getDefault().post(new TabSwitchEvent());
                        activity.finish();
                    }

                    @Override
                    public void onFailure(int httpCode, String error) {
                        super.onFailure(httpCode, error);
                        LoadingDialog.dismiss();
                        LoadingDialog.showToast(activity.context, error);
                    }
                });
            } else if (this.activity.editType == 1) {
                ApiClient.updateForm(this.activity.taskFormDefinition, new ApiCallback() {
                    @Override
                    public void onSuccess(String json, String raw) {
                        super.onSuccess(json, raw);
                        LoadingDialog.dismiss();
                        LoadingDialog.showToast(activity.context, raw);
                        EventBus.getDefault().post(new TabSwitchEvent());
                        EventBus.getDefault().post(new FormRefreshEvent());
                        activity.finish();
                    }

                    @Override
                    public void onFailure(int httpCode, String error) {
                        super.onFailure(httpCode, error);
                        LoadingDialog.dismiss();
                        LoadingDialog.showToast(activity.context, error);
                    }
                });
            }
        }
    }

    @Override
    public void onUploadFailed() {
        // Posting rather than setting the flag directly, so the flag is written on the main thread
        // where the send loop reads it.
        EventBus.getDefault().post(this.activity.new SubmitDoneEvent());
        LoadingDialog.dismiss();
    }
}
