/*
 * Keeps a fullScreen flag and one FullScreenListener for subclasses. setFullScreen stores the flag
 * and reports it through onStateChanged, even when the value did not change.
 */
package com.sylefen.saas_reconfiguration.function.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of the app's video players: holds the full-screen state and tells the screen when the player
 * asks to enter or leave full screen (the screen moves the player between its containers).
 */
public class BaseVideoPlayer extends FrameLayout {

    /** Full-screen requests of a player; onFullScreen returns true when the screen handled it. */
    public interface FullScreenListener {
        boolean onFullScreen(boolean enterState);

        void onStateChanged(boolean flag);
    }

    protected FullScreenListener fullScreenListener;
    protected boolean fullScreen;

    public BaseVideoPlayer(Context context) {
        super(context);
    }

    public BaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (fullScreenListener != null) {
            fullScreenListener.onStateChanged(fullScreen);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the reports.
     */
    public void setTXVideoPlayerListener(FullScreenListener listener) {
        this.fullScreenListener = listener;
    }
}
