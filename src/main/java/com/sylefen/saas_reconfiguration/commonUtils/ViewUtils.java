/*
 * Gives views the app's theme colour and animates their height. The button methods build a
 * StateListDrawable of rounded shapes from ThemeUtils.getThemeColor: grey while disabled, the
 * colour darkened in HSV while pressed, and the plain colour otherwise. They then set the text
 * colour when the view is a TextView. applyThemeColor uses ViewColorHelper when that knows the
 * view, and otherwise falls back to the same state list.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.lib.color.helper.ViewColorHelper;

/**
 * 视图: theme-coloured buttons and height animations.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** Animates the view's height from one value to another (pixels) in the given time. */
    public static void animateHeight(final View view, int fromHeight, int toHeight, long duration) {
        if (view == null) return;
        // ofInt interpolates whole pixels. The listener writes each value into the view's current
        // layout params and sets them back, so the view is laid out again on every frame. From 0
        // to 300 the height steps through the values between them and ends at 300.
        ValueAnimator animator = ValueAnimator.ofInt(fromHeight, toHeight);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                // A view not yet attached to a parent has no layout params; those frames are
                // skipped rather than failing.
                if (params == null) return;
                params.height = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(params);
            }
        });
        animator.start();
    }

    /**
     * A button in the theme colour (a little darker while pressed, grey while disabled), with
     * white text.
     */
    public static void styleButton(View button, Context context) {
        styleButtonColor(button, ThemeUtils.getThemeColor(context), context);
        // The background is set on any view; only a TextView also gets the white text.
        if (button instanceof TextView) {
            ((TextView) button).setTextColor(Color.WHITE);
        }
    }

    /** As styleButton, with the text in the given colour resource. */
    public static void styleButtonWithTextColor(View button, int textColorRes, Context context) {
        // textColorRes must be a colour resource id, since it is resolved through
        // ContextCompat.getColor.
        styleButtonColor(button, ThemeUtils.getThemeColor(context), context);
        if (button instanceof TextView) {
            ((TextView) button).setTextColor(ContextCompat.getColor(context, textColorRes));
        }
    }

    /** The view's background in the theme colour. */
    public static void applyThemeColor(View view, Context context) {
        // Whether ViewColorHelper.of returns non-null decides the path; the false argument is
        // passed as it stands.
        if (ViewColorHelper.of(view) != null) {
            ViewColorHelper.applyColor(view, ThemeUtils.getThemeColor(context), false);
        } else {
            styleButtonColor(view, ThemeUtils.getThemeColor(context), context);
        }
    }

    public static void applyTheme(View view, Context context) {
        // Gives the same result as styleButton: theme background and white text.
        styleButton(view, context);
    }

    private static void styleButtonColor(View view, int color, Context context) {
        if (view == null) return;
        // All three states share one corner radius, so the outline does not change when the button
        // is pressed or disabled.
        float radius = DensityUtils.dp2px(context, 4);
        StateListDrawable states = new StateListDrawable();
        // StateListDrawable takes the first state set that matches, in the order added. Disabled
        // is checked first, so a disabled button stays grey even while pressed. The empty set goes
        // last because it matches every state and would hide the others if added earlier.
        states.addState(new int[]{-android.R.attr.state_enabled}, shape(Color.parseColor("#FFCCCCCC"), radius));
        states.addState(new int[]{android.R.attr.state_pressed}, shape(darker(color), radius));
        states.addState(new int[]{}, shape(color, radius));
        view.setBackground(states);
    }

    private static GradientDrawable shape(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * Keeps hue, saturation and alpha, and scales only the HSV value by 0.85. A colour of value
     * 1.0 becomes 0.85; one of 0.4 becomes 0.34.
     */
    private static int darker(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.85f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}
