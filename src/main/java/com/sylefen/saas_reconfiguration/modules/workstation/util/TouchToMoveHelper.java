/*
 * Works only after attach installs it as the view's touch listener. It keeps the last raw finger
 * position between events and moves the view by the difference at each step.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.util;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lets the user drag a view (the small video of a call) around inside its parent: the view follows
 * the finger and stays within the parent's bounds.
 */
public final class TouchToMoveHelper implements View.OnTouchListener {

    private final View view;
    private float lastX;
    private float lastY;

    public TouchToMoveHelper(View view) {
        this.view = view;
    }

    /** Starts following drags on the view. */
    public TouchToMoveHelper attach() {
        view.setOnTouchListener(this);
        return this;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view's own coordinates shift as the
                // view moves under the finger.
                lastX = event.getRawX();
                lastY = event.getRawY();
                // Returning true claims the gesture, so the ACTION_MOVE events that follow are
                // delivered here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - lastX;
                float dy = event.getRawY() - lastY;
                lastX = event.getRawX();
                lastY = event.getRawY();
                float x = v.getX() + dx;
                float y = v.getY() + dy;
                if (v.getParent() instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) v.getParent();
                    // Clamped to the range from 0 to the parent size minus the view size; for
                    // example, with a parent 1080 wide and a view 300 wide, x 900 becomes 780 and
                    // x -20 becomes 0.
                    x = Math.max(0, Math.min(x, parent.getWidth() - v.getWidth()));
                    y = Math.max(0, Math.min(y, parent.getHeight() - v.getHeight()));
                }
                v.setX(x);
                v.setY(y);
                return true;
            default:
                return false;
        }
    }
}
