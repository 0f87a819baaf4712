/*
 * Static factories for the view animations of the practice screen. Each one returns a new
 * Animation for the caller to start on a view; only startLoading and stopLoading apply or clear
 * animations themselves. Durations are fixed: 200ms for zooms, 300ms for fades, slides and panels,
 * 1000ms for each pulse cycle, and 500ms for each half of a blink.
 */
package com.sylefen.saas_reconfiguration.modules.practise.helper;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/**
 * The animations of the practice screen: fades, zooms of the buttons, the answer box sliding in and
 * out, the result panel rising from the bottom, the pulse around the speak button while recording
 * and the two alternating pictures shown while a result is being scored.
 */
public final class PractiseAnim {

    /**
     * No instances are made; only the static methods are used.
     */
    private PractiseAnim() {
    }

    public static Animation fadeIn() {
        return timed(new AlphaAnimation(0f, 1f), 300L);
    }

    public static Animation zoomIn() {
        // Scales from nothing to full size around the view's own centre (pivot 0.5, 0.5 relative
        // to itself).
        return timed(new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f), 200L);
    }

    public static Animation zoomOut() {
        // The mirror of zoomIn. Fill-after is not set, so the view shows at full size again once
        // the animation ends unless the caller hides it.
        return timed(new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f), 200L);
    }

    /** The recognised-answer box comes up from below while fading in. */
    public static Animation resultIn() {
        // Starts 30% of the box's own height below its place and fully transparent, and ends in
        // place and opaque.
        return slideAndFade(0.3f, 0f, 0f, 1f, 300L);
    }

    public static Animation resultOut() {
        // The reverse of resultIn: moves down 30% of its own height while fading out.
        return slideAndFade(0f, 0.3f, 1f, 0f, 300L);
    }

    /** The dark cover behind the expanded result panel. */
    public static Animation coverIn() {
        return timed(new AlphaAnimation(0f, 1f), 300L);
    }

    public static Animation coverOut() {
        return timed(new AlphaAnimation(1f, 0f), 300L);
    }

    /** The result panel rises from the bottom edge. */
    public static Animation panelIn() {
        // Y goes from 1 (one full height of the panel below its place) to 0, so the panel enters
        // from just past its bottom edge.
        return timed(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f), 300L);
    }

    public static Animation panelOut() {
        return timed(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f), 300L);
    }

    /** The shadow around the speak button grows and fades, over and over, while recording. */
    public static Animation pulse() {
        AnimationSet set = new AnimationSet(true);
        // The scale grows to 1.4 times around the centre while the alpha falls from 1 to 0. Each
        // cycle therefore ends large and invisible before starting over.
        ScaleAnimation scale = new ScaleAnimation(1f, 1.4f, 1f, 1.4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setRepeatCount(Animation.INFINITE);
        AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
        alpha.setRepeatCount(Animation.INFINITE);
        set.addAnimation(scale);
        set.addAnimation(alpha);
        // A duration set on the set applies to both children, so the scale and the fade stay in
        // step.
        set.setDuration(1000L);
        return set;
    }

    /** The two loading pictures blink in turn until stopLoading. */
    public static void startLoading(ImageView first, ImageView second) {
        first.startAnimation(blink(0L));
        // The second picture starts 500ms later, which is half of a full 1000ms blink. The two are
        // then always in opposite phases: one dims while the other brightens.
        second.startAnimation(blink(500L));
    }

    public static void stopLoading(ImageView first, ImageView second) {
        // Clearing is needed because both blinks repeat forever; otherwise they run as long as the
        // views are shown.
        first.clearAnimation();
        second.clearAnimation();
    }

    private static Animation blink(long offset) {
        // Fades only to 20%, so the picture never vanishes completely. REVERSE makes every second
        // run go back up to full.
        AlphaAnimation alpha = new AlphaAnimation(1f, 0.2f);
        alpha.setDuration(500L);
        alpha.setStartOffset(offset);
        alpha.setRepeatMode(Animation.REVERSE);
        alpha.setRepeatCount(Animation.INFINITE);
        return alpha;
    }

    private static Animation slideAndFade(float fromY, float toY, float fromAlpha, float toAlpha, long duration) {
        // true shares one interpolator between the slide and the fade, so both move in step.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY));
        set.addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
        return timed(set, duration);
    }

    private static Animation timed(Animation animation, long duration) {
        // Sets the duration and returns the same object, so each factory can create and time an
        // animation in one expression.
        animation.setDuration(duration);
        return animation;
    }
}
