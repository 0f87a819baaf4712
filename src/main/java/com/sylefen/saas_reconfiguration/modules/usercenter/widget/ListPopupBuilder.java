/*
 * Collects popup settings through chained setters, then show builds a single-choice ListView over
 * the items and wraps it in a focusable PopupWindow dropped below the anchor. Nothing is drawn
 * until show is called, and each show builds a fresh list and window from the current settings. A
 * tap on a row closes the window first and then reports the row's index to the listener, if one
 * was set.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a small drop-down list under a view: the items, the one shown as chosen, where it lines up
 * (the view's left or right edge, moved by the offsets) and what happens when an item is picked.
 */
public class ListPopupBuilder {

    /**
     * Which edge of the anchor the popup lines up with; RIGHT also flips the sign of offsetX.
     */
    public enum Placement {
        LEFT, RIGHT
    }

    public interface OnItemSelectListener {
        void onSelect(int index);
    }

    private final Context context;
    private List<String> items = new ArrayList<>();
    /**
     * -1 means no row starts checked; any value outside 0..items.size()-1 is treated the same way.
     */
    private int selectedIndex = -1;
    private OnItemSelectListener listener;
    private Placement placement = Placement.LEFT;
    /**
     * Pixels passed to showAsDropDown; with RIGHT it is negated, so a positive value moves the
     * popup left, in from the anchor's right edge.
     */
    private int offsetX;
    private int offsetY;

    private ListPopupBuilder(Context context) {
        this.context = context;
    }

    public static ListPopupBuilder create(Context context) {
        return new ListPopupBuilder(context);
    }

    /**
     * A null list becomes an empty one, so show never checks for null and simply shows an empty
     * list.
     */
    public ListPopupBuilder setItems(List<String> items) {
        this.items = items == null ? new ArrayList<String>() : items;
        return this;
    }

    public ListPopupBuilder setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        return this;
    }

    public ListPopupBuilder setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public ListPopupBuilder setPlacement(Placement placement) {
        this.placement = placement;
        return this;
    }

    public ListPopupBuilder setOffsetX(int offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public ListPopupBuilder setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    /** Shows the list under anchor; picking an item closes it and tells the listener. */
    public PopupWindow show(View anchor) {
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, items));
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            listView.setItemChecked(selectedIndex, true);
        }
        // The last argument makes the window focusable, so it takes key input, including back,
        // while open.
        final PopupWindow popup = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed before the listener runs, so a listener that opens another popup does
                // so with this one already gone.
                popup.dismiss();
                if (listener != null) {
                    listener.onSelect(position);
                }
            }
        });
        if (placement == Placement.RIGHT) {
            // Example: RIGHT with offsetX 10 passes x -10 with Gravity.END, so the popup's right
            // edge sits 10 pixels left of the anchor's right edge.
            popup.showAsDropDown(anchor, -offsetX, offsetY, Gravity.END);
        } else {
            popup.showAsDropDown(anchor, offsetX, offsetY, Gravity.START);
        }
        return popup;
    }
}
