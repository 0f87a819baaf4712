package com.sylefen.saas_reconfiguration.modules.study.recommend;

import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveSimpleVo;
import com.sylefen.saas_reconfiguration.modules.live.launcher.LiveLauncher;

/**
 * Resolves a banner's live id to a live record and launches it. No isAdded check is made, so it
 * runs even after the fragment detaches.
 */
final class LiveInfoCallback extends ApiCallback2 {
    final RecommendFragment fragment;

    LiveInfoCallback(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response, int biggerId, String msg) {
        MessageUtil.dismissDialog();
        LiveSimpleVo live = JsonUtils.fromJson(response, LiveSimpleVo.class);
        LiveLauncher.launch(fragment.getContext(), live);
    }

    @Override
    public void onFailure(int errorCode, String errorDesc) {
        MessageUtil.dismissDialog();
        MessageUtil.showToast(errorDesc);
    }
}
