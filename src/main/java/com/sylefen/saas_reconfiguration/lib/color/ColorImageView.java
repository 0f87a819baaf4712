/*
 * An ImageView whose colors are handled by an ImageColorHelper built from the ColorImageView
 * styleable attributes. Each constructor calls the superclass, then initAttributes. Background
 * setters and setImageDrawable are deprecated but still pass straight to the superclass. The
 * ...All and ...WithoutUnable methods go through the helper with true or false.
 */
package com.sylefen.saas_reconfiguration.lib.color;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.lib.color.helper.ImageColorHelper;

public class ColorImageView extends ImageView {

	/**
	 * Assigned in every constructor and never replaced.
	 */
	private ImageColorHelper colorHelper;

	public ColorImageView(Context context) {
		super(context);
		initAttributes(null);
	}

	public ColorImageView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs);
	}

	public ColorImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(attrs);
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public ColorImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initAttributes(attrs);
	}

	private void initAttributes(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ColorImageView);
		// Unlike the text views, no current color is passed; the helper gets only the view and its
		// attributes. The array is recycled right after, so the helper must read it here.
		colorHelper = new ImageColorHelper(this, a);
		a.recycle();
	}

	/**
	 * 获得属性助手类
	 *
	 * @return 该属性助手类
	 */
	public ImageColorHelper getColorImageViewHelper() {
		return colorHelper;
	}

	/**
	 * 不建议使用此方法
	 *
	 * @param background 背景
	 */
	@Override
	@Deprecated
	public void setBackground(Drawable background) {
		// Calls the superclass directly, so the helper is not told of this background.
		super.setBackground(background);
	}

	/**
	 * 不建议使用此方法，建议使用colorHelper
	 *
	 * @param color 颜色
	 */
	@Override
	@Deprecated
	public void setBackgroundColor(@ColorInt int color) {
		super.setBackgroundColor(color);
	}

	/**
	 * 不建议使用此方法，建议使用colorHelper
	 *
	 * @param resId 背景资源
	 */
	@Override
	@Deprecated
	public void setBackgroundResource(@DrawableRes int resId) {
		super.setBackgroundResource(resId);
	}

	/**
	 * 不建议使用此方法
	 *
	 * @param drawable 图片
	 */
	@Override
	@Deprecated
	public void setImageDrawable(@Nullable Drawable drawable) {
		// Deprecated like the background setters; the image still reaches the superclass
		// unchanged.
		super.setImageDrawable(drawable);
	}


	/**
	 * 设置背景颜色
	 *
	 * @param currentColor 当前颜色
	 */
	public void setBackgroundColorAll(int currentColor) {
		// Helper call with true; setBackgroundColorWithoutUnable below passes false.
		colorHelper.setBackgroundColor(currentColor,true);
	}

	/**
	 * 设置边框颜色
	 *
	 * @param currentColor 边框颜色
	 */
	public void setBorderColorAll(int currentColor) {
		colorHelper.setBorderColor(currentColor, true);
	}

	/**
	 * 设置背景颜色
	 *
	 * @param currentColor 当前颜色
	 */
	public void setBackgroundColorWithoutUnable(int currentColor) {
		colorHelper.setBackgroundColor(currentColor, false);
	}
}
