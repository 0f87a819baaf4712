/*
 * Turns touches into tap, swipe-right and swipe-left callbacks for paging. Touch events go to a
 * GestureDetectorCompat whose listener fires a swipe when horizontal travel passes 100 px. A
 * scrolling flag, cleared on ACTION_UP, blocks repeats until the finger lifts.
 */
package com.sylefen.saas_reconfiguration.modules.live.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 支持左右滑动翻页的view
 */
public class GestureView extends View {
    private GestureListener listener;
    /**
     * True once a swipe has fired in the current gesture, so a long drag reports only one swipe.
     */
    private boolean scrolling = false;
    private GestureDetectorCompat gestureDetector;
    private GestureDetector.SimpleOnGestureListener gestureListener;

    public GestureView(Context context) {
        super(context);
        initGestures();
    }

    public GestureView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initGestures();
    }

    public GestureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestures();
    }

    /**
     * The four-argument View constructor exists only from API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GestureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initGestures();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }

        // Reached only when the detector did not claim the event. The tap callback and the default
        // fling callback return false, so the lift after a drag lands here and resets the flag.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            scrolling = false;
        }

        return super.onTouchEvent(event);
    }

    /**
     * 设置滑动监听接口
     */
    public void setGestureListener(GestureListener listener) {
        this.listener = listener;
    }

    private void initGestures() {
        gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener != null) {
                    listener.onTap();
                }
                return false;

            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (listener != null) {
                    if (!scrolling) {
                        // Travel is measured from the down event, not per step: a touch that goes
                        // down at x 300 and moves to x 180 gives -120, which is past the
                        // threshold, so onSwipeLeft fires.
                        float distX = e2.getX() - e1.getX();

                        if (Math.abs(distX) > 100) {//水平滑动距离超过100
                            if (distX > 0) {
                                listener.onSwipeRight();
                            } else {
                                listener.onSwipeLeft();
                            }
                            scrolling = true;
                        }

                    }
                }
                return false;
            }
        };
        gestureDetector = new GestureDetectorCompat(getContext(), gestureListener);
    }


    public interface GestureListener {
        void onTap();

        void onSwipeRight();

        void onSwipeLeft();
    }
}
