/*
 * Stand-in for MPAndroidChart (charts drawn by a library not served here), written from its caller: one value of a Radar data set.
 */
package com.github.mikephil.charting.data;

public class RadarEntry extends Entry {

    public RadarEntry(float value) {
        super(value);
    }

    public float getValue() {
        return getY();
    }
}
