/*
 * Stand-in for MPAndroidChart (charts drawn by a library not served here), written from its caller: a chart view that keeps its data, legend, description, offsets and settings; with no data it shows
 * the no-data text.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;

public abstract class Chart<T extends ChartData<?>> extends View {

    protected T data;
    protected final Legend legend = new Legend();
    protected final Description description = new Description();
    protected String noDataText = "No chart data available.";
    protected final float[] extraOffsets = new float[4];
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int animationMillis;
    protected Easing.EasingOption animationEasing;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    public String getNoDataText() {
        return noDataText;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    /** Kept; this stand-in draws the final state at once. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        this.animationMillis = durationMillis;
        this.animationEasing = easing;
        invalidate();
    }

    /**
     * Empty: the setting is dropped and taps never highlight a value; MPAndroidChart turns
     * highlighting on a tap on or off with it.
     */
    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            if (noDataText != null && noDataText.length() > 0) {
                paint.setColor(0xFF999999);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            }
            return;
        }
        drawData(canvas);
    }

    protected abstract void drawData(Canvas canvas);
}
