/*
 * Custom view built in code from a list of dimension scores; onDraw draws LAYERS concentric
 * polygon outlines as a web, then the filled score polygon, and places a name label beyond each
 * axis tip.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.sylefen.saas_reconfiguration.modules.study.evaluation.bean.ExamTestSuitResultVo;

import java.util.List;

/**
 * 测评雷达图：每个维度一条轴，按得分占该维度总分的比例连成多边形。
 */
public class RadarView extends View {

    private static final int LAYERS = 4;

    private final List<ExamTestSuitResultVo> suits;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RadarView(Context context, List<ExamTestSuitResultVo> suits) {
        super(context);
        this.suits = suits;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.parseColor("#cccccc"));
        areaPaint.setColor(Color.parseColor("#804cbdee"));
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = suits == null ? 0 : suits.size();
        // A polygon needs at least three axes, so a null list or fewer than three entries draws
        // nothing.
        if (count < 3) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The web takes 70% of half the shorter side, which leaves room outside it for the labels
        // placed 10 pixels past each tip.
        float radius = Math.min(cx, cy) * 0.7f;
        // Axis i lies at angle step*i measured clockwise from straight up, since x adds sin and y
        // subtracts cos; with 4 dimensions the axes point up, right, down and left.
        double step = 2 * Math.PI / count;
        for (int layer = 1; layer <= LAYERS; layer++) {
            // With LAYERS at 4, the rings sit at 25, 50, 75 and 100 percent of the radius.
            float r = radius * layer / LAYERS;
            Path web = new Path();
            for (int i = 0; i < count; i++) {
                float x = (float) (cx + r * Math.sin(step * i));
                float y = (float) (cy - r * Math.cos(step * i));
                if (i == 0) {
                    web.moveTo(x, y);
                } else {
                    web.lineTo(x, y);
                }
            }
            web.close();
            canvas.drawPath(web, linePaint);
        }
        Path area = new Path();
        for (int i = 0; i < count; i++) {
            ExamTestSuitResultVo suit = suits.get(i);
            // The ratio is score over totalScore, capped at 1, and 0 when the total is not
            // positive; for example 6 of 8 puts the point at 0.75 of the radius.
            float ratio = suit.getTotalScore() > 0 ? Math.min(1f, (float) suit.getScore() / suit.getTotalScore()) : 0f;
            float x = (float) (cx + radius * ratio * Math.sin(step * i));
            float y = (float) (cy - radius * ratio * Math.cos(step * i));
            if (i == 0) {
                area.moveTo(x, y);
            } else {
                area.lineTo(x, y);
            }
            float lx = (float) (cx + (radius + 10) * Math.sin(step * i));
            float ly = (float) (cy - (radius + 10) * Math.cos(step * i));
            if (suit.getName() != null) {
                // Each label is centered on its point by subtracting half its measured width; its
                // baseline sits at the point, so the text extends upward from there.
                canvas.drawText(suit.getName(), lx - textPaint.measureText(suit.getName()) / 2, ly, textPaint);
            }
        }
        area.close();
        // The score area is drawn last so it lies over the web rings.
        canvas.drawPath(area, areaPaint);
    }
}
