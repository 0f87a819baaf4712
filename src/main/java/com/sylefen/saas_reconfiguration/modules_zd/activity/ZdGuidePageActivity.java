/*
 * Shows a swipeable onboarding sequence of full-screen images. Gray page dots and a moving red
 * indicator track the page, and a start button on the last page leads to ZdLoginBeforeActivity.
 * initListeners builds one ImageView and one dot per id in guideImageIds, then a global layout
 * listener measures the gap between the first two dots once they are laid out. PageChangeListener
 * uses that gap to slide indicatorRed in step with the pager scroll and shows startButton only on
 * the last page. GuidePagerAdapter serves the prebuilt image views.
 */
package com.sylefen.saas_reconfiguration.modules_zd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.DensityUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;

import java.util.ArrayList;

import com.sylefen.saas_reconfiguration.lib.kj.BindView;

public class ZdGuidePageActivity extends BaseActivity {
	// 引导页图片id
	int[] guideImageIds = new int[] { R.drawable.zd_01, R.drawable.zd_02,
			R.drawable.zd_03, R.drawable.zd_04, R.drawable.zd_05 };
	// 引导页图片集合
	private ArrayList<ImageView> guideImages;
	/**
	 * Pixel distance between the left edges of neighboring dots; it stays 0 until the layout
	 * listener measures it.
	 */
	int dotSpacing;
	/**
	 * Holds the last dot created; its measured size is copied to the red indicator, which is valid
	 * because every dot has the same size.
	 */
	View dotView;
	/**
	 * Dot side length in pixels, converted from 10dp.
	 */
	private int dotSize;

	// =====================引导页必须执行代码===============
	@BindView(id = R.id.vp_guidepage)
	private ViewPager guidePager;
	@BindView(id = R.id.viewpointred)
	private View indicatorRed;
	@BindView(id = R.id.btstart)
	Button startButton;
	@BindView(id = R.id.llshapegray)
	LinearLayout dotContainer;

	// ================================================

	// =============================================================
	// methods
	// =============================================================

	@Override
	public final void initLayout() {
		setContentView(R.layout.act_guidepage);
	}

	@Override
	public final void initData() {
		super.initData();
		// 10dp at density 3 becomes 30px.
		dotSize = DensityUtils.dpToPx(this, 10f);
	}

	@Override
	public final void initListeners() {
		super.initListeners();

		// 设置Button对象监听器
		startButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// The start button opens the login entry and finishes the guide.
				ZdGuidePageActivity.this.startActivity(new Intent(
						ZdGuidePageActivity.this, ZdLoginBeforeActivity.class));
				ZdGuidePageActivity.this.finish();
			}
		});

		// --------------初始化图片集合---------------------
		guideImages = new ArrayList<ImageView>();

		// One page view per image id; FIT_XY stretches each image to fill its page.
		for (int i = 0; i < guideImageIds.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(guideImageIds[i]);
			guideImages.add(imageView);
		}

		// ---------------初始化点（代表页码）---------------------
		for (int i = 0; i < guideImageIds.length; i++) {
			dotView = new View(this);
			dotView.setBackgroundResource(R.drawable.shape_guide_gray);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
			if (i > 0) {
				// The 30 is raw pixels, not dp, so at density 3 the dot spacing is 30 + 30 = 60px.
				params.leftMargin = 30;// 设置点（左边）的间隔
			}
			dotView.setLayoutParams(params);
			dotContainer.addView(dotView);
		}

		// 初始化红点移动距离
		dotContainer.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					public void onGlobalLayout() {
						// With no images there is nothing to swipe, so the guide is skipped
						// straight to the entry screen.
						if (ZdGuidePageActivity.this.guideImageIds.length <= 0) {
							// 防止一些特殊情况：没有图片
							ZdGuidePageActivity.this.startActivity(new Intent(
									ZdGuidePageActivity.this,
									ZdLoginBeforeActivity.class));
							ZdGuidePageActivity.this.finish();
						} else if (ZdGuidePageActivity.this.guideImageIds.length == 1) {
							// 当引导页只有一个页面的时候
							startButton.setVisibility(View.VISIBLE);
						} else {
							// The listener is removed once dots exist, so the spacing is measured
							// only on the first layout pass that reaches this branch.
							dotContainer.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
							// 是两个点之间的距离
							dotSpacing = ZdGuidePageActivity.this.dotContainer
									.getChildAt(1).getLeft()
									- ZdGuidePageActivity.this.dotContainer
											.getChildAt(0).getLeft();

						}
					}
				});
		// Adapter and listener are attached after the dots exist, because onPageScrolled reads
		// dotView.
		guidePager.setAdapter(new GuidePagerAdapter());
		guidePager.setOnPageChangeListener(new PageChangeListener());
	}

	/*
	 * ViewPager的页面改变监听器
	 */
	final class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageSelected(int position) {
			// 当到第五页时会出现btn
			if (position == ZdGuidePageActivity.this.guideImageIds.length - 1) {
				// With five ids this is position 4.
				startButton.setVisibility(View.VISIBLE);
			} else {
				startButton.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// 当滑动到某一点时候，其位置所对应点的left=此点的位置的左边界
			int leftMargin = (int) (dotSpacing * positionOffset) + dotSpacing
					* position;
			// 获取目前点的参数
			RelativeLayout.LayoutParams rlLayoutParams = (RelativeLayout.LayoutParams) indicatorRed
					.getLayoutParams();
			// 赋值到目前的点
			rlLayoutParams.leftMargin = leftMargin;
			// 目前每个点的宽
			rlLayoutParams.width = dotView.getMeasuredWidth();
			// 目前每个点的高
			rlLayoutParams.height = dotView.getMeasuredHeight();
			indicatorRed.setLayoutParams(rlLayoutParams);

		}

	}

	/*
	 * ViewPage的页面适配器
	 */
	public final class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// One page per image id.
			return ZdGuidePageActivity.this.guideImageIds.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the view itself as the page key, so identity comparison is
			// enough.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same ImageView instance is reused for a position; destroyItem removes it from
			// the container so it can be added again later.
			container.addView(guideImages.get(position));
			return guideImages.get(position);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
