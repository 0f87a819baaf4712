/*
 * Shows the service-bar web page inside a WebViewContainer and passes the page's file-upload
 * requests to the system content picker. initData builds the URL with a theme query parameter.
 * initListeners attaches the container to the layout, installs a chrome client, sets cookies and
 * loads that URL. Each chooser entry stores its callback in filePathCallback and starts a picker
 * with request code 999. onActivityResult turns the picked content into a file Uri and answers the
 * stored callback, or answers null, then clears it.
 */
package com.sylefen.saas_reconfiguration.modules.servicebar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.commonUtils.PrefsUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiUrls;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.config.prefs.AppConfig;
import com.sylefen.saas_reconfiguration.modules.usercenter.web.FileUtils;
import com.sylefen.saas_reconfiguration.modules.usercenter.view.WebViewContainer;

import java.io.File;

import com.sylefen.saas_reconfiguration.lib.kj.BindView;

public class ServiceBarActivity extends BaseActivity {

    WebViewContainer webView;
    @BindView(id = R.id.webview_container)
    LinearLayout webContainer;
    private String url;
    /**
     * Raw type because it holds either the ValueCallback<Uri[]> from onShowFileChooser or the
     * ValueCallback<Uri> from the openFileChooser overloads.
     */
    public ValueCallback filePathCallback;

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_service_bar);
    }

    @Override
    public final void initData() {
        super.initData();
        url = ApiUrls.getServiceBarUrl();
        // 通用化判断
        if (ThemeUtils.isCustomTheme()) {
            // A custom theme with a background image URL passes it as ?img=; without one, the
            // theme color is passed as ?color=.
            if (!ListUtils.isEmpty(PrefsUtils.getString("themebackgroundUrl", ""))) {
                url = url + "?img=" + PrefsUtils.getString("themebackgroundUrl", "");
            } else {
                // toHexString of an ARGB int includes alpha, and substring(2) removes it. For
                // example, 0xFF3F51B5 gives "ff3f51b5" and then "3f51b5".
                String color = Integer.toHexString(ThemeUtils.getThemeColor(context));
                url = url + "?color=" + color.substring(2, color.length());
            }
        } else {
                if (AppConfig.orgInfo != null
                        && AppConfig.orgInfo.getOrgTheme() != null
                        && !ListUtils.isEmpty(AppConfig.orgInfo.getOrgTheme()
                        .getThemeValue())) {
                    String color = AppConfig.orgInfo.getOrgTheme().getThemeValue();
                    // Drops the first character of the org theme value; for example "#3F51B5"
                    // becomes "3F51B5".
                    url = url + "?color=" + color.substring(1, color.length());
                } else {
                    String color = Integer.toHexString(ThemeUtils.getThemeColor(context));
                    url = url + "?color=" + color.substring(2, color.length());
                }
        }
    }

    @Override
    public final void initListeners() {
        super.initListeners();
        // url must already be set by initData, because setCookies and loadUrl below both use it.
        webView = new WebViewContainer(this);
        webContainer.addView(webView.getLayout());
        webView.setWebChromeClient(new WebChromeClient(){

            // For Lollipop 5.0+ Devices
            @Override
            @SuppressLint("NewApi")
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallbacks, FileChooserParams fileChooserParams) {
                // A request still waiting is answered with null first, so it is completed before
                // the new callback replaces it.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                Log.i("UPFILE", "file chooser params：" + fileChooserParams.toString());
                filePathCallback = filePathCallbacks;

                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);

                // Only the first accepted MIME type is used; with none given, any type may be
                // picked.
                if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
                    i.setType(fileChooserParams.getAcceptTypes()[0]);
                } else {
                    i.setType("*/*");
                }

                // Request code 999 is the value onActivityResult checks to recognise the picker
                // result.
                getParent().startActivityForResult(Intent.createChooser(i, "File Chooser"), 999);
                return true;
                }
                // Older WebView versions, which lack onShowFileChooser, call methods with these
                // signatures; each one stores a single-Uri callback.
                public void openFileChooser(ValueCallback<Uri> uploadMsg){
                    Log.i("UPFILE","in openFile Uri Callback");
                    if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                    filePathCallback = uploadMsg;

                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("*/*");

                    getParent().startActivityForResult(Intent.createChooser(i, "File Chooser"), 999);
                }
                public void openFileChooser(ValueCallback uploadMsg, String acceptType){
                    Log.i("UPFILE","in openFile Uri Callback has accept Type" + acceptType);
                    if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                    filePathCallback = uploadMsg;

                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType(TextUtils.isEmpty(acceptType)? "*/*": acceptType);

                    getParent().startActivityForResult(Intent.createChooser(i, "File Chooser"), 999);
                }
                public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture){

                    Log.i("UPFILE","in openFile Uri Callback has accept Type" + acceptType + "has capture" + capture);
                    if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                    filePathCallback = uploadMsg;

                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType(TextUtils.isEmpty(acceptType)? "*/*": acceptType);
                    getParent().startActivityForResult(
                            Intent.createChooser(i, "File Chooser"), 999);
                }
            });

        // 设置cookies
        webView.setCookies(url);
        // Loaded after setCookies, so the page's first request already carries them.
        webView.loadUrl(url);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }


    // 销毁Webview
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The layout is detached from the container before the web view is destroyed.
        webContainer.removeView(webView.getLayout());
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results for other request codes, or arriving when no upload is waiting, are ignored.
        if (requestCode != 999 || filePathCallback == null) {
            return;
        }

        Uri[] results = null;

        // Check that the response is a good one
        Uri mResult = null;
        // A cancelled picker or a result without data ends with a null answer, which completes the
        // page's upload request empty.
        if (intent != null && resultCode == Activity.RESULT_OK) {
            mResult = intent.getData();
            }

        if (mResult == null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
            return;
            } else {
            Log.i("UPFILE","onActivityResult" + mResult.toString());
            String path = FileUtils.getPath(ServiceBarActivity.this, mResult);
            if(TextUtils.isEmpty(path)){
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }else{
                Uri uri = Uri.fromFile(new File(path));
                Log.i("UPFILE","onActivityResult after parser uri:" + uri.toString());
                // From API 21 the stored callback came from onShowFileChooser and expects Uri[],
                // so one picked file becomes a one-element array. Earlier callbacks take a single
                // Uri.
                if (Build.VERSION.SDK_INT >= 21) {
                    results = new Uri[1];
                    results[0] = uri;
                    filePathCallback.onReceiveValue(results);
                }else{
                    filePathCallback.onReceiveValue(uri);
                }
                filePathCallback = null;
            }
        }
    }
}
