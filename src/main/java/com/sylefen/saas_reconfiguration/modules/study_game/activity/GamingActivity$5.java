package com.sylefen.saas_reconfiguration.modules.study_game.activity;

import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.study_game.bean.PassAnalysisVo;

final class GamingActivity$5 extends ApiCallback2 {
    final GamingActivity activity;
    final PassAnalysisVo analysisVo;

    GamingActivity$5(GamingActivity gamingActivity, PassAnalysisVo passAnalysisVo) {
        this.activity = gamingActivity;
        this.analysisVo = passAnalysisVo;
    }

    @Override
    public final void onSuccess(String resultMsg, int flag, String content) {
        this.activity.analysisList.add(this.analysisVo);
        if (!this.activity.submitIfLast()) {
            this.activity.viewPager.setCurrentItem(this.activity.viewPager.getCurrentItem() + 1);
            this.activity.updatePageInfo();
            if (this.activity.loadingDialog != null) {
                this.activity.loadingDialog.cancel();
            }
        }
    }

    @Override
    public final void onFailure(int errorCode, String errorMsg) {
        MessageUtil.showToast(errorMsg);
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.cancel();
        }
    }
}
