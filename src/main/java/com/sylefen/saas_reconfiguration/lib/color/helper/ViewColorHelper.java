/*
 * Per-view colour state for the Color* widgets. The constructor reads the XML attributes with
 * fallbacks between states, and each setter changes some fields and then rebuilds the whole
 * background at once. The static methods let callers colour any View: a Color* view goes through
 * its helper (found by of), and a plain view gets a single flat colour.
 */
package com.sylefen.saas_reconfiguration.lib.color.helper;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.sylefen.saas_reconfiguration.R;

/**
 * Keeps a view's background and border colours per state (normal, pressed, selected, unable =
 * disabled) with its corner radius and border width, and draws them as a state-list background.
 * The starting values come from the view's XML attributes (the color_* attributes of attrs.xml).
 * A setter's "all" flag says whether the unable state changes too.
 */
public class ViewColorHelper<T extends View> {
    /**
     * The view whose background this helper owns; every applyBackground call replaces that
     * background.
     */
    protected final T view;

    protected int backgroundNormal, backgroundPressed, backgroundSelected, backgroundUnable;
    protected int borderNormal, borderPressed, borderSelected, borderUnable;
    /**
     * In pixels; 0 means no stroke is drawn at all, whatever the border colours are.
     */
    protected int borderWidth;
    /**
     * In pixels, used for all four corners of every state's shape.
     */
    protected float cornerRadius;

    public ViewColorHelper(T view, TypedArray a) {
        this.view = view;
        // Every Color* styleable lists the same attributes in the same order, so the indices of
        // ColorView serve for all of them.
        backgroundNormal = a.getColor(R.styleable.ColorView_color_backgroundNormal, Color.TRANSPARENT);
        // Same fallback chain as the text colours: pressed falls back to normal, selected to
        // pressed, unable to normal. Borders follow the same pattern.
        backgroundPressed = a.getColor(R.styleable.ColorView_color_backgroundPressed, backgroundNormal);
        backgroundSelected = a.getColor(R.styleable.ColorView_color_backgroundSelected, backgroundPressed);
        backgroundUnable = a.getColor(R.styleable.ColorView_color_backgroundUnable, backgroundNormal);
        borderNormal = a.getColor(R.styleable.ColorView_color_borderNormal, Color.TRANSPARENT);
        borderPressed = a.getColor(R.styleable.ColorView_color_borderPressed, borderNormal);
        borderSelected = a.getColor(R.styleable.ColorView_color_borderSelected, borderPressed);
        borderUnable = a.getColor(R.styleable.ColorView_color_borderUnable, borderNormal);
        borderWidth = a.getDimensionPixelSize(R.styleable.ColorView_color_borderWidth, 0);
        cornerRadius = a.getDimension(R.styleable.ColorView_color_cornerRadius, 0);
        // The background is drawn only when a normal background or normal border colour is set in
        // XML. Otherwise the view keeps its XML background, and a pressed or selected colour alone
        // does not trigger drawing.
        boolean hasColors = a.hasValue(R.styleable.ColorView_color_backgroundNormal)
                || a.hasValue(R.styleable.ColorView_color_borderNormal);
        if (hasColors) {
            applyBackground();
        }
    }

    public final T getView() {
        return view;
    }

    /** Sets the background colour of every state (all) or of every state but unable. */
    public void setBackgroundColor(int color, boolean all) {
        // With all false the unable colour is kept, so disabled views stay visually distinct.
        backgroundNormal = backgroundPressed = backgroundSelected = color;
        if (all) {
            backgroundUnable = color;
        }
        applyBackground();
    }

    public void setBackgroundColorNormal(int color) {
        backgroundNormal = color;
        applyBackground();
    }

    public void setBackgroundColorSelected(int color) {
        backgroundSelected = color;
        applyBackground();
    }

    public void setBackgroundColorPressed(int color) {
        backgroundPressed = color;
        applyBackground();
    }

    /** Sets the border colour of every state (all) or of every state but unable. */
    public void setBorderColor(int color, boolean all) {
        borderNormal = borderPressed = borderSelected = color;
        if (all) {
            borderUnable = color;
        }
        // A border colour with no width would never show, so the width defaults to one dp cut down
        // to whole pixels, and never less than 1. For example, density 2.75 gives 2 px and density
        // 0.75 gives 1 px.
        if (borderWidth == 0) {
            borderWidth = Math.max(1, (int) view.getResources().getDisplayMetrics().density);
        }
        applyBackground();
    }

    public void setBorderColorSelected(int color) {
        borderSelected = color;
        applyBackground();
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        applyBackground();
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        applyBackground();
    }

    /**
     * Builds a new GradientDrawable for each state, so states never share mutable drawable state.
     */
    private Drawable shape(int fill, int border) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(fill);
        d.setCornerRadius(cornerRadius);
        if (borderWidth > 0) {
            d.setStroke(borderWidth, border);
        }
        return d;
    }

    /** Draws the background from the current colours. */
    protected void applyBackground() {
        // The order matters: StateListDrawable uses the first matching entry. Disabled comes
        // first, then pressed over selected, and the empty set comes last as the fallback for
        // normal.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{-android.R.attr.state_enabled}, shape(backgroundUnable, borderUnable));
        states.addState(new int[]{android.R.attr.state_pressed}, shape(backgroundPressed, borderPressed));
        states.addState(new int[]{android.R.attr.state_selected}, shape(backgroundSelected, borderSelected));
        states.addState(new int[]{}, shape(backgroundNormal, borderNormal));
        view.setBackground(states);
    }

    /** The helper of a Color* view, or null for another view. */
    public static ViewColorHelper<?> of(View view) {
        if (view instanceof com.sylefen.saas_reconfiguration.lib.color.ColorTextView) {
            return ((com.sylefen.saas_reconfiguration.lib.color.ColorTextView) view).getColorTextViewHelper();
        } else if (view instanceof com.sylefen.saas_reconfiguration.lib.color.ColorEditText) {
            return ((com.sylefen.saas_reconfiguration.lib.color.ColorEditText) view).getColorTextViewHelper();
        } else if (view instanceof com.sylefen.saas_reconfiguration.lib.color.ColorImageView) {
            return ((com.sylefen.saas_reconfiguration.lib.color.ColorImageView) view).getColorImageViewHelper();
        } else if (view instanceof com.sylefen.saas_reconfiguration.lib.color.ColorView) {
            return ((com.sylefen.saas_reconfiguration.lib.color.ColorView) view).getColorViewHelper();
        } else if (view instanceof com.sylefen.saas_reconfiguration.lib.color.ColorLinearLayout) {
            return ((com.sylefen.saas_reconfiguration.lib.color.ColorLinearLayout) view).getColorViewHelper();
        } else if (view instanceof com.sylefen.saas_reconfiguration.lib.color.ColorRelativeLayout) {
            return ((com.sylefen.saas_reconfiguration.lib.color.ColorRelativeLayout) view).getColorViewHelper();
        }
        return null;
    }

    /** Background colour of a view: through its helper for a Color* view, else a plain colour. */
    public static void setBackgroundColor(View view, int color, boolean all) {
        // For a null view, of returns null and the second check prevents a call on null. A plain
        // view gets one flat colour for every state.
        ViewColorHelper<?> helper = of(view);
        if (helper != null) {
            helper.setBackgroundColor(color, all);
        } else if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    /**
     * Alias of setBackgroundColor(View, int, boolean).
     */
    public static void setSolidColor(View view, int color, boolean all) {
        setBackgroundColor(view, color, all);
    }

    /**
     * Alias of setBackgroundColor(View, int, boolean).
     */
    public static void applyBackground(View view, int color, boolean all) {
        setBackgroundColor(view, color, all);
    }

    /**
     * Alias of setBackgroundColor(View, int, boolean).
     */
    public static void applyColor(View view, int color, boolean all) {
        setBackgroundColor(view, color, all);
    }

    /** The normal-state background colour (all: the other states take it too). */
    public static void setNormalColor(View view, int color, boolean all) {
        // A plain view falls back to one flat colour. For a Color* view, all true sets every state
        // including unable, and all false changes only the normal state.
        ViewColorHelper<?> helper = of(view);
        if (helper == null) {
            setBackgroundColor(view, color, all);
        } else if (all) {
            helper.setBackgroundColor(color, true);
        } else {
            helper.setBackgroundColorNormal(color);
        }
    }

    /**
     * A plain view has no selected state here, so only Color* views change.
     */
    public static void setSelectedColor(View view, int color) {
        ViewColorHelper<?> helper = of(view);
        if (helper != null) {
            helper.setBackgroundColorSelected(color);
        }
    }

    public static void setPressedColor(View view, int color, boolean all) {
        // Only a Color* view's pressed colour changes; other views are left as they are.
        ViewColorHelper<?> helper = of(view);
        if (helper != null) {
            helper.setBackgroundColorPressed(color);
        }
    }

    public static void setStrokeColor(View view, int color, boolean all) {
        // Only Color* views get a border; this may also give them the one-dp default width through
        // setBorderColor.
        ViewColorHelper<?> helper = of(view);
        if (helper != null) {
            helper.setBorderColor(color, all);
        }
    }

    public static void setCornerRadius(ViewColorHelper<?> helper, int radius) {
        // The int radius is widened to float pixels; a null helper is ignored.
        if (helper != null) {
            helper.setCornerRadius((float) radius);
        }
    }

    /** Text colour of a text view: through its helper for a Color* text view. */
    public static void setTextColor(View view, int color, boolean all) {
        // A Color* text view keeps per-state text colours. A plain TextView gets one colour for
        // all states, and any other view is left unchanged.
        ViewColorHelper<?> helper = of(view);
        if (helper instanceof TextColorHelper) {
            ((TextColorHelper) helper).setTextColor(color, all);
        } else if (view instanceof android.widget.TextView) {
            ((android.widget.TextView) view).setTextColor(color);
        }
    }
}
