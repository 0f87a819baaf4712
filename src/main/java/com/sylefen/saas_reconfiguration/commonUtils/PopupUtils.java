/*
 * Builds PopupWindows and positions them to cover the screen area below an anchor view.
 * createPopupWindow sets up a focusable window that closes on outside touches or a tap on its
 * content. showPopupAsDropDown then resizes it to reach the bottom of the screen and shows it
 * under the anchor.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.PopupWindowCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.sylefen.saas_reconfiguration.R;

public final class PopupUtils {
    public static PopupWindow createPopupWindow(final Context context, View view, int width, int height) {
        final PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setContentView(view);
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // Outside touches dismiss the window; the background set next is a colour resource that
        // tints the whole area the popup covers.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.v4_sup_000000_50)));

        // Replaces any click listener already set on the view; a click on the content that no
        // child consumes closes the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        return popupWindow;
    }
    public static void showPopupAsDropDown(Context context, PopupWindow popupWindow, View anchor) {
        Rect rect = new Rect();
        anchor.getGlobalVisibleRect(rect);
        // The height is the screen height minus the anchor's bottom edge on screen, e.g. 1920 -
        // 300 = 1620 pixels, so the popup fills everything below the anchor; this overrides the
        // height given at creation.
        int h = context.getResources().getDisplayMetrics().heightPixels
                - rect.bottom;
        popupWindow.setHeight(h);
        PopupWindowCompat.showAsDropDown(popupWindow, anchor, 0, 0, Gravity.BOTTOM);
    }
}
