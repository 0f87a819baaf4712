/*
 * Throttles repeated text submissions using a last time and a last text kept in UserPrefs, with
 * four independent pairs of keys, one pair per check. Each check blocks when under 10 seconds have
 * passed since the stored time, or when the text equals the stored text and under 5 minutes have
 * passed. isCoolingDown only reads, so its caller must record through recordCooldown. The other
 * three checks record the current time and text whenever they let a call through.
 */
package com.sylefen.saas_reconfiguration.modules.circle.util;

import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;

import org.joda.time.DateTime;

/**
 * (频率限制管理器)
 */
public final class RateLimiter {
    /**
     * Example: with a last time of t, a call at t+8s is blocked. At t+60s it is blocked only if
     * the text matches, and at t+6min it is not blocked. A stored time later than now gives a
     * negative gap, which also counts as under 10 seconds.
     */
    public static boolean isCoolingDown(String text) {
        DateTime now = new DateTime();
        long currentTime = now.getMillis();
        long lastTime = UserPrefs.getLong2("V4U020", 0L);
        if (currentTime - lastTime < 10000L) {
            //间隔小于10秒的自动拦截
            return true;
        } else {
            String lastText = UserPrefs.getString4("V4U021", "");
            // Reads only and writes nothing.
            return lastText.equals(text) && (currentTime - lastTime < 300000L);
        }
    }

    /**
     * time should be epoch milliseconds, since the checks compare it with DateTime.getMillis.
     */
    public static void recordCooldown(String text, long time) {
        UserPrefs.putLong2("V4U020", time);
        UserPrefs.putString4("V4U021", text);
    }

    public static boolean isDuplicateBlocked(String text) {
        DateTime now = new DateTime();
        long currentTime = now.getMillis();
        long lastTime = UserPrefs.getLong2("V4U022", 0L);
        if (currentTime - lastTime < 10000L) {
            return true;
        } else {
            String lastText = UserPrefs.getString4("V4U023", "");
            if (lastText.equals(text) && (currentTime - lastTime < 300000L)) {
                return true;
            } else {
                // Passing calls restart both windows from now, while blocked calls leave the
                // stored time unchanged, so the block does not extend itself.
                recordDuplicate(text, currentTime);
                return false;
            }
        }
    }

    public static void recordDuplicate(String text, long time) {
        UserPrefs.putLong2("V4U022", time);
        UserPrefs.putString4("V4U023", text);
    }

    /**
     * Same rule as isDuplicateBlocked, but on its own pair of keys, so it never affects the other
     * checks.
     */
    public static boolean isSpamBlocked(String text) {
        DateTime now = new DateTime();
        long currentTime = now.getMillis();
        long lastTime = UserPrefs.getLong2("V4U024", 0L);
        if (currentTime - lastTime < 10000L) {
            return true;
        } else {
            String lastText = UserPrefs.getString4("V4U025", "");
            if (lastText.equals(text) && (currentTime - lastTime < 300000L)) {
                return true;
            } else {
                // Records on pass, starting a new 10-second and 5-minute window.
                recordSpam(text, currentTime);
                return false;
            }
        }
    }

    public static void recordSpam(String text, long time) {
        UserPrefs.putLong2("V4U024", time);
        UserPrefs.putString4("V4U025", text);
    }

    /**
     * Same rule again with a separate pair of keys.
     */
    public static boolean isFloodBlocked(String text) {
        DateTime now = new DateTime();
        long currentTime = now.getMillis();
        long lastTime = UserPrefs.getLong2("V4U026", 0L);
        if (currentTime - lastTime < 10000L) {
            return true;
        } else {
            String lastText = UserPrefs.getString4("V4U027", "");
            if (lastText.equals(text) && (currentTime - lastTime < 300000L)) {
                return true;
            } else {
                // Only a passing call moves the stored time forward.
                recordFlood(text, currentTime);
                return false;
            }
        }
    }

    public static void recordFlood(String text, long time) {
        UserPrefs.putLong2("V4U026", time);
        UserPrefs.putString4("V4U027", text);
    }
}
