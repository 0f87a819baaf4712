/*
 * Shows the company module as tabs. initListeners picks, from the app's module config JSON array,
 * the first object whose moduleCode contains MODEL_CONFIG_COMPANY, reads its modulePageConfgs
 * list, and turns the known page codes into TabConfig entries for a TabPagerAdapter. The same pass
 * themes the title bar and hides the search icon. The ViewPager and TabPageIndicator are linked
 * both ways: setViewPager ties the indicator to the pager and the page listener moves the
 * indicator on each selection. buildTabConfigs also writes each tab's index into preferences under
 * task, class and consult.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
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
 * 企业 详情页面
 * 
 */
public class EnterpriseActivity extends BaseActivity {

    @BindView(id = R.id.iv_search)
    private ImageView searchIcon;
    @BindView(id = R.id.tab_indicator)
    TabPageIndicator tabIndicator;
    @BindView(id = R.id.title_layout)
    private View      titleLayout;    
    @BindView(id = R.id.enterprise_view_pager)
    private ViewPager viewPager;
    
    // 数据参数
    private List<AppModulePageConfigVo> pageConfigs = new ArrayList<AppModulePageConfigVo>();
    /**
     * Starts as the whole config array string and is replaced by the matching module object's
     * JSON; when nothing matches or parsing stops early it stays the array string.
     */
    private String       companyConfigJson;

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_enterprise);
    }

    @Override
    public final void initListeners() {
        companyConfigJson = AppConfig.getModuleConfigJson();

        // 容错处理
        try {
            JSONArray json_array = new JSONArray(companyConfigJson);
            for (int i = 0; i < json_array.length(); i++) {
                JSONObject json = json_array.getJSONObject(i);
                // A contains match, not equality, so the first code holding this text wins; an
                // object without moduleCode throws, which ends the loop and leaves the array
                // string in place.
                if (json.getString("moduleCode").contains("MODEL_CONFIG_COMPANY")) {
                    companyConfigJson = json.toString();
                    break;
                }
            }
        }
        catch (JSONException e) { e.printStackTrace(); }

        // When the config is empty nothing is set up and the pager gets no adapter. When it is
        // still the array string, building a JSONObject from it throws, the exception is caught,
        // and pageConfigs stays the empty list, giving zero tabs.
        if (!StringUtils.isEmpty(companyConfigJson)) {
            // 栏目配置
            try { pageConfigs = JsonUtils.fromJson(new JSONObject(companyConfigJson).getString("modulePageConfgs"), new TypeToken<List<AppModulePageConfigVo>>(){}.getType()); }
            catch (JSONException e) { e.printStackTrace(); }

            // 主题
            if (ThemeUtils.hasThemeDrawable()) titleLayout.setBackgroundDrawable(ThemeUtils.getThemeDrawable(context));
            else                titleLayout.setBackgroundColor(ThemeUtils.getThemeColor(context));

            // 隐藏搜索图标
            searchIcon.setVisibility(View.GONE);

            // 页面
            viewPager.setCurrentItem(0);
            ArrayList<TabConfig> tabList = buildTabConfigs(pageConfigs);
            TabPagerAdapter mAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabList);
            // A limit equal to the tab count keeps every tab page alive once created; ViewPager
            // raises values below 1 to 1, so zero tabs still works.
            viewPager.setOffscreenPageLimit(tabList.size());
            viewPager.setAdapter(mAdapter);
            tabIndicator.setViewPager(viewPager);
            // Keeps the indicator's highlight in step when the user swipes between pages.
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
                @Override
                public final void onPageSelected(int position) { tabIndicator.setCurrentItem(position); }
                @Override
                public final void onPageScrollStateChanged(int state) { }
            });
        }
    }

    /**
     * 构造tab设置对象参数列表
     */
    private static ArrayList<TabConfig> buildTabConfigs(List<AppModulePageConfigVo> pageConfigs) {
        // The index i stored for a tab is its position in pageConfigs, not in the tab list,
        // because unknown codes are skipped. For codes [JOB, OTHER, MESSAGE] the two tabs sit at
        // positions 0 and 1 but carry currentItem "0" and "2", and "consult" is saved as "2". A
        // code containing several keys takes the first matching branch.
        ArrayList<TabConfig> tabConfigs = new ArrayList<TabConfig>();
        for (int i = 0, size = pageConfigs.size(); i < size; i++) {
            AppModulePageConfigVo config = pageConfigs.get(i);
            if (config.getPageCode().contains("MODEL_CONFIG_COMPANY_JOB_PAGE")) {
                tabConfigs.add(createTabConfig(config.getPageName(), "com.sylefen.saas_reconfiguration.modules.enterprise.fragment.TaskFragment", String.valueOf(i)));
                PrefsUtils.putValue("task", String.valueOf(i));
            } else if (config.getPageCode().contains("MODEL_CONFIG_COMPANY_CLASS_PAGE")) {
                tabConfigs.add(createTabConfig(config.getPageName(), "com.sylefen.saas_reconfiguration.modules.enterprise.myclass.fragment.MyClassFragments", String.valueOf(i)));
                PrefsUtils.putValue("class", String.valueOf(i));
            } else if (config.getPageCode().contains("MODEL_CONFIG_COMPANY_MESSAGE_PAGE")) {
                tabConfigs.add(createTabConfig(config.getPageName(), "com.sylefen.saas_reconfiguration.modules.enterprise.information.fragment.InformationFragment", String.valueOf(i)));
                PrefsUtils.putValue("consult", String.valueOf(i));
            }
        }
        return tabConfigs;
    }

    private static TabConfig createTabConfig(String title, String clazz, String currentItem) {
        TabConfig tab = new TabConfig();
        tab.setTitle(title);
        tab.setFragmentClass(clazz);
        tab.setCurrentItem(currentItem);
        return tab;
    }
    
    @Override
	public void onResume() {
    	super.onResume();
	}
}
