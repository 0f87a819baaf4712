/*
 * Turns a profile reply into an ActivityInfoVo and, when parsing yields an object, opens a
 * RafflePopup over the fragment's view with the "LOGIN" trigger. Failures are ignored without a
 * message.
 */
package com.sylefen.saas_reconfiguration.modules.study.recommend;

import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.modules.activitys.bean.ActivityInfoVo;
import com.sylefen.saas_reconfiguration.modules.raffle.popup.RafflePopup;

final class ActivityInfoCallback extends ApiCallback2 {
    final RecommendFragment fragment;

    ActivityInfoCallback(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response, int biggerId, String msg) {
        if (!fragment.isAdded()) {
            return;
        }
        ActivityInfoVo activityInfo = JsonUtils.fromJson(response, ActivityInfoVo.class);
        // A null parse result means no popup is shown.
        if (activityInfo != null) {
            new RafflePopup(fragment.getContext(), fragment.getView(), activityInfo, "", "LOGIN", null);
        }
    }

    @Override
    public void onFailure(int errorCode, String errorDesc) {
    }
}
