/*
 * download starts a new thread that copies source to destPath in 8 KiB chunks and deletes the
 * destination on error. Progress and the final result are posted through one Handler on the main
 * looper, so they arrive in the order they were posted, with progress first. onStart is called
 * directly on the caller's thread, before the worker thread starts.
 */
package com.sylefen.saas_reconfiguration.commonUtils.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把已下载到本地的课程文件拷贝到离线目录下的目标路径，在后台线程执行，回调在主线程
 */
public final class FileDownloader {

    private static final int BUFFER_SIZE = 8 * 1024;

    private FileDownloader() {
    }

    /**
     * @param source   已下载的源文件
     * @param destPath 目标文件路径（父目录由调用者创建）
     * @param listener 回调，可为 null
     */
    public static void download(final File source, final String destPath,
                                final FileDownloadCallbacks.FileDownloadListener listener) {
        // Bound to the main looper, so posts from the worker thread run on the main thread
        // whatever thread called download.
        final Handler handler = new Handler(Looper.getMainLooper());
        if (listener != null) {
            listener.onStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File dest = new File(destPath);
                boolean success = false;
                InputStream in = null;
                OutputStream out = null;
                try {
                    // Thrown rather than returned, so a missing source goes through the same catch
                    // and reporting path as a read error.
                    if (source == null || !source.isFile()) {
                        throw new IOException("source file not found");
                    }
                    File parent = dest.getParentFile();
                    if (parent != null && !parent.exists()) {
                        // Missing parent directories are created here. The result of mkdirs is not
                        // checked, so a failure surfaces as an IOException when the file is
                        // opened.
                        parent.mkdirs();
                    }
                    long total = source.length();
                    long copied = 0;
                    long lastProgress = -1;
                    in = new FileInputStream(source);
                    out = new FileOutputStream(dest);
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        copied += len;
                        // Whole percent, rounded down. For a 20000-byte file, reads of 8192, 8192
                        // and 3616 bytes give 40, 81 and 100. An empty file posts no progress at
                        // all, because the loop body never runs.
                        final long progress = total > 0 ? copied * 100 / total : 100;
                        // Only changed values are posted, so even a large file sends about a
                        // hundred progress messages instead of one per chunk.
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            post(handler, listener, progress);
                        }
                    }
                    out.flush();
                    success = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    // Any IOException here deletes whatever is at destPath, so a partly written
                    // copy is not left behind.
                    dest.delete();
                } finally {
                    close(in);
                    close(out);
                }
                final boolean result = success;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        // On failure, onFailure runs first and then onFinish(false, null); on
                        // success, only onFinish(true, dest) runs.
                        if (!result) {
                            listener.onFailure();
                        }
                        listener.onFinish(result, result ? dest : null);
                    }
                });
            }
        }).start();
    }

    private static void post(Handler handler, final FileDownloadCallbacks.FileDownloadListener listener,
                             final long progress) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(progress);
            }
        });
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
