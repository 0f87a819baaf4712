/*
 * Declares the two hooks a live player uses: a single-tap notice, and a check on whether drag
 * gestures are enabled.
 */
package com.sylefen.saas_reconfiguration.modules.live.view.live;

public interface LiveCallback {

    void onSingleTap();

    boolean isGestureEnabled();

}
