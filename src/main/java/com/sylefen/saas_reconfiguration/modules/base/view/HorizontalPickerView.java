/*
 * Shows a horizontally scrolling row of tappable items, where each item is a vertical stack of one
 * or two text lines and one item at a time is highlighted with larger text. addItem appends each
 * item to an inner horizontal LinearLayout, which is the scroll view's only child. Both a tap and
 * selectItem go through selectView, which clears every other item, enlarges the chosen one and
 * smooth-scrolls so the item's center lines up with the middle of the screen width. Only taps
 * report the index to the registered listener. Items must be added before they can be selected by
 * index.
 */
package com.sylefen.saas_reconfiguration.modules.base.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.DisplayUtils;

/**
 * 水平可移动的选择器
 */
public class HorizontalPickerView extends HorizontalScrollView {
    private LinearLayout container;
    private int edgePadding; //容器相对边缘的距离
    private int itemPadding;//相邻item之间的距离
    private int screenWidth;//用于滚动使item居中

    public HorizontalPickerView(Context context) {
        super(context);
        initViews();
    }

    public HorizontalPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HorizontalPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HorizontalPickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        edgePadding = DisplayUtils.dpToPx(getContext(), 5.0f);
        itemPadding = DisplayUtils.dpToPx(getContext(), 8.0f);
        // Read once during construction, so the centering always uses the width at that moment.
        screenWidth = com.sylefen.saas_reconfiguration.lib.kj.DensityUtils.getScreenW(getContext());

        container = new LinearLayout(getContext());
        // A wrap-content width lets the row grow past the screen so it can scroll, and the height
        // is fixed at 40dp.
        container.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                DisplayUtils.dpToPx(getContext(), 40.0f)));
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.setPadding(edgePadding, 0, edgePadding, 0);
        addView(container);
    }

    private ItemSelectListener itemSelectListener;

    public void setOnItemClickListener(ItemSelectListener i) {
        itemSelectListener = i;
    }

    /**
     * At least one string is required because data[0] is read unconditionally. A non-empty data[1]
     * adds a smaller second line, and any further strings are ignored.
     */
    public final void addItem(final String... data) {
        LinearLayout.LayoutParams itemContainerLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        final LinearLayout itemContainer = new LinearLayout(getContext());
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        itemContainer.setGravity(Gravity.CENTER);
        // All items share one listener, and selectView finds an item's index by its position in
        // the container.
        itemContainer.setOnClickListener(itemClickListener);
        itemContainer.setPadding(itemPadding, edgePadding, itemPadding, edgePadding);
        itemContainer.setLayoutParams(itemContainerLP);
        itemContainer.setSelected(false);

        TextView top = new TextView(getContext());
        top.setText(data[0]);
        top.setGravity(Gravity.CENTER);
        top.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
        top.setTextColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.column_text_color));
        top.setSelected(false);
        itemContainer.addView(top);

        if (data.length > 1 && !TextUtils.isEmpty(data[1])) {
            TextView bottom = new TextView(getContext());
            bottom.setText(data[1]);
            bottom.setGravity(Gravity.CENTER);
            bottom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f);
            bottom.setTextColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.column_text_color));
            bottom.setSelected(false);
            itemContainer.addView(bottom);
        }

        container.addView(itemContainer, itemContainerLP);
    }

    public interface ItemSelectListener {
        void onItemSelect(int index);
    }

    private View.OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            selectView(v, true);
        }
    };

    public final void selectItem(int index) {
        // An out-of-range index is ignored. This path never calls the listener.
        if (index >= 0 && index < container.getChildCount()) {
            selectView(container.getChildAt(index), false);
        }
    }

    private void selectView(View v, boolean callback) {
        // Selecting the item that is already selected does nothing: there is no scroll and no
        // callback.
        if (!v.isSelected()) {
            int scrollToX = 0;
            int selectedIndex = -1;
            for (int i = 0; i < container.getChildCount(); i++) {
                LinearLayout itemContainer = (LinearLayout) container.getChildAt(i);
                // Items are matched by reference, so the loop both resets the others and finds the
                // chosen one's index.
                if (container.getChildAt(i) != v) {
                    itemContainer.setSelected(false);
                    ((TextView) itemContainer.getChildAt(0)).setSelected(false);
                    ((TextView) itemContainer.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
                    // The second line exists only when addItem received a non-empty data[1].
                    if (itemContainer.getChildCount() > 1) {
                        ((TextView) itemContainer.getChildAt(1)).setSelected(false);
                        ((TextView) itemContainer.getChildAt(1)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f);

                    }
                } else {
                    itemContainer.setSelected(true);
                    ((TextView) itemContainer.getChildAt(0)).setSelected(true);
                    ((TextView) itemContainer.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
                    if (itemContainer.getChildCount() > 1) {
                        ((TextView) itemContainer.getChildAt(1)).setSelected(true);
                        ((TextView) itemContainer.getChildAt(1)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
                    }
                    // The item's center in container coordinates. For example, left 300 and width
                    // 100 give 350.
                    scrollToX = itemContainer.getLeft() + itemContainer.getWidth() / 2;
                    selectedIndex = i;
                }
            }
            // This centers the item on screen: 350 - 1080/2 = -190, and smoothScrollTo clamps that
            // to 0, so items near either end cannot be fully centered.
            smoothScrollTo(scrollToX - screenWidth / 2, 0);

            // Set to true only by taps, so programmatic selection does not echo back to the
            // listener.
            if (callback) {
                if (itemSelectListener != null) {
                    itemSelectListener.onItemSelect(selectedIndex);
                }
            }
        }
    }
}
