/*
 * Answers connectivity questions from Android's ConnectivityManager, looking only at the currently
 * active network. isNetworkAvailable and isWifiConnected use the application instance. isConnected
 * and its alias take the caller's Context and also tolerate a missing manager.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;

public final class NetworkUtils {
    public static boolean isNetworkAvailable( ) {
        ConnectivityManager manager = (ConnectivityManager)SaasApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Tests isAvailable, a different check from the isConnected used by the other methods;
        // false when there is no active network.
        return manager.getActiveNetworkInfo() != null ? manager.getActiveNetworkInfo().isAvailable() : false;
    }
    /** True when the device has a usable network connection. */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) SaasApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // Only an established connection on a network of Wi-Fi type counts, so mobile data gives
        // false.
        return activeNetInfo != null && activeNetInfo.isConnected() && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;

    }

    public static boolean isNetworkConnected(Context context) {
        return isConnected(context);
    }
}
