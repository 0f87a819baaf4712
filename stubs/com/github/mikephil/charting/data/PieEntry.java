/*
 * Stand-in for MPAndroidChart (charts drawn by a library not served here), written from its caller: one value of a Pie data set.
 */
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    public PieEntry(float value) {
        super(value);
    }

    public float getValue() {
        return getY();
    }
}
