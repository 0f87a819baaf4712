/*
 * Opens a chat web page in a ContentWebView added to a layout container, and lets that page upload
 * a file from the device. The URL is the chat address from ApiEndpoints, extended with the user's
 * id, name, mobile and email when a UserInfoVo arrived in the intent. Each file request from the
 * page, through any openFileChooser overload or onShowFileChooser, stores the page's callback in
 * fileCallback and opens a system content chooser with request code 999. onActivityResult turns
 * the picked content URI into a file URI, hands it back through that callback and then clears it.
 * onDestroy detaches and destroys the web view.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.annotation.SuppressLint;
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
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiEndpoints;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.UserInfoVo;
import com.sylefen.saas_reconfiguration.modules.usercenter.web.ContentWebView;
import com.sylefen.saas_reconfiguration.modules.usercenter.web.FileUtils;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.io.File;

public class OnlineServiceActivity extends BaseActivity {
    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderViewDark headerView;
    /**
     * Null when the intent carries no "userInfoVo" extra, and the URL then has no user fields.
     */
    private UserInfoVo userInfo;
    @BindView(id = R.id.webview_online)
    private LinearLayout webContainerLayout;

    private ContentWebView webContainer;

    @Override
    public void initLayout() {
        setContentView(R.layout.act_online_service);
    }

    @Override
    public void initData() {
        super.initData();
        userInfo = (UserInfoVo) getIntent().getSerializableExtra("userInfoVo");
    }

    @Override
    public void initListeners() {
        super.initListeners();
        headerView.setTitleAndCallback("", new TitleBar.TitleBarCallback() {

            @Override
            public void onLeftClick() {
                finish();
            }
        });

        webContainer = new ContentWebView(this);

        // With a user, the chat address is followed by the user id. A uname parameter joins a
        // CompanyPrefs value with the real name and mobile, and an email parameter comes last.
        String url = userInfo == null ? ApiEndpoints.getSobotChatUrl() + "" : ApiEndpoints.getSobotChatUrl() + ""
                + userInfo.getUserId() + "&uname=" + CompanyPrefs.getString2("", "") + "---" + userInfo.getRealName() + "" + userInfo.getMobile()
                + "&email=" + userInfo.getEmail();
        webContainerLayout.addView(webContainer.getLayout());
        webContainer.setWebChromeClient(new WebChromeClient() {

            // The openFileChooser overloads carry no @Override because they are not in the public
            // WebChromeClient API. WebViews older than onShowFileChooser call them with a
            // single-Uri callback.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                Log.i("UPFILE", "in openFile Uri Callback");
                // A request still waiting is answered with null before being replaced, so the
                // page's earlier upload ends with no file instead of staying open.
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                }

                fileCallback = uploadMsg;

                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), 999);
            }

            // Uses the page's accept type as the MIME filter, falling back to any type when it is
            // empty.
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                Log.i("UPFILE", "in openFile Uri Callback has accept Type" + acceptType);
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                }

                fileCallback = uploadMsg;

                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
                startActivityForResult(Intent.createChooser(i, "File Chooser"), 999);
            }

            // capture is only logged, and the chooser is opened the same way as in the
            // two-argument overload.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                Log.i("UPFILE", "in openFile Uri Callback has accept Type" + acceptType + "has capture" + capture);
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                }

                fileCallback = uploadMsg;

                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
                startActivityForResult(Intent.createChooser(i, "File Chooser"), 999);
            }

            // On API 21 and later, WebView calls this with a callback expecting a Uri array.
            // Returning true tells WebView the app will answer that callback itself.
            @Override
            @SuppressLint("NewApi")
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                }
                Log.i("UPFILE", "file chooser params：" + fileChooserParams.toString());
                fileCallback = filePathCallback;


                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                // Only the first accept type is used, and a missing list, an empty list or an
                // empty first entry opens the chooser for any type. For example, accept types
                // ["image/png", "application/pdf"] give image/png.
                if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
                    i.setType(TextUtils.isEmpty(fileChooserParams.getAcceptTypes()[0]) ? "*/*" : fileChooserParams.getAcceptTypes()[0]);
                } else {
                    i.setType("*/*");
                }
                startActivityForResult(Intent.createChooser(i, "File Chooser"), 999);
                return true;
            }
        });

        webContainer.loadUrl(url);
    }

    /**
     * The web view's layout is removed from the container before its children are cleared and it
     * is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        webContainerLayout.removeView(webContainer.getLayout());
        webContainer.removeAllViews();
        webContainer.destroy();
    }

    /**
     * Holds the single pending upload callback. It is raw because its element type, Uri or Uri[],
     * depends on which chooser method set it.
     */
    public ValueCallback fileCallback;


    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 999 matches the request code used by every chooser launch in this class.
        if (requestCode == 999) {
            if (fileCallback == null) {
                return;
            }
            Uri result = null;
            // A cancelled pick, with a resultCode other than RESULT_OK or no intent, leaves result
            // null and ends the upload with no file below.
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.getData();
            }

            if (result == null) {
                fileCallback.onReceiveValue(null);
                fileCallback = null;
                return;
            }
            Log.i("UPFILE", "onActivityResult" + result.toString());


            // The content URI is resolved to a filesystem path through FileUtils so the page
            // receives a file URI. An empty path also ends the upload with null.
            String realPath = FileUtils.getPath(this, result);
            if (TextUtils.isEmpty(realPath)) {
                fileCallback.onReceiveValue(null);
                fileCallback = null;
                return;
            }
            result = Uri.fromFile(new File(realPath));
            Log.i("UPFILE", "onActivityResult after parser uri:" + result.toString());


            // On API 21 and later the callback came from onShowFileChooser and expects Uri[],
            // while older ones came from openFileChooser and expect a single Uri.
            if (Build.VERSION.SDK_INT >= 21) {
                fileCallback.onReceiveValue(new Uri[]{result});
            } else {
                fileCallback.onReceiveValue(result);
            }
            // Cleared so the next request finds no pending callback to cancel.
            fileCallback = null;
        }
    }

}
