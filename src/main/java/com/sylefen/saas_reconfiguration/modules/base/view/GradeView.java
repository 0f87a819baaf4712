/*
 * Draws a row of five star paths, each in a filled or a grey paint, and turns touches into a star
 * count. The score field is shared: touches and setNormalStars both write it, onDraw fills the
 * stars below it, and only touch changes reach the listener. onMeasure and onDraw both use
 * rowWidth, so the row is measured and drawn at the same size, and touch handling uses the same
 * left edge to map x to stars.
 */
package com.sylefen.saas_reconfiguration.modules.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars for rating a course. While selection is on, a tap or a slide sets the score (0 to
 * 5 stars) and reports every change; setNormalStars shows a given score.
 */
public class GradeView extends View {

    public interface OnScoreChangeListener {
        void onScoreChanged(int score);
    }

    private static final int STAR_COUNT = 5;

    private final Paint onPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint offPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private final float starSize;
    private final float gap;
    /**
     * Always clamped to 0..STAR_COUNT; stars with an index below it are drawn filled.
     */
    private int score;
    private boolean canSelect = true;
    private OnScoreChangeListener listener;

    public GradeView(Context context) {
        this(context, null);
    }

    public GradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 28 dp stars and 10 dp gaps are converted to pixels once; the row is 5*28 + 4*10 = 180 dp
        // wide.
        starSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics());
        gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        onPaint.setColor(Color.parseColor("#FFB400"));
        offPaint.setColor(Color.parseColor("#DDDDDD"));
    }

    /** Shows the given number of stars (without reporting it to the listener). */
    public void setNormalStars(int stars) {
        score = Math.max(0, Math.min(STAR_COUNT, stars));
        invalidate();
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    public void setOnScoreChangeListener(OnScoreChangeListener listener) {
        this.listener = listener;
    }

    /** The number of stars selected. */
    public int getGradeScore() {
        return score;
    }

    private float rowWidth() {
        return STAR_COUNT * starSize + (STAR_COUNT - 1) * gap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the row's size plus padding unless the parent's spec forces or caps
        // it.
        int w = resolveSize((int) rowWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize((int) starSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centres the row in the view; when the view is wider than needed, the extra space is
        // split between both sides.
        float left = (getWidth() - rowWidth()) / 2;
        float top = (getHeight() - starSize) / 2;
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = left + i * (starSize + gap) + starSize / 2;
            float cy = top + starSize / 2;
            buildStar(cx, cy, starSize / 2);
            canvas.drawPath(starPath, i < score ? onPaint : offPaint);
        }
    }

    private void buildStar(float cx, float cy, float outer) {
        // The inner points sit at 0.4 of the outer radius, which sets how deep the star's notches
        // are.
        float inner = outer * 0.4f;
        starPath.reset();
        // Ten points 36 degrees apart (PI/5), starting at -90 degrees so the first tip points up,
        // alternating between outer tip and inner notch.
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets touches pass to the parent while scoring is off.
        if (!canSelect) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // Once the finger is down here, scrolling parents are stopped from taking the slide as
            // their own gesture.
            if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            float left = (getWidth() - rowWidth()) / 2;
            float x = event.getX() - left;
            // Each star takes one star width plus one gap; e.g. with a 38 dp step, an x of 50 dp
            // gives ceil(1.3) = 2 stars, an x of 20 dp gives 1, and any x left of the row gives 0.
            int stars = x <= 0 ? 0 : (int) Math.ceil(x / (starSize + gap));
            // A touch right of the row would give 6 or more, so the count is capped at five.
            stars = Math.max(0, Math.min(STAR_COUNT, stars));
            // The listener hears only real changes, so a slide within one star reports once.
            if (stars != score) {
                score = stars;
                invalidate();
                if (listener != null) {
                    listener.onScoreChanged(score);
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
