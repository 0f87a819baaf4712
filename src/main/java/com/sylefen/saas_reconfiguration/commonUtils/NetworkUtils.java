package com.sylefen.saas_reconfiguration.commonUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;

public final class NetworkUtils {
    public static boolean isNetworkAvailable( ) {
        ConnectivityManager manager = (ConnectivityManager)SaasApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo() != null ? manager.getActiveNetworkInfo().isAvailable() : false;
    }
    public static boolean isWifiConnected() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) SaasApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetInfo != null && activeNetInfo.isConnected() && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;

    }
}
