/*
 * A GridView that measures itself tall enough for every row and keeps move events from its own
 * scrolling, so it can sit inside a scrolling parent and show all items at once.
 */
package com.sylefen.saas_reconfiguration.modules.circle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * GRIDVIEW无法在ScrollView中滑动的问题
 */
public class AwardGridView extends GridView {

	public AwardGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public AwardGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AwardGridView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The top two bits of a MeasureSpec hold the mode, so MAX_VALUE >> 2 is the largest size
		// it can carry; AT_MOST with that bound lets the grid report the full height of all rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	/**
	 * Move events return here without reaching the grid's own handling, so the grid never scrolls
	 * itself; down and up events still go to the grid.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// GridView是一个超大的项目，所以会导致ScrollView无法滑动，
		// 所以需要拦截该TouchEvent
		if (ev.getAction() == MotionEvent.ACTION_MOVE)
			return true;
		else
			return super.dispatchTouchEvent(ev);
	}
}
