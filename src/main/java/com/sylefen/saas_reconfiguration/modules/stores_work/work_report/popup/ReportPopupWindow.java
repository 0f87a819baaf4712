/*
 * The constructor inflates pup_work_report, wires its three rows to onClick and makes the window
 * focusable. onClick starts CustomFormActivity with edit_type 0 and the chosen type, then
 * dismisses the popup.
 */
package com.sylefen.saas_reconfiguration.modules.stores_work.work_report.popup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.modules.stores_work.CustomFormActivity;

/**
 * The choice of the work report to write: a day (form type 18), week (19) or month (20) report;
 * the choice opens a blank form of that type.
 */
public class ReportPopupWindow extends PopupWindow implements View.OnClickListener {

    private final Activity activity;

    public ReportPopupWindow(Activity activity) {
        // The final true makes the window focusable, so it takes focus and key input while it is
        // shown.
        super(LayoutInflater.from(activity).inflate(R.layout.pup_work_report, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        // A background drawable must be set for outside touches to dismiss the popup;
        // ColorDrawable(0) keeps that background transparent.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        getContentView().findViewById(R.id.ll_day_report).setOnClickListener(this);
        getContentView().findViewById(R.id.ll_week_report).setOnClickListener(this);
        getContentView().findViewById(R.id.ll_month_report).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int type;
        if (v.getId() == R.id.ll_day_report) {
            type = 18;
        } else if (v.getId() == R.id.ll_week_report) {
            type = 19;
        } else {
            type = 20;
        }
        Intent intent = new Intent(activity, CustomFormActivity.class);
        intent.putExtra("edit_type", 0);
        intent.putExtra("type", type);
        activity.startActivity(intent);
        // The popup is dismissed after the form starts, so it doesn't stay over the activity when
        // the user returns.
        dismiss();
    }
}
