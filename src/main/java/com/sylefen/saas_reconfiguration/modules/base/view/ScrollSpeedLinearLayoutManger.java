/*
 * Replaces LinearLayoutManager's smooth scroll with its own LinearSmoothScroller, whose time per
 * pixel is scaled by speedFactor while the layout manager still gives the direction.
 */
package com.sylefen.saas_reconfiguration.modules.base.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * A LinearLayoutManager whose smooth scroll runs at the given speed factor: below 1 it is
 * faster than the default, above 1 slower.
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    private final float speedFactor;

    public ScrollSpeedLinearLayoutManger(Context context, float speedFactor) {
        super(context);
        this.speedFactor = speedFactor;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // The layout manager supplies the direction toward the target, so the scroller
                // knows which way to move before the target is laid out.
                return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The value is milliseconds per pixel, so the factor scales time: 0.5 halves the
                // time per pixel and doubles the speed, while 2 makes the scroll half as fast.
                return super.calculateSpeedPerPixel(displayMetrics) * speedFactor;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
