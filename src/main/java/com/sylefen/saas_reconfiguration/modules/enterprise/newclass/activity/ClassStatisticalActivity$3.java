package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity;

import android.view.View;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.SignDefineVo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.sylefen.saas_reconfiguration.lib.kj.http.HttpCallBack;
import com.sylefen.saas_reconfiguration.lib.kj.ViewInject;

/*
 * 签到统计请求的回调
 */
final class ClassStatisticalActivity$3 extends HttpCallBack {

    final ClassStatisticalActivity activity;

    ClassStatisticalActivity$3(ClassStatisticalActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String s) {
        super.onSuccess(s);
        // The head layout is shown before the flag is checked, so it is visible even when the
        // server reports failure.
        activity.statisticalHeadLayout.setVisibility(View.VISIBLE);
        JSONObject jsonObject = JsonUtils.toJsonObject(s);
        if (!Boolean.valueOf(jsonObject.optBoolean("flag"))) {
            ViewInject.toast(activity.getString(R.string.getData_error));
            return;
        }
        JSONArray jsonArray = jsonObject.optJSONArray("result");
        // An empty or missing "result" array leaves topView and signLayout in whatever state they
        // already had.
        if (ListUtils.isEmpty(jsonArray)) {
            ViewInject.toast(activity.getString(R.string.class_no_statistical));
            return;
        }
        activity.topView.setVisibility(View.VISIBLE);
        activity.signLayout.setVisibility(View.VISIBLE);
        List<SignDefineVo> list = JsonUtils.fromJson(jsonArray.toString(),
                new ClassStatisticalActivity$3$1(this).getType());
        // The sections are shown before parsing and hidden again if nothing parses, so they only
        // stay visible next to data.
        if (ListUtils.isEmpty(list)) {
            activity.topView.setVisibility(View.GONE);
            activity.signLayout.setVisibility(View.GONE);
            return;
        }
        // The list is replaced in place because signAdapter holds this same instance.
        activity.signList.clear();
        activity.signList.addAll(list);
        activity.signAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onFailure(int i, String s) {
        super.onFailure(i, s);
        ViewInject.toast(activity.getString(R.string.netWork_error));
    }

    @Override
    public final void onFinish() {
        // Does not dismiss the loading dialog or stop the refresh; the stage callback handles
        // both.
        super.onFinish();
    }

}
