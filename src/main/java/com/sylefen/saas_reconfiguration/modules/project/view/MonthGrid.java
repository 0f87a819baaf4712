/*
 * Fills a 6×7 grid of day cells for one month and draws the selected, today and marked states on
 * them. The constructor collects the cell layouts and their day-text and marker views from six
 * rows into one flat order. showMonth builds a matching list of 42 DayCell entries: the previous
 * month's last days, the month itself, then the next month's first days. refreshCells then paints
 * them by index. bind must run before showMonth because refreshCells reads the marked dates, and a
 * selection made through setSelectedDate only shows after the next refreshCells.
 */
package com.sylefen.saas_reconfiguration.modules.project.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.config.AppConfig;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.color.ColorView;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

final public class MonthGrid {
    private Context context;
    /**
     * Dates to mark, as yyyyMMdd strings, matched by exact string lookup in refreshCells.
     */
    private List<String> markedDates;
    /**
     * Set once in bind, so the today highlight and the past/future marker colour reflect the time
     * of the last bind call.
     */
    private int todayYear, todayMonth, todayDay;
    private List<LinearLayout> rows;

    /**
     * cellLayouts, dayTexts and dayMarkers share one index per cell, filled row by row, and that
     * same index is used in cells.
     */
    List<LinearLayout> cellLayouts;
    private List<ColorTextView> dayTexts;
    private List<ColorView> dayMarkers;
    int selectedYear, selectedMonth, selectedDay;
    List<DayCell> cells;
    OnDayClickListener dayClickListener;

    //构造函数  绑定控件
    public MonthGrid(View root) {
        context = root.getContext();

        cells = new ArrayList<>();

        rows = new ArrayList<>();
        rows.add((LinearLayout) root.findViewById(R.id.mLayoutLine_01));
        rows.add((LinearLayout) root.findViewById(R.id.mLayoutLine_02));
        rows.add((LinearLayout) root.findViewById(R.id.mLayoutLine_03));
        rows.add((LinearLayout) root.findViewById(R.id.mLayoutLine_04));
        rows.add((LinearLayout) root.findViewById(R.id.mLayoutLine_05));
        rows.add((LinearLayout) root.findViewById(R.id.mLayoutLine_06));

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            final public void onClick(View v) {
                // A view's position in cellLayouts equals its cell's index in cells, so the
                // clicked view maps straight to its DayCell.
                int index = cellLayouts.indexOf(v);
                //don't need to worry about IndexOutOfRange,
                //cause cellViews never change after initialization.
                if (index != -1) {
                    DayCell cell = cells.get(index);
                    // Cells from the neighbouring months are hidden and ignore clicks.
                    if (cell.inMonth) {
                        selectedYear = cell.year;
                        selectedMonth = cell.month;
                        selectedDay = cell.day;
                        refreshCells();

                        // Notifies with a DateTime at hour 0, minute 0, after this grid has
                        // already redrawn its own selection.
                        if (dayClickListener != null)
                            dayClickListener.onDayClick(new DateTime(selectedYear, selectedMonth, selectedDay, 0, 0));
                    }
                }
            }
        };

        dayTexts = new ArrayList<>();
        dayMarkers = new ArrayList<>();
        cellLayouts = new ArrayList<>();
        // refreshCells reads indices 0 to 41, so the six rows must hold 42 cell children in total,
        // each with the day text as child 0 and the marker as child 1.
        for (LinearLayout row : rows) {
            int count = row.getChildCount();
            for (int i = 0; i < count; i++) {
                LinearLayout layout = (LinearLayout) row.getChildAt(i);
                layout.setOnClickListener(listener);

                cellLayouts.add(layout);
                dayTexts.add((ColorTextView) layout.getChildAt(0));
                dayMarkers.add((ColorView) layout.getChildAt(1));
            }
        }
    }

    //方法名称 :绑定标记点
    //输入参数 :markedDates:标记点、dayClickListener:Day点击接口对象
    public final void bind(List<String> markedDates, OnDayClickListener dayClickListener) {
        this.markedDates = markedDates;
        this.dayClickListener = dayClickListener;

        DateTime today = new DateTime();
        todayYear = today.getYear();
        todayMonth = today.getMonthOfYear();
        todayDay = today.getDayOfMonth();
    }

    //方法名称 :设置选中日期
    //输入参数 :selectedDate:当前选择日期
    public final void setSelectedDate(DateTime selectedDate) {
        this.selectedYear = selectedDate.getYear();
        this.selectedMonth = selectedDate.getMonthOfYear();
        this.selectedDay = selectedDate.getDayOfMonth();
    }

    //方法名称 :日历展示
    //输入参数 :月
    public final void showMonth(DateTime date) {
        cells.clear();

        List<DayCell> daysList = new ArrayList<>();
        // Joda numbers Monday 1 to Sunday 7; modulo 7 turns Sunday into 0, which gives the number
        // of leading cells in a Sunday-first week.
        int firstDayOfMonth = date.withDayOfMonth(1).getDayOfWeek() % 7;
        if (firstDayOfMonth > 0) {
            DateTime prev = date.minusMonths(1);
            int prevY = prev.getYear();
            int prevM = prev.getMonthOfYear();
            int prevLastD = prev.dayOfMonth().getMaximumValue();

            // Example: a month starting on Wednesday gives 3, and with a 31-day previous month
            // this adds days 29, 30 and 31.
            for (int i = firstDayOfMonth; i > 0; i--) {
                daysList.add(new DayCell(prevY, prevM, prevLastD + 1 - i, false, true));
            }
        }
        int currentY = date.getYear();
        int currentM = date.getMonthOfYear();
        int currentLastD = date.dayOfMonth().getMaximumValue();
        for (int i = 1; i <= currentLastD; i++) {
            daysList.add(new DayCell(currentY, currentM, i, true, false));
        }
        // Continuing the example, 3 + 31 = 34 cells leaves 8 days of the next month. At most 6 +
        // 31 = 37 cells exist before this step, so some next-month days are always added.
        int residualDayCount = 42 - daysList.size();//42 = 6 * 7
        if (residualDayCount > 0) {
            DateTime next = date.plusMonths(1);
            int nextY = next.getYear();
            int nextM = next.getMonthOfYear();

            for (int i = 1; i <= residualDayCount; i++) {
                daysList.add(new DayCell(nextY, nextM, i, false, false));
            }
        }
        // Clearing first and then adding exactly 42 entries keeps cells aligned with the 42 views.
        cells.addAll(daysList);

        refreshCells();
    }

    /**
     * Repaints all 42 views from cells. In-month cells get their day number, a selected, today or
     * plain background, and a marker state; other cells are hidden but keep their space.
     */
    final void refreshCells() {
        for (int i = 0; i < 42; i++) {
            DayCell cell = cells.get(i);
            View cellLayout = cellLayouts.get(i);

            ColorTextView dayView = dayTexts.get(i);
            ColorView markView = dayMarkers.get(i);

            if (cell.inMonth) {
                cellLayout.setVisibility(View.VISIBLE);

                dayView.setText(cell.day + "");
                // The selection highlight takes priority over the today highlight when both fall
                // on the same day.
                if (cell.year == selectedYear && cell.month == selectedMonth && cell.day == selectedDay) {
                    dayView.setBackgroundColorAll(ThemeUtils.getPrimaryColor());
                    dayView.setTextColorAll(ContextCompat.getColor(context, R.color.v4_sup_ffffff));
                    dayView.setAlpha(1.0f);
                } else {
                    dayView.setTextColorAll(ContextCompat.getColor(context, R.color.v4_sup_373d49));
                    dayView.setAlpha(1.0f);
                    if (cell.year == todayYear && cell.month == todayMonth && cell.day == todayDay) {
                        String color = AppConfig.CompanyPrefs.getString2("", "");
                        dayView.setBackgroundColorAll(Color.parseColor("" + color.substring(1, color.length())));
                    } else {
                        dayView.setBackgroundColorAll(Color.TRANSPARENT);
                    }
                }

                // Builds the yyyyMMdd key with zero-padded month and day: year Y, month 3, day 7
                // gives Y0307.
                StringBuilder builder = new StringBuilder();
                builder.append(cell.year);
                if (cell.month < 10) builder.append(0);
                builder.append(cell.month);
                if (cell.day < 10) builder.append(0);
                builder.append(cell.day);
                boolean isMarked = markedDates.indexOf(builder.toString()) != -1;
                if (isMarked) {
                    markView.setVisibility(View.VISIBLE);
                    //approximate day count, only used for ordering dates
                    long cellDate = cell.year * 365 + cell.month * 30 + cell.day;
                    long todayDate = todayYear * 365 + todayMonth * 30 + todayDay;
                    // Marked days whose value is below today's get the first colour; all others,
                    // including today, get the second.
                    boolean past = cellDate < todayDate;
                    markView.setBackgroundColorAll(ContextCompat.getColor(context, past ? R.color.v4_sup_25c97c : R.color.v4_sup_ffb300));
                } else {
                    markView.setVisibility(View.INVISIBLE);
                }
            } else {
                cellLayout.setVisibility(View.INVISIBLE);
            }
        }

        // The sixth row is shown only when its first cell, index 35, is in the month. For example,
        // 6 leading days plus 31 days fill up to index 36 and show the row, while 3 + 31 = 34
        // cells hide it.
        rows.get(5).setVisibility(cells.get(35).inMonth ? View.VISIBLE : View.GONE);
    }

    public interface OnDayClickListener {
        void onDayClick(DateTime date);
    }

}
