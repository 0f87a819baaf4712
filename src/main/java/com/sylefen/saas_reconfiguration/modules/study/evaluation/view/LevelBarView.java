/*
 * Custom view built in code from a band list and a parallel array of color strings; onDraw scales
 * every band against the largest maxScore so that the highest band reaches the right edge.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.sylefen.saas_reconfiguration.modules.study.evaluation.bean.ExamTestResultItemVo;

import java.util.List;

/**
 * 测评等级条：按各等级的分数区间把宽度分段，每段用对应颜色填充，并在段内写等级名称。
 */
public class LevelBarView extends View {

    private final List<ExamTestResultItemVo> levels;
    private final String[] colors;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LevelBarView(Context context, List<ExamTestResultItemVo> levels, String[] colors) {
        super(context);
        this.levels = levels;
        this.colors = colors;
        // 12 is converted from scaled pixels to pixels so the labels follow the user's font-size
        // setting.
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (levels == null || levels.isEmpty()) {
            return;
        }
        int max = 0;
        for (ExamTestResultItemVo level : levels) {
            max = Math.max(max, level.getMaxScore());
        }
        // If every maxScore is 0 or below, nothing is drawn, which also avoids dividing by zero.
        if (max <= 0) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        for (int i = 0; i < levels.size(); i++) {
            ExamTestResultItemVo level = levels.get(i);
            // Example: width 300 and bands 0-60, 60-80 and 80-100 give max 100 and rectangles at
            // 0-180, 180-240 and 240-300.
            float left = width * (float) level.getMinScore() / max;
            float right = width * (float) level.getMaxScore() / max;
            // Color i goes to band i; a null or short array falls back to gray, and a malformed
            // string makes Color.parseColor throw IllegalArgumentException.
            paint.setColor(colors != null && i < colors.length ? Color.parseColor(colors[i]) : Color.GRAY);
            canvas.drawRect(left, 0, right, height, paint);
            if (level.getName() != null) {
                paint.setColor(Color.WHITE);
                // The shared paint turns white for the label, so the fill color must be set again
                // before every rectangle; the baseline sits a third of the text size below the
                // middle.
                canvas.drawText(level.getName(), left + 4, height / 2f + paint.getTextSize() / 3, paint);
            }
        }
    }
}
