/*
 * Hosts a HomeFragment in R.id.mLayoutContainer and passes it whether the back button should show.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.activity;

import android.os.Bundle;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.home.fragments.HomeFragment;

public class GrassrootsStarActivity extends BaseActivity {

    private boolean showBack = false;

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_grassroots_star);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launching intent's "showBack" extra decides this, defaulting to true when absent, so
        // the field's false initial value is always replaced here.
        this.showBack = this.getIntent().getBooleanExtra("showBack", true);

        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("showBack", showBack);
        fragment.setArguments(bundle);

        this.getSupportFragmentManager().beginTransaction().add(R.id.mLayoutContainer, fragment).commit();
    }
}
