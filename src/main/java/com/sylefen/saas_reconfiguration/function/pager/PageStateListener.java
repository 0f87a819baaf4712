/*
 * Turns ViewPager's three page callbacks into one onPageChanged call that carries the last
 * selected page and whether scrolling has stopped. Both a selection and a scroll-state change
 * trigger it, so a swipe usually reports the new page unsettled first and then again as settled
 * once the state returns to idle.
 */
package com.sylefen.saas_reconfiguration.function.pager;

import android.support.v4.view.ViewPager;

/**
 * View分页状态监听器
 **/
public abstract class PageStateListener implements ViewPager.OnPageChangeListener {
    /**
     * 当前页
     */
    private int currentPage = 0;
    /**
     * 滑动状态是否稳定
     */
    private boolean settled = false;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { //仅在滑动时调用
    }

    @Override
    public void onPageSelected(int position) {  //滑动后的位置
        currentPage = position;
        onPageChanged(currentPage, settled);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only SCROLL_STATE_IDLE counts as settled, while dragging and settling both give false.
        // settled starts false, so a selection that comes before any scroll-state event is
        // reported unsettled.
        settled = state == ViewPager.SCROLL_STATE_IDLE;
        onPageChanged(currentPage, settled);
    }

    /**
     * page状态发生改变时调用
     *
     * @param currentPage 当前页
     * @param settled     是否稳定(滑动是否结束)
     */
    public abstract void onPageChanged(int currentPage, boolean settled);
}
