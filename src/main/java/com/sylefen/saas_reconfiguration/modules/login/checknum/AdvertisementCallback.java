/*
 * Final step of the password-login chain: handles the org user info response, stores it and
 * decides where the user lands. The response is parsed into an AdvertisementInfoBean; a null bean
 * or an empty activity image sends the user to HomeActivity, otherwise to AdvertisingActivity. A
 * failed request also lands on HomeActivity. Every path that navigates finishes the hosting
 * activity and posts the login event.
 */
package com.sylefen.saas_reconfiguration.modules.login.checknum;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.sylefen.saas_reconfiguration.commonUtils.EventBusUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.home.activity.HomeActivity;
import com.sylefen.saas_reconfiguration.modules.login.activity.AdvertisingActivity;
import com.sylefen.saas_reconfiguration.modules.login.bean.AdvertisementInfoBean;

final class AdvertisementCallback extends ApiCallback2 {
    final LoginPasswordFragment fragment;

    AdvertisementCallback(LoginPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String data, int code, String message) {
        MessageUtil.dismissDialog();
        // The raw response is saved before parsing, so it is stored even when fromJson2 yields
        // null.
        UserPrefs.putString("", data);
        AdvertisementInfoBean advertisementInfoBean = JsonUtils.fromJson2(data, AdvertisementInfoBean.class);
        Activity activity = fragment.getActivity();
        // A detached fragment has no activity, and then no navigation, finish or login event
        // happens.
        if (activity != null) {
            if (advertisementInfoBean == null || TextUtils.isEmpty(advertisementInfoBean.getActivityImg())) {
                activity.startActivity(new Intent(activity, HomeActivity.class));
                activity.finish();
                EventBusUtils.postLoginEvent();
            } else {
                activity.startActivity(new Intent(activity, AdvertisingActivity.class));
                activity.finish();
                EventBusUtils.postLoginEvent();
            }
        }
    }

    @Override
    public void onFailure(int errorCode, String message) {
        // On failure the stored value is cleared, and the user is still sent on to HomeActivity.
        UserPrefs.putString("", "");
        MessageUtil.showToast(message);
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.startActivity(new Intent(activity, HomeActivity.class));
            activity.finish();
            EventBusUtils.postLoginEvent();
        }
    }

}
