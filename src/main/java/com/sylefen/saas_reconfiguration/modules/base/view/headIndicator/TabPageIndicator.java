/*
 * Keeps a strip of text tabs and a ViewPager in step in both directions. A tab click calls the
 * pager's setCurrentItem. The pager's onPageSelected comes back through setCurrentItem here, which
 * recolours the tabs, scrolls the strip and redraws so dispatchDraw moves the underline;
 * selectedIndex is the state those two share. setViewPager must come first, with a pager that
 * already has an adapter, since notifyDataSetChanged and setCurrentItem read the pager. This view
 * takes the pager's listener slot, so a screen that wants page events passes its own through
 * setOnPageChangeListener and gets every event forwarded.
 */
package com.sylefen.saas_reconfiguration.modules.base.view.headIndicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;

/**
 * A row of tabs over a ViewPager: one tab per page, titled by the adapter's page title. Tapping a
 * tab shows its page; the tab of the current page is drawn in the theme colour and underlined.
 * When the row is wider than the screen it scrolls to keep the current tab in view.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Only child of the scroll view; holds one TextView per page in page order, so a child's index
     * is its page index.
     */
    private final LinearLayout tabLayout;
    /**
     * Reused on every draw; its colour is reset from the theme each time.
     */
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    /**
     * The screen's own page listener; it receives each pager event after this view has handled it.
     */
    private ViewPager.OnPageChangeListener listener;
    /**
     * Page whose tab is coloured and underlined; dispatchDraw draws nothing when it lies outside 0
     * to child count - 1.
     */
    private int selectedIndex;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the tab row to at least the scroll view's width, so the weighted tabs share
        // that width when they fit.
        setFillViewport(true);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        // Binding the same pager again does nothing, which stops this listener being added to it
        // twice.
        if (viewPager == pager) {
            return;
        }
        if (viewPager != null) {
            // The old pager stops driving this indicator.
            viewPager.removeOnPageChangeListener(this);
        }
        // notifyDataSetChanged reads the page count and titles at once, so a pager without an
        // adapter is refused.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the adapter's pages. */
    public void notifyDataSetChanged() {
        // Tabs are rebuilt from scratch; the old ones and their click listeners are dropped.
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter.getCount();
        // 12dp in pixels for the current screen density, e.g. 24px at density 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            // A page with no title gets an empty tab rather than a failure.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(padding, 0, padding, 0);
            // Final copy of the loop index for the click listener to capture.
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            // Zero width with weight 1 gives every tab an equal share of the row, e.g. 4 tabs in a
            // 1080px row get 270px each.
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // Keeps the index within the new page count (-1 when there are no pages) before the call
        // below sets it from the pager.
        if (selectedIndex >= count) {
            selectedIndex = count - 1;
        }
        // Re-highlights the pager's current page among the new tabs.
        setCurrentItem(viewPager.getCurrentItem());
        requestLayout();
    }

    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        selectedIndex = item;
        // onPageSelected calls this with the pager's own current item, so the check stops a
        // redundant call back into the pager.
        if (viewPager.getCurrentItem() != item) {
            viewPager.setCurrentItem(item);
        }
        // Read once per call; the selected tab gets this colour and all the others a fixed grey.
        int color = ThemeUtils.getThemeColor(getContext());
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            boolean selected = i == item;
            tab.setSelected(selected);
            tab.setTextColor(selected ? color : Color.parseColor("#666666"));
            if (selected) {
                final View child = tab;
                // Posted so it runs after layout, when a freshly added tab's left and width are
                // known.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Centres the tab: a 200px tab at left 600 in a 1000px strip scrolls to
                        // 600 - 400 = 200, putting the tab at 400..600; out-of-range values are
                        // clamped by the scroll view.
                        smoothScrollTo(child.getLeft() - (getWidth() - child.getWidth()) / 2, 0);
                    }
                });
            }
        }
        // Redraw so dispatchDraw moves the underline to the new tab.
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first so the underline lies on top of the tabs.
        super.dispatchDraw(canvas);
        if (selectedIndex < 0 || selectedIndex >= tabLayout.getChildCount()) {
            return;
        }
        View tab = tabLayout.getChildAt(selectedIndex);
        // The underline is 2dp thick along the view's bottom edge and spans the selected tab from
        // its left to its right.
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        indicatorPaint.setColor(ThemeUtils.getThemeColor(getContext()));
        canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), indicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The indicator updates before the screen's listener hears of the new page.
        setCurrentItem(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
