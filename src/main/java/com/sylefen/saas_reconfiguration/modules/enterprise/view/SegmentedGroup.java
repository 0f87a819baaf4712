/*
 * Turns a RadioGroup into a segmented control. Each child button gets a left, middle, or right
 * background and theme-tinted text colours, and neighbouring buttons overlap by one border width.
 * Children come either from XML, styled after inflation, or from setItems, which creates one
 * button per label and keeps the checked button in step with a ViewPager in both directions.
 * setColors restyles the existing buttons with new colours.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;

public class SegmentedGroup extends RadioGroup {

    private int checkedTextColor = 0xFFFFFFFF;
    private int themeColor;
    private Resources resources;
    private LayoutInflater inflater;
    /**
     * One dp converted to pixels, used both as the border stroke width and as the overlap between
     * segments. At density 2 this is 2 px.
     */
    private int dividerWidth;

    public SegmentedGroup(Context context) {

        super(context);

        init();
    }

    public SegmentedGroup(Context context, AttributeSet attrs) {

        super(context, attrs);

        init();
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();

        // Styles children that were declared in XML, once they have all been added.
        layoutSegments();
    }

    private void init() {

        resources = getResources();

        themeColor = ThemeUtils.getThemeColor(getContext());

        dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F, resources.getDisplayMetrics());

        inflater = LayoutInflater.from(getContext());
    }

    public final void setColors(int themeColor, int checkedTextColor) {

        this.themeColor = themeColor;

        this.checkedTextColor = checkedTextColor;

        layoutSegments();
    }

    /**
     * With three children, child 0 gets the left shape, child 1 the middle shape and child 2 the
     * right shape. Every child except the last gets a negative right margin, so two 1dp borders
     * overlap into one line. A single child gets the default shape, and with no children nothing
     * changes.
     */
    private void layoutSegments() {

        int count = super.getChildCount();

        if (count > 1) {
            // negative right margin lets neighbouring segments share one border
            View child = getChildAt(0);
            RadioGroup.LayoutParams params = (RadioGroup.LayoutParams) child.getLayoutParams();
            // The new params copy width, height and weight but replace any existing margins.
            RadioGroup.LayoutParams newParams = new RadioGroup.LayoutParams(params.width, params.height, params.weight);
            newParams.setMargins(0, 0, -dividerWidth, 0);
            child.setLayoutParams(newParams);
            applyStyle(getChildAt(0), R.drawable.radio_checked_left, R.drawable.radio_unchecked_left);

            for (int i = 1; i < count - 1; ++i) {

                applyStyle(getChildAt(i), R.drawable.radio_checked_middle, R.drawable.radio_unchecked_middle);
                child = getChildAt(i);
                params = (RadioGroup.LayoutParams) child.getLayoutParams();
                newParams = new RadioGroup.LayoutParams(params.width, params.height, params.weight);
                newParams.setMargins(0, 0, -dividerWidth, 0);
                child.setLayoutParams(newParams);
            }

            applyStyle(getChildAt(count - 1), R.drawable.radio_checked_right, R.drawable.radio_unchecked_right);

        } else if (count == 1) {

            applyStyle(getChildAt(0), R.drawable.radio_checked_default, R.drawable.radio_unchecked_default);
        }
    }


    private void applyStyle(View v, int drawableId_Checked, int drawableId_UnChecked) {

        // ColorStateList uses the first matching state, so a pressed button is always gray, while
        // an unpressed button is themeColor when unchecked and checkedTextColor when checked.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_pressed, -android.R.attr.state_checked},
                new int[]{-android.R.attr.state_pressed, android.R.attr.state_checked}
        };
        int[] colors = new int[]{Color.GRAY, themeColor, checkedTextColor};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        ((Button) v).setTextColor(colorStateList);

        Drawable drawableChecked = resources.getDrawable(drawableId_Checked);
        Drawable drawableUnChecked = resources.getDrawable(drawableId_UnChecked);

        ((GradientDrawable) drawableChecked).setColor(themeColor);
        ((GradientDrawable) drawableUnChecked).setStroke(dividerWidth, themeColor);

        StateListDrawable stateListDrawable = new StateListDrawable();

        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, drawableUnChecked);
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, drawableChecked);

        // setBackground exists only from API 16, so older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackground(stateListDrawable);
        } else {
            v.setBackgroundDrawable(stateListDrawable);
        }
    }

    /**
     * With a pager, a selected page checks the button whose id equals the page index, and a
     * checked button moves the pager to that index. The round trip ends because checking an
     * already checked id does nothing. Null or empty labels leave the listeners attached but add
     * no buttons.
     */
    public final void setItems(String[] labels, final ViewPager viewPager) {
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int index) {
                    check(index);
                }
            });

            setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup arg0, int index) {
                    viewPager.setCurrentItem(index);
                }
            });
        }
        if (labels == null || labels.length <= 0) {

            return;
        }

        for (int i = 0; i < labels.length; ++i) {

            RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.radio_button_item, null);

            radioButton.setLayoutParams(new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Ids start at 0 and equal the label index, which is what both listeners rely on.
            radioButton.setId(i);

            radioButton.setText(labels[i]);

            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);

            addView(radioButton);

            // Restyling after each add means the shapes are final only after the last button is
            // added: one button gets the default shape, and two become left and right.
            layoutSegments();
        }
        // Checking the first button also moves an attached pager to page 0 through the
        // checked-change listener.
        check(0);
    }

}
