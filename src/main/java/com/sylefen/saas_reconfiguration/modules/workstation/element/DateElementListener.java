/*
 * Receives the picker's result for one DateElement and stores it in selectedDate. It shows the
 * result with the date-only or date-time pattern chosen by field type, then notifies the element's
 * listener. It writes the element's package-private fields, so it must stay in the same package.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.element;

import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.function.dialog.DateTimePickerDialog;

import org.joda.time.DateTime;

final class DateElementListener implements DateTimePickerDialog.DateTimeListener {
    final DateElement dateElement;

    DateElementListener(DateElement dateElement) {
        this.dateElement = dateElement;
    }

    @Override
    public void onDateTimeSet(DateTime dateTime) {
        dateElement.selectedDate = dateTime;
        String formatStr;
        if (CommonUtil.isEqual(dateElement.fieldVo.getFieldType(), "Date")) {
            formatStr = "yyy-MM-dd";
        } else {
            formatStr = "yyyy-MM-dd HH:mm";
        }
        dateElement.timeView.setText(dateElement.selectedDate.toString(formatStr));
        dateElement.notifyValueChanged();
    }
}
