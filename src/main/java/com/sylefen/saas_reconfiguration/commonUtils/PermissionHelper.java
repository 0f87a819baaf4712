/*
 * Each helper is bound to one activity and remembers only the callback of its latest request, so a
 * second request made before the first result arrives replaces the first callback. request checks
 * each permission and calls onGranted at once when none is missing; otherwise it asks only for the
 * missing ones. handleResult later takes the stored callback once and reports the outcome. All
 * requests share one fixed request code, which handleResult uses to ignore results meant for other
 * requests of the activity.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限: asks an activity's runtime permissions and reports the outcome. The activity
 * forwards its onRequestPermissionsResult to handleResult (or onRequestPermissionsResult).
 */
public class PermissionHelper {

    private static final int REQUEST_CODE = 0x7A1;

    /** The outcome of a request: onGranted when all are granted, else onDenied. */
    public abstract static class PermissionCallback {
        public abstract void onGranted();

        public abstract void onDenied();

        /** Called before asking again a permission that the user has denied before. */
        public void onRationale() {
        }

        /** Called when the user denied a permission and chose not to be asked again. */
        public void onNeverAskAgain() {
        }
    }

    private final Activity activity;
    private PermissionCallback callback;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public void requestPermission(String permission, PermissionCallback callback) {
        request(new String[]{permission}, callback);
    }

    public void request(String[] permissions, PermissionCallback callback) {
        this.callback = callback;
        List<String> missing = new ArrayList<>();
        boolean rationale = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                // Any missing permission with a rationale sets the flag, which leads to a single
                // onRationale call before asking.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    rationale = true;
                }
            }
        }
        // Nothing needs asking. The stored callback is cleared first, so a stray result with the
        // same code is ignored.
        if (missing.isEmpty()) {
            this.callback = null;
            if (callback != null) callback.onGranted();
            return;
        }
        // onRationale is only a notice: the system request goes out right after it, without
        // waiting on the callback.
        if (rationale && callback != null) {
            callback.onRationale();
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    public void handleResult(int requestCode, String[] permissions, int[] grantResults) {
        // Ignores results with another code, and results that arrive with no pending callback
        // because they were already handled or never requested.
        if (requestCode != REQUEST_CODE || callback == null) return;
        PermissionCallback current = callback;
        // Cleared before calling out, so a callback that starts a new request keeps its newly
        // stored callback instead of having it wiped afterwards.
        callback = null;
        // An empty or null result array counts as denied.
        boolean granted = grantResults != null && grantResults.length > 0;
        boolean neverAskAgain = false;
        for (int i = 0; granted && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            current.onGranted();
            return;
        }
        // A denied permission for which no rationale would be shown any more is taken as
        // never-ask-again. For example, results [granted, denied] with no rationale for the second
        // give onDenied and then onNeverAskAgain.
        if (permissions != null && grantResults != null) {
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                        && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    neverAskAgain = true;
                }
            }
        }
        // onDenied always comes first; onNeverAskAgain follows it rather than replacing it.
        current.onDenied();
        if (neverAskAgain) {
            current.onNeverAskAgain();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        handleResult(requestCode, permissions, grantResults);
    }
}
