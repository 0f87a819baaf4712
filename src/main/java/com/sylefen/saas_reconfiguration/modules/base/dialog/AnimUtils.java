/*
 * Static factories for exit animations; the class can't be instantiated. With fill-after set, a
 * view stays drawn at the animation's end, but its real position and visibility don't change, so a
 * caller that wants it gone must still hide or remove it.
 */
package com.sylefen.saas_reconfiguration.modules.base.dialog;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Ready-made view animations: sliding a view out to the left or out at the bottom, and fading a
 * view out. Each call gives a new animation that keeps its end state.
 */
public final class AnimUtils {

    /**
     * Length of every animation here, in milliseconds.
     */
    private static final long DURATION = 300;

    private AnimUtils() {
    }

    /** Moves the view out to the left by its own width. */
    public static Animation leftOut() {
        // X goes from 0 to -1 times the view's own width; Y stays at 0.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(DURATION);
        animation.setFillAfter(true);
        return animation;
    }

    /** Moves the view down out of sight by its own height. */
    public static Animation bottomOut() {
        // Only Y moves, from 0 to 1 times the view's own height.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(DURATION);
        animation.setFillAfter(true);
        return animation;
    }

    /** Fades the view out. */
    public static Animation getHideAnimation() {
        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(DURATION);
        animation.setFillAfter(true);
        return animation;
    }

    public static Animation createHideAnimation() {
        return getHideAnimation();
    }
}
