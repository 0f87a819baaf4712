/*
 * Asks the server whether a newer build exists. Depending on its importance and on force, it
 * either shows an update dialog or reports a skip through UpdateActions. Accepting starts the APK
 * download: the listener first fills the static notification builder, manager, file name and path,
 * which DownloadCallback reads while it updates the notification and launches the installer.
 * Declining a non-mandatory update stores the next midnight in V4U015, and a non-forced check
 * skips a recommended update until then.
 */
package com.sylefen.saas_reconfiguration.config.shortcut;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams;
import com.sylefen.saas_reconfiguration.config.bean.UpdateVo;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.home.update.UpdateDialog;

import org.joda.time.DateTime;

/**
 * @see UpdateActions
 */
public final class UpdateChecker {

    /**
     * @see #checkForUpdate
     */
    public static interface UpdateActions {
        void onContinue();

        void onSkip();

        void onFinish();

        void onFailure(String errMsg);
    }

    /**
     * @param force If true, the update dialog is shown for optional updates and for
     *              postponed recommended updates as well.
     */
    public static void checkForUpdate(final Context ctx, final boolean force, final UpdateActions callback) {
        // A failed package lookup leaves info null, and the version fields below are then sent as
        // empty strings.
        PackageInfo info = null;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            info = packageManager.getPackageInfo(ctx.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        params.add("osCode", "android");
        params.add("osVersioin", Build.VERSION.SDK_INT + "");
        params.add("equipmentDetail", Build.MODEL);
        params.add("appBuildVersion", info == null ? "" : info.versionName);
        params.add("appBuildId", info == null ? "" : info.versionCode + "");
        params.add("appBundleId", "");
        params.add("discriminationStr", "000");
        ApiRequests.postCommon(params, new ApiCallback2() {

            @Override
            public void onSuccess(String contentStr, int code, String message) {
                UpdateVo vo = JsonUtils.fromJson2(contentStr, UpdateVo.class);
                // A null parse result or no new version ends as onSkip, not onFailure.
                if (vo == null || !vo.isHasNewVersion()) {
                    callback.onSkip();
                    return;
                }
                if (vo.getImportant() == 999) {// A mandatory update.
                    // Mandatory: the dialog is flagged not cancelable and single-button, and its
                    // listener, UpdateDialogCallback, does nothing on cancel.
                    UpdateDialog dialog = new UpdateDialog(ctx, vo.getVersionName(), vo.getDescription(),
                            new UpdateDialogCallback(callback, ctx, vo));
                    dialog.forceNotCancelable = true;
                    dialog.singleButton = true;
                    dialog.show();
                    return;
                }
                if (vo.getImportant() == 1) {// A recommended update.
                    if (force) {
                        showUpdateDialog(ctx, vo, callback);
                    } else {
                        // Postponed until the stored time of the next day.
                        if (System.currentTimeMillis() > UserPrefs.getLong2("V4U015", 0)) {
                            // With the default 0 this check passes, so the dialog appears until it
                            // is first declined. After that it waits for the stored midnight:
                            // declined at 15:30, it shows again from 00:00 the next day.
                            showUpdateDialog(ctx, vo, callback);
                        } else {
                            callback.onSkip();
                        }
                    }
                    return;
                }
                // An optional update.
                if (force) {
                    // An optional update, meaning any importance other than 999 or 1, is shown
                    // only when force is set.
                    showUpdateDialog(ctx, vo, callback);
                } else {// No automatical prompt.
                    callback.onSkip();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                callback.onFailure(errorMessage);
            }

        });
    }

    /**
     * Shared with DownloadCallback; set in the confirm listeners right before the download starts,
     * and replaced on each confirmation.
     */
    static NotificationCompat.Builder notificationBuilder;

    static NotificationManager mNotificationManager;

    /**
     * Target of the download and the file the installer opens. The name is the app label plus the
     * version name: label App and version 2.1 give App2.1.apk in the temp directory.
     */
    static String downloadPath;

    static String downloadFileName;

    static void showUpdateDialog(final Context ctx, final UpdateVo vo, final UpdateActions callback) {
        UpdateDialog dialog = new UpdateDialog(ctx, vo.getVersionName(), vo.getDescription(), new UpdateDialog.UpdateListener() {

            @Override
            public void onSureClick() {
                // onContinue is reported before the download is set up, so it fires even when the
                // package lookup below fails.
                callback.onContinue();
                try {
                    notificationBuilder = new NotificationCompat.Builder(ctx);
                    mNotificationManager = (NotificationManager) (ctx
                            .getSystemService(Context.NOTIFICATION_SERVICE));

                    // Get app name.
                    PackageManager packageManager = ctx.getPackageManager();
                    PackageInfo packageInfo;
                    packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
                    int labelRes = packageInfo.applicationInfo.labelRes;
                    String appName = ctx.getResources().getString(labelRes);
                    downloadFileName = appName + vo.getVersionName() + ".apk";
                    // Download to local file and update it.
                    downloadPath = StorageUtils2.getTempDir() + "/" + downloadFileName;
                    ApiRequests.downloadFile(vo.getDownloadURL(), downloadPath, new DownloadCallback(ctx));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelClick() {
                // Stores the next local midnight, the same value saveNextDayTimestamp computes,
                // under V4U015, which checkForUpdate compares with the current time.
                UserPrefs.putLong2("V4U015", new DateTime().withMillisOfDay(0).plusDays(1).getMillis());
                callback.onFinish();
            }

        });
        dialog.forceNotCancelable = true;
        dialog.show();
    }

}
