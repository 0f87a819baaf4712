/*
 * Builds the study screen as swipeable tabs driven by the stored module configuration. initViews
 * picks the study module's entry from that JSON and parses its page list. createTabConfigs turns
 * course and game pages into tab descriptors for a pager adapter and also switches header views on
 * or off. A broadcast receiver registered in initData moves the pager to passPageIndex, the
 * position recorded when the game tab is added, and onDestroy unregisters it.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.PrefsUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.zxing.activity.CaptureActivity;
import com.sylefen.saas_reconfiguration.config.prefs.AppConfig;
import com.sylefen.saas_reconfiguration.modules.base.AppConstants;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.bean.AppModulePageConfigVo;
import com.sylefen.saas_reconfiguration.modules.base.bean.AppModulePageItemConfigVo;
import com.sylefen.saas_reconfiguration.modules.base.config.TabConfig;
import com.sylefen.saas_reconfiguration.modules.base.view.headIndicator.TabPageIndicator;
import com.sylefen.saas_reconfiguration.modules.base.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.sylefen.saas_reconfiguration.lib.kj.StringUtils;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;

/**
 * 类描述：学习模块
 * 
 */
public class StudyActivity extends BaseActivity {

	@BindView(click = true, id = R.id.iv_search)
	private ImageView searchView;

	@BindView(id = R.id.tab_indicator)
	TabPageIndicator tabIndicator;//tab切换

	@BindView(id = R.id.view_pager)
	ViewPager viewPager;//滑动界面

	@BindView(id = R.id.title_layout)
	private View titleLayout;

	@BindView(id = R.id.new_layout)
	private View newLayout;

	@BindView(id = R.id.ll_course_search, click = true)
	private LinearLayout courseSearchLayout;

	@BindView(id = R.id.ll_xiaoxi, click = true)
	private LinearLayout messageLayout;

	@BindView(id = R.id.ll_saomiao, click = true)
	private LinearLayout scanLayout;

	private List<AppModulePageConfigVo> pageConfigs = new ArrayList<AppModulePageConfigVo>();
	private List<Fragment> fragments = new ArrayList<Fragment>();

	private BroadcastReceiver passReceiver;
	/**
	 * Starts at 1 and is overwritten with the game tab's position once that tab is added; if no
	 * game tab is built, the receiver still jumps to position 1.
	 */
	int passPageIndex = 1;

	/**
	 * Holds the whole configuration array at first, then is replaced by the matching module
	 * object's text.
	 */
	private String configJson;

	@Override
	public final void initLayout() {
		this.setContentView(R.layout.act_study);
	}

	@Override
	public final void initData() {
		super.initData();

		//先创建一个IntentFilter 实例
		IntentFilter passFilter = new IntentFilter();

		//添加接收到广播后的动作
		String pass = AppConstants.ACTION_PREFIX + ".toPass";
		passFilter.addAction(pass);

		//创建一个广播接收器
		passReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// The pager position is read when the broadcast arrives, so it reflects the most
				// recent createTabConfigs run; e.g. a course tab at 0 and a game tab appended next
				// gives 1.
				viewPager.setCurrentItem(passPageIndex);
			}
		};
		//注册广播接收器
		this.registerReceiver(passReceiver, passFilter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in initData.
		this.unregisterReceiver(passReceiver);
	}

	@Override
	public final void initViews() {
		super.initViews();

		this.configJson = AppConfig.getModuleConfig();
		try {
			JSONArray config = new JSONArray(configJson);
			// Only the first entry whose moduleCode contains the study code is kept. If none
			// matches, configJson stays the array text, the JSONObject parse below throws, and
			// pageConfigs stays the initial empty list.
			for (int j = 0; j < config.length(); j++) {
				JSONObject json = config.getJSONObject(j);
				// getString throws JSONException when moduleCode is absent; the catch then ends
				// the whole search loop.
				if (json.getString("moduleCode").contains("MODEL_CONFIG_STUDY")) {
					this.configJson = json.toString();
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		final String configJson = this.configJson;
		// On an empty configuration nothing below runs, so the pager gets no adapter and the
		// header keeps its layout defaults.
		if (!StringUtils.isEmpty(configJson)) {
			try {
				final JSONObject obj = new JSONObject(configJson);
				final String moduleConfigJson = obj.getString("modulePageConfgs");
				this.pageConfigs = JsonUtils.parseList(moduleConfigJson, new TypeToken<List<AppModulePageConfigVo>>() {
				}.getType());
			} catch (final JSONException e) {
				e.printStackTrace();
			}

			if (ThemeUtils.isThemeDrawable()) {
				this.titleLayout.setBackgroundDrawable(ThemeUtils.getThemeDrawable(this.context));
			} else {
				this.titleLayout.setBackgroundColor(ThemeUtils.getThemeColor(this.context));
			}

			if (ThemeUtils.isThemeDrawable()) {
				this.newLayout.setBackgroundDrawable(ThemeUtils.getThemeDrawable(this.context));
			} else {
				this.newLayout.setBackgroundColor(ThemeUtils.getThemeColor(this.context));
			}
			this.messageLayout.setOnClickListener(this);

			final ArrayList<TabConfig> tabConfigs = this.createTabConfigs(this.pageConfigs);
			TabPagerAdapter pagerAdapter = new TabPagerAdapter(this.getSupportFragmentManager(), tabConfigs);

			// 预加载数量
			this.viewPager.setOffscreenPageLimit(tabConfigs.size());
			this.viewPager.setAdapter(pagerAdapter);
			this.tabIndicator.setViewPager(this.viewPager);
			this.viewPager.setCurrentItem(0);
			// Keeps the indicator in step when the user swipes instead of tapping a tab.
			this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageSelected(int arg0) {
					StudyActivity.this.tabIndicator.setCurrentItem(arg0);
				}
			});
		}
	}

	@Override
	public void onClick(final View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_search:
			final Intent intent = new Intent(this, StudySearchActivity.class);
			this.startActivity(intent);
			break;
		// Both search entries open the same search screen.
		case R.id.ll_course_search:
			final Intent intent1 = new Intent(this, StudySearchActivity.class);
			this.startActivity(intent1);
			break;
		case R.id.ll_saomiao://扫一扫
			final Intent intent2 = new Intent(this, CaptureActivity.class);
			intent2.putExtra("fromType", 1);
			this.startActivity(intent2);
			break;
		}

	}

	/**
	 * The tab's currentItem is the page's index i in the source list, not its tab position. For
	 * example, with pages [other, course, game], the course tab gets "1" at tab 0 and the game tab
	 * gets "2" at tab 1.
	 */
	private ArrayList<TabConfig> createTabConfigs(final List<AppModulePageConfigVo> pageConfigs) {
		ArrayList<TabConfig> tabConfigs = new ArrayList<TabConfig>();
		for (int i = 0, size = pageConfigs.size(); i < size; i++) {
			final AppModulePageConfigVo vo = pageConfigs.get(i);
			if (vo.getPageCode().contains("MODEL_CONFIG_STUDY_COURSE_PAGE")) {//课程模块
				final TabConfig tab = createTabConfig(vo.getPageName(), "com.sylefen.saas_reconfiguration.modules.study.fragment.RecommendFragment", String.valueOf(i));
				tabConfigs.add(tab);
				final List<AppModulePageItemConfigVo> itemConfigs = vo.getModulePageItemConfgs();
				// Items are checked in order. Any non-TOP item met first makes searchView visible.
				// The first TOP item swaps the title bar for newLayout, and break stops the scan
				// of later items. Matching is by substring, so a code such as
				// FUN_STUDY_COURSE_PAGE_TOP_QY also counts as TOP here.
				for (AppModulePageItemConfigVo itemConfig : itemConfigs) {
					if (itemConfig.getItemCode().contains("FUN_STUDY_COURSE_PAGE_TOP")) {
						this.titleLayout.setVisibility(View.GONE);
						this.newLayout.setVisibility(View.VISIBLE);
						final List<AppModulePageItemConfigVo> itemSubConfigs = itemConfig.getSubPageItemConfigs();
						// Sub-item checks are independent, so a single sub-item can reveal both
						// the search and scan entries.
						for (AppModulePageItemConfigVo itemSubConfig : itemSubConfigs) {

							if (itemSubConfig.getItemCode().contains("FUN_STUDY_COURSE_PAGE_TOP_QY")) {
								this.courseSearchLayout.setVisibility(View.VISIBLE);

							}
							if (itemSubConfig.getItemCode().contains("FUN_STUDY_COURSE_PAGE_TOP_QR")) {
								this.scanLayout.setVisibility(View.VISIBLE);
							}
						}
						break;
					} else {
						this.searchView.setVisibility(View.VISIBLE);
					}
				}
			}
			// This is a separate if rather than an else, so a page code containing both substrings
			// produces two tabs.
			if (vo.getPageCode().contains("MODEL_CONFIG_STUDY_GAME_PAGE")) {//游戏模块

				// The preference defaults to true, so the game tab shows unless it has been turned
				// off.
				if (PrefsUtils.getBoolean("study_pass_visible", true)) {//游戏模块可见
					final TabConfig t = createTabConfig(vo.getPageName(), "com.sylefen.saas_reconfiguration.modules.study.fragment.CompanyListFragment", String.valueOf(i));
					tabConfigs.add(t);
					// If several game pages are added, the last one's tab position wins.
					this.passPageIndex = tabConfigs.size() - 1;
				}
			}
		}
		return tabConfigs;
	}

	/**
	 * The fragment is passed as a fully qualified class name string, and currentItem as text.
	 */
	private static TabConfig createTabConfig(final String title, final String fragment, final String currentItem) {
		final TabConfig tab = new TabConfig();
		tab.setTitle(title);
		tab.setFragmentClass(fragment);
		tab.setCurrentItem(currentItem);
		return tab;
	}
}
