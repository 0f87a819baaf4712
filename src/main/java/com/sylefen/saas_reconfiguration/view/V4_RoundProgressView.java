/*
 * Draws a circular progress ring. A full circle is drawn in the background colour, then an arc in
 * the foreground colour that starts at twelve o'clock and sweeps clockwise by progress /
 * maxProgress of a turn. Colours, stroke width, maximum and progress come from XML attributes, and
 * each setter stores a value and asks for a redraw through postInvalidate.
 */
package com.sylefen.saas_reconfiguration.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.sylefen.saas_reconfiguration.R;

public class V4_RoundProgressView extends View {
    private Paint paint;
    private RectF progressRect;
    private PaintFlagsDrawFilter drawFilter;
    private int strokeWidth;
    private int backgroundColor;
    private int foregroundColor;
    private int progress;
    private int maxProgress;

    public V4_RoundProgressView(Context context) {
        super(context);
        initAttributes(null);
    }

    public V4_RoundProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public V4_RoundProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public V4_RoundProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(attrs);
    }

    /**
     * With null attrs, the styled-attribute lookup yields only the defaults given below: a 6 dp
     * stroke, a maximum of 100 and progress 0.
     */
    private void initAttributes(@Nullable AttributeSet attrs) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);

        progressRect = new RectF();
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.V4_RoundProgressView);
        backgroundColor = typedArray.getColor(R.styleable.V4_RoundProgressView_roundBackgroundColor, Color.parseColor("#E0E5E8"));
        foregroundColor = typedArray.getColor(R.styleable.V4_RoundProgressView_roundForegroundColor, Color.parseColor("#00CC82"));
        strokeWidth = typedArray.getDimensionPixelOffset(R.styleable.V4_RoundProgressView_roundStrokeWidth, dpToPx(6));
        maxProgress = typedArray.getInt(R.styleable.V4_RoundProgressView_roundMaxProgress, 100);
        progress = typedArray.getInt(R.styleable.V4_RoundProgressView_roundProgress, 0);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(drawFilter);
        // The ring fits the smaller side and sits at the top-left. For example, a measured 200 x
        // 120 view with a 12 px stroke gives width 120, margin 6 and bounds (6, 6, 114, 114). The
        // inset of half the stroke keeps the stroke, which is centred on the path, inside the
        // view.
        int width = Math.min(getMeasuredHeight(), getMeasuredWidth());
        int margin = strokeWidth / 2;
        progressRect.set(margin, margin, width - margin, width - margin);

        paint.setStrokeWidth(strokeWidth);
        paint.setColor(backgroundColor);
        canvas.drawArc(progressRect, 0, 360, false, paint);

        paint.setColor(foregroundColor);
        // 1F forces float division. Progress 25 of 100 gives 90 degrees, so the arc ends at three
        // o'clock.
        float angle = progress * 1F / maxProgress * 360;
        canvas.drawArc(progressRect, -90, angle, false, paint);
    }

    /**
     * The argument goes through dpToPx, so it is read as dp.
     */
    public void setRoundStrokeWidth(float px) {
        strokeWidth = dpToPx(px);
        postInvalidate();
    }

    public void setRoundBackgroundColor(int color) {
        backgroundColor = color;
        postInvalidate();
    }

    public void setRoundForegroundColor(int color) {
        foregroundColor = color;
        postInvalidate();
    }

    public void setRoundMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        postInvalidate();
    }

    public void setRoundProgress(int progress) {
        this.progress = progress;
        // Only the upper bound is enforced, and only against the maximum in force at this moment.
        // A later setRoundMaxProgress does not clamp again.
        if (this.progress > maxProgress)
            this.progress = maxProgress;
        postInvalidate();
    }

    private int dpToPx(float dp) {
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which gives 5 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
