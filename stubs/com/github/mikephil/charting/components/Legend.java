/*
 * Stand-in for MPAndroidChart (charts drawn by a library not served here), written from its caller: the chart's legend.
 */
package com.github.mikephil.charting.components;

/**
 * It adds no members of its own to the shared component settings.
 */
public class Legend extends ComponentBase {
}
