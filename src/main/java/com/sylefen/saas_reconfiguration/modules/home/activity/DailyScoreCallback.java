/*
 * Handles the response to requestLiveAccount, which callers here send only when the current time
 * is past a stored timestamp. Type 1 shows a DailyScoreDialog on HomeActivity's context and saves
 * the next-day timestamp. Type 3 saves it without a dialog, and any other type changes nothing. A
 * failure only shows the server message.
 */
package com.sylefen.saas_reconfiguration.modules.home.activity;

import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.study.dialog.DailyScoreDialog;
import com.sylefen.saas_reconfiguration.modules.study.bean.MyIntegralVo;

final class DailyScoreCallback extends ApiCallback2 {
    final HomeActivity homeActivity;

    DailyScoreCallback(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onSuccess(String res, int code, String msg) {
        MyIntegralVo myIntegralVo = JsonUtils.fromJson2(res, MyIntegralVo.class);
        if (myIntegralVo.getType() == 1) {
            new DailyScoreDialog(homeActivity.context, myIntegralVo).show();
            UserPrefs.saveNextDayTimestamp();
        } else if (myIntegralVo.getType() == 3) {
            UserPrefs.saveNextDayTimestamp();
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        MessageUtil.showToast(msg);
    }
}
