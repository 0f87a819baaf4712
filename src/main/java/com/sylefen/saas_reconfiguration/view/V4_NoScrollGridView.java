/*
 * Adds nothing to MyGridView but its own type name and two constructors, so all of its measuring
 * comes from MyGridView and a layout may name either class.
 */
package com.sylefen.saas_reconfiguration.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sylefen.saas_reconfiguration.modules.base.view.MyGridView;

/**
 * A grid that never scrolls by itself: it measures all its rows, so it can sit in a list header or
 * a scrolling page. It is a MyGridView, so layouts shared with screens that cast to MyGridView work
 * for both.
 */
public class V4_NoScrollGridView extends MyGridView {

    public V4_NoScrollGridView(Context context) {
        super(context);
    }

    public V4_NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
