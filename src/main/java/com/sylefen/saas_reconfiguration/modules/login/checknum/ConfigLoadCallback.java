/*
 * Second step of the login chain: receives the response of requestWithOptionalUser and hands it to
 * LaunchConfigLoader. Once the intro URLs are ready, it starts the org info request that
 * PostLoginCallback handles. Failure shows the server message and dismisses the dialog, which ends
 * the chain.
 */
package com.sylefen.saas_reconfiguration.modules.login.checknum;

import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.config.shortcut.LaunchConfigLoader;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;

import java.util.List;

final class ConfigLoadCallback extends ApiCallback2 {
    final LoginPasswordFragment fragment;

    ConfigLoadCallback(LoginPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(final String data, int code, String message) {
        LaunchConfigLoader.load(data, false, new LaunchConfigLoader.LaunchCallback() {
            @Override
            public void onIntroReady(List<String> urls) {
                // The URL list is not used here; only its readiness triggers the next request.
                ApiRequests.fetchOrgInfo(new PostLoginCallback(fragment));
            }
        });
    }

    @Override
    public void onFailure(int errorCode, String message) {
        MessageUtil.showToast(message);
        MessageUtil.dismissDialog();
    }

}
