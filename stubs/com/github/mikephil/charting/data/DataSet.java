/*
 * Stand-in for MPAndroidChart (charts drawn by a library not served here), written from its caller: the entries of one series, with its label, colours and drawing flags.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one series' entries, label, a colour list cycled by index, and draw-values and highlight
 * flags. A null entry list becomes an empty list.
 */
public abstract class DataSet<T extends Entry> implements IDataSet {

    protected final List<T> values;
    protected final String label;
    protected final List<Integer> colors = new ArrayList<Integer>();
    protected boolean drawValues = true;
    protected boolean highlightEnabled = true;

    public DataSet(List<T> values, String label) {
        this.values = values == null ? new ArrayList<T>() : values;
        this.label = label;
        colors.add(0xFF8CEAFF);
    }

    public List<T> getValues() {
        return values;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getEntryCount() {
        return values.size();
    }

    @Override
    public float getYValue(int index) {
        return values.get(index).getY();
    }

    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    public void setColors(int... newColors) {
        colors.clear();
        for (int c : newColors) {
            colors.add(c);
        }
    }

    @Override
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    @Override
    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }
}
