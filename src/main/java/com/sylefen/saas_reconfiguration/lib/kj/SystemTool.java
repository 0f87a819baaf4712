/*
 * Connectivity check that asks ConnectivityManager for the active network and reports whether it
 * is connected.
 */
package com.sylefen.saas_reconfiguration.lib.kj;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Device checks of the small framework. */
public final class SystemTool {

    private SystemTool() {
    }

    /** True when the device has a connected network. */
    public static boolean checkNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, and that counts as offline
        // here.
        return info != null && info.isConnected();
    }
}
