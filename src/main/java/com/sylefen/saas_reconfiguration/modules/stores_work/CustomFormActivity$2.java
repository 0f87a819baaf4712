package com.sylefen.saas_reconfiguration.modules.stores_work;

import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.TaskFormDefinitionBean;

import org.json.JSONObject;

final class CustomFormActivity$2 extends ApiCallback {
    final CustomFormActivity activity;

    CustomFormActivity$2(CustomFormActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json, String raw) {
        // An empty object is treated as bad data and the screen is closed, since there is no
        // definition to build from.
        if (json.length() <= 0) {
            LoadingDialog.showToast(this.activity.context, "数据异常");
            this.activity.finish();
            return;
        }
        // buildForm reads this right away, so it must be assigned first.
        this.activity.taskFormDefinition = JsonUtils.fromJson(json.toString(), TaskFormDefinitionBean.class);
        this.activity.buildForm();
    }

    @Override
    public void onFailure(int httpCode, String error) {
        super.onFailure(httpCode, error);
        LoadingDialog.showToast(this.activity.context, error);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        LoadingDialog.dismiss();
    }
}
