/*
 * Keeps a single GradientDrawable as its background and routes color and corner changes to it, so
 * the text view keeps its rounded shape whatever color is set; the text is centred.
 */
package com.sylefen.saas_reconfiguration.modules.base.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Text on a solid background with rounded corners: setBackgroundColor fills the rounded shape,
 * setCorner sets its radius in px.
 */
public class RoundTextView extends TextView {

    private final GradientDrawable background = new GradientDrawable();

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundDrawable(background);
    }

    public void setCorner(float radius) {
        background.setCornerRadius(radius);
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        // Colors the shape instead of replacing the background with a plain rectangle, and sets
        // the shape again so the view draws it with the new color.
        background.setColor(color);
        setBackgroundDrawable(background);
    }
}
