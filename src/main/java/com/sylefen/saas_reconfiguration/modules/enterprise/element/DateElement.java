/*
 * Holds a date as the text of its value view. That text starts from the bean's defaultValue, is
 * replaced by the picker dialog and is written back to the bean in upload. Tapping the row while
 * editable opens a date-mode DateTimePickerDialog preset to the current text or to now. The view's
 * text is the only state; no separate field holds the date.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.element;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.function.dialog.DateTimePickerDialog;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.FormElementsBean;

import org.joda.time.DateTime;

/**
 * Field type "3": a date, picked in a dialog and kept in the bean's defaultValue as "yyyy-MM-dd".
 */
public class DateElement extends FormFieldView {

    /**
     * Joda pattern used to format the picked date: a four-digit year, then a two-digit month and a
     * two-digit day, separated by dashes.
     */
    static final String PATTERN = "yyyy-MM-dd";
    private final TextView valueView;

    public DateElement(Context context, String id, ViewGroup container, FormElementsBean element) {
        super(context, id, element);
        rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.element_single_chooser_viewholder, container, false);
        labelView = (TextView) rootView.findViewById(R.id.label);
        requireFlagView = (TextView) rootView.findViewById(R.id.flag_require);
        valueView = (TextView) rootView.findViewById(R.id.single_chooser_items);
        bindLabel();
        valueView.setText(element.getDefaultValue());
        rootView.findViewById(R.id.click_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editable) {
                    pick();
                }
            }
        });
    }

    final void pick() {
        // Starts at now in the default time zone; the parse below replaces it when the text holds
        // a readable date.
        DateTime start = new DateTime();
        if (!TextUtils.isEmpty(valueView.getText())) {
            try {
                // Joda's ISO parser accepts text in the PATTERN form. Text it cannot read throws
                // IllegalArgumentException, which is caught below, and the start stays at now.
                start = DateTime.parse(valueView.getText().toString());
            } catch (IllegalArgumentException e) {
                // Not a date: start from today.
            }
        }
        new DateTimePickerDialog(context, new DateTimePickerDialog.DateTimeListener() {
            @Override
            public void onDateTimeSet(DateTime dateTime) {
                // The pattern keeps only the date part of the picked DateTime and drops any time
                // of day.
                valueView.setText(dateTime.toString(PATTERN));
            }
        }, start, DateTimePickerDialog.MODE_DATE).show();
    }

    @Override
    public boolean validate(boolean required) {
        // Checks the shown text rather than the bean, because the bean changes only in upload.
        return !required || !TextUtils.isEmpty(valueView.getText());
    }

    @Override
    public void upload(FieldCallback callback) {
        // A field that was never touched writes its starting text back unchanged.
        element.setDefaultValue(valueView.getText().toString());
        callback.onAllUploaded();
    }
}
