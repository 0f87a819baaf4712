package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity;

import android.view.View;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.StageStatisticVo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.sylefen.saas_reconfiguration.lib.kj.http.HttpCallBack;
import com.sylefen.saas_reconfiguration.lib.kj.ViewInject;

/*
 * 学习阶段统计请求的回调
 */
final class ClassStatisticalActivity$4 extends HttpCallBack {
    final ClassStatisticalActivity activity;

    ClassStatisticalActivity$4(ClassStatisticalActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String s) {
        super.onSuccess(s);
        // The footer section is shown even if the flag is false or the result is empty.
        activity.statisticalRootLayout.setVisibility(View.VISIBLE);
        JSONObject jsonObject = JsonUtils.toJsonObject(s);
        if (Boolean.valueOf(jsonObject.optBoolean("flag"))) {
            JSONArray jsonArray = jsonObject.optJSONArray("result");
            // An empty result keeps the previous stageList, so a refresh that returns nothing does
            // not clear older rows.
            if (!ListUtils.isEmpty(jsonArray)) {
                List<StageStatisticVo> list = JsonUtils.fromJson(jsonArray.toString(),
                        new ClassStatisticalActivity$4$1(this).getType());
                activity.stageList.clear();
                activity.stageList.addAll(list);
                activity.stageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onFailure(int i, String s) {
        super.onFailure(i, s);
        ViewInject.toast(activity.getString(R.string.netWork_error));
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        // This callback alone closes the dialog and the list spinners, even if the sign request is
        // still running.
        LoadingDialog.dismiss();
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
    }
}
