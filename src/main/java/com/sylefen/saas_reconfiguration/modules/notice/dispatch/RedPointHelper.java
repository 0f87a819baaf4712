/*
 * Keeps an in-memory list of red-dot entries for the user id stored in preferences, loaded once
 * from the local LiteOrm database and shared by all the static methods here, and decides which
 * screen areas should show a dot. Each entry's location is a long used as a bit set:
 * assignLocationsAndSave fills it from the second-level type, the clear and reset methods turn
 * bits off, and getPointsByLocation selects entries whose bits intersect a mask. Mutating methods
 * change the cached objects first and then save them, and markMessagesRead and resetPointState
 * also post a RedPointBatch on EventBus. The visibility checks combine location bits with switches
 * parsed from preferences and with the two shortcut masks, which nothing here assigns.
 */
package com.sylefen.saas_reconfiguration.modules.notice.dispatch;

import android.text.TextUtils;
import android.view.View;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.DbHelper;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.bean.AppModulePageItemConfigVo;
import com.sylefen.saas_reconfiguration.modules.notice.event.RedPointBatch;
import com.sylefen.saas_reconfiguration.modules.notice.push.bean.RedPointVo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public final class RedPointHelper {
    // Cached unexpired red-dot entries of the current user, loaded lazily from the local DB
    public static List<RedPointVo> cachedPoints;
    // Lazily parsed module switches
    public static Boolean[] moduleFlags;
    /**
     * Index 0 is set by an 'A' and index 1 by a 'B' in the V4M041 preference; null means not
     * parsed yet, and once filled it is never re-read.
     */
    public static Boolean[] jobClassFlags;
    /**
     * A one-element array used as a lazily filled holder: null means V4M051 has not been parsed
     * yet, so a parsed false is not mistaken for "not loaded".
     */
    public static Boolean[] downloadFlag;
    /**
     * Nine switches filled by loadNoticeFlags in the order given there; null until the first
     * parse, then kept for the life of the process.
     */
    public static Boolean[] noticeFlags;
    // Shortcut bit masks, as computed by computeShortcutMask
    public static long primaryShortcutMask;
    /**
     * Read by hasActivePoints for its local-shortcut branch and by hasLocalShortcutPoints; it
     * stays 0, meaning no bits, until something outside this class assigns it.
     */
    public static long secondaryShortcutMask;

    /*
     * Return the current user's unexpired red-dot entries ordered by expire time, loading and caching the list on first call
     */
    private static List<RedPointVo> loadCachedPoints() {
        // The query runs only while the cache is null, so expiry is checked against the clock at
        // load time only; entries that expire later stay in the list until the process ends.
        if (null == cachedPoints) {
            QueryBuilder<RedPointVo> qb = new QueryBuilder<RedPointVo>(RedPointVo.class);
            // The user id comes from the V4U002 user preference; with the "" default the query
            // matches only rows whose userId equals that empty value.
            qb.whereEquals("userId", UserPrefs.getString4("V4U002", ""));
            qb.whereAppendAnd();
            qb.whereGreaterThan("expireTime", new DateTime().getMillis());
            // Ascending expire time, so entries that expire soonest come first in the cache and in
            // every list filtered from it.
            qb.appendOrderAscBy("expireTime");
            cachedPoints = DbHelper.getLiteOrm().query(qb);
        }
        return cachedPoints;
    }

    /*
     * Set the location value of each entry based on its second-level notice type, add the entries to the cache and persist them
     */
    public static List<RedPointVo> assignLocationsAndSave(List<RedPointVo> vos) {
        List<RedPointVo> tmpVos = null;
        // A null or empty input skips everything below and returns a fresh empty list, so nothing
        // is cached or saved.
        if (null != vos && vos.size() > 0) {
            if (null != vos && vos.size() > 0) {
                long locationValue = 0;
                for (RedPointVo vo : vos) {
                    // Reset for each entry, so a type that hits the default branch does not
                    // inherit the previous entry's value.
                    locationValue = 0;
                    // Switching on a String throws NullPointerException when the second-level type
                    // is null, which aborts the whole batch before anything is cached or saved.
                    switch (vo.getSecondLevelType()) {
                        case "ACTIVITY_START_NOTICE":
                            locationValue = 1048587L;
                            break;
                        case "LIVE_NEWS_NOTICE":
                            locationValue = 4194317L;
                            break;
                        case "TASK_NEWS_NOTICE":
                        case "TASK_PASS_STU_NOTICE":
                            locationValue = 230409L;
                            break;
                        case "CLASS_CAN_APPLY_NOTICE":
                            locationValue = 27657L;
                            break;
                        case "CLASS_JOIN_MEMBER_NOTICE":
                        case "CLASS_AUTH_1_NOTICE":
                            locationValue = 23561L;
                            break;
                        case "DOWNLOADED_NOTICE":
                            locationValue = 503316416L;
                            break;
                        default:
                            break;
                    }
                    // The location is overwritten, not OR-ed, and 64 (1 << 6) is always added on
                    // top of the type value; an unlisted type ends up with exactly 64, so it only
                    // matches masks that include bit 6.
                    vo.setLocation(locationValue + 64);
                }
                tmpVos = vos;
            } else {
                tmpVos = new ArrayList<>();
            }
            // Loading the cache here, before the save below, matters: if the cache were still null
            // after saving, the query would already return these rows and addAll would add them a
            // second time. Entries are appended without checking for uuids already in the cache.
            loadCachedPoints().addAll(tmpVos);

            // Only the new entries are saved here, not the whole cache; the same list object
            // passed in is returned, now holding the updated locations.
            DbHelper.getLiteOrm().save(tmpVos);

            return tmpVos;
        }
        return new ArrayList<>();
    }

    /*
     * Take the given entries out of message use and clear their bit 6, both in the cache and in the database
     */
    public static void markMessagesRead(List<RedPointVo> vos) {
        if (null != vos && vos.size() > 0) {
            // Every given entry is matched by uuid against the cache; given entries with no cached
            // match are left untouched and are not saved.
            List<RedPointVo> tmpVos = loadCachedPoints();
            for (RedPointVo vo1 : vos) {
                for (RedPointVo vo2 : tmpVos) {
                    if (vo1.getUuid().equals(vo2.getUuid())) {
                        vo1.setMessageUse(false);
                        // (x | m) ^ m clears bit m whatever its prior state, e.g. location 72 (64
                        // + 8) gives 72 | 64 = 72, then 72 ^ 64 = 8. The value is computed from
                        // the cached entry, so the caller's copy ends up matching the cache.
                        vo1.setLocation((vo2.getLocation() | (1 << 6)) ^ (1 << 6));
                        vo2.setMessageUse(false);
                        vo2.setLocation((vo2.getLocation() | (1 << 6)) ^ (1 << 6));
                        // Stops at the first cached entry with this uuid, so a second cached entry
                        // with the same uuid keeps bit 6 and message use.
                        break;
                    }
                }
            }

            // The whole cache is saved, not just the matched entries, while the event below
            // carries the caller's list.
            DbHelper.getLiteOrm().save(tmpVos);
            // Notify observers of the changed entries
            EventBus.getDefault().post(new RedPointBatch(2, vos));
        }
    }

    /*
     * Retrieve (and cache) the switches parsed from the V4M041 preference
     */
    private static Boolean[] loadJobClassFlags() {
        if (null == jobClassFlags) {
            // Both switches start false, so an empty or missing preference leaves everything off;
            // characters other than 'A' and 'B' are ignored.
            jobClassFlags = new Boolean[]{false, false};
            String jobClassFlagStrs = ModulePrefs.getString3("V4M041", "");
            if (!TextUtils.isEmpty(jobClassFlagStrs)) {
                for (int i = 0; i < jobClassFlagStrs.length(); i++) {
                    if ('A' == jobClassFlagStrs.charAt(i)) {
                        jobClassFlags[0] = true;
                    } else if ('B' == jobClassFlagStrs.charAt(i)) {
                        jobClassFlags[1] = true;
                    }
                }
            }
        }
        return jobClassFlags;
    }

    /*
     * Retrieve (and cache) the switch parsed from the V4M051 preference
     */
    private static boolean loadDownloadFlag() {
        if (null == downloadFlag) {
            downloadFlag = new Boolean[]{false};
            String modulesStr = ModulePrefs.getString3("V4M051", "");
            if (TextUtils.isEmpty(modulesStr)) {
                // Returning early still leaves downloadFlag set to [false], so later calls use the
                // cache and do not read the preference again.
                return downloadFlag[0];
            }

            for (int i = 0; i < modulesStr.length(); i++) {
                // Only the presence of an 'F' anywhere in the string matters, so the scan stops at
                // the first one.
                if ('F' == modulesStr.charAt(i)) {
                    downloadFlag[0] = true;
                    break;
                }
            }
        }
        return downloadFlag[0];
    }

    /*
     * Retrieve (and cache) the "notice" switches parsed from the V4M105 and V4M106 preferences
     */
    private static Boolean[] loadNoticeFlags() {
        if (null == noticeFlags) {
            // [comment, alert, praise, reward, org, live, task, class, work]
            noticeFlags = new Boolean[]{false, false, false, false, false, false, false, false, false};
            String noticeFlagStrs = ModulePrefs.getString3("V4M105", "");
            if (!TextUtils.isEmpty(noticeFlagStrs)) {
                for (int i = 0; i < noticeFlagStrs.length(); i++) {
                    if ('A' == noticeFlagStrs.charAt(i)) {
                        // The V4M106 sub-list is read only when V4M105 contains an 'A', and it is
                        // read again for each 'A'; its 'A' to 'E' set indexes 0 to 4, while
                        // V4M105's 'B' to 'E' set indexes 5 to 8.
                        String chooseNoticeTypes = ModulePrefs.getString3("V4M106", "");
                        for (int j = 0; j < chooseNoticeTypes.length(); j++) {
                            if ('A' == chooseNoticeTypes.charAt(j)) {
                                noticeFlags[0] = true;
                            } else if ('B' == chooseNoticeTypes.charAt(j)) {
                                noticeFlags[1] = true;
                            } else if ('C' == chooseNoticeTypes.charAt(j)) {
                                noticeFlags[2] = true;
                            } else if ('D' == chooseNoticeTypes.charAt(j)) {
                                noticeFlags[3] = true;
                            } else if ('E' == chooseNoticeTypes.charAt(j)) {
                                noticeFlags[4] = true;
                            }
                        }
                    } else if ('B' == noticeFlagStrs.charAt(i)) {
                        noticeFlags[5] = true;
                    } else if ('C' == noticeFlagStrs.charAt(i)) {
                        noticeFlags[6] = true;
                    } else if ('D' == noticeFlagStrs.charAt(i)) {
                        noticeFlags[7] = true;
                    } else if ('E' == noticeFlagStrs.charAt(i)) {
                        noticeFlags[8] = true;
                    }
                }
            }
        }
        return noticeFlags;
    }

    /*
     * Return the entries whose location is non-zero and intersects the given bit mask
     */
    public static List<RedPointVo> getPointsByLocation(long locationValue) {
        List<RedPointVo> vos = new ArrayList<>();
        for (RedPointVo vo : loadCachedPoints()) {
            // The > 0 test drops entries with location 0 and also negative locations, i.e. those
            // with bit 63 set. The returned list is new, but its elements are the cached objects
            // themselves, so changing them changes the cache.
            if (vo.getLocation() > 0 && (vo.getLocation() & locationValue) > 0) {
                vos.add(vo);
            }
        }
        return vos;
    }

    /*
     * Among the given entries, return only those whose bit 3 is set in location
     */
    private static List<RedPointVo> filterLocalShortcutPoints(List<RedPointVo> vos) {
        List<RedPointVo> localShortcutPoints = new ArrayList<>();
        if (!CommonUtil.isCollectionEmpty(vos)) {
            for (RedPointVo vo : vos) {
                // Bit 3 is 8, so for example locations 9 (8 + 1) and 72 (64 + 8) pass and 64 does
                // not.
                if (vo.getLocation() > 0 && (vo.getLocation() & (long) (1 << 3)) > 0) {
                    localShortcutPoints.add(vo);
                }
            }
        }
        return localShortcutPoints;
    }

    /*
     * Turn the given bits off in both the local cache and the database
     * e.g. clearLocationBits(6L) clears bits 1 and 2
     */
    public static void clearLocationBits(long locationValue) {
        // Zero or negative masks are ignored, so a mask with bit 63 set clears nothing.
        if (locationValue < 1) return;
        List<RedPointVo> tmpVos = loadCachedPoints();
        for (RedPointVo vo2 : tmpVos) {
            if (vo2.getLocation() > 0 && (vo2.getLocation() & locationValue) > 0) {
                // Clears exactly the mask bits and keeps the rest, e.g. location 13 with mask 6
                // gives 13 | 6 = 15, then 15 ^ 6 = 9.
                vo2.setLocation((vo2.getLocation() | locationValue) ^ locationValue);
            }
        }
        // The whole cache is saved even when no entry changed.
        DbHelper.getLiteOrm().save(tmpVos);
    }

    /*
     * Turn off the given bits for entries of specific second-level types, both locally and in the database
     */
    public static void clearLocationBitsForTypes(long locationValue, String[] types) {
        if (locationValue < 1) return;
        // A null types array throws here, while an empty one falls back to clearing the bits on
        // every cached entry regardless of type.
        if (types.length <= 0) {
            clearLocationBits(locationValue);
            return;
        }
        List<RedPointVo> tmpVos = loadCachedPoints();
        for (RedPointVo vo2 : tmpVos) {
            // Entries with no location bits left are skipped, so the type is only compared for
            // entries that could change.
            if (vo2.getLocation() >= 1) {
                for (int i = 0; i < types.length; i++) {
                    if (vo2.getSecondLevelType().equals(types[i])) {
                        if ((vo2.getLocation() & locationValue) > 0) {
                            vo2.setLocation((vo2.getLocation() | locationValue) ^ locationValue);
                        }
                        // The types are treated as a set: the inner loop stops at the first
                        // matching type, whether or not any bits were cleared.
                        break;
                    }
                }
            }
        }
        DbHelper.getLiteOrm().save(tmpVos);
    }

    /*
     * Reset the location of the matching cached entries, keeping only bit 6 if it was set, and notify observers
     */
    public static void resetPointState(RedPointVo vo) {
        if (null != vo) {
            String uuid = vo.getUuid();
            List<RedPointVo> vos = loadCachedPoints();
            for (RedPointVo vo2 : vos) {
                // Every cached entry with this uuid is reset; the loop has no break, unlike
                // markMessagesRead.
                if (vo2.getUuid().equals(uuid)) {
                    if ((vo2.getLocation() & 1 << 6) > 0) {
                        // Only bit 6 survives, so location 72 becomes 64 and location 8 becomes 0;
                        // this drops every other area's bit while the message-list bit is kept.
                        vo2.setLocation(1 << 6);
                    } else {
                        vo2.setLocation(0);
                    }
                }
            }
            DbHelper.getLiteOrm().save(vos);

            List<RedPointVo> vos2 = new ArrayList<>();
            // The posted batch holds the caller's object, not the cached entries whose location
            // was just changed.
            vos2.add(vo);
            // Notify observers of the changed entry
            EventBus.getDefault().post(new RedPointBatch(1, vos2));
        }
    }

    /*
     * Check whether there are entries to show for the given module location
     */
    public static boolean hasActivePoints(long locationValue) {
        // Entries are first narrowed to those whose location intersects the given value; the
        // branches below then keep only the types each area is switched on for. Any value other
        // than 1, 1 << 10, 1 << 6 or 1 << 25 matches no branch and always yields false, and 1 <<
        // 25 also yields false when the download flag is off.
        List<RedPointVo> allPoints = getPointsByLocation(locationValue);
        List<RedPointVo> activePoints = new ArrayList<>();
        // Area 1 lists only the types whose shortcut bits are set in primaryShortcutMask. If none
        // of bits 15, 11, 1 and 2 are set and listToArray yields an empty array,
        // filterBySecondLevelType lets every entry through.
        if (locationValue == 1) {
            List<String> types = new ArrayList<>();
            if ((primaryShortcutMask & (1 << 15)) > 0) {
                types.add("TASK_NEWS_NOTICE");
                types.add("TASK_PASS_STU_NOTICE");
            }
            if ((primaryShortcutMask & (1 << 11)) > 0) {
                types.add("CLASS_CAN_APPLY_NOTICE");
                types.add("CLASS_JOIN_MEMBER_NOTICE");
                types.add("CLASS_AUTH_1_NOTICE");
            }
            if ((primaryShortcutMask & (1 << 1)) > 0) {
                types.add("ACTIVITY_START_NOTICE");
            }
            if ((primaryShortcutMask & (1 << 2)) > 0) {
                types.add("LIVE_NEWS_NOTICE");
            }
            if ((primaryShortcutMask & (1 << 3)) > 0) {
                // When the local shortcut bit is set, entries that also carry bit 3 are filtered
                // again against the types enabled in secondaryShortcutMask; an entry can be added
                // twice to activePoints, which is harmless because only emptiness is tested.
                List<RedPointVo> localShortcutPoints = filterLocalShortcutPoints(allPoints);
                List<String> secondTypes = new ArrayList<>();
                if ((secondaryShortcutMask & (1 << 15)) > 0) {
                    secondTypes.add("TASK_NEWS_NOTICE");
                    secondTypes.add("TASK_PASS_STU_NOTICE");
                }
                if ((secondaryShortcutMask & (1 << 11)) > 0) {
                    secondTypes.add("CLASS_CAN_APPLY_NOTICE");
                    secondTypes.add("CLASS_JOIN_MEMBER_NOTICE");
                    secondTypes.add("CLASS_AUTH_1_NOTICE");
                }
                if ((secondaryShortcutMask & (1 << 1)) > 0) {
                    secondTypes.add("ACTIVITY_START_NOTICE");
                }
                if ((secondaryShortcutMask & (1 << 2)) > 0) {
                    secondTypes.add("LIVE_NEWS_NOTICE");
                }
                activePoints.addAll(filterBySecondLevelType(localShortcutPoints, CommonUtil.listToArray(secondTypes)));
            }
            activePoints.addAll(filterBySecondLevelType(allPoints, CommonUtil.listToArray(types)));
        } else if (locationValue == (1 << 10)) {
            // Both switches come from V4M041: 'A' enables the two task types and 'B' the three
            // class types.
            Boolean[] jobClasses = loadJobClassFlags();
            if (jobClasses[0]) {
                activePoints.addAll(filterBySecondLevelType(allPoints, new String[]{"TASK_NEWS_NOTICE", "TASK_PASS_STU_NOTICE"}));
            }
            if (jobClasses[1]) {
                activePoints.addAll(filterBySecondLevelType(allPoints, new String[]{"CLASS_CAN_APPLY_NOTICE", "CLASS_JOIN_MEMBER_NOTICE", "CLASS_AUTH_1_NOTICE"}));
            }
        } else if (locationValue == (1 << 6)) {
            // The notice area filters on the top-level type rather than the second-level type used
            // by the other areas.
            Boolean[] notices = loadNoticeFlags();
            if (notices[0]) {
                // comment
                activePoints.addAll(filterByTopLevelType(allPoints, new String[]{"COMMENT_NOTICE"}));
            }
            if (notices[1]) {
                // alert
                activePoints.addAll(filterByTopLevelType(allPoints, new String[]{"ALERT_NOTICE"}));
            }
            if (notices[2]) {
                // praise
                activePoints.addAll(filterByTopLevelType(allPoints, new String[]{"PRAISE_NOTICE"}));
            }
            if (notices[3]) {
                // reward
                activePoints.addAll(filterByTopLevelType(allPoints, new String[]{"REWARD_NOTICE"}));
            }
            if (notices[4]) {
                // org
                activePoints.addAll(filterByTopLevelType(allPoints, new String[]{"ORG_NOTICE", "PLATFORM_NOTICE", "CIRCLE_NOTICE", "ACTIVITY_NOTICE"}));
            }
            if (notices[5]) {
                // live
                activePoints.addAll(filterByTopLevelType(allPoints, new String[]{"LIVE_NOTICE"}));
            }
            if (notices[6]) {
                // task
                activePoints.addAll(filterByTopLevelType(allPoints, new String[]{"TASK_NOTICE"}));
            }
            if (notices[7]) {
                // class
                activePoints.addAll(filterByTopLevelType(allPoints, new String[]{"CLASS_NOTICE"}));
            }
            if (notices[8]) {
                // work
                activePoints.addAll(filterByTopLevelType(allPoints, new String[]{"WORK_NOTICE"}));
            }
        } else if (locationValue == (1 << 25) && loadDownloadFlag()) {
            activePoints.addAll(filterBySecondLevelType(allPoints, new String[]{"DOWNLOADED_NOTICE"}));
        }
        return activePoints.size() > 0;
    }

    /*
     * Return cached entries in message use, filtered by top-level type when types are given
     */
    public static List<RedPointVo> getMessageUsePoints(String[] msgTypes) {
        List<RedPointVo> tmpPoints = new ArrayList<>();
        List<RedPointVo> cachedPoints = loadCachedPoints();
        // A null or empty array means no type filter, so every cached entry still in message use
        // is returned.
        if (null != msgTypes && msgTypes.length > 0) {
            for (RedPointVo vo : cachedPoints) {
                if (vo.isMessageUse()) {
                    for (int i = 0; i < msgTypes.length; i++) {
                        // Compares with equals on the entry's top-level type, so an entry in
                        // message use with a null top-level type throws here.
                        if (vo.getTopLevelType().equals(msgTypes[i])) {
                            tmpPoints.add(vo);
                            break;
                        }
                    }
                }
            }
        } else {
            for (RedPointVo vo : cachedPoints) {
                if (vo.isMessageUse()) {
                    tmpPoints.add(vo);
                }
            }
        }
        return tmpPoints;
    }

    /*
     * Return cached entries with a location, filtered by second-level type when types are given
     */
    public static List<RedPointVo> getLocatedPointsBySecondLevel(String[] types) {
        List<RedPointVo> tmpVos = new ArrayList<>();
        List<RedPointVo> vos1 = loadCachedPoints();
        if (null != types && types.length > 0) {
            for (RedPointVo vo1 : vos1) {
                // A location of at least 1 means the entry still has a positive location bit set;
                // cleared and reset-to-zero entries are skipped.
                if (vo1.getLocation() >= 1) {
                    for (int i = 0; i < types.length; i++) {
                        if (vo1.getSecondLevelType().equals(types[i])) {
                            tmpVos.add(vo1);
                            break;
                        }
                    }
                }
            }
        } else {
            for (RedPointVo vo1 : vos1) {
                if (vo1.getLocation() >= 1) {
                    tmpVos.add(vo1);
                }
            }
        }
        return tmpVos;
    }

    /*
     * Filter entries by the given top-level types; if types is empty, all entries pass
     */
    public static List<RedPointVo> filterByTopLevelType(List<RedPointVo> vos, String[] types) {
        // A null types array throws here, unlike filterBySecondLevelType, which treats null like
        // empty.
        if (types.length > 0) {
            List<RedPointVo> pointVos = new ArrayList<>();
            if (!CommonUtil.isCollectionEmpty(vos)) {
                for (RedPointVo vo : vos) {
                    for (int i = 0; i < types.length; i++) {
                        if (vo.getTopLevelType().equals(types[i])) {
                            pointVos.add(vo);
                            break;
                        }
                    }
                }
            }
            return pointVos;
        } else if (null != vos) {
            // With no types the caller's own list is returned, not a copy, so adding to the result
            // also changes the input.
            return vos;
        } else {
            vos = new ArrayList<>();
            return vos;
        }
    }

    /*
     * Filter entries by the given second-level types; if types is null or empty, all entries pass
     */
    public static List<RedPointVo> filterBySecondLevelType(List<RedPointVo> vos, String[] types) {
        // Null and empty types both mean no filtering, which is what a mask with no enabled bits
        // produces in hasActivePoints and hasLocalShortcutPoints.
        if (null != types && types.length > 0) {
            List<RedPointVo> pointVos = new ArrayList<>();
            if (!CommonUtil.isCollectionEmpty(vos)) {
                for (RedPointVo vo : vos) {
                    for (int i = 0; i < types.length; i++) {
                        if (vo.getSecondLevelType().equals(types[i])) {
                            pointVos.add(vo);
                            break;
                        }
                    }
                }
            }
            return pointVos;
        } else if (null != vos) {
            // As in filterByTopLevelType, the unfiltered case hands back the same list object.
            return vos;
        } else {
            vos = new ArrayList<>();
            return vos;
        }
    }

    /*
     * Compute the shortcut bit mask from the shortcut item codes
     */
    public static long computeShortcutMask(List<AppModulePageItemConfigVo> shortcutVos) {
        long result = 0;
        // A null list throws NullPointerException. The result is only returned, and neither static
        // mask is set here.
        for (AppModulePageItemConfigVo shortcutVo : shortcutVos) {
            // Bits are added with +=, not OR-ed, so a code listed twice carries into the next bit:
            // two job-page items give 2 × (1 << 15) = 1 << 16, and bit 15 then reads as clear.
            if ("MODEL_CONFIG_COMPANY_JOB_PAGE".equals(shortcutVo.getItemCode())) {
                // Bit 15: job page
                result += 1 << 15;
            } else if ("MODEL_CONFIG_COMPANY_CLASS_PAGE".equals(shortcutVo.getItemCode())) {
                // Bit 11: class page
                result += 1 << 11;
            } else if ("FUN_STUDY_COURSE_PAGE_SHOTCUT_ZXHD".equals(shortcutVo.getItemCode())) {
                // Bit 1: ZXHD shortcut
                result += 1 << 1;
            } else if ("FUN_STUDY_COURSE_PAGE_SHOTCUT_LIVE".equals(shortcutVo.getItemCode())) {
                // Bit 2: live shortcut
                result += 1 << 2;
            }
            // A separate if rather than another else-if, though SHORTCUT_DEFINE_BY_LOCAL can never
            // equal the codes above, so each item adds at most one bit.
            if ("SHORTCUT_DEFINE_BY_LOCAL".equals(shortcutVo.getItemCode())) {
                // Bit 3: local shortcut entry
                result += 1 << 3;
            }
        }
        return result;
    }

    /*
     * Check whether the local shortcut area has red-dot entries
     */
    public static boolean hasLocalShortcutPoints() {
        // Takes the entries carrying bit 3 and keeps those whose types are enabled by
        // secondaryShortcutMask; as in hasActivePoints, if no bits are set and listToArray yields
        // an empty array, every bit-3 entry counts.
        List<RedPointVo> allPoints = getPointsByLocation(1 << 3);
        List<String> types = new ArrayList<>();
        if ((secondaryShortcutMask & (1 << 15)) > 0) {
            types.add("TASK_NEWS_NOTICE");
            types.add("TASK_PASS_STU_NOTICE");
        }
        if ((secondaryShortcutMask & (1 << 11)) > 0) {
            types.add("CLASS_CAN_APPLY_NOTICE");
            types.add("CLASS_JOIN_MEMBER_NOTICE");
            types.add("CLASS_AUTH_1_NOTICE");
        }
        if ((secondaryShortcutMask & (1 << 1)) > 0) {
            types.add("ACTIVITY_START_NOTICE");
        }
        if ((secondaryShortcutMask & (1 << 2)) > 0) {
            types.add("LIVE_NEWS_NOTICE");
        }
        List<RedPointVo> cachedPoints = filterBySecondLevelType(allPoints, CommonUtil.listToArray(types));
        return cachedPoints.size() > 0;
    }

    /*
     * Update the shortcut views, controlling visibility
     */
    public static void updateShortcutVisibility(Map<String, View> shortcuts) {
        if (null != shortcuts) {
            // Each view is shown when any cached entry carries that shortcut's bit, the same bit
            // computeShortcutMask uses for its code; this test does not look at the shortcut masks
            // or at types.
            if (null != shortcuts.get("MODEL_CONFIG_COMPANY_JOB_PAGE"))
                shortcuts.get("MODEL_CONFIG_COMPANY_JOB_PAGE").setVisibility(getPointsByLocation(1 << 15).size() > 0 ? View.VISIBLE : View.GONE);
            if (null != shortcuts.get("MODEL_CONFIG_COMPANY_CLASS_PAGE"))
                shortcuts.get("MODEL_CONFIG_COMPANY_CLASS_PAGE").setVisibility(getPointsByLocation(1 << 11).size() > 0 ? View.VISIBLE : View.GONE);
            if (null != shortcuts.get("FUN_STUDY_COURSE_PAGE_SHOTCUT_ZXHD"))
                shortcuts.get("FUN_STUDY_COURSE_PAGE_SHOTCUT_ZXHD").setVisibility(getPointsByLocation(1 << 1).size() > 0 ? View.VISIBLE : View.GONE);
            if (null != shortcuts.get("FUN_STUDY_COURSE_PAGE_SHOTCUT_LIVE"))
                shortcuts.get("FUN_STUDY_COURSE_PAGE_SHOTCUT_LIVE").setVisibility(getPointsByLocation(1 << 2).size() > 0 ? View.VISIBLE : View.GONE);
            // Handle the visibility of the local shortcut module
            if (null != shortcuts.get("SHORTCUT_DEFINE_BY_LOCAL"))
                shortcuts.get("SHORTCUT_DEFINE_BY_LOCAL").setVisibility(hasLocalShortcutPoints() ? View.VISIBLE : View.GONE);
        }
    }
}
