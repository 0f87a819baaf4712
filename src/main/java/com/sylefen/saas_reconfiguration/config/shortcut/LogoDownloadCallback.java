/*
 * Completes the logo step of LaunchConfigLoader's image chain. On success it records the
 * downloaded logo's path, and either way it hands over to the home image step, so a failed logo
 * download does not stop the chain.
 */
package com.sylefen.saas_reconfiguration.config.shortcut;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;

import java.io.File;

/**
 * @see LaunchConfigLoader#load(String, boolean, LaunchConfigLoader.LaunchCallback)
 */
final class LogoDownloadCallback extends RequestCallBack<File> {

    final String localPath;

    LogoDownloadCallback(String localPath) {
        super();
        this.localPath = localPath;
    }

    @Override
    public void onSuccess(ResponseInfo<File> arg0) {
        CompanyPrefs.putString2("V4C017", localPath);
        LaunchConfigLoader.loadHomeImage();
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        LaunchConfigLoader.loadHomeImage();
    }

}
