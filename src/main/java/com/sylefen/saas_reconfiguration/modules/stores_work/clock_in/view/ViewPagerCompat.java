/*
 * ViewPager subclass that lets a Baidu map view keep horizontal drags instead of the pager turning
 * them into page swipes.
 */
package com.sylefen.saas_reconfiguration.modules.stores_work.clock_in.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class ViewPagerCompat extends ViewPager {

    public ViewPagerCompat(Context context) {
        super(context);
    }

    public ViewPagerCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 地图控件自己处理滑动，不让ViewPager拦截 */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Matching by exact class name, not by subclass, avoids a compile-time map dependency.
        // Returning true reports the child as scrollable, so the pager does not intercept.
        if (v.getClass().getName().equals("com.baidu.mapapi.map.MapView")) {
            return true;
        } else {
            return super.canScroll(v, checkV, dx, x, y);
        }
    }
}
