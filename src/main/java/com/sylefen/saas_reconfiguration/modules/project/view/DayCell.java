/*
 * Immutable value for one grid cell. Every field is final, and the package-private constructor
 * sets each field once. Only code in this package can create cells.
 */
package com.sylefen.saas_reconfiguration.modules.project.view;

/**
 * One cell of the month grid: a date, whether it belongs to the shown month, and whether it comes
 * from the month before (true) or after (false) when it does not.
 */
final class DayCell {
    final int year;
    final int month;
    final int day;
    final boolean inMonth;
    /**
     * Meaningful only when inMonth is false.
     */
    final boolean prevMonth;

    DayCell(int year, int month, int day, boolean inMonth, boolean prevMonth) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.inMonth = inMonth;
        this.prevMonth = prevMonth;
    }
}
