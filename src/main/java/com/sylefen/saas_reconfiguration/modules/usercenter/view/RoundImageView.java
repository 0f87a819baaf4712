/*
 * Draws the ImageView with only its top two corners rounded. The mask is built in a layer from a
 * rounded rectangle over the whole view plus a plain white rectangle over the lower half, which
 * squares off the bottom corners. The image is then drawn in a layer that is composited SRC_IN
 * onto that mask, so only the masked area shows. onLayout sizes both rectangles, and the radius is
 * kept in dp and multiplied by density at draw time.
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
 * 头像：左上角、右上角圆角
 * 图像
 */
public class RoundImageView extends ImageView{
	
	final private RectF rect = new RectF();		//头像矩形
	final private RectF bottomRect = new RectF();//圆角下边矩形
	final private Paint imagePaint = new Paint();
	final private Paint bottomPaint = new Paint();
	final private Paint maskPaint = new Paint();
	
	/**
	 * Corner radius in dp; draw multiplies it by density, so 5 becomes 10px at density 2.
	 */
	private float radius = 5;
	
	private float density;
	
	public RoundImageView(Context context) {
		this(context, null);
	}
	
	public RoundImageView(Context context, AttributeSet attrs){
		super(context, attrs);
		
		TypedArray ta = context.obtainStyledAttributes(attrs, ViewAttrs.RoundView, 0, 0);
        if(ta != null){
        	// The attribute value is in pixels and draw multiplies radius by density,
        	// so the value is converted back to dp here.
        	if(ta.hasValue(0)){
        		radius = ta.getDimension(0, radius) / getResources().getDisplayMetrics().density;
        	}
        	ta.recycle();
        }
        
        imagePaint.setAntiAlias(true);
        imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        
        bottomPaint.setAntiAlias(true);
        // SRC_OVER simply paints the white lower rectangle over the mask, so this layer adds
        // coverage instead of cutting any away.
        bottomPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));  
        bottomPaint.setColor(Color.WHITE);
        
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(Color.WHITE);
        
        density = this.getResources().getDisplayMetrics().density;
    }
	
	/**
	 * The argument is treated as dp, the same unit as the converted attribute value.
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
        // The lower half starts at height/2 with integer division, so height 101 gives a top of
        // 50. The bottom corners are only fully squared while radius*density is no more than half
        // the height.
        bottomRect.set(0, height/2, width, height);
	}
	
	@Override
	public void draw(Canvas canvas){
		canvas.saveLayer(rect, maskPaint, Canvas.ALL_SAVE_FLAG);
		
		canvas.drawRoundRect(rect, radius * density, radius * density , maskPaint);
		
		// The bottom rectangle gets its own layer and is restored at once, so it merges into the
		// mask layer before the image layer is opened.
		canvas.saveLayer(rect, bottomPaint, Canvas.ALL_SAVE_FLAG);
		canvas.drawRect(bottomRect, bottomPaint);
		canvas.restore();
		
		// The image layer is composited SRC_IN onto the combined mask. The two restores below
		// close the image layer first and then the mask layer.
		canvas.saveLayer(rect, imagePaint, Canvas.ALL_SAVE_FLAG);
		super.draw(canvas);
		canvas.restore();
		canvas.restore();
	}
}
