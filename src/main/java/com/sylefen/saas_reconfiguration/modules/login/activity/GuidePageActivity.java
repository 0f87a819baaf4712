/*
 * Shows a swipeable run of guide images whose URLs arrive in the launching Intent, with a row of
 * gray dots and a themed highlight that slides across them as pages scroll. initData reads the URL
 * list and the homePage flag. initListeners builds one ImageView and one dot per URL, measures the
 * dot spacing once layout is done, then attaches the adapter and the page listener. The start
 * button shows on the last page. It and the back key both go to HomeActivity when homePage was
 * set, otherwise to LoginActivity.
 */
package com.sylefen.saas_reconfiguration.modules.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.color.ColorView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.home.activity.HomeActivity;

import java.util.ArrayList;
import java.util.List;

public class GuidePageActivity extends BaseActivity {

	@BindView(id = R.id.viewpointred)
	private ColorView highlightView;

	@BindView(id = R.id.vp_guidepage)
	private ViewPager viewPager;

	@BindView(id = R.id.btstart)
	ColorTextView startButton;

	@BindView(id = R.id.llshapegray)
	LinearLayout indicatorLayout;

	/**
	 * Serializable list stored under "list" in the Intent extras; its size drives the page count,
	 * the dot count and the last-page check.
	 */
	List<String> imageUrls;

	/**
	 * One ImageView per URL, built once in initListeners and reused by the adapter, so swiping
	 * never creates new page views.
	 */
	private ArrayList<ImageView> pageViews;

	/**
	 * After the dot loop this holds the last dot created; its measured size becomes the
	 * highlight's size in onPageScrolled.
	 */
	private View indicatorDot;
	
	/**
	 * Pixel spacing between dots, set after layout. With fewer than two images it stays 0, so the
	 * highlight keeps a left margin of 0.
	 */
	int indicatorOffset;

	/**
	 * 6dp in pixels, used as both the width and the height of every dot.
	 */
	private int indicatorSize;
	
	private boolean fromHomePage = false;// 是否是进入home页面的引导页

	@Override
	public final void initLayout() {
		setContentView(R.layout.guide_page_activity);
	}

	@Override
	public final void initData() {
		super.initData();

		indicatorSize = CommonUtil.dipToPx(GuidePageActivity.this, 6);

		imageUrls = (List<String>) getIntent().getExtras().getSerializable(
				"list");
		fromHomePage = getIntent().getBooleanExtra("homePage", false);
	}

	@Override
	public final void initListeners() {
		super.initListeners();

		startButton.setBackgroundColorAll(ThemeUtils.getPrimaryColorChecked());
		highlightView.setBackgroundColorAll((ThemeUtils.getPrimaryColorChecked()));

		startButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if(fromHomePage){
					Intent intent = new Intent(context, HomeActivity.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
				}
				
				finish();
			}
		});

		pageViews = new ArrayList<ImageView>();

		for (int i = 0; i < imageUrls.size(); i++) {
			ImageView imageView = new ImageView(this);
			// FIT_XY stretches each image to fill the page whatever its aspect ratio; the white
			// background sits behind it.
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setBackgroundColor(getResources().getColor(
					R.color.v4_sup_ffffff));
			ImageLoaderUtils.loadImageWithThumbnail(imageView, imageUrls.get(i), R.drawable.none,
					R.drawable.pic_load_failed, 0f);
			pageViews.add(imageView);
		}

		for (int i = 0; i < imageUrls.size(); i++) {
			indicatorDot = new View(this);
			indicatorDot.setBackgroundResource(R.drawable.shape_guide_gray);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					indicatorSize, indicatorSize);
			// Only dots after the first get a 6dp left margin, so N dots span N*6 + (N-1)*6 dp;
			// for example, 3 dots span 18 + 12 = 30dp.
			if (i > 0) {
				params.leftMargin = CommonUtil.dipToPx(GuidePageActivity.this,
						6);
			}
			indicatorDot.setLayoutParams(params);
			indicatorLayout.addView(indicatorDot);
		}

		// Child positions are only known after layout, so the spacing is read in a global layout
		// callback. With no images it goes to LoginActivity even when homePage was set. With one
		// image that page is already the last, so the start button is shown at once.
		indicatorLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {

						if (imageUrls.size() <= 0) {
							startActivity(new Intent(GuidePageActivity.this,
									LoginActivity.class));
							finish();
							return;
						}

						else if (imageUrls.size() == 1) {
							startButton.setVisibility(View.VISIBLE);
							return;
						}

						// distance between two neighbouring indicator dots
						indicatorLayout.getViewTreeObserver()
								.removeOnGlobalLayoutListener(this);
						indicatorOffset = indicatorLayout.getChildAt(1)
								.getLeft()
								- indicatorLayout.getChildAt(0).getLeft();
					}
				});

		viewPager.setAdapter(new GuidePagerAdapter());
		viewPager.addOnPageChangeListener(new PageChangeListener());

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	final class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

			// Margin = position*spacing + (int)(fraction*spacing). With a 24px spacing, position 1
			// and offset 0.5, that is 24 + 12 = 36px, halfway between the second and third dots.
			int leftMargin = (int) (positionOffset * indicatorOffset)
					+ position* indicatorOffset;

			// The cast needs highlightView to sit in a RelativeLayout. Copying the measured dot
			// size makes the highlight cover one dot exactly.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) highlightView
					.getLayoutParams();
			params.leftMargin = leftMargin;
			params.width = indicatorDot.getMeasuredWidth();
			params.height = indicatorDot.getMeasuredHeight();
			highlightView.setLayoutParams(params);

		}

		@Override
		public void onPageSelected(int position) {

			// With 3 images only position 2 shows the button, and swiping back hides it again;
			// INVISIBLE keeps its layout space, so nothing shifts.
			if (position == imageUrls.size() - 1) {
				startButton.setVisibility(View.VISIBLE);
			} else {
				startButton.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Adds and removes the prebuilt ImageViews instead of inflating pages. The page object is the
	 * view itself, which is why isViewFromObject compares by identity.
	 */
	public final class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			container.addView(pageViews.get(position));

			return pageViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detaching is needed because instantiateItem adds the same ImageView again later, and
			// a view cannot be added while it still has a parent.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}
	@Override
	public void onBackPressed() {
		
		// Back does not just close the guide: it opens the same destination as the start button
		// and then finishes.
		if(fromHomePage){
			Intent intent = new Intent(context, HomeActivity.class);
			startActivity(intent);
		}else{
			Intent intent = new Intent(context, LoginActivity.class);
			startActivity(intent);
		}
		
		finish();
	}

}
