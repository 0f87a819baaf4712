/*
 * Stand-in for the TalkingData analytics SDK's TCAgent: init and page start/end events. Nothing is sent
 * anywhere; the page being shown is kept and, with LOG_ON, logged.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {

    public static boolean LOG_ON = true;

    private static boolean initialized;
    private static String currentPage;

    public static void init(Context context) {
        initialized = context != null;
    }

    public static void onPageStart(Context context, String pageName) {
        currentPage = pageName;
        if (LOG_ON) {
            Log.d("TCAgent", "page start " + pageName);
        }
    }

    public static void onPageEnd(Context context, String pageName) {
        if (pageName != null && pageName.equals(currentPage)) {
            currentPage = null;
        }
        if (LOG_ON) {
            Log.d("TCAgent", "page end " + pageName);
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** The page started last and not yet ended, or null. */
    public static String getCurrentPage() {
        return currentPage;
    }
}
