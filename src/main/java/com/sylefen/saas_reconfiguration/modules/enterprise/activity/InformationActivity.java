/*
 * Shows an InformationListFragment inside fl_information under a dark header whose title comes
 * from the launching intent. The left button finishes the page, and tapping the title asks the
 * list fragment to lazyLoad again.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.information.announcement.InformationListFragment;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

/**
 * 资讯列表 页面
 */
public class InformationActivity extends BaseActivity {
    // 内容Fragment
    private InformationListFragment listFragment;

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_information);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        // isEmpty covers both a missing extra (null) and an empty string, so either falls back to
        // "资讯".
        if (TextUtils.isEmpty(title)) {
            title = "资讯";
        }
        // 标题栏
        V4_HeaderViewDark mV4_HeaderView_Dark = (V4_HeaderViewDark) findViewById(R.id.mV4_HeaderView_Dark);
        mV4_HeaderView_Dark.setTitleAndCallback(title, new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onTitleClick() {
                super.onTitleClick();
                // The callback is attached before listFragment is created further down, so a title
                // tap must tolerate a null field.
                if (listFragment != null) {
                    listFragment.lazyLoad();
                }
            }
        });
        // 添加内容Fragment
        listFragment = new InformationListFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fl_information, listFragment).commit();
    }
}
