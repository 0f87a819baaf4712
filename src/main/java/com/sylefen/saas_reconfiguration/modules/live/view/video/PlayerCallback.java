package com.sylefen.saas_reconfiguration.modules.live.view.video;

/**
 * What the video player hands back to the screen that holds it.
 */
public interface PlayerCallback {

    /** The back arrow of the player's top bar was tapped. */
    void onBackClick();
}
