/*
 * Reacts to update-check outcomes with toasts: a failure shows its message, a skip says the app is
 * already the latest version, and continue and finish do nothing.
 */
package com.sylefen.saas_reconfiguration.modules.notice.dispatch;

import com.sylefen.saas_reconfiguration.config.shortcut.UpdateChecker;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;

/**
 * 检测更新事件监听器
 */
public final class UpdateCheckListener implements UpdateChecker.UpdateActions {
    @Override
    public void onFailure(String msg) {
        MessageUtil.showToast(msg);
    }

    @Override
    public void onSkip() {
        MessageUtil.showToast("已经是最新版本啦！");
    }

    @Override
    public void onContinue() {
    }

    @Override
    public void onFinish() {
    }
}
