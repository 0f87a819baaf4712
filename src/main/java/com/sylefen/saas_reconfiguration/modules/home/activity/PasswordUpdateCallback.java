/*
 * Completes the forced password change started from HomeActivity's PasswordOverdueDialog. On
 * success it hides the loading indicator and cancels the dialog. It then runs the same follow-up
 * requests HomeActivity runs when no change is needed: the daily score request if the stored
 * timestamp has passed, and the class sign-in query.
 */
package com.sylefen.saas_reconfiguration.modules.home.activity;

import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;

final class PasswordUpdateCallback extends ApiCallback2 {
    final HomeActivity homeActivity;

    PasswordUpdateCallback(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onSuccess(String res, int code, String msg) {
        HomeActivity.dismissLoading();
        if(homeActivity.pwdDialog != null){
            homeActivity.pwdDialog.cancel();
            }
            MessageUtil.showToast("");
            boolean isExpire = System.currentTimeMillis() > UserPrefs.getLong2("", 0);
            if (isExpire) {
                ApiRequests.requestLiveAccount(new DailyScoreCallback(homeActivity));
            }
            ApiRequests.getUserInfo(new ClassSignWifiCallback(homeActivity));
    }

    @Override
    public void onFailure(int code, String msg) {
        // A failure only hides the loading indicator and shows the message; pwdDialog is not
        // cancelled here.
        HomeActivity.dismissLoading();

        MessageUtil.showToast(msg);
    }
}
