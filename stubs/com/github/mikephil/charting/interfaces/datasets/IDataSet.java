/*
 * Stand-in for MPAndroidChart (charts drawn by a library not served here), written from its caller: a data set as a chart reads it.
 */
package com.github.mikephil.charting.interfaces.datasets;

public interface IDataSet {
    String getLabel();

    int getEntryCount();

    float getYValue(int index);

    int getColor(int index);

    void setDrawValues(boolean enabled);
}
