/*
 * Builds the company screen as a set of swipeable tabs. It takes the module config JSON, picks the
 * company module entry, and parses that entry's page list into pageConfigs. buildTabs turns those
 * pages into job, class and message tabs and writes each tab's config position to prefs. It also
 * records the class tab's pager position in currentClassIndex. A ViewPager with a TabPagerAdapter
 * shows the tabs and is linked to the indicator. updateSearchVisibility reads currentClassIndex,
 * so the search icon, which opens ClassSearchActivity, shows only on the class tab.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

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

public class EnterpriseActivity extends BaseActivity {

    @BindView(id = R.id.title_layout)
    View titleLayout;
    @BindView(id = R.id.tab_indicator)
    TabPageIndicator tabIndicator;
    String configJson;
    /**
     * -1 means no class tab was built. Pager positions start at 0, so in that case the search
     * button never becomes visible.
     */
    private int currentClassIndex = -1;
    @BindView(click = true, id = R.id.iv_search)
    ImageView searchButton;

    @BindView(id = R.id.enterprise_view_pager)
    ViewPager viewPager;

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_enterprise);
    }

    /**
     * Starts as an empty list, so a parse failure below leaves zero page configs rather than null,
     * and buildTabs then yields no tabs.
     */
    List<AppModulePageConfigVo> pageConfigs = new ArrayList<>();

    @Override
    public final void initListeners() {
        configJson = AppConfig.getModuleConfigJson();
        // Keeps the first element whose moduleCode contains the company code. If none matches, or
        // getString throws on an element without moduleCode, configJson keeps the whole array
        // text. new JSONObject then throws on that text, the exception is caught below, and
        // pageConfigs stays empty.
        try {
            JSONArray jsonArray = new JSONArray(configJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.getString("moduleCode").contains("MODEL_CONFIG_COMPANY")) {
                    configJson = jsonObject.toString();
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = configJson;

        if (!StringUtils.isEmpty(json)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(json);
                // The key is read exactly as spelled; getString throws when it is absent, which
                // leaves pageConfigs empty.
                String configList = jsonObject.getString("modulePageConfgs");
                pageConfigs = JsonUtils.jsonToList(configList, AppModulePageConfigVo[].class);
            } catch (JSONException e) {
                e.printStackTrace();
            }


            if (ThemeUtils.useThemeDrawable()) {
                titleLayout.setBackgroundDrawable(ThemeUtils.getThemeDrawable(context));
            } else {
                titleLayout.setBackgroundColor(ThemeUtils.getThemeColor(context));
            }
            // Hidden first, so it stays hidden unless updateSearchVisibility(0) finds the class
            // tab at position 0.
            searchButton.setVisibility(View.GONE);
            viewPager.setCurrentItem(0);

            ArrayList<TabConfig> configs = buildTabs(pageConfigs);
            TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), configs);
            // ViewPager keeps this many pages on each side of the current one, so with n tabs
            // every page stays built while the user switches.
            viewPager.setOffscreenPageLimit(configs.size());
            viewPager.setAdapter(adapter);
            tabIndicator.setViewPager(viewPager);
            // Page selection is passed on to the indicator here, and search visibility follows the
            // scroll.
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageSelected(int position) {
                    tabIndicator.setCurrentItem(position);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // onPageScrolled reports the page at the left edge of the scroll. With the
                    // class tab at 1, dragging toward 2 keeps reporting 1, so the button stays
                    // visible until page 2 settles; dragging toward 0 reports 0 at once and hides
                    // it.
                    updateSearchVisibility(position);
                }
            });

            updateSearchVisibility(0);
        }

    }

    /**
     * With tabs [job, class], currentClassIndex is 1, so position 0 hides the button and position
     * 1 shows it.
     */
    private void updateSearchVisibility(int position) {
        if (currentClassIndex == position) {
            searchButton.setVisibility(View.VISIBLE);
        } else {
            searchButton.setVisibility(View.GONE);
        }
    }

    /**
     * Only job, class and message page codes get a tab; other codes are skipped. The tag and
     * stored prefs index is i, the position in the config list, not in the tab list. With codes
     * [other, class], the class tab is at pager position 0 but stored as "1", and
     * currentClassIndex is 0.
     */
    private ArrayList<TabConfig> buildTabs(List<AppModulePageConfigVo> configs) {
        ArrayList<TabConfig> configures = new ArrayList<>();
        for (int i = 0, size = configs.size(); i < size; i++) {
            AppModulePageConfigVo pageConfigVo = configs.get(i);
            // The branches are tested in order and the first match wins. If several pages carry
            // the class code, the last one overwrites the "class" pref and currentClassIndex.
            if (pageConfigVo.getPageCode().contains("MODEL_CONFIG_COMPANY_JOB_PAGE")) {
                configures.add(createTab(pageConfigVo.getPageName(), "com.sylefen.saas_reconfiguration.modules.enterprise.fragment.TaskFragment", String.valueOf(i)));
                PrefsUtils.put("task", (Object) String.valueOf(i));
            } else if (pageConfigVo.getPageCode().contains("MODEL_CONFIG_COMPANY_CLASS_PAGE")) {
                configures.add(createTab(pageConfigVo.getPageName(), "com.sylefen.saas_reconfiguration.modules.enterprise.newclass.fragment.ClassFragment", String.valueOf(i)));
                PrefsUtils.put("class", (Object) String.valueOf(i));
                currentClassIndex = configures.size() - 1;
            } else if (pageConfigVo.getPageCode().contains("MODEL_CONFIG_COMPANY_MESSAGE_PAGE")) {
                configures.add(createTab(pageConfigVo.getPageName(), "com.sylefen.saas_reconfiguration.modules.enterprise.information.fragment.InformationFragment", String.valueOf(i)));
                PrefsUtils.put("consult", (Object) String.valueOf(i));
            }
        }

        return configures;
    }

    /**
     * The tag string is stored in the tab through setCurrentItem.
     */
    private static TabConfig createTab(String title, String className, String tag) {
        TabConfig tab1 = new TabConfig();
        tab1.setTitle(title);
        tab1.setFragmentClass(className);
        tab1.setCurrentItem(tag);
        return tab1;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the search icon is handled here; every other id relies on the super.onClick call
        // above.
        switch (v.getId()) {
            case R.id.iv_search:
                startActivity(new Intent(EnterpriseActivity.this, ClassSearchActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
