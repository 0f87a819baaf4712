/*
 * Page changes must come from code, such as a call to setCurrentItem.
 */
package com.sylefen.saas_reconfiguration.modules_zd.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose pages are switched only through its index (the tab group), not by swiping.
 */
public class IndexViewPager extends ViewPager {

    public IndexViewPager(Context context) {
        super(context);
    }

    public IndexViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting means child views inside a page still receive their touches.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Because no touch is consumed, a drag never scrolls the pager.
        return false;
    }
}
