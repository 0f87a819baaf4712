/*
 * Part of the replacement for the SlideDateTimePicker library (see SlideDateTimePicker): the dialog itself.
 */
package com.github.jjobes.slidedatetimepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class SlideDateTimeDialogFragment extends DialogFragment {

    private static SlideDateTimeListener listener;

    private DatePicker datePicker;
    private TimePicker timePicker;

    public static SlideDateTimeDialogFragment newInstance(SlideDateTimeListener l, Date initialDate, Date minDate,
                                                          Date maxDate, boolean is24HourTime) {
        listener = l;
        SlideDateTimeDialogFragment fragment = new SlideDateTimeDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("initialDate", initialDate);
        args.putSerializable("minDate", minDate);
        args.putSerializable("maxDate", maxDate);
        args.putBoolean("is24HourTime", is24HourTime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        Date initial = (Date) args.getSerializable("initialDate");
        Date min = (Date) args.getSerializable("minDate");
        Date max = (Date) args.getSerializable("maxDate");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(initial == null ? new Date() : initial);

        // Date and time are stacked in one scrolling column; the SlideDateTimePicker library shows
        // them on two tabs the user slides between.
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        // Spinners (the older pickers' look) rather than a calendar and a clock, so both fit above OK.
        Context spinners = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light);
        datePicker = new DatePicker(spinners);
        datePicker.setCalendarViewShown(false);
        if (max != null) {
            datePicker.setMaxDate(max.getTime());
        }
        if (min != null) {
            datePicker.setMinDate(min.getTime());
        }
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);
        timePicker = new TimePicker(spinners);
        timePicker.setIs24HourView(args.getBoolean("is24HourTime", true));
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
        layout.addView(datePicker);
        layout.addView(timePicker);
        // The pickers scroll, so that OK and Cancel stay on a small screen.
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(layout);

        return new AlertDialog.Builder(getActivity())
                .setView(scroll)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onDateTimeSet(getSelectedDate());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onDateTimeCancel();
                        }
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onDateTimeCancel();
        }
    }

    /** The date and time chosen in the dialog. */
    public Date getSelectedDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getHour(), timePicker.getMinute(), 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
