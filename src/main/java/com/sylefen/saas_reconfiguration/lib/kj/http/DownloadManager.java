/*
 * Queue of download controllers, guarded by a lock on the list itself, plus a lazily made
 * main-thread Handler for callbacks. schedule copies out the waiting controllers and hands each
 * one to a static single-thread executor. As a result, the downloads of every manager run one at a
 * time on one shared thread.
 */
package com.sylefen.saas_reconfiguration.lib.kj.http;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The downloads of a client: a queue run one at a time on a background thread, the callbacks on
 * the main thread.
 */
public class DownloadManager {
    /** The downloads in order; guarded by itself. */
    public final List<DownloadController> queue = new ArrayList<>();

    /**
     * This field is static, so one thread serves all managers, and a long download delays the next
     * one even when it belongs to another client.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private Handler handler;

    void post(Runnable r) {
        // Created on first use and bound to the main looper, so callbacks run on the main thread
        // whichever thread calls post.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(r);
    }

    /** The controller of the same url and file as request, or null. */
    public DownloadController find(DownloadRequest request) {
        synchronized (queue) {
            for (DownloadController c : queue) {
                if (c.equalsRequest(request)) {
                    return c;
                }
            }
        }
        return null;
    }

    public DownloadController find(String url, String savePath) {
        synchronized (queue) {
            for (DownloadController c : queue) {
                if (c.equalsUrl(url, savePath)) {
                    return c;
                }
            }
        }
        return null;
    }

    void remove(DownloadController controller) {
        synchronized (queue) {
            queue.remove(controller);
        }
    }

    /** Starts every waiting download (each in turn on the download thread). */
    public void schedule() {
        // The waiting controllers are copied first, so the lock is held only while the list is
        // read and not while tasks are being queued.
        List<DownloadController> waiting = new ArrayList<>();
        synchronized (queue) {
            for (DownloadController c : queue) {
                if (c.isWaiting()) {
                    waiting.add(c);
                }
            }
        }
        for (final DownloadController c : waiting) {
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    c.run();
                }
            });
        }
    }
}
