/*
 * Draws its text from getMarkText, which reads the saved user fields, then tiles that text across
 * a canvas rotated about the view's centre. A faint paint keeps the text readable but light. The
 * grid is laid over a square the size of the view's diagonal, so no corner stays bare after
 * rotation, and the text is read again on every draw.
 */
package com.sylefen.saas_reconfiguration.modules.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;

/**
 * A see-through layer laid over course content that repeats the signed-in user's name and the
 * end of the mobile number slantwise across the view, so that screenshots show who took them.
 * It does not consume touches.
 */
public class WatermarkView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WatermarkView(Context context) {
        this(context, null);
    }

    public WatermarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WatermarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Alpha 0x22 is 34 of 255, about 13% opacity, over mid grey.
        paint.setColor(Color.argb(0x22, 0x80, 0x80, 0x80));
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    /** The user's real name (or nickname) and the last four digits of the mobile number. */
    String getMarkText() {
        // Falls back to the second key only when the first is empty or absent.
        String name = UserPrefs.getString4("V4U005", "");
        if (TextUtils.isEmpty(name)) {
            name = UserPrefs.getString4("V4U006", "");
        }
        String mobile = UserPrefs.getString4("V4U009", "");
        // Numbers of four characters or fewer stay whole; longer ones keep only the last four,
        // e.g. a ten-digit number keeps its final four digits.
        if (mobile != null && mobile.length() > 4) {
            mobile = mobile.substring(mobile.length() - 4);
        }
        // trim drops the joining space when either part is empty, so when both are empty the text
        // is empty and nothing is drawn.
        String text = ((name == null ? "" : name) + " " + (mobile == null ? "" : mobile)).trim();
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = getMarkText();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        float textWidth = paint.measureText(text);
        // Columns are spaced by the text width plus four text sizes, rows by six text sizes; e.g.
        // 14 sp text gives rows 84 sp apart.
        float stepX = textWidth + paint.getTextSize() * 4;
        float stepY = paint.getTextSize() * 6;
        int save = canvas.save();
        // Rotating by -30 degrees about the centre slants the lines upward to the right.
        canvas.rotate(-30, w / 2f, h / 2f);
        // The rotated grid must still cover the corners, so it is drawn over a larger square.
        float size = (float) Math.hypot(w, h);
        // E.g. a 300 by 400 view has a diagonal of 500, so y runs from -50 to 450 and x from -100
        // to 400.
        for (float y = (h - size) / 2; y < (h + size) / 2; y += stepY) {
            for (float x = (w - size) / 2; x < (w + size) / 2; x += stepX) {
                canvas.drawText(text, x, y, paint);
            }
        }
        // Restores the unrotated canvas for anything drawn afterwards.
        canvas.restoreToCount(save);
    }
}
