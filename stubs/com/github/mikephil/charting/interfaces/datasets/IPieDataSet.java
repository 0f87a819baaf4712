/*
 * Stand-in for MPAndroidChart (charts drawn by a library not served here), written from its caller: a PieDataSet as a chart reads it.
 */
package com.github.mikephil.charting.interfaces.datasets;

public interface IPieDataSet extends IDataSet {
}
