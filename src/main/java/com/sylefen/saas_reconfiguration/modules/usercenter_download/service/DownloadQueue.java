/*
 * A background thread that hands pending download items to a TaskHandler, gated by a queue of
 * permits and an active count. Each permit taken lets at most one pending item out, and while the
 * count is above 3 a permit is used up with nothing handed off. Callers add a permit when they
 * enqueue an item, and when a task ends they lower the count and add another.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter_download.service;

import com.sylefen.saas_reconfiguration.modules.usercenter_download.bean.DownloadItem;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 对下载队列进行操作
 *
 */

public final class DownloadQueue extends Thread {

    private TaskHandler taskHandler;

    private LinkedBlockingQueue<Integer> permits;

    LinkedBlockingQueue<DownloadItem> pendingItems;

    public DownloadQueue(TaskHandler taskHandler) {
        this.taskHandler = taskHandler;
        this.permits = new LinkedBlockingQueue<>();
        pendingItems = new LinkedBlockingQueue<>();
    }

    boolean running = true;
    private int activeCount = 0;

    @Override
    public final void run() {
        super.run();
        try {
            running = true;
            // Starting the count at 1 means items go out only while it reads 1, 2 or 3, so three
            // run at once; the first permit frees the first item as soon as one is enqueued.
            activeCount = 1;
            this.permits.put(1);
            while (running) {
                Integer take = permits.take();
                if (take > 0) {
                    if (activeCount > 3) {
                        continue;
                    }
                    // Blocks here until an item is enqueued, even though a permit has already been
                    // taken.
                    DownloadItem downloadItem = pendingItems.take();
                    activeCount++;
                    if (this.taskHandler != null) {
                        this.taskHandler.onTaskReady(downloadItem);
                    }
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public final boolean isPending(DownloadItem item) {
        return pendingItems.contains(item);
    }

    public final void removePending(DownloadItem item) {
        pendingItems.remove(item);
    }

    public final void enqueue(DownloadItem item) {
        try {
            pendingItems.put(item);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public final void addPermits(int num) {
        try {
            for (; num > 0; num--) {
                this.permits.put(1);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public final void decreaseActive(int num) {
        // Clamped at zero so the count never goes negative.
        this.activeCount -= num;
        if (this.activeCount < 0) {
            this.activeCount = 0;
        }
    }

    public interface TaskHandler {
        void onTaskReady(DownloadItem item);
    }
}
