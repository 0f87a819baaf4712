package com.sylefen.saas_reconfiguration.modules.stores_work;

import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.modules.stores_work.main.bean.FormFullInfoVo;

import org.json.JSONObject;

final class CustomFormActivity$3 extends ApiCallback {
    final CustomFormActivity activity;

    CustomFormActivity$3(CustomFormActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json, String raw) {
        super.onSuccess(json, raw);
        // Unlike the create path, bad data here keeps the screen open with an empty form.
        if (json.length() == 0) {
            LoadingDialog.showToast(this.activity.context, "数据异常");
            return;
        }
        FormFullInfoVo model = JsonUtils.fromJson(json.toString(), FormFullInfoVo.class);
        // Without a definition buildForm would throw on getContainers.
        if (model.getFormDefinitionVo() == null) {
            LoadingDialog.showToast(this.activity.context, "数据异常");
            return;
        }
        this.activity.taskFormDefinition = model.getFormDefinitionVo();
        this.activity.buildForm();
    }

    @Override
    public void onFailure(int httpCode, String error) {
        super.onFailure(httpCode, error);
        this.activity.showToast(error);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        LoadingDialog.dismiss();
    }

}
