/*
 * Wraps FlexboxLayout under a project name with its own layout params types; every constructor
 * just passes through, so all layout behaviour comes from FlexboxLayout.
 */
package com.sylefen.saas_reconfiguration.modules.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.google.android.flexbox.FlexboxLayout;

/**
 * Lays its children out in rows from left to right, starting a new row when the next child no
 * longer fits (tags, fill-in-the-blank letters ...), as FlexboxLayout does. Children's margins are kept.
 */
public class MyFlowLayout extends FlexboxLayout {

    public MyFlowLayout(Context context) {
        super(context);
    }

    public MyFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Wrap-content size with margins. */
    public static class LayoutParams extends FlexboxLayout.LayoutParams {
        /**
         * Both sides default to WRAP_CONTENT, so a child added with these params takes only the
         * room its content needs.
         */
        public LayoutParams() {
            super(WRAP_CONTENT, WRAP_CONTENT);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /**
     * Adds nothing to LayoutParams; it is a second name for the same wrap-content params.
     */
    public static class FlowLayoutParams extends LayoutParams {
        public FlowLayoutParams() {
            super();
        }
    }
}
