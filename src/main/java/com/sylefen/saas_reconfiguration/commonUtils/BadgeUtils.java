package com.sylefen.saas_reconfiguration.commonUtils;

import com.lidroid.xutils.DbUtils;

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

    /** Unread circle invitations (0 when none are stored). */
    public static int getInviteCount() {
        return PrefsUtils.getInt(KEY_INVITE_COUNT, 0);
    }

    public static void clearInviteCount() {
        PrefsUtils.put(KEY_INVITE_COUNT, 0);
    }

    public static int getCircleUnreadCount() {
        return getInviteCount();
    }

    public static void clearCircleUnread() {
        clearInviteCount();
    }
}
