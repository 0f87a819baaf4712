/*
 * A ViewPager whose canScroll always answers true, so each horizontal drag is treated as belonging
 * to a child view and swiping never turns the page; pages change only through calls such as
 * setCurrentItem.
 */
package com.sylefen.saas_reconfiguration.modules.download;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CourseDownloadViewPager extends ViewPager {

	public CourseDownloadViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CourseDownloadViewPager(Context context) {
		super(context);
	}

	// 子控件始终视为可滚动，ViewPager 不响应滑动翻页
	@Override
	protected final boolean canScroll(View v, boolean checkV, int dx,
			int x, int y) {
		// Declared final, so a subclass cannot bring swipe paging back.
		return true;
	}
}
