/*
 * An Android bound service that owns the in-memory download lists and the queue thread. On
 * creation it loads completed and incomplete records from the database into two lists and starts a
 * DownloadQueue; the queue's handler marks each ready item as downloading and starts its HTTP
 * transfer on the main thread. Clients bind to get a DownloadBinder, which creates or resumes
 * items, attaches a DownloadCallback that carries the service's own listener, and enqueues them.
 * That listener moves finished items to the completed list, frees a queue slot and posts a
 * red-point event. On destruction each active item is stopped and saved as paused.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter_download.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.sylefen.saas_reconfiguration.commonUtils.DownloadDbUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.lib.kj.http.DownloadController;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseVo;
import com.sylefen.saas_reconfiguration.modules.notice.dispatch.RedPointHelper;
import com.sylefen.saas_reconfiguration.modules.notice.event.RedPointEvent;
import com.sylefen.saas_reconfiguration.modules.notice.push.bean.RedPointVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.CompetencyVo;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.bean.DownloadItem;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.db.DownloadInfo;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DownloadService extends Service {

    private DownloadBinder binder;
    /**
     * Filled from the database in onCreate and added to by the completion listeners.
     */
    private List<DownloadItem> completedItems;
    /**
     * Unfinished items, including those loaded at startup, which have no callback until
     * resumeDownload gives them one.
     */
    private List<DownloadItem> activeItems;
    /**
     * Told after each item moves from the active list to the completed list; clients add and
     * remove these through the binder.
     */
    List<ChangeListener> changeListeners;

    private DownloadQueue downloadQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        completedItems = new ArrayList<>();
        activeItems = new ArrayList<>();
        changeListeners = new ArrayList<>();
        binder = new DownloadBinder();
        // 限制并发执行任务的数量为3, 超过3的任务等待
        downloadQueue = new DownloadQueue(new DownloadQueue.TaskHandler() {
            @Override
            public void onTaskReady(final DownloadItem item) {
                // Runs on the queue thread; a null item or record returns its slot and a permit at
                // once so the queue keeps moving.
                if (item == null) {
                    downloadQueue.decreaseActive(1);
                    downloadQueue.addPermits(1);
                    return;
                }
                final DownloadInfo downloadInfo = item.getDownloadInfo();
                if (downloadInfo == null) {
                    downloadQueue.decreaseActive(1);
                    downloadQueue.addPermits(1);
                    return;
                }
                // The record is saved as downloading before the transfer is posted, so it shows
                // this status even before onStart fires.
                downloadInfo.setStatus(DownloadCallback.DOWNLOADING);
                DownloadDbUtils.save(downloadInfo);

                Handler handler = new Handler(getMainLooper());   // 创建指向主线程的handler对象
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the callback already set by createDownload or resumeDownload; the
                        // returned controller is kept on the item so onDestroy can stop it.
                        DownloadController downloadController = ApiRequests.downloadToFile(downloadInfo.getStorePath(), downloadInfo.getUrl(), item.getDownloadCallback());
                        item.setDownloadController(downloadController);
                    }
                });

            }
        });

        List<DownloadInfo> completedTasks = DownloadDbUtils.findCompletedDownloads();
        List<DownloadInfo> incompleteTasks = DownloadDbUtils.findIncompleteDownloads();
        for (DownloadInfo task : completedTasks) {
            // A completed course keeps its competency list as a JSON string, which is rebuilt into
            // the course object here; records with no course or an empty string are left as they
            // are.
            if (task != null && task.getCourse() != null && !TextUtils.isEmpty(task.getCourse().getCompyStr())) {
                task.getCourse().setCompyVoLs((ArrayList<CompetencyVo>) JsonUtils.fromJsonArray(
                        task.getCourse().getCompyStr(), CompetencyVo[].class));
            }
            completedItems.add(new DownloadItem(task));
        }
        // Incomplete records only go into the active list; nothing here enqueues or restarts them.
        for (DownloadInfo task : incompleteTasks) {
            activeItems.add(new DownloadItem(task));
        }
        // The queue thread starts only after both lists are filled.
        downloadQueue.start();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the pending items first leaves the queue nothing more to hand out while the
        // active transfers are stopped.
        downloadQueue.pendingItems.clear();
        for (DownloadItem activeItem : activeItems) {
            if (activeItem == null) {
                continue;
            }
            DownloadController downloadController = activeItem.getDownloadController();
            if (downloadController != null) {
                downloadController.stop();
            }
            final DownloadInfo downloadInfo = activeItem.getDownloadInfo();

            if (downloadInfo != null) {
                // Every active record, whether running or only waiting, is saved as paused.
                downloadInfo.setStatus(DownloadCallback.PAUSE);
                DownloadDbUtils.save(downloadInfo);
            }
        }
        if (downloadQueue != null) {
            // Clearing the flag does not wake a thread blocked in take(), so the thread is also
            // interrupted, which ends its loop through the InterruptedException path.
            downloadQueue.running = false;
            downloadQueue.interrupt();
        }
    }


    /**
     * These static accessors return the live list and queue fields rather than copies, so the
     * anonymous listeners change the service's own state through them.
     */
    public static List getCompletedItems(DownloadService service) {
        return service.completedItems;
    }

    public static List getActiveItems(DownloadService service) {
        return service.activeItems;
    }

    public static DownloadQueue getDownloadQueue(DownloadService service) {
        return service.downloadQueue;
    }

    public interface ChangeListener {
        void onChanged();
    }

    /**
     * Given to bound clients; its methods act directly on the enclosing service's lists, listeners
     * and queue.
     */
    public final class DownloadBinder extends Binder {

        /** The service this binder belongs to. */
        public final DownloadService service = DownloadService.this;

        public final void addListener(ChangeListener listener) {
            changeListeners.add(listener);
        }

        public final void removeListener(ChangeListener listener) {
            changeListeners.remove(listener);
        }

        /**
         * 根据course信息创建一个下载任务
         *
         * @param course course
         */
        public final DownloadItem createDownload(final CourseVo course, DownloadCallback.StatusListener l) {
            String url = course.getDownloadUrl();
            DownloadInfo downloadInfo = null;
            // A null or empty URL leaves downloadInfo null, so the method returns null and nothing
            // is saved or queued; the course itself must not be null.
            if (!TextUtils.isEmpty(url)) {
                String name = url.substring(url.lastIndexOf('/') + 1);
                if (!TextUtils.isEmpty(name) && name.contains("")) {
                    String suffix = name.substring(name.lastIndexOf("") + 1);
                    if (!TextUtils.isEmpty(suffix)) {
                        downloadInfo = new DownloadInfo();
                        downloadInfo.setOrgId(CompanyPrefs.getString("", ""));
                        downloadInfo.setUserId(UserPrefs.getString("", ""));
                        downloadInfo.setCourse(course);
                        downloadInfo.setCourseId(course.getCourseId());
                        downloadInfo.setUrl(url);
                        downloadInfo.setFileName(name);
                        downloadInfo.setSuffix(suffix);
                        // The file goes under the download directory in a folder named after the
                        // course id, e.g. <dir>/123/video.mp4, and the folder field holds that
                        // same directory.
                        downloadInfo.setStorePath(StorageUtils2.getDownloadDir() + File.separator + course.getCourseId() + File.separator + downloadInfo.getFileName());
                        downloadInfo.setFolder(StorageUtils2.getDownloadDir() + File.separator + course.getCourseId());
                        downloadInfo.setProgress(0f);
                        downloadInfo.setCreateTime(new Date(System.currentTimeMillis()));
                        // New records start in the created state; the queue handler switches them
                        // to downloading when their turn comes.
                        downloadInfo.setStatus(DownloadCallback.DOWNLOAD_CAN_CLICK_ONE);
                    }
                }
            }

            if (downloadInfo == null) {
                return null;
            }
            DownloadDbUtils.saveBinding(downloadInfo);
            DownloadItem item = new DownloadItem(downloadInfo);
            item.setDownloadCallback(new DownloadCallback(item));
            // The caller's listener sits in the first slot, so it hears each event before the
            // service's own bookkeeping in the third slot.
            item.getDownloadCallback().firstListener = l;
            item.getDownloadCallback().thirdListener = new DownloadCallback.StatusListener() {
                @Override
                public void onStart(DownloadItem item) {

                }

                @Override
                public void onProgress(DownloadItem item) {

                }

                @Override
                public void onComplete(DownloadItem item) {
                    // On completion the item moves from the active list to the completed list and
                    // change listeners are told; then the count is lowered and a permit added so
                    // the next pending item can start.
                    DownloadService.getActiveItems(DownloadService.this).remove(item);
                    getCompletedItems(DownloadService.this).add(item);
                    for (ChangeListener changeListener : changeListeners) {
                        if (changeListener != null) {
                            changeListener.onChanged();
                        }
                    }

                    DownloadService.getDownloadQueue(DownloadService.this).decreaseActive(1);
                    DownloadService.getDownloadQueue(DownloadService.this).addPermits(1);
                    // The course id must parse as a long, e.g. "123" gives object id 123 and uuid
                    // "123"; otherwise parseLong throws.
                    if (item != null && item.getDownloadInfo() != null && !TextUtils.isEmpty(item.getDownloadInfo().getCourseId())) {
                        long courseId = Long.parseLong(item.getDownloadInfo().getCourseId());
                        List<RedPointVo> pointList = new ArrayList<>();
                        RedPointVo redPointVo = new RedPointVo();
                        redPointVo.setUuid(String.valueOf(courseId));
                        redPointVo.setUserId(UserPrefs.getString("", ""));
                        redPointVo.setExpireTime(Long.MAX_VALUE);
                        redPointVo.setObjId(courseId);
                        redPointVo.setMessageUse(false);
                        redPointVo.setTopLevelType("DOWNLOAD_NOTICE");
                        redPointVo.setSecondLevelType("DOWNLOADED_NOTICE");
                        pointList.add(redPointVo);
                        List<RedPointVo> redPointVoList = RedPointHelper.assignLocationsAndSave(pointList);
                        EventBus.getDefault().post(new RedPointEvent(redPointVoList));
                    }
                }

                @Override
                public void onFailed(DownloadItem item) {
                    // A failure only frees the slot; the item stays in the active list, where
                    // resumeDownload can queue it again.
                    DownloadService.getDownloadQueue(DownloadService.this).decreaseActive(1);
                    DownloadService.getDownloadQueue(DownloadService.this).addPermits(1);
                }
            };
            // Because DownloadItem does not override equals, these checks compare object identity:
            // a repeat call with the same object is not listed or queued twice, yet it still adds
            // one more permit.
            if (!getActiveItems(DownloadService.this).contains(item)) {
                getActiveItems(DownloadService.this).add(item);
            }
            if (!DownloadService.getDownloadQueue(DownloadService.this).isPending(item)) {
                DownloadService.getDownloadQueue(DownloadService.this).enqueue(item);
            }
            DownloadService.getDownloadQueue(DownloadService.this).addPermits(1);
            return item;
        }

        /**
         * 重新将下载任务加入下载队列
         */
        public final void resumeDownload(DownloadItem item) {
            // A fresh callback replaces any earlier one, and no caller listener is attached, only
            // the service's third-slot listener.
            item.setDownloadCallback(new DownloadCallback(item));
            item.getDownloadCallback().thirdListener = new DownloadCallback.StatusListener() {
                @Override
                public void onStart(DownloadItem item) {

                }

                @Override
                public void onProgress(DownloadItem item) {

                }

                @Override
                public void onComplete(DownloadItem item) {
                    DownloadService.getActiveItems(DownloadService.this).remove(item);
                    getCompletedItems(DownloadService.this).add(item);
                    for (ChangeListener changeListener : changeListeners) {
                        if (changeListener != null) {
                            changeListener.onChanged();
                        }
                    }
                    DownloadService.getDownloadQueue(DownloadService.this).decreaseActive(1);
                    DownloadService.getDownloadQueue(DownloadService.this).addPermits(1);
                    if (item != null && item.getDownloadInfo() != null && !TextUtils.isEmpty(item.getDownloadInfo().getCourseId())) {
                        long courseId = Long.parseLong(item.getDownloadInfo().getCourseId());
                        List<RedPointVo> pointList = new ArrayList<>();
                        RedPointVo redPointVo = new RedPointVo();
                        redPointVo.setUuid(String.valueOf(courseId));
                        redPointVo.setUserId(UserPrefs.getString("", ""));
                        redPointVo.setExpireTime(Long.MAX_VALUE);
                        redPointVo.setObjId(courseId);
                        redPointVo.setMessageUse(false);
                        redPointVo.setTopLevelType("DOWNLOAD_NOTICE");
                        redPointVo.setSecondLevelType("DOWNLOADED_NOTICE");
                        pointList.add(redPointVo);
                        List<RedPointVo> redPointVoList = RedPointHelper.assignLocationsAndSave(pointList);
                        EventBus.getDefault().post(new RedPointEvent(redPointVoList));
                    }

                }

                @Override
                public void onFailed(DownloadItem item) {
                    DownloadService.getDownloadQueue(DownloadService.this).decreaseActive(1);
                    DownloadService.getDownloadQueue(DownloadService.this).addPermits(1);
                }
            };
            // Same bookkeeping as createDownload: the item is added to the active list and the
            // pending queue only if absent, then one permit wakes the queue thread.
            if (!getActiveItems(DownloadService.this).contains(item)) {
                getActiveItems(DownloadService.this).add(item);
            }
            if (!DownloadService.getDownloadQueue(DownloadService.this).isPending(item)) {
                DownloadService.getDownloadQueue(DownloadService.this).enqueue(item);
            }
            DownloadService.getDownloadQueue(DownloadService.this).addPermits(1);
        }

    }
}
