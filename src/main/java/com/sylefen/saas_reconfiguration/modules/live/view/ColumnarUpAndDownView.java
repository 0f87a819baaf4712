/*
 * Draws a row of equal-width bars whose heights change randomly on every frame. Attributes read at
 * construction set the bar color, count, redraw interval and gap. onSizeChanged derives the bar
 * width from the view width, and onDraw redraws every bar and then schedules its own next redraw.
 */
package com.sylefen.saas_reconfiguration.modules.live.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.sylefen.saas_reconfiguration.R;

/**
 * 可上下移动的条形图
 */
public class ColumnarUpAndDownView extends View {


    private Paint paint;
    private int columnWidth;
    private int columnCount;
    private int refreshInterval;
    private int margin;
    private int color;
    private int viewHeight;


    /**
     * This constructor reads the default attribute values, as no XML attributes are given.
     */
    public ColumnarUpAndDownView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public ColumnarUpAndDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public ColumnarUpAndDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }


    /**
     * 从XML中读取属性
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // Attributes are read by styleable index: 0 is the redraw interval (default 300 ms), 1 the
        // color (default the white resource), 2 the bar count (default 5), and 3 the gap (default
        // 5).
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColumnarUpAndDownView);
        paint = new Paint();
        paint.setColor(typedArray.getColor(1, ContextCompat.getColor(context, R.color.v4_sup_ffffff)));
        color=typedArray.getColor(1, ContextCompat.getColor(context, R.color.v4_sup_ffffff));
        columnCount = typedArray.getInt(2, 5);
        refreshInterval = typedArray.getInt(0, 300);
        margin = typedArray.getInt(3, 5);//默认边距5
        typedArray.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int viewWidth = getWidth();
        viewHeight = getHeight();
        // Each slot is the width minus one gap, split evenly: a width of 105 with margin 5 and 5
        // columns gives 20 px slots.
        columnWidth = (viewWidth - margin) / columnCount;
        // The start and end colors are the same, so the shader paints a solid fill.
        LinearGradient linearGradient = new LinearGradient(0, 0, columnWidth, viewHeight, color, color, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < columnCount; i++) {
            float top = (float) (viewHeight * Math.random());
            // Each bar is inset by the margin within its slot: with 20 px slots and margin 5, bar
            // 0 spans 5 to 20 and bar 1 spans 25 to 40. Each bar's top is random in [0, height).
            canvas.drawRect(margin + columnWidth * i, top, columnWidth * (i + 1), viewHeight, paint);
        }

        // Scheduling the next redraw from inside onDraw keeps the animation running.
        postInvalidateDelayed(refreshInterval);
    }
}
