/*
 * Bundles one download's stored record with the controller of its running transfer and the
 * callback that receives its HTTP events, so the service, queue and callback can share a single
 * object. Every field starts null and is filled in through setters; the record usually comes from
 * the constructor.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter_download.bean;

import com.sylefen.saas_reconfiguration.lib.kj.http.DownloadController;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.db.DownloadInfo;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.service.DownloadCallback;

public class DownloadItem {

    private DownloadInfo mDownloadInfo;
    /**
     * Set by the service's queue handler when the transfer starts; onDestroy stops it through
     * this.
     */
    private DownloadController mDownloadController;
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

    public DownloadController getDownloadController() {
        return mDownloadController;
    }

    public void setDownloadController(DownloadController downloadController) {
        mDownloadController = downloadController;
    }
}
