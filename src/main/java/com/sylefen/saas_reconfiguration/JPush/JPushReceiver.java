/*
 * Handles broadcasts aimed at this receiver by comparing the intent action against a fixed set of
 * actions. A custom interval check-in action triggers PushReporter.reportInterval with the
 * context. A JPush registration broadcast logs the registration id. A custom message whose content
 * is the silent-ring marker briefly wakes the screen through a wake lock and then calls
 * PushReporter.reportSilent. The notification branches only read extras from the bundle.
 */
package com.sylefen.saas_reconfiguration.JPush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

public class JPushReceiver extends BroadcastReceiver {
    public JPushReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();
        System.out.println("FFFFFF " + action);

        // The constant is compared first, so a broadcast with a null action falls through every
        // branch instead of throwing.
        if ("com.sylefen.action.push_interval_check_in".equals(action)) {
            PushReporter.reportInterval(context);

            Log.d("_push", "周期例行上报！");
        } else if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
            // These branches call the bundle directly, so they rely on JPush attaching extras to
            // its broadcasts.
            String regId = bundle
                    .getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d("jpush ", "==================>>" + regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            String msgTitle = bundle.getString(JPushInterface.EXTRA_TITLE);
            String msgContent = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String msgExtra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            String msgContentType = bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE);
            String msgRichFilePath = bundle.getString(
                    JPushInterface.EXTRA_RICHPUSH_FILE_PATH);
            String msgId = bundle.getString(JPushInterface.EXTRA_MSG_ID);

            // Only a message whose content equals this marker exactly is acted on; any other
            // custom message is read and then ignored.
            if ("__SCHO_MESSAGE_SILENT_RING__".equals(msgContent)) {
                Log.d("_push", "new one");

                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquisition, FULL_WAKE_LOCK keeps
                // screen and keyboard bright, and ON_AFTER_RELEASE lets the screen stay on a
                // little after release.
                PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE | PowerManager.FULL_WAKE_LOCK, "");
                // The 5000 ms timeout makes the system drop the lock by itself if the release
                // below is never reached.
                wl.acquire(5 * 1000);

                // The lock is released at once, so the screen lighting comes from the wakeup at
                // acquisition and the ON_AFTER_RELEASE delay, not from holding the lock.
                wl.release();

                PushReporter.reportSilent();
            }


        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            String notifyTitle = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            String notifyContent = bundle.getString(JPushInterface.EXTRA_ALERT);
            String notifyExtra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            int notifyId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            //通知属性
            String notifyContentType = bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE);
            String notifyRichHtml = bundle.getString(JPushInterface.EXTRA_RICHPUSH_HTML_PATH);
            String notifyRichRes = bundle.getString(JPushInterface.EXTRA_RICHPUSH_HTML_RES);
            String notifyId2 = bundle.getString(JPushInterface.EXTRA_MSG_ID);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            String openTitle = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            String openContent = bundle.getString(JPushInterface.EXTRA_ALERT);
            String openExtra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            int openId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            String openmsgId = bundle.getString(JPushInterface.EXTRA_MSG_ID);

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(action)) {
            //富文本回调
        } else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(action)){

        }
    }
}
