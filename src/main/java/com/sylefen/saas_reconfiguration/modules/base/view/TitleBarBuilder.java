/*
 * Builds one overlay button step by step. setMargin or setOffset fill a four-slot margin array;
 * build creates the ImageView and adds it to the activity's content frame at the top right; the
 * listener setters then attach behaviour to that button. The order matters: margins count only if
 * set before build, and the listener and popup setters need the button that build creates.
 */
package com.sylefen.saas_reconfiguration.modules.base.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.sylefen.saas_reconfiguration.R;

/**
 * Puts an "add" button over the title bar of a screen, at the top right of its content, moved in
 * by the margins (or offsets) given per side. Its tap runs the click listener or shows the popup.
 */
public final class TitleBarBuilder {

    /** The side a margin or offset applies to. */
    public enum TitleBarPosition {
        LEFT, TOP, RIGHT, BOTTOM
    }

    private final Activity activity;
    /**
     * The slots are indexed by TitleBarPosition.ordinal() as LEFT, TOP, RIGHT, BOTTOM, the same
     * order setMargins takes, so reordering the enum would move margins to other sides.
     */
    private final int[] margins = new int[4];
    private ImageView button;
    private PopupWindow popupWindow;

    private TitleBarBuilder(Activity activity) {
        this.activity = activity;
    }

    public static TitleBarBuilder with(Activity activity) {
        return new TitleBarBuilder(activity);
    }

    /** Space between the button and that side of the screen, in px. */
    public TitleBarBuilder setMargin(TitleBarPosition position, int px) {
        margins[position.ordinal()] = px;
        return this;
    }

    /** Moves the button in from that side by px (the same as a margin on that side). */
    public TitleBarBuilder setOffset(TitleBarPosition position, int px) {
        return setMargin(position, px);
    }

    /** Adds the button to the screen's content (call after setContentView). */
    public TitleBarBuilder build() {
        button = new ImageView(activity);
        // A fixed id lets the screen find the button with findViewById.
        button.setId(R.id.mIvSubmit);
        button.setImageResource(R.drawable.work_icon_add);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        // With top-right gravity, the top and right margins set the position; e.g. RIGHT 20 and
        // TOP 10 put the button 20 px from the right edge and 10 px down.
        params.setMargins(margins[0], margins[1], margins[2], margins[3]);
        // android.R.id.content is the frame holding the screen's content view, so the button is
        // drawn over that content.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(button, params);
        return this;
    }

    public TitleBarBuilder setRightClickListener(View.OnClickListener listener) {
        // button is null until build() runs, so this setter and setPopupWindow must come after it;
        // each call replaces the earlier click handler.
        button.setOnClickListener(listener);
        return this;
    }

    public TitleBarBuilder setOnClickListener(View.OnClickListener listener) {
        return setRightClickListener(listener);
    }

    /** A tap on the button shows popup below it. */
    public TitleBarBuilder setPopupWindow(PopupWindow popup) {
        popupWindow = popup;
        // Replaces any click listener set before; a later setRightClickListener would in turn
        // replace this toggle.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap toggles the popup: it closes it when open and otherwise shows it under the
                // button.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAsDropDown(v);
                }
            }
        });
        return this;
    }

    /** The button that build() added. */
    public View getView() {
        return button;
    }
}
