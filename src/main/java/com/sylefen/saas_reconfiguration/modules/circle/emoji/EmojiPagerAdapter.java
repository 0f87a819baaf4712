/*
 * Serves a fixed list of prebuilt page views to a ViewPager, adding each view when its page is
 * needed and removing it when the page goes away.
 */
package com.sylefen.saas_reconfiguration.modules.circle.emoji;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** The pages of the emoji panel, one view a page. */
public class EmojiPagerAdapter extends PagerAdapter {

    /**
     * Held by reference rather than copied; if the list changes, the pager must be told through
     * notifyDataSetChanged.
     */
    private final List<View> views;

    public EmojiPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in the list, so the pager can add it again later.
        container.removeView((View) object);
    }
}
