/*
 * Listener for one download request that writes its DownloadInfo through BadgeUtils.save whenever
 * the state changes. onStart marks the download running. onProgress updates sizes and percent but
 * saves at most about every 500 ms. onBytes marks it done and removes it from
 * DownloadService.downloads, and onFailure marks it failed.
 */
package com.sylefen.saas_reconfiguration.modules.download;

import com.sylefen.saas_reconfiguration.commonUtils.BadgeUtils;
import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.db.DownloadInfo;

/**
 * Keeps one DownloadService task's record up to date: downloading (0) with its progress while it
 * runs, done (1) when the file is complete, failed (3) otherwise; each change is stored.
 */
public class DownloadCallback extends ResponseCallback {

    private final DownloadInfo downloadInfo;
    private long lastSaveTime;

    public DownloadCallback(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    @Override
    public void onStart() {
        downloadInfo.setStatus(0);
        BadgeUtils.save(downloadInfo);
    }

    @Override
    public void onProgress(long totalSize, long currentSize) {
        // Skips the percent when the size is unknown (0 or less), which avoids dividing by zero;
        // 300 of 1200 bytes gives 25.0.
        if (totalSize > 0) {
            downloadInfo.setProgress(100f * currentSize / totalSize);
        }
        downloadInfo.setFileSize(totalSize);
        downloadInfo.setCurrSize(currentSize);
        // Throttles database writes; lastSaveTime starts at 0, so the first progress call always
        // saves.
        if (System.currentTimeMillis() - lastSaveTime > 500) {
            lastSaveTime = System.currentTimeMillis();
            BadgeUtils.save(downloadInfo);
        }
    }

    @Override
    public void onBytes(byte[] data) {
        downloadInfo.setStatus(1);
        downloadInfo.setProgress(100f);
        BadgeUtils.save(downloadInfo);
        if (DownloadService.downloads != null) {
            DownloadService.downloads.remove(downloadInfo);
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        downloadInfo.setStatus(3);
        BadgeUtils.save(downloadInfo);
    }
}
