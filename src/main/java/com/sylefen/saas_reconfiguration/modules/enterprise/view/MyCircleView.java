/*
 * Draws a circular progress ring: a full circle in the background colour, then an arc in the
 * foreground colour that sweeps clockwise from the top in proportion to progress over max, with
 * optional text in the middle. Mode and max come from styled XML attributes, and everything else
 * is set by the caller through setters. The setters only store values and never call invalidate,
 * so a change appears at the next redraw.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.sylefen.saas_reconfiguration.StyleableAttrs;

public class MyCircleView extends View {
	public int progress = 0;
	private int max;
	private Paint textPaint;
	private Paint strokePaint;
	private int bgColor;
	private int fgColor;
	private int radius;
	private int mode;
	private int strokeWidth;
	private String text;
	private int textSize;
	private Context context;
    private int textColor;
	public MyCircleView(Context context, AttributeSet attr) {
		super(context, attr);
		// Makes sure onDraw is called even though this view has no background of its own.
		setWillNotDraw(false);
		this.context = context;
		// 圆和圆环画笔对象
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);

		// 文字画笔对象
		textPaint = new Paint();
		textPaint.setAntiAlias(true);

		TypedArray typedArray = this.context.obtainStyledAttributes(attr, StyleableAttrs.ViewAttrs.CircleProgressBar);
		// Max defaults to 100 when the attribute is absent.
		mode = typedArray.getInt(16, 0);
		max = typedArray.getInteger(17, 100);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		RectF rect;
		// Both centre coordinates come from the width, so the ring is centred only in a square
		// view.
		int px = getWidth() / 2;
		int py = getWidth() / 2;
		strokePaint.setColor(bgColor);
		strokePaint.setStrokeWidth(strokeWidth);
		// The colour defaults to 0 (transparent) until setBgColor is called, in which case no
		// track circle is visible.
		canvas.drawCircle(px, py, radius, strokePaint);// 绘制空心圆
		// 圆环上左上顶点的位置
		int x = px - radius;
		int y = py - radius;
		strokePaint.setColor(fgColor);
		strokePaint.setStyle(Paint.Style.STROKE);
		// 圆环的大小
		int r = radius * 2;
		// 圆环的形状和大小限定   
		rect = new RectF(x, y, x + r, y + r);
		// 根据进度画圆弧
		canvas.drawArc(rect, 270, 360 * progress / max, false, strokePaint);
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);
		// 水平居中
		if (!TextUtils.isEmpty(text)) {
			// x subtracts half the text width to centre the text horizontally. y is shifted down
			// by a sixth of that width as an approximate vertical centring.
			canvas.drawText(text, px - textPaint.measureText(text) / 2, py
					+ textPaint.measureText(text) / 6, textPaint);
		}
	}

	public void setTextColor(int textcolor) {
		this.textColor = textcolor;
	}

	public void setBgColor(int color) {
		this.bgColor = color;

	}

	public void setFgColor(int fgcolor) {
		this.fgColor = fgcolor;

	}
	public void setmR(int pradius) {
		this.radius = pradius;
	}

	public void setMax(int pmax) {
		this.max = pmax;
	}

	public int getMax() {
		return max;
	}

	public void setStrokeWidth(int pstrokeWidth) {
		this.strokeWidth = pstrokeWidth;
	}

	public void setMytext(String text) {
		this.text = text;
	}

	public void setTextSizes(int ptextSize) {
		this.textSize = ptextSize;
	}

	public synchronized void setProgress(int pprogress) {
		// Clamps progress to [0, max]; with max 100, -5 becomes 0 and 150 becomes 100.
		if (pprogress < 0) {
			progress = 0;
		} else if (pprogress > max) {
			progress = max;
		} else {
			progress = pprogress;
		}
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
