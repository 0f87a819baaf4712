/*
 * Stand-in for the beacon SDK (see ZalvaNiaManager), written from its callers ZalvaNiaConnection and FirmWareData: its log, written to the Android log under the tag "ZalvaNia".
 */
package com.zalvania.sdk.utils;

import android.util.Log;

public final class L {

    private static final String TAG = "ZalvaNia";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
