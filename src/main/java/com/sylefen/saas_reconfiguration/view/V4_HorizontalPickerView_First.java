/*
 * Builds a sideways-scrolling row of TextViews inside one horizontal LinearLayout and keeps a
 * single checked index. addItems appends the items, and each item's tap calls setCheckedIndex with
 * that item's own position. setCheckedIndex records the index, restyles every item through
 * refreshItems, queues a scroll that centres the item and, if asked to, tells the PickerEvents
 * listener. Subclasses change only the look, through styleItem and showChecked, which run for
 * every new item and on every restyle.
 */
package com.sylefen.saas_reconfiguration.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;

/**
 * A row of text items that scrolls sideways, with one item checked at a time (drawn in the theme
 * colour and scrolled into view). A tap checks an item and reports it; checking from code reports
 * it only when asked to.
 */
public class V4_HorizontalPickerView_First extends HorizontalScrollView {

    /**
     * The scroll view's only child. Items sit here in the order they were added, so a child's
     * index is its item index.
     */
    protected final LinearLayout container;
    /**
     * -1 means nothing is checked, and refreshItems then shows every item unchecked.
     */
    private int checkedIndex = -1;
    private PickerEvents.OnItemClickListener listener;

    public V4_HorizontalPickerView_First(Context context) {
        this(context, null);
    }

    public V4_HorizontalPickerView_First(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(5);
        container.setPadding(padding, 0, padding, 0);
        // A HorizontalScrollView holds only one direct child, so the items go into container.
        // WRAP_CONTENT width lets the row grow wider than the view so that it can scroll.
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    protected final int dp(float value) {
        // Converts dp to pixels and truncates the result, so 5 dp on a screen with density 3 gives
        // 15 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnItemClickListener(PickerEvents.OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Adds an item at the end. */
    public void addItem(String text) {
        // Wraps the text in a one-element array, so the new item gets no tag.
        addItems(new String[] { text });
    }

    /** Adds one item: texts[0] is its name, texts[1] (if any) a small tag shown after it. */
    public void addItems(String[] texts) {
        // A missing or null name becomes empty, so even an empty array adds a blank item.
        String name = texts.length > 0 && texts[0] != null ? texts[0] : "";
        // For example, {"A", "3"} shows "A 3", while a null or empty tag shows just the name.
        String text = texts.length > 1 && !TextUtils.isEmpty(texts[1]) ? name + " " + texts[1] : name;
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setSingleLine(true);
        styleItem(item);
        // Read before the add, so it equals the new item's position. After removeAllItems the
        // positions restart at 0, and the old views take their listeners with them.
        final int index = container.getChildCount();
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheckedIndex(index, true);
            }
        });
        container.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // Restyles every item so that the new one shows its checked or unchecked look at once.
        refreshItems();
    }

    /** Sets the look of a new item (size, padding). */
    protected void styleItem(TextView item) {
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        item.setPadding(dp(10), 0, dp(10), 0);
    }

    /** Shows an item as checked or not. */
    protected void showChecked(TextView item, boolean checked) {
        // The theme colour is read on every restyle, so a changed theme shows from the next
        // refresh on.
        item.setTextColor(checked ? ThemeUtils.getThemeColor(getContext()) : Color.parseColor("#666666"));
    }

    private void refreshItems() {
        for (int i = 0; i < container.getChildCount(); i++) {
            // The cast holds because only addItems adds children to container.
            TextView item = (TextView) container.getChildAt(i);
            item.setSelected(i == checkedIndex);
            showChecked(item, i == checkedIndex);
        }
    }

    /**
     * Checks the item at index (out-of-range indexes are ignored) and scrolls it into view;
     * notify tells whether the listener hears of it.
     */
    public void setCheckedIndex(int index, boolean notify) {
        // An index out of range changes nothing and reports nothing, and while the row is empty
        // every index is out of range.
        if (index < 0 || index >= container.getChildCount()) {
            return;
        }
        checkedIndex = index;
        refreshItems();
        final View item = container.getChildAt(index);
        // Runs later from the view's queue rather than now, so that an item added just before can
        // be measured and placed first.
        post(new Runnable() {
            @Override
            public void run() {
                // Centres the item. For example, a 100 px wide item at left 400 in a 300 px view
                // scrolls to 400 - (300 - 100) / 2 = 300, and HorizontalScrollView clamps a target
                // beyond its range.
                smoothScrollTo(item.getLeft() - (getWidth() - item.getWidth()) / 2, 0);
            }
        });
        // Reported after the restyle. A tap on the item that is already checked is reported too,
        // because the old index is never compared.
        if (notify && listener != null) {
            listener.onItemClick(index);
        }
    }

    /**
     * This name and the four below all forward to setCheckedIndex unchanged.
     */
    public void setCurrentCheckIndex(int index, boolean notify) {
        setCheckedIndex(index, notify);
    }

    public void setChecked(int index, boolean notify) {
        setCheckedIndex(index, notify);
    }

    public void selectItem(int index, boolean notify) {
        setCheckedIndex(index, notify);
    }

    public void checkItem(int index, boolean notify) {
        setCheckedIndex(index, notify);
    }

    public void setSelectedItem(int index, boolean notify) {
        setCheckedIndex(index, notify);
    }

    /** The checked item's index, -1 before one is checked. */
    public int getCurrentCheckIndex() {
        return checkedIndex;
    }

    /** Removes all items. */
    public void removeAllItems() {
        // Clears the views but keeps the listener, so the next item added gets index 0.
        container.removeAllViews();
        checkedIndex = -1;
    }
}
