/*
 * Thin static front for two stores: the download records kept through DownloadDbUtils and the
 * unread invitation count kept in PrefsUtils. Several methods are aliases of one another, such as
 * getDb with getDbUtils and getCircleUnreadCount with getInviteCount, so either name reads the
 * same data.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import com.lidroid.xutils.DbUtils;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.db.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据与角标: the app's local database (offline course and library records, comment drafts,
 * downloads: see DownloadDbUtils) and the stored count of unread circle invitations, which lights
 * the red point of the community tab and shortcut.
 */
public final class BadgeUtils {

    /** Preference that holds the number of unread circle invitations. */
    private static final String KEY_INVITE_COUNT = "circle_invite_count";

    private BadgeUtils() {
    }

    public static DbUtils getDb() {
        return DownloadDbUtils.getDb();
    }

    public static DbUtils getDbUtils() {
        return DownloadDbUtils.getDb();
    }

    /** The user's downloads that are not finished (any status but 1). */
    public static List<DownloadInfo> getDownloadingList() {
        return DownloadDbUtils.findIncompleteDownloads();
    }

    /** The user's downloads that wait to run (status 0). */
    public static List<DownloadInfo> getPendingDownloadList() {
        // Filters the unfinished list in memory instead of querying again, so pending items keep
        // that list's order.
        List<DownloadInfo> pending = new ArrayList<>();
        for (DownloadInfo info : DownloadDbUtils.findIncompleteDownloads()) {
            if (info.getStatus() == 0) {
                pending.add(info);
            }
        }
        return pending;
    }

    /** Stores a download (insert or update). */
    public static void save(DownloadInfo info) {
        DownloadDbUtils.save(info);
    }

    /** Stores a new download; false when this course is already downloaded or downloading. */
    public static boolean addDownloadInfo(DownloadInfo info) {
        // The duplicate check runs only when a course id is set: a record with a null course id is
        // always stored, and an existing record for the course returns false without being
        // touched.
        if (info.getCourseId() != null && DownloadDbUtils.findByCourseId(info.getCourseId()) != null) {
            return false;
        }
        // The result of saveBinding is returned as it is.
        return DownloadDbUtils.saveBinding(info);
    }

    /** Unread circle invitations (0 when none are stored). */
    public static int getInviteCount() {
        return PrefsUtils.getInt(KEY_INVITE_COUNT, 0);
    }

    public static void clearInviteCount() {
        // Writes 0 instead of removing the key, so getInviteCount returns 0 either way.
        PrefsUtils.put(KEY_INVITE_COUNT, 0);
    }

    public static int getCircleUnreadCount() {
        return getInviteCount();
    }

    public static void clearCircleUnread() {
        clearInviteCount();
    }
}
