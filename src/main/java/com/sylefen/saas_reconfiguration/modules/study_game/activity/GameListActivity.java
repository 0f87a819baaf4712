/*
 * Hosts the level list fragment under a header whose title comes from the launching intent,
 * falling back to a default label when the extra is missing or empty. Tapping the title asks the
 * fragment to reload through lazyLoad, and the back button closes the screen. After recreation the
 * fragment already in the container is looked up and reused instead of adding a second one.
 */
package com.sylefen.saas_reconfiguration.modules.study_game.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.study_game.course.GameListFragment;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewLight;

/**
 * 闯关
 */
public class GameListActivity extends BaseActivity {
    @BindView(id = R.id.mHeader)
    private V4_HeaderViewLight mHeader;
    private GameListFragment   listFragment;

    @Override
    public final void initLayout() {
        setContentView(R.layout.game_list_activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // mHeader is used right after this call, so it must already be bound when super.onCreate
        // returns.
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        mHeader.setTitleAndCallback(TextUtils.isEmpty(title) ? "闯关" : title, new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onTitleClick() {
                super.onTitleClick();
                // The null check covers a title tap that arrives before the fragment reference has
                // been assigned below.
                if (listFragment != null) listFragment.lazyLoad();
            }
        });

        if (savedInstanceState != null) {
            // The system restores the fragment into the container on recreation, so it is fetched
            // by container id and no new instance is created.
            listFragment = (GameListFragment) getSupportFragmentManager().findFragmentById(R.id.mLayoutContainer);
        }
        if (listFragment == null) {
            listFragment = new GameListFragment();
            // The fragment is added only when none was restored after recreation, and the container
            // id must exist in game_list_activity.
            getSupportFragmentManager().beginTransaction().add(R.id.mLayoutContainer, listFragment).commit();
        }
    }
}
