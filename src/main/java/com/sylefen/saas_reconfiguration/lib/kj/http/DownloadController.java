/*
 * State machine for one file download, driven by DownloadManager. run executes on the manager's
 * download thread: it moves from waiting to downloading, streams the body into savePath and ends
 * in success or failure. Meanwhile pause, resume and stop change the volatile status from other
 * threads. Every callback is posted to the main thread through manager.post. A successful download
 * leaves the manager's list; a failed or paused one stays there, so find and resume can reach it.
 */
package com.sylefen.saas_reconfiguration.lib.kj.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs one download of a DownloadManager: waiting, downloading, then done. pause() and stop() end
 * the transfer; a paused download keeps its partial file and resumes from it when run again.
 */
public class DownloadController {
    public static final int STATUS_WAITING = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_PAUSE = 2;
    public static final int STATUS_SUCCESS = 3;
    public static final int STATUS_FAILURE = 4;

    private final DownloadManager manager;
    private final DownloadRequest request;
    /**
     * volatile, so a change made by pause or stop on another thread is seen by the copy loop on
     * the download thread.
     */
    private volatile int status = STATUS_WAITING;

    public DownloadController(DownloadManager manager, DownloadRequest request) {
        this.manager = manager;
        this.request = request;
    }

    public DownloadRequest getRequest() {
        return request;
    }

    public int getStatus() {
        return status;
    }

    public boolean equalsRequest(DownloadRequest other) {
        return other != null && request.sameAs(other.url, other.savePath);
    }

    public boolean equalsUrl(String url, String savePath) {
        return request.sameAs(url, savePath);
    }

    public boolean isWaiting() {
        return status == STATUS_WAITING;
    }

    public boolean isDownloading() {
        return status == STATUS_DOWNLOADING;
    }

    /** Stops the transfer and keeps it in the manager's list, so that it can go on later. */
    public boolean pause() {
        // Pausing a waiting download also works: its queued task finds the status no longer
        // waiting and returns at once.
        if (status == STATUS_DOWNLOADING || status == STATUS_WAITING) {
            status = STATUS_PAUSE;
            return true;
        }
        return false;
    }

    /** Puts a paused or failed download back in the queue. */
    public boolean resume() {
        if (status == STATUS_PAUSE || status == STATUS_FAILURE) {
            // Back to waiting, and schedule queues it again. The next run continues from the
            // length of the partial file by means of a Range request.
            status = STATUS_WAITING;
            manager.schedule();
            return true;
        }
        return false;
    }

    /** Stops the transfer and takes it off the manager's list. */
    public void stop() {
        status = STATUS_PAUSE;
        manager.remove(this);
    }

    /** Runs the transfer on the calling (background) thread; events go to the main thread. */
    void run() {
        // schedule can queue the same waiting controller more than once. The single download
        // thread runs those tasks one after another, and the later ones find the status already
        // changed and return.
        if (status != STATUS_WAITING) {
            return;
        }
        status = STATUS_DOWNLOADING;
        final ResponseCallback cb = request.callback;
        manager.post(new Runnable() {
            @Override
            public void run() {
                cb.onStart();
            }
        });
        File file = new File(request.savePath);
        HttpURLConnection conn = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // Bytes already on disk from an earlier run. They set the Range header and the
            // starting offset for progress.
            long done = file.exists() ? file.length() : 0;
            conn = (HttpURLConnection) new URL(request.url).openConnection();
            conn.setConnectTimeout(HttpConfig.timeout);
            conn.setReadTimeout(HttpConfig.timeout);
            if (request.config != null && request.config.sslFactory != null) {
                request.config.sslFactory.configure(conn);
            }
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = conn.getResponseCode();
            if (code == 416 && done > 0) {
                // the saved file cannot be continued from its length, so fetch it whole again
                conn.disconnect();
                done = 0;
                conn = (HttpURLConnection) new URL(request.url).openConnection();
                conn.setConnectTimeout(HttpConfig.timeout);
                conn.setReadTimeout(HttpConfig.timeout);
                if (request.config != null && request.config.sslFactory != null) {
                    request.config.sslFactory.configure(conn);
                }
                code = conn.getResponseCode();
            }
            if (code < 200 || code >= 300) {
                final String msg = conn.getResponseMessage();
                fail(code, msg);
                return;
            }
            // Only a 206 answer continues the file. A 200 means the whole resource was sent, so
            // done drops to 0 and the file is overwritten rather than appended to.
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                done = 0;
            }
            long length = conn.getContentLengthLong();
            // Example: with 1000 bytes on disk and a 206 that carries 4000, total is 5000. An
            // unknown length (-1) makes total -1, and progress then reports the bytes so far as
            // the total.
            final long total = length < 0 ? -1 : length + done;
            long lastNotify = 0;
            try (InputStream in = conn.getInputStream();
                 OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Status is checked before writing, so after a pause the chunk just read is
                    // dropped and the file length stays the exact resume point. Returning here
                    // posts no further callback, not even onFinish, and finally still disconnects.
                    if (status != STATUS_DOWNLOADING) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    long now = System.currentTimeMillis();
                    // Progress is posted at most once every 200 ms. lastNotify starts at 0, so the
                    // first chunk always reports.
                    if (now - lastNotify > 200) {
                        lastNotify = now;
                        final long current = done;
                        manager.post(new Runnable() {
                            @Override
                            public void run() {
                                cb.onProgress(total < 0 ? current : total, current);
                            }
                        });
                    }
                }
            }
            status = STATUS_SUCCESS;
            final long current = done;
            // The path is passed as UTF-8 bytes so that the default onHeaders hands it to
            // onSuccess(String) as text.
            final byte[] pathBytes = file.getAbsolutePath().getBytes("UTF-8");
            manager.post(new Runnable() {
                @Override
                public void run() {
                    cb.onProgress(total < 0 ? current : total, current);
                    // the answer of a download is the path of the saved file
                    cb.onHeaders(new java.util.HashMap<String, String>(), pathBytes);
                    cb.onFinish();
                }
            });
            manager.remove(this);
        } catch (IOException e) {
            // A connection or stream error fails with code -1 and the exception's message, or its
            // toString when there is no message.
            fail(-1, e.getMessage() == null ? e.toString() : e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void fail(final int code, final String msg) {
        // Failure keeps the controller in the manager's list, so resume can queue it again from
        // the partial file.
        status = STATUS_FAILURE;
        final ResponseCallback cb = request.callback;
        manager.post(new Runnable() {
            @Override
            public void run() {
                cb.onFailure(code, msg);
                cb.onFinish();
            }
        });
    }
}
