/*
 * Static helpers for an offline course page. findOfflineResource reads the course's download row
 * and answers through the callback before it returns: onMissing when there is no row or its status
 * is not 1, otherwise onChecked, with the path only when that file exists. getVideoUrl returns the
 * course's resource URL unchanged, and markTagRead posts a CourseReadEvent on the default
 * EventBus.
 */
package com.sylefen.saas_reconfiguration.modules.course.util;

import android.content.Context;

import com.sylefen.saas_reconfiguration.commonUtils.DownloadDbUtils;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseVo;
import com.sylefen.saas_reconfiguration.modules.course.event.CourseReadEvent;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.db.DownloadInfo;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.file.DownloadFileUtils;

import java.io.File;

import de.greenrobot.event.EventBus;

/**
 * Course data of a downloaded (offline) course page: where the course's downloaded file is, the
 * address its video plays from, and telling the other screens that the course was read.
 */
public final class CourseDataHelper {

    private CourseDataHelper() {
    }

    /** Answer of {@link #findOfflineResource}. */
    public interface DownloadCallback {
        /** A finished download exists: success tells whether its file is on the device (localUrl). */
        void onChecked(boolean success, String localUrl);

        /** The course has no finished download. */
        void onMissing();
    }

    /** Looks up the finished download of the course for the current user and organisation. */
    public static void findOfflineResource(Context context, long courseId, DownloadCallback callback) {
        // findByCourseId takes a string, so course 42 is looked up as "42".
        DownloadInfo info = DownloadDbUtils.findByCourseId(String.valueOf(courseId));
        // Status 1 is the done state that DownloadCallback sets once all bytes have arrived; rows
        // still downloading (0) or failed (3) count as missing.
        if (info == null || info.getStatus() != 1) {
            callback.onMissing();
            return;
        }
        // A finished row whose path is null or no longer on disk gives onChecked(false, null),
        // never onMissing.
        String path = DownloadFileUtils.toSecurePath(info);
        if (path != null && new File(path).exists()) {
            callback.onChecked(true, path);
        } else {
            callback.onChecked(false, null);
        }
    }

    /** The address the course's video plays from (a local path once the download was found). */
    public static String getVideoUrl(CourseVo course) {
        return course.getResUrl();
    }

    /** Tells the open screens that the course is read (they drop its unread mark). */
    public static void markTagRead(String courseId) {
        EventBus.getDefault().post(new CourseReadEvent(courseId));
    }
}
