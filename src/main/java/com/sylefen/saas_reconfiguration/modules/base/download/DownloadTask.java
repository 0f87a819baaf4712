package com.sylefen.saas_reconfiguration.modules.base.download;

import com.sylefen.saas_reconfiguration.lib.kj.http.DownloadController;

/** A download kept by DownloadManager: its info, the listener that reports its state, and the running controller. */
public class DownloadTask {
    private final DownloadInfoVo downloadInfo;
    private DownloadListener listener;
    DownloadController controller;

    public DownloadTask(DownloadInfoVo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public DownloadInfoVo getDownloadInfo() {
        return downloadInfo;
    }

    public DownloadListener getListener() {
        return listener;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }
}
