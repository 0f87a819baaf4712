/*
 * Wraps both touch entry points of ViewPager. An IllegalArgumentException thrown while a touch
 * event is handled is swallowed, and the event counts as not handled.
 */
package com.sylefen.saas_reconfiguration.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放缩图片时不会因多点触控越界而崩溃的 ViewPager
 */
public class V4_SafeViewPager extends ViewPager {

    public V4_SafeViewPager(Context context) {
        super(context);
    }

    public V4_SafeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // Returning false means the pager does not take the gesture away from its children for
            // this event.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // Returning false tells the parent the event was not consumed. Exceptions of any other
            // type still propagate.
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
