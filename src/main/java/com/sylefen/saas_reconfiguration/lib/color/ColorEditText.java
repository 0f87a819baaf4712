/*
 * An EditText whose colors are handled by a TextColorHelper built from the ColorEditText styleable
 * attributes. Each constructor runs the superclass first and then initAttributes, so the helper is
 * created after the base class has applied its own attributes, including the text color. The
 * standard background and text-color setters stay callable but are deprecated and go straight to
 * the superclass, bypassing the helper. The ...All and ...WithoutUnable methods route through the
 * helper, passing true or false as its second argument.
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
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.lib.color.helper.TextColorHelper;

public class ColorEditText extends EditText {

	/**
	 * Created in every constructor, so it is non-null once the view exists.
	 */
	private TextColorHelper colorHelper;

	public ColorEditText(Context context) {
		super(context);
		// No AttributeSet here, so no XML attributes reach the helper.
		initAttributes(null);
	}

	public ColorEditText(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs);
	}

	public ColorEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(attrs);
	}

	/**
	 * Needs API 21 because of the four-argument superclass constructor.
	 */
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public ColorEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initAttributes(attrs);
	}

	private void initAttributes(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ColorEditText);
		// The helper must read what it needs now, since the TypedArray is recycled on the next
		// line. getCurrentTextColor() hands over the color the superclass already applied.
		colorHelper = new TextColorHelper(this, a, getCurrentTextColor());
		a.recycle();
	}

	/**
	 * 获得属性助手类
	 *
	 * @return 该属性助手类
	 */
	public TextColorHelper getColorTextViewHelper() {
		// Exposes the helper for settings that have no wrapper method here.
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
		// Behaviour is unchanged; the deprecation only warns callers that these setters skip the
		// helper.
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
		// Passes true to the helper; setBackgroundColorWithoutUnable below is the false variant
		// for backgrounds.
		colorHelper.setTextColor(currentColor, true);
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
	 * 设置背景颜色
	 *
	 * @param currentColor 当前颜色
	 */
	public void setBackgroundColorWithoutUnable(int currentColor) {
		colorHelper.setBackgroundColor(currentColor, false);
	}
}
