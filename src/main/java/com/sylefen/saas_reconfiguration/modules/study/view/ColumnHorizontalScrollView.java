/*
 * Horizontal scroll view that shows or hides left and right arrow images according to its scroll
 * position. setViews supplies the host activity, the visible width in pixels, the measured content
 * view, the two arrows and a reference child. It must run before the first scroll change because
 * onScrollChanged reads activity without a null check. Each scroll change evaluates two blocks in
 * turn, so when all views are set, the second block, which is based on the scroll offset, decides
 * the final arrow state.
 */
package com.sylefen.saas_reconfiguration.modules.study.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 带左右箭头的HorizontalScrollView
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

    private Activity  activity;
    private View      contentView;
    private View      firstItemView;
    /**
     * Visible width in pixels supplied through setViews; 0 until then.
     */
    private int       offset;
    private ImageView leftImageView;
    private ImageView rightImageView;

    public ColumnHorizontalScrollView(Context context) {
        super(context);
        this.offset = 0;
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.offset = 0;
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.offset = 0;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!activity.isFinishing() && contentView != null) {
            // Measures with both specs 0, which is MeasureSpec.UNSPECIFIED, before comparing the
            // measured width with offset.
            measure(0, 0);
            if (offset >= getMeasuredWidth()) {
                leftImageView.setVisibility(View.GONE);
                rightImageView.setVisibility(View.GONE);
            }

            // This block compares the view's own left and right edges within its parent, not the
            // scroll position.
            if (getLeft() == 0) {
                leftImageView.setVisibility(View.GONE);
                rightImageView.setVisibility(View.VISIBLE);
            } else if (getRight() == getMeasuredWidth() - offset) {
                leftImageView.setVisibility(View.VISIBLE);
                rightImageView.setVisibility(View.GONE);
            } else {
                leftImageView.setVisibility(View.VISIBLE);
                rightImageView.setVisibility(View.VISIBLE);
            }
        }

        if (!activity.isFinishing() && (contentView != null) && (leftImageView != null)
            && (rightImageView != null) && (firstItemView != null)) {

            // Content no wider than the visible width hides both arrows before the position checks
            // below.
            if (contentView.getWidth() <= offset) {
                leftImageView.setVisibility(View.GONE);
                rightImageView.setVisibility(View.GONE);
            }

            // At scroll 0 only the right arrow shows.
            if (l == 0) {
                leftImageView.setVisibility(View.GONE);
                rightImageView.setVisibility(View.VISIBLE);
            } else if (contentView.getWidth() - l + firstItemView.getLeft() == offset) {
                leftImageView.setVisibility(View.VISIBLE);
                rightImageView.setVisibility(View.GONE);
            } else {
                leftImageView.setVisibility(View.VISIBLE);
                rightImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 初始化
     *
     * @param activity       Activity
     * @param offsetPx       可见宽度（像素）
     * @param contentView    被测量的View
     * @param leftImageView  左边图标
     * @param rightImageView 右边图标
     * @param firstItemView  用于计算滚动位置的子View
     */
    public final void setViews(Activity activity, int offsetPx, View contentView, ImageView leftImageView,
                               ImageView rightImageView, View firstItemView) {
        this.activity = activity;
        this.offset = offsetPx;
        this.contentView = contentView;
        this.leftImageView = leftImageView;
        this.rightImageView = rightImageView;
        this.firstItemView = firstItemView;
    }
}
