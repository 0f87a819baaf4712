/*
 * Reports an APK download through one status-bar notification and hands the finished file to the
 * package installer. Every callback works on the builder, manager, file name and path held as
 * static fields of UpdateChecker, and each posts or cancels notification id 1001. onStart builds
 * the ongoing notification at 0%, onProgress advances its bar, and onSuccess or onFailure removes
 * it, onSuccess after launching the installer.
 */
package com.sylefen.saas_reconfiguration.config.shortcut;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;

import java.io.File;
import java.util.Map;

/**
 * Shows the APK download progress in a notification and opens the installer when done.
 */
final class DownloadCallback extends ResponseCallback {

    final Context ctx;

    /**
     * Percent from the previous progress call; starting at 0 means nothing is posted until at
     * least 1% has arrived.
     */
    int lastPercent = 0;

    DownloadCallback(Context ctx) {
        super();
        this.ctx = ctx;
    }

    @Override
    public void onProgress(long total, long current) {
        super.onProgress(total, current);
        // Integer percent of bytes received, e.g. 512 of 2048 gives 51200 / 2048 = 25.
        int percent = (int) (current * 100 / total);
        // Reposts only when the percent climbs, so many small chunks within one percent do not
        // flood the notification manager.
        if (percent <= 100 && percent > lastPercent) {
            // Show progress in notification.
            UpdateChecker.notificationBuilder.setProgress(100, percent, false);
            UpdateChecker.notificationBuilder.setContentText("正在下载..." + percent + "%");
            UpdateChecker.mNotificationManager.notify(1001, UpdateChecker.notificationBuilder.build());
        }
        lastPercent = percent;
    }

    @Override
    public void onStart() {
        super.onStart();
        MessageUtil.showToast("开始下载");
        // Set uneditable notification.
        UpdateChecker.notificationBuilder.setContentTitle(UpdateChecker.downloadFileName);
        UpdateChecker.notificationBuilder.setSmallIcon(R.drawable.icon);
        UpdateChecker.notificationBuilder.setOngoing(true);
        UpdateChecker.notificationBuilder.setPriority(Notification.PRIORITY_MAX);
        UpdateChecker.notificationBuilder.setProgress(100, 0, false);
        UpdateChecker.mNotificationManager.notify(1001, UpdateChecker.notificationBuilder.build());
    }

    @Override
    public void onSuccess(Map<String, String> headers, byte[] response) {
        super.onSuccess(headers, response);
        // A maximum of 0 removes the progress bar.
        UpdateChecker.notificationBuilder.setProgress(0, 0, false);
        UpdateChecker.notificationBuilder.setContentText("下载完成");
        // Install new APK after success.
        Intent intent = new Intent();
        // NEW_TASK is needed because ctx need not be an Activity; the read grant lets the
        // installer open a content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction("android.intent.action.VIEW");
        File apk = new File(UpdateChecker.downloadPath);
        // From Android N onward, exposing a file URI to another app throws, so a FileProvider URI
        // with authority package name plus .fileprovider is used.
        Uri apkUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", apk) : Uri.fromFile(apk);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        ctx.startActivity(intent);
        UpdateChecker.mNotificationManager.cancel(1001);
    }

    @Override
    public void onFailure(int status, String message) {
        super.onFailure(status, message);
        UpdateChecker.mNotificationManager.cancel(1001);
        MessageUtil.showToast("下载失败，请重试");
    }

}
