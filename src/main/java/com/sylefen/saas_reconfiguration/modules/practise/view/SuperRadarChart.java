/*
 * Draws a radar chart in three layers: four concentric grid polygons, a filled polygon whose
 * corner i lies at values[i] of the full radius along spoke i, and each name placed beyond its
 * corner. setData swaps both lists and asks for a redraw. onDraw builds every shape through
 * polygon, and both polygon and the labels use angle, so corners and labels line up.
 */
package com.sylefen.saas_reconfiguration.modules.practise.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A radar chart: one corner per named dimension, the filled shape reaching each value (0..1). */
public class SuperRadarChart extends View {

    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> names = new ArrayList<>();
    private List<Float> values = new ArrayList<>();

    public SuperRadarChart(Context context) {
        this(context, null);
    }

    public SuperRadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.LTGRAY);
        areaPaint.setStyle(Paint.Style.FILL);
        areaPaint.setColor(0x8833AAFF);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(24f);
    }

    public void setData(List<String> names, List<Float> values) {
        this.names = names;
        this.values = values;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = names.size();
        // Fewer than three names cannot form a polygon, so nothing is drawn. The values list is
        // indexed up to the names' count, so it needs at least that many entries.
        if (count < 3) return;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Labels sit at 1.25 times this radius, which is 0.875 of the half-size, so they stay
        // inside the view.
        float radius = Math.min(cx, cy) * 0.7f;
        for (int ring = 1; ring <= 4; ring++) {
            canvas.drawPath(polygon(cx, cy, radius * ring / 4f, null), gridPaint);
        }
        canvas.drawPath(polygon(cx, cy, radius, values), areaPaint);
        for (int i = 0; i < count; i++) {
            double angle = angle(i, count);
            canvas.drawText(names.get(i), cx + (float) Math.cos(angle) * radius * 1.25f,
                    cy + (float) Math.sin(angle) * radius * 1.25f, textPaint);
        }
    }

    private Path polygon(float cx, float cy, float radius, List<Float> scale) {
        Path path = new Path();
        int count = names.size();
        for (int i = 0; i < count; i++) {
            // A null scale gives a regular polygon of the given radius (the grid rings). Otherwise
            // each corner is scaled by its value; for example, radius 100 and value 0.5 put that
            // corner 50 from the centre.
            float r = scale == null ? radius : radius * scale.get(i);
            double angle = angle(i, count);
            float x = cx + (float) Math.cos(angle) * r, y = cy + (float) Math.sin(angle) * r;
            if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
        }
        path.close();
        return path;
    }

    private static double angle(int i, int count) {
        // Starts at -π/2 (straight up) and steps clockwise in screen coordinates. With 4 names the
        // corners fall at the top, right, bottom and left.
        return -Math.PI / 2 + 2 * Math.PI * i / count;
    }
}
