/*
 * Stand-in for MPAndroidChart (charts drawn by a library not served here), written from its caller: the chart's description.
 */
package com.github.mikephil.charting.components;

/**
 * It adds no members of its own to the shared component settings.
 */
public class Description extends ComponentBase {
}
