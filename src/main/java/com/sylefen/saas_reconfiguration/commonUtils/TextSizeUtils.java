/*
 * Keeps one app-wide text size offset in pixels and adds it to TextViews on request. Set the
 * offset before views are adjusted. Each adjustment starts from the view's current size, so
 * applying it twice to one view adds the offset twice.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public final class TextSizeUtils {
    /**
     * Shared by all callers; 0 leaves sizes unchanged, and a negative value shrinks text.
     */
    private static int textSizeOffset = 0;
    public static void setTextSizeOffset(int offset) {
        textSizeOffset = offset ;
    }
    public static void applyTextSizeOffset(View v) {
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // getTextSize is already in pixels, so the offset is added in pixels: 42 px with an
            // offset of 4 becomes 46 px, and applying again to the same view gives 50 px.
            float size = t.getTextSize();
            t.setTextSize(TypedValue.COMPLEX_UNIT_PX, size + textSizeOffset);
        }
    }

    // The callers name the user's text size setting ("V4U034", an offset in pixels) in several ways.
    public static void setTextSizeLevel(int offset) {
        setTextSizeOffset(offset);
    }
    public static void setTextLevel(int offset) {
        setTextSizeOffset(offset);
    }
    public static void setFontSizeLevel(int offset) {
        setTextSizeOffset(offset);
    }
    public static void setTheme(int offset) {
        setTextSizeOffset(offset);
    }
    public static void setThemeColor(int offset) {
        setTextSizeOffset(offset);
    }
    /**
     * Each alias applies the shared offset once per call, so the growth rule above holds for them
     * too.
     */
    public static void applyTextSize(TextView v) {
        applyTextSizeOffset(v);
    }
    public static void applyTo(TextView v) {
        applyTextSizeOffset(v);
    }
    public static void applyFontSize(TextView v) {
        applyTextSizeOffset(v);
    }
    public static void applyTheme(TextView v) {
        applyTextSizeOffset(v);
    }
    public static void applyThemeColor(TextView v) {
        applyTextSizeOffset(v);
    }
}
