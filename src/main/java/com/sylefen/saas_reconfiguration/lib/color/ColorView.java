/*
 * A plain View whose background and border colors are handled by a ViewColorHelper built from the
 * ColorView styleable attributes. Each constructor calls the superclass, then initAttributes. The
 * background setters are deprecated but still go straight to the superclass, skipping the helper.
 * The ...All and ...WithoutUnable methods route through the helper with true or false.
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
import android.view.View;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.lib.color.helper.ViewColorHelper;

public class ColorView extends View {

	/**
	 * Single helper, returned by both getters below.
	 */
	private ViewColorHelper<android.view.View> colorHelper;

	public ColorView(Context context) {
		super(context);

		initAttributes(null);
	}

	public ColorView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);

		initAttributes(attrs);
	}

	public ColorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initAttributes(attrs);
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public ColorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initAttributes(attrs);
	}

	private void initAttributes(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ColorView);
		// The array is recycled right after, so the helper must take its values during this call.
		colorHelper = new ViewColorHelper<>(this, a);
		a.recycle();
	}

	/**
	 * 获得属性助手类
	 *
	 * @return 该属性助手类
	 */
	public ViewColorHelper getColorHelper() {
		return colorHelper;
	}

	/**
	 * Same instance as getColorHelper(); both return the raw type.
	 */
	public ViewColorHelper getColorViewHelper() {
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
		// Skips the helper, so later helper calls can overwrite this background.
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
	 * 设置背景颜色
	 *
	 * @param currentColor 当前颜色
	 */
	public void setBackgroundColorAll(int currentColor) {
		// Helper call with true; the WithoutUnable form below passes false.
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
