/*
 * Stand-in for MPAndroidChart (charts drawn by a library not served here), written from its caller: a pie chart: draws each value of its data set as a slice, from the rotation angle, clockwise.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

public class PieChart extends PieRadarChartBase<PieData> {

    private boolean drawCenterText = true;
    private boolean drawHole = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawCenterText(boolean enabled) {
        this.drawCenterText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHole = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return drawHole;
    }

    /**
     * Slices are always drawn whole here. The hole, centre text, slice spacing and value labels
     * are never drawn. The library draws a hole by default.
     */
    @Override
    protected void drawData(Canvas canvas) {
        IPieDataSet set = data.getDataSet();
        if (set == null) {
            return;
        }
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.abs(set.getYValue(i));
        }
        if (total <= 0) {
            return;
        }
        float size = Math.min(getWidth() - extraOffsets[0] - extraOffsets[2], getHeight() - extraOffsets[1] - extraOffsets[3]);
        float left = extraOffsets[0] + (getWidth() - extraOffsets[0] - extraOffsets[2] - size) / 2;
        float top = extraOffsets[1] + (getHeight() - extraOffsets[1] - extraOffsets[3] - size) / 2;
        RectF oval = new RectF(left, top, left + size, top + size);
        float angle = rotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = 360f * Math.abs(set.getYValue(i)) / total;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }
    }
}
