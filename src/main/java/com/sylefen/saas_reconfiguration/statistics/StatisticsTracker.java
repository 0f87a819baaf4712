/*
 * Counts events per id in one process-wide map and writes each new count to the log. All the
 * public event methods forward to onEvent, which increments the count while holding the COUNTS
 * lock. getCount reads under the same lock, so counts made on different threads are not lost.
 */
package com.sylefen.saas_reconfiguration.statistics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the screens' click events (named like "我的_学习统计") for the analytics report. The
 * analytics SDK is not part of this build, so the counts are kept here and written to the log.
 */
public final class StatisticsTracker {

    private static final String TAG = "StatisticsTracker";
    /**
     * Keys are event ids and values are how many times each was sent. No code here ever clears it,
     * so it lasts as long as the process.
     */
    private static final Map<String, Integer> COUNTS = new HashMap<String, Integer>();

    private StatisticsTracker() {
    }

    public static void onEvent(Context context, String eventId) {
        // A null id is dropped without being counted, although a HashMap could hold a null key.
        if (eventId == null) return;
        int count;
        synchronized (COUNTS) {
            Integer old = COUNTS.get(eventId);
            // The first call for an id stores 1, and the third stores 3. The count is read inside
            // the lock, so two threads never log the same number for one id.
            count = old == null ? 1 : old + 1;
            COUNTS.put(eventId, count);
        }
        Log.d(TAG, "event " + eventId + " #" + count);
    }

    public static void trackEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void logEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void logBehavior(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void track(Context context, String eventId) {
        onEvent(context, eventId);
    }

    /** How often the event was sent since the app started. */
    public static int getCount(String eventId) {
        synchronized (COUNTS) {
            Integer count = COUNTS.get(eventId);
            return count == null ? 0 : count;
        }
    }
}
