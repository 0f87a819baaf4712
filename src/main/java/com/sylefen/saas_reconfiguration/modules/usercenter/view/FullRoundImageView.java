/*
 * Clips the ImageView's drawing to a rounded rectangle that covers the whole view. onLayout keeps
 * rect equal to the view bounds. draw paints a white rounded mask into one offscreen layer, then
 * renders the normal image into a second layer whose SRC_IN paint keeps only the pixels where the
 * mask is opaque. The radius comes from the RoundView attribute or from setRectAdius and is passed
 * to drawRoundRect as pixels.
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
public class FullRoundImageView extends ImageView{
	
	/**
	 * Layer and mask bounds in view-local coordinates, filled in by onLayout.
	 */
	final private RectF rect = new RectF();
	final private Paint imagePaint = new Paint();
	final private Paint maskPaint = new Paint();
	
	/**
	 * Corner radius in pixels, passed straight to drawRoundRect; stays 5 when the attribute is
	 * absent.
	 */
	private float radius = 5;
	
	private float density;
	
	public FullRoundImageView(Context context ) {
		this(context, null);
	}
	
	public FullRoundImageView(Context context, AttributeSet attrs){
		super(context, attrs);
		
		TypedArray ta = context.obtainStyledAttributes(attrs, ViewAttrs.RoundView, 0, 0);
        if(ta != null){
        	// getDimension returns the attribute already scaled to pixels, so 8dp on a density-2
        	// screen gives 16.
        	radius = ta.getDimension(0, radius);
        	ta.recycle();
        }
        
        imagePaint.setAntiAlias(true);
        // SRC_IN takes effect when the image layer is restored: image pixels survive only where
        // the mask layer beneath has alpha.
        imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));    
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(Color.WHITE);
        
        
        density = this.getResources().getDisplayMetrics().density;
    }
	
	/**
	 * The value is used as pixels in this class; invalidate makes the new corners appear on the
	 * next frame.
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
        
        // The origin is 0,0 because draw works in the view's local coordinates.
        rect.set(0,0,width,height);	
	}
	
	@Override
	public void draw(Canvas canvas){
		// The mask goes into its own layer, so the later SRC_IN composite sees only the mask and
		// not what the parent has already drawn.
		canvas.saveLayer(rect, maskPaint, Canvas.ALL_SAVE_FLAG);
		
		canvas.drawRoundRect(rect, radius, radius, maskPaint);
		
		// On restore this layer is composited onto the mask layer through imagePaint.
		canvas.saveLayer(rect, imagePaint, Canvas.ALL_SAVE_FLAG);
		
		super.draw(canvas);
		// The image layer is restored first, then the mask layer.
		canvas.restore();
		canvas.restore();
	}
}
