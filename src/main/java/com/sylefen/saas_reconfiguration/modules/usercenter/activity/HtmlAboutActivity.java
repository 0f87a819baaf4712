/*
 * Shows an About screen. HTML from ApiRequests.checkAppVersion is rendered into a WebView, and
 * four hidden views act as a tap sequence that switches the API host. initListeners sets up the
 * header, the WebView settings and error toast, and the tap listener. It then shows the loading
 * indicator and starts the request; onFinish dismisses the indicator. tapStep and lastTapTime
 * carry the sequence's progress from one click to the next.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiEndpoints;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.lib.kj.http.HttpCallBack;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

public class HtmlAboutActivity extends BaseActivity {
    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderViewDark headerView;
    @BindView(id = R.id.wb_us)
    private WebView webView;

    @BindView(id = R.id.mView1)
    private View tapView1;
    @BindView(id = R.id.mView2)
    private View tapView2;
    @BindView(id = R.id.mView3)
    private View tapView3;
    @BindView(id = R.id.mView4)
    private View tapView4;

    /**
     * Progress through the tap sequence: 0 means none, and 1 to 3 mean that many views were tapped
     * in order.
     */
    private int tapStep;
    /**
     * Time of the last tap on tapView1; the two-second window is measured from it.
     */
    private long lastTapTime = 0;

    @Override
    public void initLayout() {
        setContentView(R.layout.act_about);
    }

    @Override
    public void initListeners() {
        super.initListeners();

        headerView.setTitleAndCallback("关于我们", new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // Single-column layout with overview mode makes server HTML fit the screen width.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any load error in the WebView shows the generic data-error toast.
                MessageUtil.showToast(getString(R.string.getData_error));
            }
        });

        // Tapping the four views in order within two seconds switches the server host
        View.OnClickListener tapListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the first view always restarts the sequence and the timer, even partway
                // through.
                if (v == tapView1) {
                    lastTapTime = System.currentTimeMillis();
                    tapStep = 1;
                } else if (v == tapView2) {
                    // An out-of-order tap resets progress; for example taps on views 1 then 3
                    // leave tapStep at 0.
                    tapStep = tapStep == 1 ? 2 : 0;
                } else if (v == tapView3) {
                    tapStep = tapStep == 2 ? 3 : 0;
                } else if (v == tapView4) {
                    // For example, view1 at 0 ms and view4 at 1500 ms after steps 2 and 3 switches
                    // the host; view4 at 2500 ms does nothing.
                    if (tapStep == 3 && System.currentTimeMillis() - lastTapTime < 2000L) {
                        ApiEndpoints.switchHost();
                        MessageUtil.showToast(ApiEndpoints.getCurrentHost());
                    }
                    // Reset after every view4 tap, whether or not it switched, so each attempt
                    // must begin again at view1.
                    tapStep = 0;
                }
            }
        };
        tapView1.setOnClickListener(tapListener);
        tapView2.setOnClickListener(tapListener);
        tapView3.setOnClickListener(tapListener);
        tapView4.setOnClickListener(tapListener);

        showLoading();
        ApiRequests.checkAppVersion(new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A null or empty body leaves the WebView blank instead of loading nothing.
                if (!CommonUtil.isNullOrEmptyString(result)) {
                    // A null base URL means relative links in the HTML are not resolved against
                    // any server.
                    webView.loadDataWithBaseURL(null, result, "text/html", "utf-8", null);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the loading indicator opened by showLoading before the request.
                dismissLoading();
            }
        });
    }
}
