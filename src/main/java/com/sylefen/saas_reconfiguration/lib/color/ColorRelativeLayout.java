/*
 * A RelativeLayout whose background and border colors are handled by a ViewColorHelper built from
 * the ColorRelativeLayout styleable attributes. Each constructor calls the superclass, then
 * initAttributes. The background setters are deprecated but still pass straight to the superclass
 * without informing the helper. The ...All and ...WithoutUnable methods route through the helper
 * with true or false.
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
import android.widget.RelativeLayout;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.lib.color.helper.ViewColorHelper;

public class ColorRelativeLayout extends RelativeLayout {

	/**
	 * View-typed helper, shared in kind with the other layout and view wrappers.
	 */
	private ViewColorHelper<android.view.View> colorHelper;

	public ColorRelativeLayout(Context context) {
		super(context);
		initAttributes(null);
	}

	public ColorRelativeLayout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs);
	}

	public ColorRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(attrs);
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public ColorRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initAttributes(attrs);
	}

	private void initAttributes(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ColorRelativeLayout);
		// The helper must read its attributes here, since the array is recycled immediately after.
		colorHelper = new ViewColorHelper<>(this, a);
		a.recycle();
	}

	/**
	 * 获得属性助手类
	 *
	 * @return 该属性助手类
	 */
	public ViewColorHelper getColorViewHelper() {
		// Raw return type; the View type parameter is lost to callers.
		return colorHelper;
	}

	/**
	 * 不建议使用此方法
	 *
	 * @param background 背景
	 */
	@Override
	@Deprecated
	public void setBackground(android.graphics.drawable.Drawable background) {
		// Bypasses the helper, so its stored colors and this background can differ.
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
		// Passes true; setBackgroundColorWithoutUnable below is the false form.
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
