/*
 * Measures the image as the drawable's intrinsic size plus padding. It then holds width and height
 * within minimum and maximum dimensions read from XML attributes, and finally lets the parent's
 * measure specs adjust the result. The aspect ratio is not kept, because changing the width does
 * not scale the height.
 */
package com.sylefen.saas_reconfiguration.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sylefen.saas_reconfiguration.R;

public class V4_SizeImageView extends ImageView {
    private int minWidth;
    private int maxWidth;
    private int minHeight;
    private int maxHeight;

    public V4_SizeImageView(Context context) {
        super(context);
    }

    public V4_SizeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public V4_SizeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
    }

    private void loadAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.V4_SizeImageView);
        // Missing attributes give 0 and Integer.MAX_VALUE, which means no bound on that side.
        minWidth = typedArray.getDimensionPixelOffset(R.styleable.V4_SizeImageView_minWidth, 0);
        maxWidth = typedArray.getDimensionPixelOffset(R.styleable.V4_SizeImageView_maxWidth, Integer.MAX_VALUE);
        minHeight = typedArray.getDimensionPixelOffset(R.styleable.V4_SizeImageView_minHeight, 0);
        maxHeight = typedArray.getDimensionPixelOffset(R.styleable.V4_SizeImageView_maxHeight, Integer.MAX_VALUE);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();

        int oriWidth = 0;
        int oriHeight = 0;
        if (drawable != null) {
            // A drawable with no intrinsic size reports -1 and is counted as 1 px. With no
            // drawable, only the padding is measured.
            oriWidth = drawable.getIntrinsicWidth();
            oriHeight = drawable.getIntrinsicHeight();
            if (oriWidth <= 0) oriWidth = 1;
            if (oriHeight <= 0) oriHeight = 1;
        }

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        int finalWidth = oriWidth + paddingLeft + paddingRight;
        int finalHeight = oriHeight + paddingTop + paddingBottom;

        // Width is raised to the minimum. Since finalWidth now equals minWidth, p / minWidth is
        // just the unchanged height, which is then held within the height bounds. For example, a
        // 40 x 30 image with no padding, minWidth 60 and minHeight 50 measures 60 x 50.
        if (finalWidth < minWidth) {
            finalWidth = minWidth;

            int p = finalWidth * finalHeight;
            if (p / minWidth > maxHeight) {
                finalHeight = maxHeight;
            } else if (p / minWidth < minHeight) {
                finalHeight = minHeight;
            }
        } else if (finalWidth > maxWidth) {
            finalWidth = maxWidth;

            int p = finalWidth * finalHeight;
            if (finalHeight > maxHeight) {
                finalHeight = maxHeight;
            } else if (finalHeight < minHeight) {
                finalHeight = minHeight;
            }
        } else if (finalWidth < minWidth || finalWidth > maxWidth) {
            finalHeight = 0;
            finalWidth = 0;
        } else {
            // The width is already in range, so only the height is bounded.
            if (finalHeight > maxHeight) {
                finalHeight = maxHeight;
            } else if (finalHeight < minHeight) {
                finalHeight = minHeight;
            }
        }

        // An EXACTLY spec replaces the computed size, and an AT_MOST spec caps it.
        finalWidth = resolveSizeAndState(finalWidth, widthMeasureSpec, 0);
        finalHeight = resolveSizeAndState(finalHeight, heightMeasureSpec, 0);
        setMeasuredDimension(finalWidth, finalHeight);
    }
}
