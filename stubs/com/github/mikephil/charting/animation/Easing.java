/*
 * Stand-in for MPAndroidChart (charts drawn by a library not served here), written from its caller: the easing options of an animation.
 */
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        /**
         * MPAndroidChart also offers quartic, sine, elastic and bounce options, among others,
         * which this stub lacks.
         */
        Linear, EaseInQuad, EaseOutQuad, EaseInOutQuad, EaseInCubic, EaseOutCubic, EaseInOutCubic
    }
}
