/*
 * Replacement for the rclayout library's RCRelativeLayout, written from its callers: a RelativeLayout whose
 * content is clipped to rounded corners (to a circle with round_as_circle), through the view outline.
 */
package com.gcssloop.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

public class RCRelativeLayout extends RelativeLayout {

    private float radius;
    private boolean circle;

    public RCRelativeLayout(Context context) {
        this(context, null);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only round_as_circle and round_corner are read; the rclayout library also reads
        // per-corner radii and stroke attributes, which are ignored here.
        if (attrs != null) {
            String auto = "http://schemas.android.com/apk/res-auto";
            circle = attrs.getAttributeBooleanValue(auto, "round_as_circle", false);
            String value = attrs.getAttributeValue(auto, "round_corner");
            radius = parseDimension(value);
        }
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int w = view.getWidth();
                int h = view.getHeight();
                float r = circle ? Math.min(w, h) / 2f : radius;
                outline.setRoundRect(0, 0, w, h, r);
            }
        });
        setClipToOutline(true);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidateOutline();
    }

    public float getRadius() {
        return radius;
    }

    public void setRoundAsCircle(boolean roundAsCircle) {
        this.circle = roundAsCircle;
        invalidateOutline();
    }

    /**
     * A resource reference or an sp value fails to parse and gives 0; the library resolves both
     * through its styled attributes.
     */
    private float parseDimension(String value) {
        if (value == null) {
            return 0;
        }
        float density = getResources().getDisplayMetrics().density;
        try {
            if (value.endsWith("dip")) {
                return Float.parseFloat(value.substring(0, value.length() - 3)) * density;
            }
            if (value.endsWith("dp")) {
                return Float.parseFloat(value.substring(0, value.length() - 2)) * density;
            }
            if (value.endsWith("px")) {
                return Float.parseFloat(value.substring(0, value.length() - 2));
            }
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
