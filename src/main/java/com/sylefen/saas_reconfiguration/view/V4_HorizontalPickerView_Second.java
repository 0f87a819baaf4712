/*
 * Reuses the first picker's item handling and changes only the look. Each item gets smaller padded
 * text and its own margins with a wrap-height layout, and every restyle builds a new rounded
 * background for the item's state.
 */
package com.sylefen.saas_reconfiguration.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;

/**
 * The second style of the horizontal picker: the items are small rounded chips, the checked one
 * filled with the theme colour and white text.
 */
public class V4_HorizontalPickerView_Second extends V4_HorizontalPickerView_First {

    public V4_HorizontalPickerView_Second(Context context) {
        this(context, null);
    }

    public V4_HorizontalPickerView_Second(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void styleItem(TextView item) {
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // The vertical padding sets the chip's height, because here items no longer fill the row's
        // height.
        item.setPadding(dp(12), dp(4), dp(12), dp(4));
    }

    @Override
    public void addItems(String[] texts) {
        super.addItems(texts);
        // super.addItems has just appended the new item as the last child, so this finds it.
        TextView item = (TextView) container.getChildAt(container.getChildCount() - 1);
        // Replaces the MATCH_PARENT height the base gave, so the chip keeps its own height and the
        // container's CENTER_VERTICAL gravity places it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = dp(4);
        params.rightMargin = dp(4);
        item.setLayoutParams(params);
    }

    @Override
    protected void showChecked(TextView item, boolean checked) {
        // A new drawable is made on each call, so no two items share a background. The 14 dp
        // radius rounds the chip's corners.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(14));
        if (checked) {
            background.setColor(ThemeUtils.getThemeColor(getContext()));
            item.setTextColor(Color.WHITE);
        } else {
            background.setColor(Color.parseColor("#F2F2F2"));
            item.setTextColor(Color.parseColor("#666666"));
        }
        item.setBackground(background);
    }
}
