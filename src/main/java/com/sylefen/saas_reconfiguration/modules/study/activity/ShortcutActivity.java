/*
 * Shows two grids of shortcut entries, the recently used ones and all configured ones, built from
 * a JSON list of module items read from AppConfig. Recent item codes from RecentItems are matched
 * against that list to pick the recent entries. The activity stays registered with EventBus while
 * it lives, so red-point events can refresh the badges on the views in both grids.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.config.prefs.AppConfig;
import com.sylefen.saas_reconfiguration.config.shortcut.HomeShortcutUtils;
import com.sylefen.saas_reconfiguration.config.shortcut.RecentItems;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.bean.AppModulePageItemConfigVo;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.notice.dispatch.RedPointHelper;
import com.sylefen.saas_reconfiguration.modules.notice.event.RedPointBatch;
import com.sylefen.saas_reconfiguration.modules.notice.event.RedPointEvent;
import com.sylefen.saas_reconfiguration.modules.study.adapter.ViewListAdapter;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 快捷入口：最近使用与全部功能
 */

public class ShortcutActivity extends BaseActivity {

    @BindView(id = R.id.mHeader)
    private V4_HeaderViewDark headerView;

    @BindView(id = R.id.mLayoutRecently)
    private View recentlyLayout;

    @BindView(id = R.id.mGvRecently)
    private GridView recentlyGrid;

    @BindView(id = R.id.mGvAll)
    private GridView allGrid;

    /**
     * String-keyed views filled by HomeShortcutUtils and handed to RedPointHelper on each
     * red-point event.
     */
    private Map<String, View> recentlyViews;
    private Map<String, View> allViews;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ShortcutActivity.class));
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.shortcut_activity);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Registration comes before the config check, so the unregister in onDestroy also balances
        // it when the screen finishes early.
        EventBus.getDefault().register(this);

        headerView.setTitleAndCallback("", new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        String json = AppConfig.getString("", "");
        // With no stored config there is nothing to show; the screen finishes, and the maps below
        // are never created.
        if (TextUtils.isEmpty(json)) {
            MessageUtil.showToast("");
            finish();
            return;
        }

        List<View> rencentlyViewList = new ArrayList<>();
        recentlyViews = new HashMap<>();
        List<View> allViewList = new ArrayList<>();
        allViews = new HashMap<>();

        List<AppModulePageItemConfigVo> allFuncs = JsonUtils.fromJsonArray(json, AppModulePageItemConfigVo[].class);
        //我的最近
        List<AppModulePageItemConfigVo> recentFuncs = new ArrayList<>();
        // Walks the recent codes in their stored order and takes the first config item with an
        // equal code; codes with no match are skipped, so the recent grid shows only items still
        // in the config.
        LinkedList<String> recentCodes = RecentItems.getRecent();
        if (recentCodes != null) {
            for (String code : recentCodes) {
                for (AppModulePageItemConfigVo f : allFuncs) {
                    if (CommonUtil.isEqual(code, f.getItemCode())) {
                        recentFuncs.add(f);
                        break;
                    }
                }
            }
        }

        if (!recentFuncs.isEmpty()) {
            List<AppModulePageItemConfigVo> subList = recentFuncs;
            // At most five recent items are shown, so 7 matches build only the first 5. subList is
            // a view backed by recentFuncs, which is not changed afterwards.
            if (recentFuncs.size() > 5) {
                subList = recentFuncs.subList(0, 5);
            }

            // The recent section is made visible only when at least one code matched.
            recentlyLayout.setVisibility(View.VISIBLE);
            HomeShortcutUtils.buildShortcutViews(context, subList, rencentlyViewList, recentlyViews);
            recentlyGrid.setAdapter(new ViewListAdapter(rencentlyViewList));
        }

        HomeShortcutUtils.buildShortcutViews(context, allFuncs, allViewList, allViews);
        allGrid.setAdapter(new ViewListAdapter(allViewList));
    }

    /**
     * EventBus calls this on the main thread; events with no red points are ignored, and any other
     * event refreshes the badges in both maps.
     */
    public void onEventMainThread(RedPointEvent event) {
        if (event == null ||
				CommonUtil.isCollectionEmpty(event.redPoints)) {
            return;
        }

        RedPointHelper.updateShortcutVisibility(allViews);
        RedPointHelper.updateShortcutVisibility(recentlyViews);
    }

    public void onEventMainThread(RedPointBatch event) {
        // Only batches of type 1 trigger a refresh.
        if (event == null || event.type != 1) {
            return;
        }

        RedPointHelper.updateShortcutVisibility(allViews);
        RedPointHelper.updateShortcutVisibility(recentlyViews);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initListeners, so the bus no longer holds this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
