/*
 * Stand-in for MPAndroidChart (charts drawn by a library not served here), written from its caller: one value of a data set.
 */
package com.github.mikephil.charting.data;

public class Entry {

    private float y;

    /**
     * It takes only y here, while the library's entry also holds x.
     */
    public Entry(float y) {
        this.y = y;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
