/*
 * Third step of the login chain: applies the org info response through ConfigApplier. Only after
 * its onDone fires does it request org user info for AdvertisementCallback. On failure it shows
 * the message and dismisses the dialog, and the chain stops without navigating.
 */
package com.sylefen.saas_reconfiguration.modules.login.checknum;

import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.config.shortcut.ConfigApplier;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;

final class PostLoginCallback extends ApiCallback2 {
    final LoginPasswordFragment fragment;

    PostLoginCallback(LoginPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(final String data, int code, String message) {
        ConfigApplier.applyConfig(data, new ConfigApplier.ApplyCallback() {
            @Override
            public void onDone() {
                // Started inside onDone, so this request only runs after the config has been
                // applied.
                ApiRequests.getOrgUserInfo(new AdvertisementCallback(fragment));
            }
        });
    }

    @Override
    public void onFailure(int errorCode, String message) {
        MessageUtil.showToast(message);
        MessageUtil.dismissDialog();
    }

}
