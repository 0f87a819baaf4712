/*
 * Picks a year and month, a date, or a date and time on scrolling wheels and hands the result to a
 * listener as a Joda DateTime. The constructor stores the listener, the starting value and the
 * mode. onCreate fills each wheel's label list, sets its start position from initialTime, hides
 * the day or hour/minute columns by mode and reweights the spacer views. Changing the month
 * rebuilds the day list, and the sure button parses the five selected labels back to numbers, so
 * hidden wheels still contribute their starting values.
 */
package com.sylefen.saas_reconfiguration.function.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * 年月日(时分)选择器
 */
public final class DateTimePickerDialog extends BaseDialog<DateTimePickerDialog> {
	private LoopView yearLoop;
	private LoopView monthLoop;
	private LoopView dayLoop;
	private LoopView hourLoop;
	private LoopView minuteLoop;
	private TextView sureView;
	private TextView cancelView;

	private LinearLayout dayLayout;
	private LinearLayout hourMinuteLayout;
	private View leftView;
	private View middleView;
	private View rightView;

	/**
	 * Wheel indices are positions in these label lists; labels are parsed back with
	 * Integer.parseInt, so the leading zeros do no harm.
	 */
	private List<String> years = new ArrayList<>();
	private List<String> months = new ArrayList<>();
	private List<String> days = new ArrayList<>();
	private List<String> hours = new ArrayList<>();
	private List<String> minutes = new ArrayList<>();

	public interface DateTimeListener {
		void onDateTimeSet(DateTime dateTime);
	}

	private DateTimeListener callback;
	/**
	 * Compared to mode by value; any other value is laid out like MODE_DATE_TIME.
	 */
	public static int MODE_YEAR_MONTH = 1;
	public static int MODE_DATE = 2;
	public static int MODE_DATE_TIME = 3;
	private int mode;
	/**
	 * Must not be null, because onCreate reads its fields directly.
	 */
	private DateTime initialTime;

	public DateTimePickerDialog(Context context, DateTimeListener callback, DateTime initialTime, int mode) {
		super(context);

		this.context = context;
		this.callback = callback;
		this.initialTime = initialTime;
		this.mode = mode;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.date_time_picker_dialog);
		yearLoop = (LoopView) findViewById(R.id.mYearLoopView);
		monthLoop = (LoopView) findViewById(R.id.mMonthLoopView);
		dayLoop = (LoopView) findViewById(R.id.mDayLoopView);
		hourLoop = (LoopView) findViewById(R.id.mHoursLoopView);
		minuteLoop = (LoopView) findViewById(R.id.mMinuteLoopView);
		dayLayout = (LinearLayout) findViewById(R.id.mLayoutDay);
		hourMinuteLayout = (LinearLayout) findViewById(R.id.mLayoutHm);
		sureView = (TextView) findViewById(R.id.mTvSure);
		cancelView = (TextView) findViewById(R.id.mTvCancel);
		leftView = findViewById(R.id.mViewLeft);
		middleView = findViewById(R.id.mViewMiddle);
		rightView = findViewById(R.id.mViewRight);

		DateTime now = new DateTime();
		int nYear = now.getYear();
		int nMonth = now.getMonthOfYear();
		int nDay = now.dayOfMonth().getMaximumValue();

		int year = initialTime.getYear();
		int month = initialTime.getMonthOfYear();
		int day = initialTime.getDayOfMonth();
		int hour = initialTime.getHourOfDay();
		int minute = initialTime.getMinuteOfHour();

		//年初始化
		yearLoop.setTextSize(18);
		yearLoop.setDividerColor(ThemeUtils.getPrimaryColorChecked());
		yearLoop.setOuterTextColor(ContextCompat.getColor(context, R.color.v4_text_aaaaaa));
		yearLoop.setCenterTextColor(ContextCompat.getColor(context, R.color.v4_text_111111));
		years.clear();
		// Starting years before 1970 fall back to the current year, since the wheel begins at
		// 1970.
		int minYear = year < 1970 ?
				nYear : year;
		// The wheel runs from 1970 to 99 years past the later of now and the start year; a 2020
		// start seen in 2024 lists 1970 to 2123 and starts at index 50.
		for (int i = 1970; i < Math.max(nYear, minYear) + 100; i++) {
			years.add(String.valueOf(i));
		}
		yearLoop.setItems(years);
		yearLoop.setItemsVisibleCount(5);
		yearLoop.setNotLoop();
		yearLoop.setInitPosition(minYear - 1970);

		//月初始化
		monthLoop.setTextSize(18);
		monthLoop.setDividerColor(ThemeUtils.getPrimaryColorChecked());
		monthLoop.setOuterTextColor(ContextCompat.getColor(context, R.color.v4_text_aaaaaa));
		monthLoop.setCenterTextColor(ContextCompat.getColor(context, R.color.v4_text_111111));
		months.clear();
		for (int i = 1; i < 13; i++) {
			months.add(i < 10 ? ("0" + i) : String.valueOf(i));
		}
		monthLoop.setItems(months);
		monthLoop.setItemsVisibleCount(5);
		// An out-of-range month starts on the current month; otherwise month m sits at index m-1.
		monthLoop.setInitPosition(month == 0 || month < 0 || month > 12 ? nMonth - 1 : month - 1);
		// 切换月份时按该月的天数刷新日列表
		monthLoop.setListener(new com.weigan.loopview.OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				// Year-month mode hides the day wheel, so there is nothing to rebuild.
				if (mode == MODE_YEAR_MONTH) {
					return;
				}
				int nYear = Integer.parseInt(years.get(yearLoop.getSelectedItem()));
				int nMonth = Integer.parseInt(months.get(index));
				// The old day is read before the list is cleared so it can be restored below.
				int day = Integer.parseInt(days.get(dayLoop.getSelectedItem()));
				int nDay = new DateTime(nYear, nMonth, 1, 0, 0).dayOfMonth().getMaximumValue();

				days.clear();
				for (int i = 1; i <= nDay; i++) {
					days.add(i < 10 ? ("0" + i) : String.valueOf(i));
				}
				dayLoop.setItems(days);
				// Keeps the chosen day, clamped to the month's end: day 31 moving to February
				// 2023, which has 28 days, lands on index 27.
				dayLoop.setCurrentPosition(day > nDay ? days.size() - 1 : day - 1);
			}
		});

		//日初始化
		dayLoop.setTextSize(18);
		dayLoop.setDividerColor(ThemeUtils.getPrimaryColorChecked());
		dayLoop.setOuterTextColor(ContextCompat.getColor(context, R.color.v4_text_aaaaaa));
		dayLoop.setCenterTextColor(ContextCompat.getColor(context, R.color.v4_text_111111));
		days.clear();
		// The first day list follows the start month's length, so initialTime's day always fits.
		int maxDay = initialTime.dayOfMonth().getMaximumValue(); //返回最大的天数
		for (int i = 1; i <= maxDay; i++) {
			days.add(i < 10 ? ("0" + i) : String.valueOf(i));
		}
		dayLoop.setItems(days);
		dayLoop.setItemsVisibleCount(5);
		dayLoop.setInitPosition(day - 1);

		//时初始化
		hourLoop.setTextSize(18);
		hourLoop.setDividerColor(ThemeUtils.getPrimaryColorChecked());
		hourLoop.setOuterTextColor(ContextCompat.getColor(context, R.color.v4_text_aaaaaa));
		hourLoop.setCenterTextColor(ContextCompat.getColor(context, R.color.v4_text_111111));
		hours.clear();
		for (int i = 0; i < 24; i++) {
			hours.add(i < 10 ? ("0" + i) : String.valueOf(i));
		}
		hourLoop.setItems(hours);
		hourLoop.setItemsVisibleCount(5);
		hourLoop.setInitPosition(hour);
		//分初始化
		minuteLoop.setTextSize(18);
		minuteLoop.setDividerColor(ThemeUtils.getPrimaryColorChecked());
		minuteLoop.setOuterTextColor(ContextCompat.getColor(context, R.color.v4_text_aaaaaa));
		minuteLoop.setCenterTextColor(ContextCompat.getColor(context, R.color.v4_text_111111));
		minutes.clear();
		for (int i = 0; i < 60; i++) {
			minutes.add(i < 10 ? ("0" + i) : String.valueOf(i));
		}
		minuteLoop.setItems(minutes);
		minuteLoop.setItemsVisibleCount(5);
		minuteLoop.setInitPosition(minute);

		// The side spacer weights center the visible columns, and in date-time mode smaller
		// spacers leave more width for five wheels.
		if (mode == MODE_YEAR_MONTH) {
			dayLayout.setVisibility(View.GONE);
			hourMinuteLayout.setVisibility(View.GONE);
			setWeight(leftView, 1F);
			setWeight(middleView, 0F);
			setWeight(rightView, 1F);
		}
		else if (mode == MODE_DATE) {
			dayLayout.setVisibility(View.VISIBLE);
			hourMinuteLayout.setVisibility(View.GONE);
			setWeight(leftView, 1F);
			setWeight(middleView, 0F);
			setWeight(rightView, 1F);
		}
		else {
			dayLayout.setVisibility(View.VISIBLE);
			hourMinuteLayout.setVisibility(View.VISIBLE);
			setWeight(leftView, 0.3F);
			setWeight(middleView, 0.1F);
			setWeight(rightView, 0.3F);
		}

		sureView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cancels before building the result; when isCancelableNow is false the dialog
				// stays open and the callback still runs.
				if (isCancelableNow()) {
					cancel();
				}
				if (callback != null) {
					int year = Integer.parseInt(years.get(yearLoop.getSelectedItem()));
					int month = Integer.parseInt(months.get(monthLoop.getSelectedItem()));
					int day = Integer.parseInt(days.get(dayLoop.getSelectedItem()));
					int hour = Integer.parseInt(hours.get(hourLoop.getSelectedItem()));
					int minute = Integer.parseInt(minutes.get(minuteLoop.getSelectedItem()));

					// Built on day 1 first so an out-of-range day never reaches the constructor.
					// The day wheel is rebuilt only on month changes, so 29 picked in February
					// 2024 followed by a switch to 2023 becomes 28 February.
					DateTime dateTime = new DateTime(year, month, 1, hour, minute);
					DateTime newDate = day > dateTime.dayOfMonth().getMaximumValue() ?
							dateTime.withDayOfMonth(dateTime.dayOfMonth().getMaximumValue()) :
							dateTime.withDayOfMonth(day);

					callback.onDateTimeSet(newDate);
				}
			}
		});
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isCancelableNow()) {
					cancel();
				}
			}
		});
	}

	private static void setWeight(View v, float weight){
		if (weight == 0F) {
			v.setVisibility(View.GONE);
		}
		v.setVisibility(View.VISIBLE);
		// Width 0 with a weight makes the spacer take its share of the row's leftover width.
		v.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, weight));
	}
}
