/*
 * Round progress button for a download. It draws a fixed outer ring and a filled wedge whose sweep
 * follows progress. When state is 1 it shows the progress as a percent text in the middle;
 * otherwise it shows a start icon bitmap in the middle. showProgress, showStartIcon and
 * setProgress each change one field and then invalidate to redraw.
 */
package com.sylefen.saas_reconfiguration.modules.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.DensityUtils;

public class DownloadingStartPauseView extends View {
	/**
	 * Any value other than 1 is drawn the same way as 0.
	 */
	private int state = 0;// 0,等待；1，开始
	private int strokeWidth;

	private Bitmap bitmap;
	private int progress = 0;
	private Paint paint;

	private int padding;
	private int textSize;

	public DownloadingStartPauseView(Context context) {
		super(context);
		init(context);
	}

	public DownloadingStartPauseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DownloadingStartPauseView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Sizes are converted from dp to pixels once, so the drawing scales with screen density.
		textSize = DensityUtils.dpToPx(context, 12);
		strokeWidth = DensityUtils.dpToPx(context, 2);
		padding = DensityUtils.dpToPx(context, 4);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(strokeWidth);
		bitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.course_download_item_btn_start);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 圆环
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.parseColor("#81a0bb"));
		// The ring's bounds are inset by the stroke width, which keeps the stroke, centred on the
		// oval's edge, inside the view.
		RectF oval3 = new RectF(strokeWidth, strokeWidth, getWidth()
				- strokeWidth, getHeight() - strokeWidth);
		canvas.drawArc(oval3, 0, 360, false, paint);

		paint.setStyle(Paint.Style.FILL);
		// The wedge is inset by padding so it sits inside the ring; it is drawn in both states,
		// with only its colour changing.
		RectF oval = new RectF(padding, padding, getWidth() - padding,
				getHeight() - padding);
		if (state == 1) {
			paint.setColor(Color.parseColor("#4de25b"));
		} else {
			paint.setColor(Color.parseColor("#bed0dc"));
		}
		// Integer sweep starting at 270 degrees, which is the top of the oval. For example,
		// progress 45 gives 45*360/100 = 162 degrees clockwise.
		canvas.drawArc(oval, 270, progress * 360 / 100, true, paint);

		if (state == 1) {
			paint.setColor(Color.parseColor("#6f6f6f"));
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(textSize);
			Paint.FontMetrics fontMetrics = paint.getFontMetrics();
			// Offset from the vertical centre to the baseline that centres the text. For example,
			// top -14 and bottom 4 give 18/2 - 4 = 5, so the baseline is at height/2 + 5.
			float baseLineY = (fontMetrics.bottom - fontMetrics.top)
					/ 2.0F - fontMetrics.bottom;
			canvas.drawText(progress + "%", getWidth() / 2, baseLineY
					+ getHeight() / 2, paint);
		} else {
			// Integer division centres the bitmap to the nearest pixel.
			canvas.drawBitmap(bitmap,
					(getWidth() - bitmap.getWidth()) / 2,
					(getHeight() - bitmap.getHeight()) / 2, paint);
		}
	}

	public final void showProgress() {
		state = 1;
		invalidate();
	}

	public final void showStartIcon() {
		state = 0;
		invalidate();
	}

	/**
	 * Clamps to 0..100; for example, 150 is stored as 100 and -5 as 0.
	 */
	public void setProgress(int progress) {
		if (progress > 100) {
			this.progress = 100;
		} else if (progress < 0) {
			this.progress = 0;
		} else {
			this.progress = progress;
		}
		invalidate();
	}
}
