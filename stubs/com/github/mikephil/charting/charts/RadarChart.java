/*
 * Stand-in for MPAndroidChart (charts drawn by a library not served here), written from its caller: a radar chart: keeps its web settings and axes, and draws each series as a polygon (value over the
 * Y axis maximum) on a plain web.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

public class RadarChart extends PieRadarChartBase<RadarData> {

    private final XAxis xAxis = new XAxis();
    private final YAxis yAxis = new YAxis();
    private float webLineWidth = 1f;
    private float webLineWidthInner = 1f;
    private int webColor = 0xFF7A7A7A;
    private int webColorInner = 0xFF7A7A7A;
    private int webAlpha = 150;

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getYAxis() {
        return yAxis;
    }

    public void setWebLineWidth(float width) {
        this.webLineWidth = width;
    }

    public void setWebLineWidthInner(float width) {
        this.webLineWidthInner = width;
    }

    public void setWebColor(int color) {
        this.webColor = color;
    }

    public void setWebColorInner(int color) {
        this.webColorInner = color;
    }

    public void setWebAlpha(int alpha) {
        this.webAlpha = alpha;
    }

    @Override
    protected void drawData(Canvas canvas) {
        int count = 0;
        for (IRadarDataSet set : data.getDataSets()) {
            count = Math.max(count, set.getEntryCount());
        }
        if (count < 3) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth() - extraOffsets[0] - extraOffsets[2],
                getHeight() - extraOffsets[1] - extraOffsets[3]) / 2f;
        // An unset or non-positive maximum counts as 1 here, while the library derives the range
        // from the data.
        float max = Float.isNaN(yAxis.getAxisMaximum()) || yAxis.getAxisMaximum() <= 0 ? 1f : yAxis.getAxisMaximum();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(webLineWidth);
        paint.setColor(webColor);
        paint.setAlpha(webAlpha);
        // Only the outer polygon is drawn here. The library also draws spokes and the inner webs
        // that the inner width and colour settings style.
        canvas.drawPath(polygon(cx, cy, radius, count, null, 1f), paint);
        for (IRadarDataSet set : data.getDataSets()) {
            Path path = polygon(cx, cy, radius, set.getEntryCount(), set, max);
            if (set instanceof RadarDataSet && ((RadarDataSet) set).isDrawFilledEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(((RadarDataSet) set).getFillColor());
                paint.setAlpha(85);
                canvas.drawPath(path, paint);
            }
            // Series outlines keep the web line width here, not the set's own line width as in the
            // library.
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor(0));
            canvas.drawPath(path, paint);
        }
    }

    private Path polygon(float cx, float cy, float radius, int count, IRadarDataSet set, float max) {
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            float r = set == null ? radius : radius * Math.min(1f, set.getYValue(i) / max);
            double a = Math.toRadians(rotationAngle + 360.0 * i / count);
            float x = cx + (float) (r * Math.cos(a));
            float y = cy + (float) (r * Math.sin(a));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }
}
