package com.sylefen.saas_reconfiguration.modules.study.recommend;

import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveSimpleVo;
import com.sylefen.saas_reconfiguration.modules.live.launcher.LiveLauncher;

/**
 * Resolves a banner's live id to a live record and launches it. The launch is skipped once the
 * fragment has detached and has no context.
 */
final class LiveInfoCallback extends ApiCallback2 {
    final RecommendFragment fragment;

    LiveInfoCallback(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response, int biggerId, String msg) {
        MessageUtil.dismissDialog();
        if (fragment.getContext() == null) {
            return;
        }
        LiveSimpleVo live = JsonUtils.fromJson(response, LiveSimpleVo.class);
        LiveLauncher.launch(fragment.getContext(), live);
    }

    @Override
    public void onFailure(int errorCode, String errorDesc) {
        MessageUtil.dismissDialog();
        MessageUtil.showToast(errorDesc);
    }
}
