/*
 * Builds the login screen as tabs whose kinds and order come from a per-company auth-way string
 * read from CompanyPrefs. onCreate registers on EventBus and then builds the pager and tab
 * selector. If no tab results, it shows a dialog instead. A LoginUtils event finishes the screen.
 * The back arrow, the back key and the dialog's confirm all leave through goBack, which in the
 * main or secondary app may lead on to CheckCompanyActivity.
 */
package com.sylefen.saas_reconfiguration.modules.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.shortcut.PackageChecks;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.login.checknum.LoginPasswordFragment;
import com.sylefen.saas_reconfiguration.modules.login.checknum.LoginWithCheckNumFragment;
import com.sylefen.saas_reconfiguration.modules.login.utils.LoginUtils;
import com.sylefen.saas_reconfiguration.view.V4_TabSelectorView_First;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {

    @BindView(id = R.id.mViewPager)
    private ViewPager mViewPager;

    @BindView(id = R.id.mIvBack)
    private ImageView mIvBack;

    @BindView(id = R.id.mTabSelector)
    private V4_TabSelectorView_First mTabSelector;

    @Override
    public final void initLayout() {
        setContentView(R.layout.login_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; while registered, any posted LoginUtils
        // event reaches onEventMainThread.
        EventBus.getDefault().register(this);

        ThemeUtils.applyBackground(findViewById(R.id.mLayoutHeader));

        // The back arrow shows only in the main or secondary app, the same test goBack uses to
        // decide whether to open CheckCompanyActivity.
        if (PackageChecks.isMainApp(LoginActivity.this) || PackageChecks.isSecondaryApp(this)) {
            mIvBack.setVisibility(View.VISIBLE);
        } else {
            mIvBack.setVisibility(View.GONE);
        }
        mIvBack.setOnClickListener(this);

        List<String> tabTitles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        // Only 'A' and 'B' count, in order, and repeats are kept. "AB" gives a password tab then a
        // code tab, "BA" reverses them, "AA" gives two password tabs, and an empty string or other
        // letters give none.
        String mAuthway = CompanyPrefs.getString2("", "");

        // each character of the auth-way setting adds one login tab
        for (int i = 0; i < mAuthway.length(); i++) {
            if ('A' == mAuthway.charAt(i)) {
                tabTitles.add(CompanyPrefs.getString2("", ""));
                fragments.add(new LoginPasswordFragment());
            } else if ('B' == mAuthway.charAt(i)) {
                tabTitles.add(CompanyPrefs.getString2("", ""));
                fragments.add(new LoginWithCheckNumFragment());
            }
        }

        // With no tab there is no way to log in, so a dialog flagged not cancelable and sure-only
        // leads out through goBack. Returning here leaves the pager without an adapter.
        if (fragments.isEmpty()) {
            ConfirmDialog dialog = new ConfirmDialog(LoginActivity.this, "", new ConfirmDialog.ConfirmListener2() {

                @Override
                public void onSure() {
                    goBack();
                }

                @Override
                public void onCancel() {
                }
            });
            dialog.forceNotCancelable = true;
            dialog.onlySure = true;
            dialog.show();
            return;
        }

        FragmentListPagerAdapter mPagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        // Setting the offscreen limit to the tab count keeps every fragment alive, so input in one
        // tab survives switching to another.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAdapter(mPagerAdapter);
        mTabSelector.setTabs(tabTitles, mViewPager, null);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.mIvBack) {
            goBack();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers LoginUtils events here on the main thread; the payload is ignored and the
     * screen simply closes.
     */
    public void onEventMainThread(LoginUtils util) {
        finish();
    }

    /**
     * Outside the main and secondary apps it just finishes. Inside them it starts
     * CheckCompanyActivity only when its isRunning flag is false, so a second copy is not
     * launched, and then finishes either way.
     */
    final void goBack() {
        if (PackageChecks.isMainApp(LoginActivity.this) || PackageChecks.isSecondaryApp(this)) {
            if (CheckCompanyActivity.isRunning) {
                finish();
            } else {
                startActivity(new Intent(LoginActivity.this, CheckCompanyActivity.class));
                finish();
            }
        } else {
            finish();
        }
    }

}
