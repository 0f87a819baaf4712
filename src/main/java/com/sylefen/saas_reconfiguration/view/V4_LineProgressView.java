/*
 * Draws a pill-shaped track across the padded area and, over it, a filled pill whose length is
 * progress / max of the width. The setters only store their value and call invalidate. onDraw does
 * all the arithmetic and reads the theme colour on every draw until setLineForegroundColor sets a
 * colour.
 */
package com.sylefen.saas_reconfiguration.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;

/**
 * A flat progress bar with round ends: the background track over the whole width and the part
 * progress / max in the foreground colour (the theme colour unless one is set).
 */
public class V4_LineProgressView extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * No setter checks its range; onDraw handles a zero or negative max and progress above max.
     */
    private int maxProgress = 100;
    private int progress = 0;
    /**
     * Becomes true once a foreground colour is set, and from then on onDraw stops replacing that
     * colour with the theme colour.
     */
    private boolean foregroundSet = false;

    public V4_LineProgressView(Context context) {
        this(context, null);
    }

    public V4_LineProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V4_LineProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundPaint.setColor(Color.parseColor("#E5E5E5"));
    }

    public void setLineMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setLineProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setLineForegroundColor(int color) {
        foregroundPaint.setColor(color);
        foregroundSet = true;
        invalidate();
    }

    public void setLineBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing at all is drawn when the padding leaves no room.
        if (w <= 0 || h <= 0) {
            return;
        }
        // A radius of half the height makes both ends semicircles.
        float radius = h / 2;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        rect.set(left, top, left + w, top + h);
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        // A max of 0 or less would divide by zero or give a negative ratio, so only the track is
        // drawn, and the same happens when there is no progress.
        if (maxProgress <= 0 || progress <= 0) {
            return;
        }
        if (!foregroundSet) {
            foregroundPaint.setColor(ThemeUtils.getThemeColor(getContext()));
        }
        // Capped at 1, so progress above max fills the whole track. For example, 30 of 100 on a
        // 200 px track gives 60 px.
        float ratio = Math.min(1f, (float) progress / maxProgress);
        // At least h wide, so a small progress still draws a full round dot. For example, 1 of 100
        // on a 200 px track with h = 8 draws 8 px, not 2.
        rect.set(left, top, left + Math.max(h, w * ratio), top + h);
        canvas.drawRoundRect(rect, radius, radius, foregroundPaint);
    }
}
