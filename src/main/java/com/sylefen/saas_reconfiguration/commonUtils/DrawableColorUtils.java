/*
 * Recolors the second state drawable of a view's StateListDrawable background, either its fill or
 * a one-pixel stroke. Each method expects the background to be a StateListDrawable whose child at
 * index 1 is a GradientDrawable. When the background is of another type or is null, the exception
 * is caught and printed and the view is left unchanged. Children at other indexes keep their
 * colors.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.ColorInt;
import android.view.ViewGroup;
import android.widget.TextView;

@Deprecated
public final class DrawableColorUtils {
    /**
     * 设置填充色
     */
    public static void setFillColor(TextView bindView, @ColorInt int color) {
        try {
            StateListDrawable background = (StateListDrawable) bindView.getBackground();
            Drawable.ConstantState constantState = background.getConstantState();
            if (constantState != null) {
                // The children come from the container state, which holds the drawables for every
                // state of this list.
                DrawableContainer.DrawableContainerState drawableState = (DrawableContainer.DrawableContainerState) constantState;
                Drawable[] children = drawableState.getChildren();
                // With fewer than two children there is no index-1 drawable, so nothing is
                // changed.
                if (children != null && children.length > 1) {
                    // mutate() gives this child its own state before recoloring, so other
                    // drawables loaded from the same resource keep their color.
                    GradientDrawable gradientDrawable = (GradientDrawable) children[1].mutate();
                    gradientDrawable.setColor(color);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 设置描边色
     */
    public static void setStrokeColor(TextView bindView, @ColorInt int color) {
        try {
            StateListDrawable background = (StateListDrawable) bindView.getBackground();
            Drawable.ConstantState constantState = background.getConstantState();
            if (constantState != null) {
                DrawableContainer.DrawableContainerState drawableState = (DrawableContainer.DrawableContainerState) constantState;
                Drawable[] children = drawableState.getChildren();
                if (children != null && children.length > 1) {
                    GradientDrawable gradientDrawable = (GradientDrawable) children[1].mutate();
                    // The stroke width of 1 is in pixels, not dp, and replacing the stroke leaves
                    // the fill color as it was.
                    gradientDrawable.setStroke(1, color);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 设置填充色 - 背景色
     */
    public static void setFillColorFromTheme(ViewGroup bindView) {
        // The color is read before the try, so a failure in ThemeUtils.getPrimaryColorChecked is
        // not caught here and reaches the caller.
        int color = ThemeUtils.getPrimaryColorChecked();
        try {
            StateListDrawable background = (StateListDrawable) bindView.getBackground();
            Drawable.ConstantState constantState = background.getConstantState();
            if (constantState != null) {
                DrawableContainer.DrawableContainerState drawableState = (DrawableContainer.DrawableContainerState) constantState;
                Drawable[] children = drawableState.getChildren();
                if (children != null && children.length > 1) {
                    GradientDrawable gradientDrawable = (GradientDrawable) children[1].mutate();
                    gradientDrawable.setColor(color);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
