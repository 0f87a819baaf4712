package com.sylefen.saas_reconfiguration.modules.base.download;

import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;

/** Follows one task's transfer, keeps its status up to date and hands each step to the screen's state listener. */
public class DownloadListener extends ResponseCallback {

    public interface DownloadStateListener {
        void onStart(DownloadTask task);

        void onProgress(DownloadTask task, long receiveSize, long fileSize);

        void onComplete(DownloadTask task);

        void onFail(DownloadTask task);
    }

    private final DownloadTask task;
    private DownloadStateListener stateListener;

    public DownloadListener(DownloadTask task) {
        this.task = task;
    }

    public void setStateListener(DownloadStateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public void onStart() {
        task.getDownloadInfo().setStatus(4);
        if (stateListener != null) {
            stateListener.onStart(task);
        }
    }

    @Override
    public void onProgress(long totalSize, long currentSize) {
        if (stateListener != null) {
            stateListener.onProgress(task, currentSize, totalSize);
        }
    }

    @Override
    public void onSuccess(String t) {
        task.getDownloadInfo().setStatus(1);
        if (stateListener != null) {
            stateListener.onComplete(task);
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        task.getDownloadInfo().setStatus(3);
        if (stateListener != null) {
            stateListener.onFail(task);
        }
    }
}
