package com.sylefen.saas_reconfiguration.modules.usercenter_download.bean;

import com.sylefen.saas_reconfiguration.lib.kj.a.g;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.db.DownloadInfo;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.service.DownloadCallback;

public class DownloadItem {

    private DownloadInfo mDownloadInfo;
    private g mDownloadController;
    private DownloadCallback mDownloadCallback;

    public DownloadItem() {
    }

    public DownloadItem(DownloadInfo downloadInfo) {
        mDownloadInfo = downloadInfo;
    }

    public DownloadInfo getDownloadInfo() {
        return mDownloadInfo;
    }

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        mDownloadInfo = downloadInfo;
    }

    public DownloadCallback getDownloadCallback() {
        return mDownloadCallback;
    }

    public void setDownloadCallback(DownloadCallback downloadCallback) {
        mDownloadCallback = downloadCallback;
    }

    public g getDownloadController() {
        return mDownloadController;
    }

    public void setDownloadController(g downloadController) {
        mDownloadController = downloadController;
    }
}
