/*
 * Keeps the image view square by giving ImageView's own measuring the width measure spec for both
 * dimensions, so the height the layout asks for is ignored and the height obeys the width's
 * constraint.
 */
package com.sylefen.saas_reconfiguration.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class V4_SquareImageView extends ImageView {

    public V4_SquareImageView(Context context) {
        super(context);
    }

    public V4_SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V4_SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //高度也使用宽度的测量要求，使控件保持正方形
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
