/*
 * Builds the store-work home screen from a module configuration stored as JSON. initData picks the
 * first module whose moduleCode contains "MODEL_CONFIG_WORK" and parses its "modulePageConfgs"
 * array into page configs, which it saves to preferences. It then turns each platform page into a
 * tab that shows WorkFragment, inside a ViewPager whose page-change listener keeps the tab
 * indicator in step. The title bar, adapter and pager are set up only when a configuration string
 * is present.
 */
package com.sylefen.saas_reconfiguration.modules.stores_work.main.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.PrefsUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.config.prefs.AppConfig;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.bean.AppModulePageConfigVo;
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
 * 门店工作主页
 */
public class StoresWorkMainActivity extends BaseActivity {

    /** 顶部 */
    @BindView(id = R.id.title_layout)
    private View titleLayout;

    /** 顶部item */
    @BindView(id = R.id.tab_indicator)
    TabPageIndicator tabIndicator;

    /** pager */
    @BindView(id = R.id.work_view_pager)
    ViewPager viewPager;

    /** 门店工作模块配置 */
    private String moduleConfigJson;
    /** 门店工作子模块配置 */
    private List<AppModulePageConfigVo> pageConfigs = new ArrayList<AppModulePageConfigVo>();

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_stores_work_main);
    }

    @Override
    public final void initData() {
        super.initData();

        moduleConfigJson = AppConfig.getModuleConfig();

        try {

            // The stored config is an array of modules, and the matching module's object string
            // replaces moduleConfigJson. If no module matches, moduleConfigJson still holds the
            // whole array, the JSONObject parse below throws, and pageConfigs stays empty, giving
            // a pager with no tabs.
            JSONArray array = new JSONArray(moduleConfigJson);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                String moduleCode = jsonObject.getString("moduleCode");
                // This is a substring match, so any code containing the marker qualifies; the
                // break keeps the first match.
                if (moduleCode.contains("MODEL_CONFIG_WORK")) {
                    moduleConfigJson = jsonObject.toString();
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String configJson = moduleConfigJson;

        if (!StringUtils.isEmpty(configJson)) {
            try {
                JSONObject jsonObject = new JSONObject(configJson);
                String string = jsonObject.getString("modulePageConfgs");
                pageConfigs = JsonUtils.fromJson(string, AppModulePageConfigVo[].class);
                // Stores the full page list under "workmodelist", including pages that do not
                // become tabs.
                PrefsUtils.put("workmodelist", (Object) JsonUtils.toJson(pageConfigs));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (ThemeUtils.isDrawableTheme()) {
                titleLayout.setBackgroundDrawable(ThemeUtils.getBackgroundDrawable(context));
            } else {
                titleLayout.setBackgroundColor(ThemeUtils.getBackgroundColor(context));
            }
            // 设置适配器
            ArrayList<TabConfig> tabConfigs = buildTabConfigs(pageConfigs);
            TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabConfigs);
            // Keeps every tab's page alive; with no tabs, ViewPager raises the limit to its
            // minimum of 1.
            viewPager.setOffscreenPageLimit(tabConfigs.size());
            viewPager.setAdapter(pagerAdapter);
            tabIndicator.setViewPager(viewPager);

            viewPager.setCurrentItem(0);

            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Keeps the indicator highlight on the page the user swiped to.
                    tabIndicator.setCurrentItem(position);
                    viewPager.setCurrentItem(position);
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });
        }

    }

    @Override
    public final void initListeners() {
        super.initListeners();
    }

    /**
     * 构建多页面标签导航栏配置集合
     */
    private static ArrayList<TabConfig> buildTabConfigs(List<AppModulePageConfigVo> configVos) {
        ArrayList<TabConfig> configs = new ArrayList<TabConfig>();

        int size = configVos.size();

        for (int i = 0; i < size; i++) {

            AppModulePageConfigVo config = configVos.get(i);

            // Only platform pages become tabs, but currentItem is the page's index in the full
            // list, not its index among the tabs. For pages [A, platform B, platform C], the tabs
            // get "1" and "2".
            if (config.getPageCode().contains("MODEL_CONFIG_WORK_PLATEFORM_PAGE")) {

                String currentItem = String.valueOf(i);
                String title = config.getPageName();

                TabConfig tabConfig = new TabConfig();

                tabConfig.setTitle(title);

                // Every tab uses the same WorkFragment class, named as a string, so tabs differ
                // only in title and currentItem.
                tabConfig.setFragmentClass("com.sylefen.saas_reconfiguration.modules.stores_work.main.fragment.WorkFragment");

                tabConfig.setCurrentItem(currentItem);

                configs.add(tabConfig);
                // Overwritten for each matching page, so "workpagevo" ends up holding the last
                // platform page.
                PrefsUtils.put("workpagevo", (Object) JsonUtils.toJson(config));
            }
        }
        return configs;
    }
}
