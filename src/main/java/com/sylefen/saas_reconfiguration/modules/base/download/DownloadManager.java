package com.sylefen.saas_reconfiguration.modules.base.download;

import android.text.TextUtils;

import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/** The app's file downloads, one task per URL, run through ApiClient.download. */
public final class DownloadManager {

    private static final DownloadHelper HELPER = new DownloadHelper();

    private DownloadManager() {
    }

    public static DownloadHelper getHelper() {
        return HELPER;
    }

    /** Builds the info for downloading url as fileName; null when there is no URL. */
    public static DownloadInfoVo createDownloadInfo(String url, int type, String deviceId, String fileName) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (TextUtils.isEmpty(fileName)) {
            fileName = url.substring(url.lastIndexOf('/') + 1);
        }
        DownloadInfoVo info = new DownloadInfoVo();
        info.setUrl(url);
        info.setType(type);
        info.setDeviceId(deviceId);
        info.setFileName(fileName);
        info.setStorePath(new File(StorageUtils.getStorageDir(), fileName).getAbsolutePath());
        info.setStatus(2);
        return info;
    }

    public static final class DownloadHelper {
        private final Map<String, DownloadTask> tasks = new LinkedHashMap<>();

        public DownloadTask getTask(String url) {
            return url == null ? null : tasks.get(url);
        }

        public DownloadTask addTask(DownloadInfoVo info, DownloadListener.DownloadStateListener stateListener) {
            DownloadTask task = new DownloadTask(info);
            task.setListener(new DownloadListener(task));
            task.getListener().setStateListener(stateListener);
            tasks.put(info.getUrl(), task);
            resumeTask(task);
            return task;
        }

        public void resumeTask(DownloadTask task) {
            if (task.getListener() == null) {
                task.setListener(new DownloadListener(task));
            }
            DownloadInfoVo info = task.getDownloadInfo();
            task.controller = ApiClient.download(info.getStorePath(), info.getUrl(), task.getListener());
        }
    }
}
