/*
 * Pins a LinearLayout to the largest height any measure pass has offered it and tells a listener
 * how far the offered height falls short. onMeasure records the maximum and computes the
 * shortfall. It reports the shortfall only when it changes, then measures the children against the
 * pinned height.
 */
package com.sylefen.saas_reconfiguration.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that keeps the tallest height it was given, so that its content does not shrink
 * when the soft keyboard takes part of the window, and reports how much height was taken away
 * (the keyboard's height; 0 when the keyboard is closed again).
 */
public class V4_FixedHeightLinearLayout extends LinearLayout {

    public interface HeightChangeListener {
        /** The height taken from the layout changed (0: the keyboard closed). */
        default void onHeightChanged(int height) {
            onHeightChange(height);
        }

        /** The same event, for listeners that name it so. */
        default void onHeightChange(int height) {
        }
    }

    private int fullHeight = 0;
    /**
     * Starts at -1 so that the first real measure always reports, even when the shortfall is 0.
     */
    private int lastReported = -1;
    private HeightChangeListener listener;

    public V4_FixedHeightLinearLayout(Context context) {
        super(context);
    }

    public V4_FixedHeightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V4_FixedHeightLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnHeightChangeListener(HeightChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int given = MeasureSpec.getSize(heightMeasureSpec);
        // An UNSPECIFIED mode or a zero size sets no real limit, so such a pass leaves the record,
        // the report and the spec untouched.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && given > 0) {
            fullHeight = Math.max(fullHeight, given);
            // Suppose the layout is first measured at 1800 and then at 1100 with the keyboard up:
            // taken is 700. When it is measured at 1800 again, taken is 0.
            int taken = fullHeight - given;
            if (taken != lastReported) {
                lastReported = taken;
                if (listener != null) {
                    listener.onHeightChanged(taken);
                }
            }
            // EXACTLY at the recorded maximum keeps the children at full height even when less
            // height was offered.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(fullHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
