/*
 * Shows a web statistics page inside a WebViewContainer, passing the current theme to the page as
 * a query parameter. initData takes the url from the intent and appends either the stored
 * background image url or a hex colour. initListeners then uses that url: it adds the container's
 * layout to the screen, sets cookies for the url and loads it. onDestroy removes the layout and
 * destroys the web view.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.commonUtils.PrefsUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.config.prefs.AppConfig;
import com.sylefen.saas_reconfiguration.modules.usercenter.view.WebViewContainer;

import com.sylefen.saas_reconfiguration.lib.kj.BindView;

/**
 * H5学习统计
 */
public class StudyRankH5Activity extends BaseActivity {

    @BindView(id = R.id.back)
    ImageView backButton;

    @BindView(id = R.id.webview_container)
    LinearLayout webviewContainer;

    // 当前链接
    private String url;
    WebViewContainer 	webView;

    @Override
    public void initLayout() {
        setContentView(R.layout.act_study_rank_h5);
    }

    @Override
    public void initData() {

        url = getIntent().getStringExtra("url");

        if (ThemeUtils.isImageTheme()) {
            // Exactly one parameter is appended: img when an image theme has a non-blank stored
            // background url, otherwise color.
            if (!ListUtils.isBlank(PrefsUtils.getString("themebackgroundUrl", ""))) {
                url += "?img=" + PrefsUtils.getString("themebackgroundUrl", "");
            } else {
                // toHexString of an ARGB colour such as 0xFF3366CC gives "ff3366cc", and
                // substring(2) drops the alpha pair to leave "3366cc".
                String color = Integer.toHexString(ThemeUtils.getThemeColor(context));
                url += "?color=" + color.substring(2, color.length());
            }
        } else {
            if (AppConfig.orgInfo != null && AppConfig.orgInfo.getOrgTheme() != null && !ListUtils.isBlank(AppConfig.orgInfo.getOrgTheme().getThemeValue())) {
                String themeColor = AppConfig.orgInfo.getOrgTheme().getThemeValue();
                // The organisation's theme value loses its first character, so "#3366CC" would
                // become "3366CC".
                url += "?color=" + themeColor.substring(1, themeColor.length());
            } else {
                String color = Integer.toHexString(ThemeUtils.getThemeColor(context));
                url += "?color=" + color.substring(2, color.length());
            }
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();

        backButton.setOnClickListener(this);

        // 设置webview
        webView = new WebViewContainer(context);
        webviewContainer.addView(webView.getLayout());
        // Cookies are set before loadUrl, in that order, so they are in place for the first page
        // load.
        webView.setCookies(url);
        webView.loadUrl(url);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


        // The layout is detached from the container before the web view is cleared and destroyed.
        webviewContainer.removeView(webView.getLayout());

        // 清空webview
        webView.removeAllViews();
        webView.destroy();
    }
}
