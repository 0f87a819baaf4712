/*
 * Shows the service home page in an embedded web view and lets that page upload a local file.
 * loadData builds the URL from the current API host and a configured path, loads it, and installs
 * a chrome client. Each of the client's file-chooser hooks stores the page's callback in
 * filePathCallback and opens a system picker under request code 999. onActivityResult turns the
 * picked content into a file URI and hands it to the stored callback, or hands it null on any
 * failure, then clears the field. onDestroy detaches and destroys the web view.
 */
package com.sylefen.saas_reconfiguration.modules.home.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiEndpoints;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.usercenter.web.ContentWebView;
import com.sylefen.saas_reconfiguration.modules.usercenter.web.FileUtils;

import java.io.File;

public final class ServiceHomeFragment extends BaseLoadingFragment {

    private LinearLayout rootLayout;
    private ContentWebView webContainer;

    /**
     * Raw type so it can hold either the single-Uri callback of the openFileChooser hooks or the
     * Uri-array callback of onShowFileChooser; at most one request is pending at a time.
     */
    public ValueCallback filePathCallback;

    @Override
    protected void initView() {
        rootLayout = (LinearLayout) findView(R.id.mLayoutRoot);
    }

    @Override
    protected void loadData() {
        showLoading();
        // The configured path defaults to wx/userIndex.html and is appended after the current host
        // and a slash, before ThemeUtils adjusts the whole URL.
        String url = ThemeUtils.buildColoredKey(ApiEndpoints.getCurrentHost() + "/" + ModulePrefs.getString3("", "wx/userIndex.html"));
        webContainer = new ContentWebView(getContext());
        // The web view is created in code rather than in the layout, so each loadData adds a new
        // one to the root layout.
        rootLayout.addView(webContainer.getLayout());
        webContainer.setWebChromeClient(new WebChromeClient() {

            // These openFileChooser overloads carry no @Override; WebView calls them by signature
            // on platforms older than onShowFileChooser.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                Log.i("UPFILE", "in openFile Uri Callback");
                // A request that is still open is answered with null first, so the page is not
                // left waiting on a callback that is about to be overwritten.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                // Started from the host activity with request code 999; onActivityResult below
                // matches that code.
                getActivity().startActivityForResult(Intent.createChooser(i, "File Chooser"), 999);
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                Log.i("UPFILE", "in openFile Uri Callback has accept Type" + acceptType);
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                //设置类型 acceptType格式 image/*
                i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
                getActivity().startActivityForResult(Intent.createChooser(i, "File Chooser"), 999);
            }


            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                Log.i("UPFILE", "in openFile Uri Callback has accept Type" + acceptType + "has capture" + capture);
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
                getActivity().startActivityForResult(Intent.createChooser(i, "File Chooser"), 999);
            }

            @Override
            @SuppressLint("NewApi")
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallbackParent, WebChromeClient.FileChooserParams fileChooserParams) {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                Log.i("UPFILE", "file chooser params：" + fileChooserParams.toString());
                filePathCallback = filePathCallbackParent;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                //取 acceptTypes 中的第一个类型
                if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
                    i.setType(fileChooserParams.getAcceptTypes()[0]);
                } else {
                    i.setType("*/*");
                }
                getActivity().startActivityForResult(Intent.createChooser(i, "File Chooser"), 999);
                // Returning true tells WebView that this client handles the request and will
                // answer the callback.
                return true;
            }
        });
        // Cookies are set before loadUrl so that the first request for the page carries them.
        webContainer.setCookies(url);
        webContainer.loadUrl(url);
        MessageUtil.dismissDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception during teardown, such as webContainer being null when loadData never ran,
        // is printed and not rethrown, so onDestroy still finishes.
        try {
            rootLayout.removeView(webContainer.getLayout());
            webContainer.removeAllViews();
            webContainer.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 999) {

            // Without a pending callback there is nobody to answer, so the result is dropped.
            if (filePathCallback == null) {
                return;
            }
            // 若未从文件选取页面成功返回则置filePathCallback为null，并直接返回
            Uri result = intent != null && resultCode == Activity.RESULT_OK ? intent.getData() : null;
            // A cancelled pick, or a result without data, answers the page with null and clears
            // the field.
            if (result == null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
                return;
            }

            Log.i("UPFILE", "onActivityResult" + result.toString());
            // 将返回的 uri 解析为文件路径
            String filePath = FileUtils.getPath(getContext(), result);

            // If the URI cannot be resolved to a path, the page gets null, just as on cancel.
            if (TextUtils.isEmpty(filePath)) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
                return;
            }

            result = Uri.fromFile(new File(filePath));

            Log.i("UPFILE", "onActivityResult after parser uri:" + result.toString());
            // 5.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                filePathCallback.onReceiveValue(new Uri[]{result});
            } else {
                filePathCallback.onReceiveValue(result);
            }

            // Cleared after delivery so the next chooser request does not answer this callback
            // again.
            filePathCallback = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_service_fragment;
    }

}
