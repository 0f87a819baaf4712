/*
 * Builds a bottom dialog in code with three full-width rows: two choices and a cancel row. Each
 * choice row dismisses the dialog and then calls the matching OnTabSwitchListener method, passing
 * the row's own label so the caller can show it. The cancel row only dismisses. The listener is
 * required from construction, since every choice calls it with no null check.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;

/**
 * Lets the user pick how the points account is listed: record by record, or by month. The choice
 * (with its name, to show on the switch) goes to the OnTabSwitchListener.
 */
public class AccountTypeDialog extends Dialog {

    /**
     * One method per choice, so the caller knows which mode was picked without comparing strings;
     * the label argument is for display only.
     */
    public interface OnTabSwitchListener {
        void onTabItemSelected(String tabName);

        void onTabMonthSelected(String tabName);
    }

    /**
     * It must not be null: both choice rows call it directly.
     */
    private final OnTabSwitchListener listener;

    public AccountTypeDialog(Context context, OnTabSwitchListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before any content is set, which is why this call
        // comes before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);
        // The labels are resolved once and captured, so the text the listener receives is exactly
        // the text the row shows.
        final String itemName = getContext().getString(R.string.userCenter_account_by_item);
        final String monthName = getContext().getString(R.string.userCenter_account_by_month);
        root.addView(option(itemName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is already closed when the listener runs,
                // whatever the listener does next.
                dismiss();
                listener.onTabItemSelected(itemName);
            }
        }));
        root.addView(option(monthName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onTabMonthSelected(monthName);
            }
        }));
        // Cancel closes the dialog and calls no listener method at all.
        root.addView(option(getContext().getString(R.string.userCenter_account_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        setContentView(root);
        Window window = getWindow();
        // The window is guarded because getWindow may return null; without it the dialog keeps the
        // default size and position.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Full width and bottom gravity make the rows sit as a sheet along the screen's bottom
            // edge.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    private TextView option(String text, View.OnClickListener click) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // 48 dp is turned into pixels, for example 48 × 2.0 = 96 px, or 48 × 1.5 = 72 px; the cast
        // drops any fraction.
        int height = (int) (48 * getContext().getResources().getDisplayMetrics().density);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        view.setOnClickListener(click);
        return view;
    }
}
