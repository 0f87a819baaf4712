/*
 * Builds two TextView options in a row and keeps one boolean, checked, which is true while the 最新
 * option is chosen. Taps go to switchTo, which ignores a tap on the option already chosen.
 * Otherwise it restyles both options through refresh and then calls each of the three callback
 * kinds that is set, in a fixed order. setChecked only restyles, so code can change the state
 * without any callback.
 */
package com.sylefen.saas_reconfiguration.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;

/**
 * Two options for the order of a list: "最新" (newest first, the checked state and the start
 * state) and "最热" (most liked first). A tap on the other option switches and reports the new
 * state to the callback; setChecked changes it without a report.
 */
public class V4_NewHotSwitchView extends LinearLayout {

    /**
     * Each of the three callback types has its own field and setCallback overload, so one of each
     * can be set at the same time and all of them fire.
     */
    public interface OnSwitchListener {
        void onSwitch(boolean isChecked);
    }

    public interface SwitchCallback {
        void onSwitch(boolean isChecked);
    }

    /**
     * isNew receives the same value that the other two callback types receive as isChecked.
     */
    public interface Callback {
        void onChanged(boolean isNew);
    }

    private final TextView newView;
    private final TextView hotView;
    private boolean checked = true;
    private OnSwitchListener onSwitchListener;
    private SwitchCallback switchCallback;
    private Callback callback;

    public V4_NewHotSwitchView(Context context) {
        this(context, null);
    }

    public V4_NewHotSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        newView = newOption(context, "最新");
        hotView = newOption(context, "最热");
        newView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTo(true);
            }
        });
        hotView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTo(false);
            }
        });
        addView(newView);
        addView(hotView);
        // Applies the starting colours before any tap.
        refresh();
    }

    private TextView newOption(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // 8 dp of padding at the sides and half of that at the top and bottom.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        view.setPadding(padding, padding / 2, padding, padding / 2);
        return view;
    }

    private void switchTo(boolean toNew) {
        // A tap on the option already chosen reports nothing.
        if (checked == toNew) {
            return;
        }
        checked = toNew;
        refresh();
        // The callbacks fire in this order: OnSwitchListener, then SwitchCallback, then Callback,
        // and each receives the new state.
        if (onSwitchListener != null) {
            onSwitchListener.onSwitch(checked);
        }
        if (switchCallback != null) {
            switchCallback.onSwitch(checked);
        }
        if (callback != null) {
            callback.onChanged(checked);
        }
    }

    private void refresh() {
        // The theme colour is read on every refresh, so the options follow a changed theme.
        int themeColor = ThemeUtils.getThemeColor(getContext());
        int grey = Color.parseColor("#999999");
        newView.setTextColor(checked ? themeColor : grey);
        hotView.setTextColor(checked ? grey : themeColor);
        newView.setSelected(checked);
        hotView.setSelected(!checked);
    }

    /**
     * Each overload replaces only its own field, and passing a typed null unsets that one kind. A
     * bare null literal is ambiguous among the overloads and needs a cast.
     */
    public void setCallback(OnSwitchListener listener) {
        onSwitchListener = listener;
    }

    public void setCallback(SwitchCallback callback) {
        switchCallback = callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Checked: "最新" is selected. */
    public void setChecked(boolean checked) {
        // Unlike a tap, this neither compares with the old state nor reports the change.
        this.checked = checked;
        refresh();
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isNewSelected() {
        return checked;
    }

    /**
     * Always the inverse of isChecked, while isNewSelected returns the same value as isChecked.
     */
    public boolean isHotMode() {
        return !checked;
    }
}
