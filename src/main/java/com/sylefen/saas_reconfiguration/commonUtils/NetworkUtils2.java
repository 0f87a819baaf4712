/*
 * Three interchangeable names for NetworkUtils.isNetworkAvailable; all give the same answer at the
 * same moment.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

/**
 * Whether the device has a usable network connection.
 */
public final class NetworkUtils2 {

    private NetworkUtils2() {
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable();
    }

    public static boolean hasNetwork() {
        return NetworkUtils.isNetworkAvailable();
    }

    public static boolean isConnected() {
        return NetworkUtils.isNetworkAvailable();
    }
}
