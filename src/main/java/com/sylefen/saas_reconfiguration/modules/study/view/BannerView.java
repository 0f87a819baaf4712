/*
 * Hosts a ViewPager with a row of dot indicators over its bottom edge and cycles through pages
 * automatically. setViewList copies the pages in, turns on loop mode when there are at least
 * three, and rebuilds the dots. In loop mode the first and last pages are treated as wrap-around
 * copies, so there are two fewer dots. The page listener maps pager positions to dot indices and
 * jumps back to the matching real page when scrolling stops. While looping, AutoScrollHandler
 * advances one page every 5000 ms; a drag cancels it, and detaching and reattaching the view
 * pauses and resumes it.
 */
package com.sylefen.saas_reconfiguration.modules.study.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sylefen.manager.R;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends RelativeLayout {

    private ViewPager                 viewPager;
    private LinearLayout              indicatorLayout;

    private List<View>                viewList;
    private BannerPagerAdapter        pagerAdapter;

    /**
     * True when setViewList received three or more views; enables wrap-around handling,
     * auto-advance and two fewer dots.
     */
    private boolean                   loopEnabled;

    private int                       indicatorShowRes;
    private int                       indicatorHideRes;

    private AutoScrollHandler         autoScrollHandler;

    /**
     * Set on detach when an auto-scroll message was pending, so onAttachedToWindow restarts the
     * cycle only in that case.
     */
    private boolean                   autoScrollPaused;

    public BannerView(Context context) {
        super(context);
        initViews();
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {

        autoScrollHandler = new AutoScrollHandler();

        viewList = new ArrayList<>();
        pagerAdapter = new BannerPagerAdapter();

        indicatorShowRes = R.drawable.indicator_show;
        indicatorHideRes = R.drawable.indicator_hide;

        // BannerView的ViewPager初始化
        viewPager = new ViewPager(getContext());
        viewPager.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.addView(viewPager);

        // 页标指示器初始化
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The dot row spans the width, sits at the bottom and is right-aligned with a 6dp right
        // and bottom margin.
        indicatorParams.setMargins(0, 0, com.sylefen.saas_reconfiguration.lib.kj.DensityUtils.dip2px(getContext(), 6), com.sylefen.saas_reconfiguration.lib.kj.DensityUtils.dip2px(getContext(), 6));
        indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
        indicatorLayout = new LinearLayout(getContext());
        indicatorLayout.setLayoutParams(indicatorParams);
        indicatorLayout.setGravity(Gravity.RIGHT);
        this.addView(indicatorLayout);

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());
    }

    /**
     * 页面的切换监听器类
     */
    private final class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Last selected pager position, read again when scrolling goes idle to decide whether to
         * jump off a wrap-around page.
         */
        private int lastPosition;

        @Override
        public final void onPageSelected(int position) {
            lastPosition = position;
            if (!loopEnabled) {
                updateIndicator(position);
            } else {
                // Example with five pages (three real plus two copies): position 0 maps to 3 and
                // position 4 maps to 1, others are unchanged; subtracting one gives dot indices 2,
                // 0 and position minus 1.
                int indicatorPosition = lastPosition;
                if (lastPosition == 0) { // pagerPos为0，为循环的View
                    indicatorPosition = viewList.size() - 2;
                } else if (lastPosition == viewList.size() - 1) { // pagerPos为循环的View
                    indicatorPosition = 1;
                }
                updateIndicator(indicatorPosition - 1);
            }
        }

        @Override
        public final void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public final void onPageScrollStateChanged(int state) {
            if (loopEnabled) {
                if (state != ViewPager.SCROLL_STATE_IDLE) { // 滑动过程中停止自动切换
                    stopAutoScroll();
                } else {
                    if (lastPosition == 0) { // 这个时候为循环的View，设置成右边Item页
                        viewPager.setCurrentItem(viewList.size() - 2, false);
                    } else if (lastPosition == viewList.size() - 1) { // 这个时候为循环的View，设置成左边Item页
                        viewPager.setCurrentItem(1, false);
                    }
                    // Every idle state restarts auto-advance with a fresh 5000 ms delay, since the
                    // drag already removed the pending message.
                    startAutoScroll();
                }
            }
        }
    }

    /**
     * 重置指示器
     */
    private void rebuildIndicators() {

        indicatorLayout.removeAllViews();

        int standardSize = com.sylefen.saas_reconfiguration.lib.kj.DensityUtils.dip2px(getContext(), 4);
        LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(standardSize, standardSize);
        indicatorParams.setMargins(com.sylefen.saas_reconfiguration.lib.kj.DensityUtils.dip2px(getContext(), 2), 0, 0, 0);

        // One dot per real page: in loop mode the two wrap-around pages are not counted.
        int size = viewList.size() - (loopEnabled ? 2 : 0);
        for (int i = 0; i < size; i++) {
            ImageView item = new ImageView(getContext());
            item.setLayoutParams(indicatorParams);
            item.setImageResource(indicatorHideRes);
            indicatorLayout.addView(item);
        }

        // Current item minus one gives the dot index in loop mode; without looping, item 0 yields
        // -1, which updateIndicator clamps to 0.
        updateIndicator(viewPager.getCurrentItem() - 1);
    }

    /**
     * 更新当前指示器的选择位置
     *
     * @param position 选中的指示器位置，小于0时按0处理
     */
    private void updateIndicator(int position) {
        if (position < 0) {
            position = 0;
        }
        // At most one dot gets the shown drawable; a position past the last dot leaves all of them
        // hidden.
        for (int i = 0, len = indicatorLayout.getChildCount(); i < len; i++) {
            ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(position == i ? indicatorShowRes
                                                                         : indicatorHideRes);
        }
    }

    /**
     * 开始自动循环切换
     */
    public final void startAutoScroll() {
        if (autoScrollHandler != null) {
            // Posts message 0 after 5000 ms; the handler re-posts itself, so one call keeps the
            // cycle going until stopAutoScroll removes it.
            autoScrollHandler.sendEmptyMessageDelayed(0, 5000);
        }
    }

    /**
     * 停止自动循环切换
     */
    public final void stopAutoScroll() {
        if (autoScrollHandler != null) {
            autoScrollHandler.removeMessages(0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScrollPaused) {
            autoScrollPaused = false;
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Remembers whether the cycle was active before cancelling it.
        autoScrollPaused = autoScrollHandler != null && autoScrollHandler.hasMessages(0);
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    /**
     * 数据分配适配器类
     */
    private final class BannerPagerAdapter extends PagerAdapter {

        @Override
        public final int getCount() {
            // Counts every view, wrap-around copies included.
            return viewList.size();
        }

        @Override
        public final boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Pages are the caller's own views, added to the pager on demand and returned as their
            // own key for isViewFromObject.
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // The view instantiated for this page is removed, even if viewList has changed since.
            container.removeView((View) object);
        }

        @Override
        public final int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-instantiate every page after
            // notifyDataSetChanged, so a new view list replaces the old pages.
            return POSITION_NONE;
        }

        @Override
        public final void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // Dots are rebuilt whenever the page set changes.
            rebuildIndicators();
        }
    }

    /**
     * 自动滚动切换Handler类
     */
    private final class AutoScrollHandler extends Handler {

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (loopEnabled) {
                        // Moves one page right with animation only when looping; the page listener
                        // handles landing on a wrap-around page.
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                    }
                    // Re-posted even when not looping, so the cycle keeps ticking until
                    // stopAutoScroll.
                    sendEmptyMessageDelayed(0, 5000);
                    break;
            }
        }
    }

    public void setViewList(List<View> viewList) {
        this.viewList.clear();
        this.viewList.addAll(viewList);
        // This notification rebuilds the dots before loopEnabled is updated; the rebuild at the
        // end uses the new mode and current item.
        pagerAdapter.notifyDataSetChanged();
        // For example, three views enable looping and two do not.
        loopEnabled = viewList.size() >= 3;
        // Loop mode starts on page 1, the first real page after the leading copy.
        viewPager.setCurrentItem(loopEnabled ? 1 : 0, false);
        rebuildIndicators();
    }
}
