/*
 * Holds only the listener interface that FileDownloader reports to. The private constructor keeps
 * the class from being instantiated.
 */
package com.sylefen.saas_reconfiguration.commonUtils.download;

import java.io.File;

/**
 * 本地文件"下载"（从已下载的安全文件拷出可播放的文件）的回调
 */
public final class FileDownloadCallbacks {

    private FileDownloadCallbacks() {
    }

    /**
     * 回调都在主线程执行
     */
    public interface FileDownloadListener {
        /** 开始拷贝 */
        void onStart();

        /** 进度，0-100 */
        void onProgress(long progress);

        /** 源文件不存在或读写出错 */
        void onFailure();

        /** 结束；success 为 false 时 result 可能为 null */
        void onFinish(boolean success, File result);
    }
}
