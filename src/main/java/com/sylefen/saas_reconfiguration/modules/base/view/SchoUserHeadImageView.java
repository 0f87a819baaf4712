/*
 * Clips an ImageView's drawing to a rounded rectangle that fills the view. It draws an opaque
 * white rounded rectangle into an offscreen layer, then draws the view into a second layer
 * composited with SRC_IN, so only pixels inside the mask remain. The radius is kept in dp, read
 * from XML or set in code, and scaled by screen density when drawn.
 */
package com.sylefen.saas_reconfiguration.modules.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sylefen.saas_reconfiguration.StyleableAttrs;

public class SchoUserHeadImageView extends ImageView {
	/**
	 * Whole view bounds in its own coordinates, refreshed in onLayout.
	 */
	private final RectF roundRect = new RectF();
	private final Paint xferPaint = new Paint();
	private final Paint maskPaint = new Paint();

	// 圆角半径，单位为dp
	private int cornerRadius = 5;
	private float density;

	public SchoUserHeadImageView(Context context) {
		this(context, null);
	}

	public SchoUserHeadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Reading the attributes provided in XML
		TypedArray curAttr = context.obtainStyledAttributes(attrs,
				StyleableAttrs.ViewAttrs.SchoUserHeadImageView, 0, 0);
		if (curAttr != null) {
			// Reads the radius from index 0 of the styleable array; 5 dp is kept if it is not set.
			cornerRadius = curAttr.getInt(0, cornerRadius);

			curAttr.recycle();
		}
		xferPaint.setAntiAlias(true);
		xferPaint.setXfermode(new PorterDuffXfermode(
				PorterDuff.Mode.SRC_IN));
		maskPaint.setAntiAlias(true);
		maskPaint.setColor(0xFFFFFFFF);

		// Converts dp to pixels in draw; for example, radius 5 at density 2.0 gives a 10 px
		// corner.
		density = getResources().getDisplayMetrics().density;
	}

	/**
	 * The value is in dp, like the XML attribute; invalidate redraws with the new radius.
	 */
	public void setRectAdius(int adius) {
		this.cornerRadius = adius;
		invalidate();
	}
	
	@Override 
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		final int w = getWidth();
		final int h = getHeight();
		// Both layers and the mask use this rect, so it must be set before the first draw.
		roundRect.set(0, 0, w, h);
	}

	@Override 
	public void draw(Canvas canvas) {
		// The first layer holds the white rounded-rectangle mask.
		canvas.saveLayer(roundRect, maskPaint, Canvas.ALL_SAVE_FLAG);
		canvas.drawRoundRect(roundRect, cornerRadius * density, cornerRadius
				* density, maskPaint);
		// The second layer is composited onto the mask with SRC_IN when restored. Each of the two
		// saveLayer calls is matched by one restore, in reverse order.
		canvas.saveLayer(roundRect, xferPaint, Canvas.ALL_SAVE_FLAG);
		super.draw(canvas);
		canvas.restore();
		canvas.restore();
	}
	
}
