/*
 * A package-private forwarder to NetworkUtils.isNetworkAvailable, usable only inside commonUtils.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

/**
 * Whether the app is online, for the caches: offline, a stored copy is used even when it is old.
 */
final class NetworkUtilsHolder {

    private NetworkUtilsHolder() {
    }

    static boolean isOnline() {
        return NetworkUtils.isNetworkAvailable();
    }
}
