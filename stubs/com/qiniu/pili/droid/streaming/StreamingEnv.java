/*
 * Stand-in for the Qiniu streaming SDK's StreamingEnv (the push-streaming environment set up at start):
 * records that it was set up; there is no streaming native library here.
 */
package com.qiniu.pili.droid.streaming;

import android.content.Context;

public class StreamingEnv {

    private static boolean initialized;

    public static void init(Context context) {
        initialized = context != null;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
