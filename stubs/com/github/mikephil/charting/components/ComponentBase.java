/*
 * Stand-in for MPAndroidChart (charts drawn by a library not served here), written from its caller: a part of a chart (legend, description, axis) that can be shown or hidden, with its text size and
 * colour.
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    protected boolean enabled = true;
    protected float textSize = 10f;
    protected int textColor = 0xFF000000;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextSize(float size) {
        // The size is stored as given here, while the library clamps it to 6 to 24 dp and keeps
        // pixels.
        this.textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }
}
