/*
 * Turns a list of page views into a ViewPager banner with dot indicators and timed auto-scrolling.
 * setViews installs the adapter and page listener, decides whether looping applies and draws the
 * dots. Looping relies on the list already carrying two copied pages at each end, which
 * addLoopItems produces. BannerHandler moves forward one page every 7 seconds. Once scrolling
 * settles on a copy, PageChangeListener jumps without animation to the matching real page and
 * restarts the timer, and all timer calls share message type 0 on the one handler.
 */
package com.sylefen.saas_reconfiguration.function.banner;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylefen.saas_reconfiguration.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现自动轮播
 */

public final class BannerView {
	ViewPager viewPager;
	private LinearLayout indicatorLayout;

	List<View> views;
	/**
	 * True when views holds the two-page padding at each end, so the real pages sit at indices 2
	 * to size-3.
	 */
	boolean loop;// 是否循环轮播
	BannerHandler handler;

	private int checkedResId;
	private int uncheckedResId;

	/**
	 *
	 * @param viewPager 轮播图的ViewPager
	 * @param indicatorLayout 指示器的容器
	 */
	public BannerView(ViewPager viewPager, LinearLayout indicatorLayout) {
		this.viewPager = viewPager;
		this.indicatorLayout = indicatorLayout;
		handler = new BannerHandler();

		views = new ArrayList<>();

		// 设置指示器选中和未选中的drawable资源ID
		checkedResId = R.drawable.v4_pic_home_banner_point_checked;
		uncheckedResId = R.drawable.v4_pic_home_banner_point_unchecked;
	}

	// 设置轮播图
	public final void setViews(List<View> views) {
		this.views.clear();
		this.views.addAll(views);

		final BannerAdapter bannerAdapter = new BannerAdapter();
		viewPager.setAdapter(bannerAdapter);
		viewPager.addOnPageChangeListener(new PageChangeListener());
		viewPager.setOffscreenPageLimit(10);
		// 首尾各追加了两个view，所以不少于6个view时开启循环轮播
		loop = views.size() >= 6 ;

		// Index 2 is the first real page of a padded list, for example with 4 real pages padded to
		// 8; without looping the first view is shown.
		viewPager.setCurrentItem(loop ? 2 : 0, false);

		refreshIndicators();
	}

	// 刷新indicators
	final void refreshIndicators() {
		indicatorLayout.removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
		);
		params.setMargins(getIndicatorMargin(), 0, getIndicatorMargin(), 0);
		// The four padding copies get no dot, so 8 padded views give 4 dots.
		for (int i = 0, len = views.size() - (loop ? 4 : 0); i < len; i++) {
			ImageView imageView = new ImageView(viewPager.getContext());
			imageView.setLayoutParams(params);
			imageView.setImageResource(uncheckedResId);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			indicatorLayout.addView(imageView);
		}
		// Without looping the current item is 0, so -2 is passed and clamped to the first dot.
		selectIndicator(viewPager.getCurrentItem() - 2);
	}
	final void selectIndicator(int position) {
		if (position < 0) {
			position = 0;
		}
		for (int i = 0, len = indicatorLayout.getChildCount(); i < len; i++) {
			((ImageView) indicatorLayout.getChildAt(i)).setImageResource(position == i ? checkedResId : uncheckedResId);
		}
	}

	// 自动轮播
	public final void startAutoScroll() {
		if (handler != null) {
			handler.sendEmptyMessageDelayed(0, 7000L);
		}
	}
	// 停止自动轮播
	public final void stopAutoScroll() {
		if (handler != null) {
			handler.removeMessages(0);
		}
	}

	/**
	 * Converts 3dp to pixels with rounding; at density 2.0 this is (int) 6.5 = 6.
	 */
	private int getIndicatorMargin() {
		final float scale = viewPager.getContext().getResources().getDisplayMetrics().density;
		return (int) (3 * scale + 0.5f);
	}

	private final class PageChangeListener implements ViewPager.OnPageChangeListener {
		private int position;

		@Override
		public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		@Override
		public final void onPageSelected(int position) {
			// Kept for onPageScrollStateChanged, which decides the jump once scrolling stops.
			this.position = position;
			if (!loop) {
				selectIndicator(position);
			}
			else {
				int pos = this.position;
				// Indices 0 and 1 copy the last two real pages and show the last real page's dot,
				// and indices from size-2 copy the first two and show the first dot; with 8 views,
				// selecting 7 gives pos 2 and dot 0.
				if (position <= 1) {
					pos = views.size() - 3;
				}
				else if (position >= views.size() - 2) {
					pos = 2;
				}
				selectIndicator(pos - 2);
			}
		}
		@Override
		public final void onPageScrollStateChanged(int state) {
			if (!loop) {
				return;
			}
			// State 0 is idle; dragging or settling pauses the timer.
			if (state != 0) {
				// 开始滑动时暂停轮播，ViewPager停止滑动时恢复轮播
				stopAutoScroll();
			} else {
				// Once idle on a copy, jump without animation to a real page: with 8 views index 1
				// goes to 5 and index 6 goes to 2, so the next automatic step never runs off the
				// end.
				if (position <= 1) {
					viewPager.setCurrentItem(views.size() - 3, false);
				} else if (position >= views.size() - 2) {
					viewPager.setCurrentItem(2, false);
				}
				startAutoScroll();
			}
		}
	}

	private final class BannerAdapter extends PagerAdapter {
		@Override
		public final int getCount() {
			return views.size();
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public final void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			refreshIndicators();
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			if (position >= 0 && position < views.size()) {
				container.removeView(views.get(position));
			}
		}

		@Override
		public final boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	private final class BannerHandler extends Handler {
		@Override
		public final void handleMessage(Message msg) {
			// Moves forward only when looping, but reschedules itself every 7 seconds either way.
			if (msg.what == 0) {
				if (loop) {
					viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
				}
				handler.sendEmptyMessageDelayed(0, 7000L);// 7s
			}
		}
	}

	/**
	 * Pads a list in place for looping, so [A,B,C,D] becomes [C,D,A,B,C,D,A,B]; null lists and
	 * lists shorter than 2 are left unchanged. The second insert reads index size-2 because the
	 * first insert has already shifted the list.
	 */
	public static <T> void addLoopItems(List<T> itemList) {
		if (itemList != null && itemList.size() >= 2) {
			itemList.add(0, itemList.get(itemList.size() - 1));
			itemList.add(0, itemList.get(itemList.size() - 2));

			itemList.add(itemList.get(2));
			itemList.add(itemList.get(3));
		}
	}
}
