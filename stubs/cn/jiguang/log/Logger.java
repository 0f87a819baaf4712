/*
 * Stand-in for the push SDK's (JPush/JCore) internal logger, which no registry serves: the first
 * commit's cn/jiguang files log through it. It writes to android.util.Log under the given tag.
 */
package cn.jiguang.log;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void notice(String tag, String msg) {
        Log.i(tag, msg);
    }
}
