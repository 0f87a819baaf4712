/*
 * Listener for the mandatory update dialog. Confirming reports onContinue, prepares the shared
 * notification fields in UpdateChecker and starts the APK download that DownloadCallback follows.
 * It repeats the confirm path of UpdateChecker.showUpdateDialog, so the two must change together
 * for both dialogs to download alike.
 */
package com.sylefen.saas_reconfiguration.config.shortcut;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.NotificationCompat;

import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.config.bean.UpdateVo;
import com.sylefen.saas_reconfiguration.modules.home.update.UpdateDialog;

/**
 * @see UpdateChecker#checkForUpdate(Context, boolean, UpdateChecker.UpdateActions)
 */
final class UpdateDialogCallback implements UpdateDialog.UpdateListener {

    final UpdateChecker.UpdateActions callback;
    final Context ctx;
    /**
     * Supplies the version name for the file name and the download URL.
     */
    final UpdateVo vo;

    UpdateDialogCallback(UpdateChecker.UpdateActions callback, Context ctx, UpdateVo vo) {
        this.callback = callback;
        this.ctx = ctx;
        this.vo = vo;
    }

    @Override
    public void onSureClick() {
        callback.onContinue();
        try {
            UpdateChecker.notificationBuilder = new NotificationCompat.Builder(ctx);
            // These static fields must be set before DownloadCallback runs, since its onStart and
            // onProgress read them.
            UpdateChecker.mNotificationManager = (NotificationManager) (ctx.getSystemService(Context.NOTIFICATION_SERVICE));

            // Get app name.
            PackageManager packageManager = ctx.getPackageManager();
            PackageInfo packageInfo;
            packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            String appName = ctx.getResources().getString(labelRes);
            UpdateChecker.downloadFileName = appName + vo.getVersionName() + ".apk";
            // Download to local file and update it.
            UpdateChecker.downloadPath = StorageUtils2.getTempDir() + "/" + UpdateChecker.downloadFileName;
            ApiRequests.downloadFile(vo.getDownloadURL(), UpdateChecker.downloadPath, new DownloadCallback(ctx));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty; the mandatory dialog that uses this listener is built single-button.
     */
    @Override
    public void onCancelClick() {
    }

}
