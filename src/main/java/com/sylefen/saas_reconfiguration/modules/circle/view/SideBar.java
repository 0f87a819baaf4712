/*
 * Draws a vertical A to Z index strip ending in '#' and turns touches on it into list jumps.
 * onDraw splits the height into equal rows and stores the row height, which onTouchEvent uses to
 * map a touch's y to a letter. While the finger is down or moving, the letter shows in the popup
 * TextView and the ListView jumps to the position its SectionIndexer gives.
 */
package com.sylefen.saas_reconfiguration.modules.circle.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

public class SideBar extends View {
	private char[] letters;
	private ListView listView;
	private TextView textView;
	private SectionIndexer indexer = null;
	/**
	 * Row height in pixels, written only by onDraw and read by onTouchEvent to turn a y coordinate
	 * into a row.
	 */
	private int itemHeight;

	public SideBar(Context context) {
		super(context);
		initLetters();
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLetters();
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLetters();
	}

	private void initLetters() {
		letters = new char[] { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J',
				'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V',
				'W', 'X', 'Y', 'Z', '#' };
	}

	/**
	 * The adapter, or the adapter a HeaderViewListAdapter wraps when the list has headers or
	 * footers, must implement SectionIndexer, or the cast throws ClassCastException.
	 */
	public void setListView(ListView list) {
		listView = list;
		if (list.getAdapter() instanceof HeaderViewListAdapter) {
			indexer = (SectionIndexer) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		} else {
			indexer = (SectionIndexer) list.getAdapter();
		}
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		int i = (int) event.getY();
		// Example: with a row height of 28, y = 100 gives row 3, 'D'; a y past the last row is
		// clamped to '#' and a negative y to 'A'.
		int idx = i / itemHeight;
		if (idx >= letters.length) {
			idx = letters.length - 1;
		} else if (idx < 0) {
			idx = 0;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN || 
		    event.getAction() == MotionEvent.ACTION_MOVE) {
			// setTextView must have been called first, as the popup is used here without a null
			// check.
			textView.setVisibility(View.VISIBLE);
			textView.setText("" + letters[idx]);
			if (listView != null) {
				// A missing indexer is fetched here, and this event does no scrolling; the next
				// move event uses it.
				if (indexer == null) {
					indexer = (SectionIndexer) listView.getAdapter();
				} else {
					// The char is widened to its code, so for 'A' the indexer is asked for section
					// 65.
					int position = indexer.getPositionForSection(letters[idx]);
					// With no position the popup still shows the letter but the list stays where
					// it is.
					if (position == -1) {
						return true;
					}
					listView.setSelection(position); 
				}
			}
		} else {
			// Up, cancel and any other action hide the popup.
			textView.setVisibility(View.INVISIBLE);
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Division happens before the subtraction: a height of 810 gives 810 / 27 - 2 = 28 pixels
		// per row.
		int ha = getHeight() / letters.length-2;
		itemHeight = ha;
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(0xff595c61);
		p.setTextSize(30);
		p.setTypeface(Typeface.SANS_SERIF);
		p.setTextAlign(Paint.Align.CENTER);
    float x = getMeasuredWidth() / 2;
		for (int i = 0; i < letters.length; i++) {
			// Each letter's baseline sits at the bottom of its row, centred horizontally.
			canvas.drawText(String.valueOf(letters[i]), x, (i + 1) * ha, p);
		}
		super.onDraw(canvas);
	}
}
