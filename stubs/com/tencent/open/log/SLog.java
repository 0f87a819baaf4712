/*
 * Stand-in for the QQ open SDK (sharing through the QQ app, not served here), written from its caller ShareDialog: its log, written to the Android log.
 */
package com.tencent.open.log;

import android.util.Log;

public final class SLog {

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
