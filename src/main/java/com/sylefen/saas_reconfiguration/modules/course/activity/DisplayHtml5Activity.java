/*
 * Shows an HTML5 course resource in a web view, either by loading the URL passed in the intent or,
 * when there is no URL but a course id is present, by posting the course, user and org ids to the
 * server and rendering the HTML it returns. Short taps anywhere slide the dark header in or out
 * with 200 ms animations, and the shared animating flag keeps a tap from starting a second slide
 * mid-flight. The start time recorded in initData feeds exitPage, which returns the reading time
 * to the caller and may report a class action before finishing.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiEndpoints;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.WatermarkView;
import com.sylefen.saas_reconfiguration.modules.project.helper.ClassActionHelper;
import com.sylefen.saas_reconfiguration.modules.usercenter.web.ContentWebView;
import com.sylefen.saas_reconfiguration.view.TitleBar.TitleBarCallback;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.util.Date;

public class DisplayHtml5Activity extends BaseActivity {
    /**
     * Holds the markup last returned by the server; it is set only in the fetch's success
     * callback.
     */
    String html;
    ContentWebView webView;
    @BindView(id = R.id.mV4_HeaderView_Dark)
    V4_HeaderViewDark headerView;
    @BindView(id = R.id.webview_container)
    LinearLayout webviewContainer;
    private Animation showHeaderAnimation;
    private Animation hideHeaderAnimation;
    private String resUrl;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, compared against the matching ACTION_UP to
     * tell a tap from a drag.
     */
    private float downX;
    private float downY;
    /**
     * True while either header animation runs; the animation listeners set and clear it, and
     * toggleHeader ignores taps while it is set.
     */
    boolean animating;
    private Runnable hideHeaderTask;
    @BindView(id = R.id.mWatermarkView)
    private WatermarkView watermarkView;
    private long startTime;
    private long endTime;
    private String title;
    private String courseId;
    private long classId;
    /**
     * Defaults to 0 when the extra is absent, which makes exitPage skip the class-action report.
     */
    private long eventResId;

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_display_html);
    }

    @Override
    public final void initData() {
        super.initData();

        resUrl = getIntent().getStringExtra("resUrl");
        courseId = getIntent().getStringExtra("courseId");
        title = getIntent().getStringExtra("title");
        classId = getIntent().getLongExtra("classId", 0);
        eventResId = getIntent().getLongExtra("eventResId", 0);
        // The web view is created here but attached in initListeners, so initData must run first
        // or the container gets a null view.
        webView = new ContentWebView(context);

        startTime = new Date().getTime();
    }

    @Override
    public final void initListeners() {
        super.initListeners();

        logBehavior("HTML5", "");

        boolean watermark = getIntent().getBooleanExtra("watermark", false);
        watermarkView.setVisibility(watermark ? View.VISIBLE : View.GONE);
        headerView.setTitleAndCallback(title, new TitleBarCallback() {
            @Override
            public void onLeftClick() {
                exitPage();
            }
        });

        webviewContainer.addView(webView.getLayout());
        // An empty URL with no course id leaves nothing to load, so only a toast is shown.
        if (CommonUtil.isNullOrEmptyString(resUrl)) {
            if (TextUtils.isEmpty(courseId)) {
                MessageUtil.showToast("资源地址为空");
            } else {
                RequestParams params = new RequestParams();
                params.put("courseId", "" + courseId);
                params.put("userId", UserPrefs.getString("", ""));
                params.put("orgId", CompanyPrefs.getString("", ""));

                ApiRequests.postParams(ApiEndpoints.htmlCourseShowUrl(), params, new ResponseCallback() {
                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        // An empty response leaves the page blank without any message.
                        if (!CommonUtil.isNullOrEmptyString(data)) {
                            html = data;
                            webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        MessageUtil.showToast(getString(R.string.netWork_error));
                    }
                });
            }
        } else {
            // Cookies are set for the URL before loading so that the first request already carries
            // them.
            webView.setCookies(resUrl);
            webView.loadUrl(resUrl);
        }

        hideHeaderTask = new Runnable() {
            @Override
            public void run() {
                headerView.clearAnimation();
                headerView.startAnimation(hideHeaderAnimation);
            }
        };

        // Moves along Y from -1 to 0 of the header's own height, so it slides down from just above
        // its slot into place.
        showHeaderAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        showHeaderAnimation.setDuration(200);
        showHeaderAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
                // The header is made visible at the start so the slide-in is drawn from its first
                // frame.
                headerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // The reverse of the show animation, moving from 0 up to -1 of its own height.
        hideHeaderAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        hideHeaderAnimation.setDuration(200);
        hideHeaderAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The header becomes GONE only once the slide ends, so toggleHeader sees GONE only
                // after it has fully left the screen.
                headerView.setVisibility(View.GONE);
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Flips the header once from whatever visibility the layout gives it.
        toggleHeader();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event is still passed to super, so the web view keeps scrolling and handling
        // clicks; this method only watches for taps.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getRawX();
            downY = ev.getRawY();
        } else {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                // For example, a down at (100,200) and an up at (104,203) move 4 and 3 px, both
                // within 5, so the header toggles; an up at (110,200) moves 10 px and counts as a
                // drag.
                if (Math.abs(ev.getRawX() - downX) <= 5 && Math.abs(ev.getRawY() - downY) <= 5) { //滑动距离很小，当作是单击
                    toggleHeader();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void toggleHeader() {
        if (animating) return;

        if (headerView.getVisibility() == View.GONE) {
            headerView.clearAnimation();
            headerView.startAnimation(showHeaderAnimation);
        } else {
            headerView.clearAnimation();
            headerView.startAnimation(hideHeaderAnimation);
        }
    }

    private void exitPage() {
        endTime = new Date().getTime();

        if (!TextUtils.isEmpty(courseId)) {
            Intent intent = new Intent();
            intent.putExtra("objectId", courseId);
            intent.putExtra("read_time", endTime - startTime);
            setResult(Activity.RESULT_OK, intent);
        }

        // Reports only when an event resource is set and the reading time reaches the company
        // threshold in seconds (15 when unset) times 1000: 20 s gives 20000 ≥ 15000 and reports,
        // while 10 s finishes at once.
        if (eventResId > 0 && ((endTime - startTime) >= CompanyPrefs.getInt("", 15) * 1000)) {
            showLoading();

            // Both outcomes close the loading indicator and finish, so a failed report still lets
            // the user leave.
            ClassActionHelper.requestClassAction(classId, eventResId, new ClassActionHelper.ActionCallback() {
                @Override
                public void onSuccess() {
                    dismissLoading();
                    finish();
                }

                @Override
                public void onFailure() {
                    dismissLoading();
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    @Override
    protected void onDestroy() {
        // The layout is detached from the container before the web view is destroyed.
        webviewContainer.removeView(webView.getLayout());

        webView.removeAllViews();
        webView.destroy();

        super.onDestroy();

        logBehavior("HTML5", "");
    }
}
