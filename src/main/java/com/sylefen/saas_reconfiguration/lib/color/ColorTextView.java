/*
 * A TextView whose text, background and border colors are handled by a TextColorHelper built from
 * the ColorTextView styleable attributes. Each constructor calls the superclass first, so the text
 * color from XML is already applied when initAttributes hands it to the helper. The standard
 * background and text-color setters stay callable but are deprecated and bypass the helper. Unlike
 * ColorEditText, it has true/false pairs for text, background and border: ...All passes true and
 * ...WithoutUnable passes false.
 */
package com.sylefen.saas_reconfiguration.lib.color;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.lib.color.helper.TextColorHelper;

public class ColorTextView extends TextView {

	/**
	 * Set in every constructor before any public method can run.
	 */
	private TextColorHelper colorHelper;

	public ColorTextView(Context context) {
		super(context);
		// Null attributes: only theme values and the default text color reach the helper.
		initAttributes(null);
	}

	public ColorTextView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs);
	}

	public ColorTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(attrs);
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public ColorTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initAttributes(attrs);
	}

	private void initAttributes(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ColorTextView);
		// getCurrentTextColor() gives the color the superclass just resolved. The helper must
		// finish reading the array here, because it is recycled next.
		colorHelper = new TextColorHelper(this, a, getCurrentTextColor());
		a.recycle();
	}

	/**
	 * 获得属性助手类
	 *
	 * @return 该属性助手类
	 */
	public TextColorHelper getColorTextViewHelper() {
		// Exposes the helper for options without a wrapper on this class.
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
	 * 不建议使用此方法，建议使用colorHelper
	 *
	 * @param color 字体颜色
	 */
	@Override
	@Deprecated
	public void setTextColor(@ColorInt int color) {
		// Goes straight to the superclass, so the helper's record of the text color is not
		// updated.
		super.setTextColor(color);
	}

	/**
	 * 不建议使用此方法，建议使用colorHelper
	 *
	 * @param colors 字体颜色
	 */
	@Override
	@Deprecated
	public void setTextColor(ColorStateList colors) {
		super.setTextColor(colors);
	}

	/**
	 * 设置字体颜色
	 *
	 * @param currentColor 当前颜色
	 */
	public void setTextColorAll(int currentColor) {
		// true variant; setTextColorWithoutUnable below passes false for the same color.
		colorHelper.setTextColor(currentColor, true);
	}

	/**
	 * 设置字体颜色
	 *
	 * @param currentColor 当前颜色
	 */
	public void setTextColorWithoutUnable(int currentColor) {
		colorHelper.setTextColor(currentColor, false);
	}

	/**
	 * 设置背景颜色
	 *
	 * @param currentColor 当前颜色
	 */
	public void setBackgroundColorAll(int currentColor) {
		colorHelper.setBackgroundColor(currentColor, true);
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
	 * 设置边框颜色
	 *
	 * @param currentColor 边框颜色
	 */
	public void setBorderColorWithoutUnable(int currentColor) {
		// false variant of setBorderColorAll.
		colorHelper.setBorderColor(currentColor, false);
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
