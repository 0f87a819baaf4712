/*
 * Clips the ImageView to a rectangle with all four corners rounded. The radius is read as a plain
 * integer from the SchoUserHeadImageView attribute and treated as dp. onLayout fills rect with the
 * view bounds. draw paints a white rounded mask in one layer and composites the image over it
 * through an SRC_IN layer, so pixels outside the rounded shape are dropped.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sylefen.saas_reconfiguration.StyleableAttrs.ViewAttrs;

/**
 * 头像：上下左右四点圆角。
 * 图像
 */
public class SchoUserHeadImageView extends ImageView{
	
	final private RectF rect = new RectF();
	final private Paint imagePaint = new Paint();
	final private Paint maskPaint = new Paint();
	
	/**
	 * Radius in whole dp; 5 at density 3 gives 15px corners.
	 */
	private int radius = 5;
	
	private float density;
	
	public SchoUserHeadImageView(Context context ) {
		this(context, null);
	}
	
	public SchoUserHeadImageView(Context context, AttributeSet attrs){
		super(context, attrs);
		
		TypedArray ta = context.obtainStyledAttributes(attrs, ViewAttrs.SchoUserHeadImageView, 0, 0);
        if(ta != null){
        	// getInt reads an unscaled integer, so the attribute must be a number rather than a
        	// dimension; the value stays 5 when it is absent.
        	radius = ta.getInt(0, radius);
        	ta.recycle();
        }
        
        imagePaint.setAntiAlias(true);
        imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));    
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(Color.WHITE);
        
        
        density = this.getResources().getDisplayMetrics().density;
    }
	
	/**
	 * Uses the same dp unit as the attribute.
	 */
	public void setRectAdius(int adius){
		radius = adius;
		invalidate();
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom){
		super.onLayout(changed, left, top, right, bottom);
		
		int width = getWidth();
        int height = getHeight();
        
        rect.set(0,0,width,height);	
	}
	
	@Override
	public void draw(Canvas canvas){
		canvas.saveLayer(rect, maskPaint, Canvas.ALL_SAVE_FLAG);
		
		// Density scaling happens on every draw, so a radius change only needs an invalidate.
		canvas.drawRoundRect(rect, radius * density , radius * density , maskPaint);
		
		canvas.saveLayer(rect, imagePaint, Canvas.ALL_SAVE_FLAG);
		
		super.draw(canvas);
		// The image layer is restored first, then the mask layer.
		canvas.restore();
		canvas.restore();
	}
}
