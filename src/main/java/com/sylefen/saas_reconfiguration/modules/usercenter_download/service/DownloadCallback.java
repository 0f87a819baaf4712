/*
 * Receives one download's HTTP lifecycle events, writes status, progress and sizes into its
 * DownloadInfo record, saves the record, and passes each event to up to three optional listeners
 * in the order first, second, third. The final bytes do not mark success directly: they start
 * decrypting the stored file into the secure path, and only that task's result sets success or
 * failure. Progress saves and notifications are throttled by time, so frequent events do not reach
 * the database or listeners on every call.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter_download.service;

import com.sylefen.saas_reconfiguration.commonUtils.DownloadDbUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.crypto.FileDecryptTask;
import com.sylefen.saas_reconfiguration.lib.kj.http.HttpCallBack;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.bean.DownloadItem;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.file.DownloadFileUtils;

import java.io.File;

/**
 * 下载任务的回调, 更新数据库中的下载信息并通知监听器
 */
public final class DownloadCallback extends HttpCallBack {
    /**
     * 新建下载任务时的状态, 存入到数据库
     */
    public static final int DOWNLOAD_CAN_CLICK_ONE = 4;

    /**
     * 开始下载时的状态, 存入到数据库
     */
    public static final int DOWNLOADING = 0;

    /**
     * 下载成功,并且本地的文件都已经解密完毕后, 存入到数据库
     */
    public static final int DOWNLOAD_SUCCESS = 1;

    /**
     * 暂停时的状态, 存入到数据库
     */
    public static final int PAUSE = 2;

    /**
     * 下载失败时的状态, 存入到数据库
     */
    public static final int DOWNLOAD_FAILED = 3;

    /**
     * Every handler reads this item's DownloadInfo without a null check, so it must be set before
     * any event arrives.
     */
    DownloadItem item;
    /**
     * A null listener slot is skipped; the service puts the caller's listener in the first slot
     * and its own bookkeeping in the third.
     */
    StatusListener firstListener;
    public StatusListener secondListener;
    StatusListener thirdListener;

    /**
     * Both times start at 0, so the first progress event always passes the 500 ms and 200 ms
     * throttles.
     */
    private long lastSaveTime;
    private long lastNotifyTime;

    public DownloadCallback(DownloadItem item) {
        this.item = item;
    }

    @Override
    public final void onStart() {
        super.onStart();
        item.getDownloadInfo().setStatus(DownloadCallback.DOWNLOADING);
        DownloadDbUtils.save(item.getDownloadInfo());
        if (firstListener != null) {
            firstListener.onStart(item);

        }
        if (secondListener != null) {
            secondListener.onStart(item);
        }
        if (thirdListener != null) {
            thirdListener.onStart(item);
        }
    }

    @Override
    public final void onProgress(long total, long current) {
        super.onProgress(total, current);
        // Float math gives a percentage, e.g. 300 of 1200 bytes is 25.0; a total of 0 yields
        // infinity or NaN instead of throwing.
        item.getDownloadInfo().setProgress(1.0F * current * 100 / total);
        item.getDownloadInfo().setCurrSize(current);
        item.getDownloadInfo().setFileSize(total);
        // Saves about once every 500 ms at most, but always when current reaches total, so the
        // final size and progress are stored.
        if (System.currentTimeMillis() - lastSaveTime > 500 || current >= total) {
            DownloadDbUtils.save(item.getDownloadInfo());
            lastSaveTime = System.currentTimeMillis();
        }
        // Listeners hear progress about once every 200 ms at most, and the last event is again
        // always let through.
        if (System.currentTimeMillis() - lastNotifyTime > 200 || current >= total) {
            lastNotifyTime = System.currentTimeMillis();
            if (firstListener != null) {
                firstListener.onProgress(item);

            }
            if (secondListener != null) {
                secondListener.onProgress(item);
            }
            if (thirdListener != null) {
                thirdListener.onProgress(item);
            }
        }
    }

    @Override
    public final void onBytes(byte[] response) {
        super.onBytes(response);
        // Decryption reads the file at the store path and writes to the .schosec path that
        // toSecurePath derives from it.
        File file = new File(item.getDownloadInfo().getStorePath());
        String securePath = DownloadFileUtils.toSecurePath(item.getDownloadInfo());
        FileDecryptTask.DecryptCallback callback = new FileDecryptTask.DecryptCallback() {
            @Override
            public void onSuccess() {
                // The source file is deleted before the status becomes success, so a successful
                // record leaves only the secure copy behind.
                StorageUtils2.deleteFile(item.getDownloadInfo().getStorePath());
                item.getDownloadInfo().setStatus(DownloadCallback.DOWNLOAD_SUCCESS);
                DownloadDbUtils.save(item.getDownloadInfo());
                if (firstListener != null) {
                    firstListener.onComplete(item);
                }
                if (secondListener != null) {
                    secondListener.onComplete(item);
                }
                if (thirdListener != null) {
                    thirdListener.onComplete(item);
                }
            }

            @Override
            public void onFailure() {
                item.getDownloadInfo().setStatus(DownloadCallback.DOWNLOAD_FAILED);
                // A decryption failure also resets the current size to 0, unlike a transfer
                // failure, which keeps the last saved size.
                item.getDownloadInfo().setCurrSize(0);
                DownloadDbUtils.save(item.getDownloadInfo());
                if (firstListener != null) {
                    firstListener.onFailed(item);
                }
                if (secondListener != null) {
                    secondListener.onFailed(item);
                }
                if (thirdListener != null) {
                    thirdListener.onFailed(item);
                }
            }
        };
        new FileDecryptTask(file, securePath, "", callback).execute();
    }

    @Override
    public final void onFailure(int code, String msg) {
        super.onFailure(code, msg);
        item.getDownloadInfo().setStatus(DownloadCallback.DOWNLOAD_FAILED);
        DownloadDbUtils.save(item.getDownloadInfo());
        if (firstListener != null) {
            firstListener.onFailed(item);
        }
        if (secondListener != null) {
            secondListener.onFailed(item);
        }
        if (thirdListener != null) {
            thirdListener.onFailed(item);
        }
    }

    /**
     * Each method receives the same DownloadItem this callback was built for.
     */
    public interface StatusListener {
        void onStart(DownloadItem item);
        void onProgress(DownloadItem item);
        void onComplete(DownloadItem item);
        void onFailed(DownloadItem item);
    }
}
