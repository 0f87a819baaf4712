/*
 * Shows the class tab fragment under a title bar whose title comes from the title extra. The right
 * search icon opens ClassSearchActivity and the left button closes the screen.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.fragment.ClassTabFragment;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;
import com.sylefen.saas_reconfiguration.view.TitleBar;

public class MyClassActivity extends BaseActivity {

    @Override
    public void initLayout() {
        setContentView(R.layout.act_my_class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String title = getIntent().getStringExtra("title");
        // TextUtils.isEmpty treats a null extra and an empty string alike, so both get the default
        // title.
        if (TextUtils.isEmpty(title)) {
            title = "班级";
        }
        V4_HeaderViewDark headerView = (V4_HeaderViewDark) findViewById(R.id.mV4_HeaderView_Dark);
        headerView.setTitleAndRightImage(title,
                R.drawable.v4_pic_theme_icon_search,
                new TitleBar.TitleBarCallback() {
                    @Override
                    public void onLeftClick() {
                        finish();
                    }

                    @Override
                    public void onRightClick() {
                        super.onRightClick();
                        Intent intent = new Intent(context, ClassSearchActivity.class);
                        startActivity(intent);
                    }
                });

        // A new ClassTabFragment with no arguments fills the fl_myclass container.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_myclass,
                new ClassTabFragment()).commit();
    }
}
