/*
 * Adds no behaviour of its own: each constructor passes its arguments straight to SeekBar, so the
 * bar can be built in code or inflated from XML, with or without a default style attribute.
 */
package com.sylefen.saas_reconfiguration.modules.base.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The players' seek bar: a SeekBar whose progress, buffered (secondary) progress and listener the
 * players drive.
 */
public class SeekBarExt extends SeekBar {

    public SeekBarExt(Context context) {
        super(context);
    }

    public SeekBarExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBarExt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
