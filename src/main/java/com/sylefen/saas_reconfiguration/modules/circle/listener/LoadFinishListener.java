/*
 * Callback with one method, called when a list has finished loading.
 */
package com.sylefen.saas_reconfiguration.modules.circle.listener;

/** A list's loading ended (the pull-to-refresh and load-more spinners stop). */
public interface LoadFinishListener {
    void onLoadFinished();
}
