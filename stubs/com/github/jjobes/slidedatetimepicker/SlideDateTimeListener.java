/*
 * Part of the replacement for the SlideDateTimePicker library (see SlideDateTimePicker), written from its
 * callers: what the picker reports.
 */
package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

public abstract class SlideDateTimeListener {

    public abstract void onDateTimeSet(Date date);

    public void onDateTimeCancel() {
    }
}
