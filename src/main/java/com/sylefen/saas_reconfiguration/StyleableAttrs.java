/*
 * Collects R.styleable arrays under fixed names in ViewAttrs so custom views can read their XML
 * attributes by index; both classes have private constructors and hold only constants, so they are
 * never instantiated.
 */
package com.sylefen.saas_reconfiguration;

/**
 * The styleable attribute arrays that custom views read by index (the declare-styleables of
 * res/values/attrs.xml, through R.styleable).
 */
public final class StyleableAttrs {

    private StyleableAttrs() {
    }

    public static final class ViewAttrs {

        private ViewAttrs() {
        }

        /** Index 0: the corner radius (a plain number). */
        public static final int[] SchoUserHeadImageView = R.styleable.SchoUserHeadImageView;

        /** Index 0: the radius (a dimension). */
        public static final int[] RoundView = R.styleable.RoundView;

        /** Index 16: the mode; index 17: the max. */
        public static final int[] CircleProgressBar = R.styleable.CircleProgressBar;
    }
}
