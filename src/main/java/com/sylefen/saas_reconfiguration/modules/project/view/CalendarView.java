/*
 * Shows a swipeable month calendar built from three MonthGrid pages in a ViewPager that always
 * comes to rest on the middle page. After a swipe to either outer page, currentDate shifts by one
 * month and the pager jumps back to the middle without animation. All three grids are then redrawn
 * for the previous, current and next months, so paging never runs out of pages. bindData must run
 * before any swipe or refresh because it sets currentDate and gives the grids their marked dates.
 * Selection and month changes are reported through CalendarListener.
 */
package com.sylefen.saas_reconfiguration.modules.project.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.function.pager.PageStateListener;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class CalendarView extends LinearLayout {

    private ViewPager pager;
    private List<View> views;

    /**
     * The grids wrap the prev, cur and next views in that order, matching indices 0, 1 and 2 of
     * views and of the pager.
     */
    private MonthGrid prevGrid, curGrid, nextGrid;
    private CalendarListener listener;
    /**
     * Month shown on the middle page; only bindData and setDate assign it, and every swipe and
     * refresh reads it.
     */
    private DateTime currentDate;

    public CalendarView(Context context) {
        super(context);
        setup();
    }

    public CalendarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public CalendarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup();
    }

    private void setup() {
        // In the layout editor's preview, inflation is skipped, so pager, views and grids stay
        // unset.
        if (isInEditMode()) return;

        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Passing this as the parent attaches the inflated layout to this LinearLayout, and the
        // returned root is this view.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.calendar_view, this);
        pager = (ViewPager) root.findViewById(R.id.mViewPager);

        // Pages are inflated without a parent because the adapter adds them to and removes them
        // from the pager itself.
        View prev = inflater.inflate(R.layout.calendar_view_item, null);
        View cur = inflater.inflate(R.layout.calendar_view_item, null);
        View next = inflater.inflate(R.layout.calendar_view_item, null);

        views = new ArrayList<>();
        views.add(prev);
        views.add(cur);
        views.add(next);

        prevGrid = new MonthGrid(prev);
        curGrid = new MonthGrid(cur);
        nextGrid = new MonthGrid(next);

        // Fixed three-page adapter that hands out the same three views every time and never
        // recreates them, so each MonthGrid keeps its bound views.
        pager.setAdapter(new PagerAdapter() {
            @Override
            final public int getCount() {
                return views.size();
            }

            @Override
            final public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            final public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(views.get(position));
            }

            @Override
            final public boolean isViewFromObject(View v, Object o) {
                return v == o;
            }
        });
        pager.addOnPageChangeListener(new PageStateListener() {
            @Override
            public final void onPageChanged(int state, boolean changed) {
                // Only the outer pages 0 and 2 trigger a shift. Example: landing on page 0 while
                // showing month M makes the middle page show M-1, with M-2 and M beside it after
                // refreshGrids.
                if (changed) {
                    if (state == 0) {
                        currentDate = currentDate.minusMonths(1);
                        // Jumping back to index 1 without smooth scrolling keeps one outer page
                        // free in each direction for the next swipe.
                        pager.setCurrentItem(1, false);
                        refreshGrids();

                        if (listener != null) listener.onMonthChanged(currentDate);
                    } else if (state == 2) {
                        currentDate = currentDate.plusMonths(1);
                        pager.setCurrentItem(1, false);
                        refreshGrids();

                        if (listener != null) listener.onMonthChanged(currentDate);
                    }
                }
            }
        });
        // Starting on the middle page lets the user page to either neighbour.
        pager.setCurrentItem(1, false);
    }

    /**
     * Stores the listener, gives all three grids the same marked-date list and click handler,
     * selects selectedDate in each and shows its month. This must run before any paging, because
     * onPageChanged and refreshGrids read currentDate.
     */
    public final void bindData(DateTime selectedDate, List<String> markedDates, CalendarListener listener) {
        this.listener = listener;

        // A click in any grid copies the selection to all three, so the highlighted day stays the
        // same on every page; the clicked grid has already redrawn itself before this runs.
        MonthGrid.OnDayClickListener dayClickListener = new MonthGrid.OnDayClickListener() {
            @Override
            public final void onDayClick(DateTime date) {
                prevGrid.setSelectedDate(date);
                curGrid.setSelectedDate(date);
                nextGrid.setSelectedDate(date);
                refreshGrids();

                if (CalendarView.this.listener != null) CalendarView.this.listener.onDateSelected(date);
            }
        };

        prevGrid.bind(markedDates, dayClickListener);
        curGrid.bind(markedDates, dayClickListener);
        nextGrid.bind(markedDates, dayClickListener);

        prevGrid.setSelectedDate(selectedDate);
        curGrid.setSelectedDate(selectedDate);
        nextGrid.setSelectedDate(selectedDate);
        currentDate = selectedDate;
        refreshGrids();
    }

    /**
     * Drawing is posted to the pager's message queue, so it runs after the current call returns
     * and reads currentDate as it is then, not as it was when posted.
     */
    private void refreshGrids() {
        pager.post(new Runnable() {
            @Override
            public final void run() {
                prevGrid.showMonth(currentDate.minusMonths(1));
                curGrid.showMonth(currentDate);
                nextGrid.showMonth(currentDate.plusMonths(1));
            }
        });
    }

    /**
     * Unlike bindData, this also notifies the listener, reporting both a selection and a month
     * change even when the month stays the same.
     */
    public final void setDate(DateTime date) {
        prevGrid.setSelectedDate(date);
        curGrid.setSelectedDate(date);
        nextGrid.setSelectedDate(date);
        currentDate = date;
        refreshGrids();
        if (listener != null) {
            listener.onDateSelected(currentDate);
            listener.onMonthChanged(currentDate);
        }
    }

    public interface CalendarListener {
        void onDateSelected(DateTime date);

        void onMonthChanged(DateTime curTime);
    }

}
