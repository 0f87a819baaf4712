/*
 * Runs the launch screen. On first run it imports login and company values from the older "scho"
 * preferences; if a token was imported, it refreshes that token before anything else. It then
 * shows the splash, asks UpdateChecker about updates and routes the user from the login and
 * company host stored in UserPrefs and CompanyPrefs: a session check for a logged-in user,
 * otherwise a host check or an org lookup. Each static callback holds the activity and chains the
 * next request, session check to config load to advertisement check. Most chains end in
 * startActivityDelayed, which keeps the splash up for a minimum time before switching screens and
 * finishing.
 */
package com.sylefen.saas_reconfiguration.modules.login.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.EventBusUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiEndpoints;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.config.shortcut.ConfigApplier;
import com.sylefen.saas_reconfiguration.config.shortcut.LaunchConfigLoader;
import com.sylefen.saas_reconfiguration.config.shortcut.PackageChecks;
import com.sylefen.saas_reconfiguration.config.shortcut.UpdateChecker;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.function.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.home.activity.HomeActivity;
import com.sylefen.saas_reconfiguration.modules.login.bean.AdvertisementInfoBean;
import com.sylefen.saas_reconfiguration.modules.login.bean.AuthErrorBean;
import com.sylefen.saas_reconfiguration.modules.notice.push.PushManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class WelcomeActivity extends BaseActivity {

    /**
     * Wall-clock time taken in onCreate; startActivityDelayed measures the elapsed splash time
     * from it.
     */
    private long startTime;
    /**
     * Created only on the token-refresh path in onCreate, so it stays null when no old login was
     * imported; TokenRefreshCallback cancels it on success.
     */
    LoadingDialog progressDialog;

    @Override
    public final void initLayout() {
        setContentView(R.layout.welcome_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Taken before any other work, so the splash minimum in startActivityDelayed counts the
        // import and network time too.
        startTime = System.currentTimeMillis();

        // Set only when an access token was imported. It decides between refreshing that token
        // first and going straight to the splash and update check.
        boolean sync = false;

        // One-time import of values kept in the "scho" preferences
        if (UserPrefs.getFlag("")) {
            // The flag is reset before any of the import runs, so whichever path the import takes,
            // a later launch that reads this flag skips the block.
            UserPrefs.putBoolean2("", false);

            // Mode 0 is Context.MODE_PRIVATE; these are the old preferences the block migrates
            // from.
            SharedPreferences old = getSharedPreferences("scho", 0);
            // If the old store marks a launcher image, the "launcher" file name is appended to the
            // config directory. The image is loaded as background only when that file exists;
            // otherwise the layout's default remains.
            if (old.getBoolean("", false)) {
                String path = StorageUtils2.getConfigDir() + "" + old.getString("launcher", "");
                if (new File(path).exists()) {
                    ImageLoaderUtils.loadImageWithThumbnail((ImageView) findViewById(R.id.iv_bg),
                            path, R.drawable.none, R.drawable.pic_load_failed, 0.0F);
                }
            }

            // Both values are read here, before the store may be cleared below, since the clear
            // happens only on the token branch.
            String orgId = old.getString("orgId", "");
            String dis = old.getString("discriminationStr", "");

            CompanyPrefs.putString2("", orgId);
            CompanyPrefs.putString2("", dis);

            // An empty or missing token means there is no usable old login, so stored login info
            // is wiped instead and no refresh is attempted.
            String token = old.getString("accessToken", "");
            if (!TextUtils.isEmpty(token)) {
                String userId = old.getString("userid", "");
                String username = old.getString("username", "");

                UserPrefs.putString4("", userId);
                UserPrefs.putString4("", username);

                // The old store is cleared only after the user id and name are copied, and only
                // when a token existed; without a token the old values remain.
                old.edit().clear().apply();

                UserPrefs.putString4("", token);

                // Marks that the imported token must be refreshed with the server before the user
                // is routed.
                sync = true;
            } else {
                UserPrefs.clearLoginInfo();
            }
        }

        // On the refresh path, routing waits for TokenRefreshCallback. Success resumes with
        // showSplashAndCheckUpdate, while its failure paths route directly and skip the update
        // check.
        if (sync) {
            progressDialog = new LoadingDialog(this, "正在努力更新数据...");
            // Made non-cancelable so the user cannot dismiss it while the refresh is in flight;
            // TokenRefreshCallback cancels it on success.
            progressDialog.cancelable = false;
            progressDialog.show();

            // Posts empty params; the callback gets the raw JSON string and reads its flag, result
            // and msg fields.
            ApiRequests.getClient().postWithMpTokenCheck(ApiEndpoints.gftkUrl(), new RequestParams(), new TokenRefreshCallback(this));
        } else {
            showSplashAndCheckUpdate();
        }
    }

    /**
     * Starts false, so onBackPressed drops back presses during launch. Only the HostCheckCallback
     * and SessionCheckCallback failure handlers set it, letting the user leave while their error
     * dialog is up.
     */
    boolean backPressEnabled = false;

    @Override
    public void onBackPressed() {
        if (backPressEnabled) {
            super.onBackPressed();
        }
    }

    /**
     * Called from onCreate when nothing was imported, and from TokenRefreshCallback after a
     * successful refresh. The update listener below does the routing.
     */
    final void showSplashAndCheckUpdate() {
        // The stored splash path is checked for emptiness and for file existence before loading;
        // if either check fails, the layout's own background stays.
        if (!TextUtils.isEmpty(CompanyPrefs.getString2("", ""))
                && StorageUtils2.isFileExists(CompanyPrefs.getString2("", ""))) {
            ImageLoaderUtils.loadImageWithThumbnail((ImageView) findViewById(R.id.iv_bg),
                    CompanyPrefs.getString2("", ""), R.drawable.splash, R.drawable.splash, 0.0F);
        }

        // The listener routes in onFailure, onSkip and onFinish, but not in onContinue.
        UpdateChecker.checkForUpdate(this, false, new UpdateChecker.UpdateActions() {
            // A failed update check is not fatal: the message is shown as a toast and launch
            // continues with routing.
            @Override
            public final void onFailure(String msg) {
                MessageUtil.showToast(msg);

                // A stored login without a company host is dropped; then route by login state
                while (true) {
                    // With no stored login, main and secondary app packages need a company host.
                    // They go to CheckCompanyActivity when none is stored, or verify the stored
                    // one with HostCheckCallback. Other packages look up the organisation with an
                    // empty host. With a login and a host, push is set up and SessionCheckCallback
                    // verifies the session.
                    if (TextUtils.isEmpty(UserPrefs.getString4("", ""))) {
                        if (PackageChecks.isMainApp(WelcomeActivity.this) || PackageChecks.isSecondaryApp(WelcomeActivity.this)) {
                            String host = CompanyPrefs.getString2("", "");
                            if (TextUtils.isEmpty(host)) {
                                startActivityDelayed(new Intent(context, CheckCompanyActivity.class), false);
                            } else {
                                ApiRequests.requestWithOptionalUser(host, true, new HostCheckCallback(WelcomeActivity.this));
                            }
                        } else {
                            ApiRequests.requestWithOptionalUser("", true, new OrgLookupCallback(WelcomeActivity.this));
                        }
                    } else {
                        String host;
                        // A login without a company host cannot be checked, so login info is
                        // cleared and continue re-reads the login value from the top of the loop.
                        if (!TextUtils.isEmpty(host = CompanyPrefs.getString2("", ""))) {
                            // Push setup and check-in scheduling happen before the session check,
                            // so they run even if that check later fails.
                            PushManager.initPush(WelcomeActivity.this);
                            PushManager.scheduleCheckIn(WelcomeActivity.this);

                            ApiRequests.requestWithOptionalUser(host, true, new SessionCheckCallback(WelcomeActivity.this));
                        } else {
                            UserPrefs.clearLoginInfo();
                            continue;
                        }
                    }
                    // Reached after any branch that issues a request or starts navigation; only
                    // the cleared-login case loops.
                    return;
                }
            }

            // Only shows a downloading message. No routing happens here, so the screen stays on
            // the splash while the update proceeds.
            @Override
            public final void onContinue() {
                MessageUtil.showDialog(WelcomeActivity.this, "正在下载新版本...");
            }

            // Same routing as onFailure, without the toast.
            @Override
            public final void onSkip() {
                while (true) {
                    if (TextUtils.isEmpty(UserPrefs.getString4("", ""))) {
                        if (PackageChecks.isMainApp(WelcomeActivity.this) || PackageChecks.isSecondaryApp(WelcomeActivity.this)) {
                            String host = CompanyPrefs.getString2("", "");
                            if (TextUtils.isEmpty(host)) {
                                startActivityDelayed(new Intent(context, CheckCompanyActivity.class), false);
                            } else {
                                ApiRequests.requestWithOptionalUser(host, true, new HostCheckCallback(WelcomeActivity.this));
                            }
                        } else {
                            ApiRequests.requestWithOptionalUser("", true, new OrgLookupCallback(WelcomeActivity.this));
                        }
                    } else {
                        String host;
                        if (!TextUtils.isEmpty(host = CompanyPrefs.getString2("", ""))) {
                            PushManager.initPush(WelcomeActivity.this);
                            PushManager.scheduleCheckIn(WelcomeActivity.this);

                            ApiRequests.requestWithOptionalUser(host, true, new SessionCheckCallback(WelcomeActivity.this));
                        } else {
                            UserPrefs.clearLoginInfo();
                            continue;
                        }
                    }
                    return;
                }
            }

            // Same routing again, run when the checker reports it has finished.
            @Override
            public final void onFinish() {
                while (true) {
                    if (TextUtils.isEmpty(UserPrefs.getString4("", ""))) {
                        if (PackageChecks.isMainApp(WelcomeActivity.this) || PackageChecks.isSecondaryApp(WelcomeActivity.this)) {
                            String host = CompanyPrefs.getString2("", "");
                            if (TextUtils.isEmpty(host)) {
                                startActivityDelayed(new Intent(context, CheckCompanyActivity.class), false);
                            } else {
                                ApiRequests.requestWithOptionalUser(host, true, new HostCheckCallback(WelcomeActivity.this));
                            }
                        } else {
                            ApiRequests.requestWithOptionalUser("", true, new OrgLookupCallback(WelcomeActivity.this));
                        }
                    } else {
                        String host;
                        if (!TextUtils.isEmpty(host = CompanyPrefs.getString2("", ""))) {
                            PushManager.initPush(WelcomeActivity.this);
                            PushManager.scheduleCheckIn(WelcomeActivity.this);

                            ApiRequests.requestWithOptionalUser(host, true, new SessionCheckCallback(WelcomeActivity.this));
                        } else {
                            UserPrefs.clearLoginInfo();
                            continue;
                        }
                    }
                    return;
                }
            }
        });
    }

    /**
     * Starts the intent after a delay and finishes this activity; with postLogin true, a login
     * event is posted after the new screen starts. Example: if 300 ms have passed since startTime,
     * time is 900 and the switch waits 900 ms; after 1500 ms, time is -300 and it switches at
     * once.
     */
    private void startActivityDelayed(final Intent intent, final boolean postLogin) {
        // Keep the splash visible for up to 1200 ms after start
        long time = 1200 - (System.currentTimeMillis() - startTime);
        // Posting on the decor view runs the Runnable on the UI thread. Out-of-range delays become
        // 0: elapsed time of 1200 ms or more gives time ≤ 0, and a clock that moved back gives
        // time above 1200. Even an elapsed time of exactly 0 gives 1200, which fails the < 1200
        // test and switches immediately.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // finish follows startActivity so that back from the next screen does not return
                // to the splash.
                startActivity(intent);
                finish();

                // Only the advertisement route passes true, so the login event is posted only when
                // AdvertisingActivity opens.
                if (postLogin) {
                    EventBusUtils.postLoginEvent();
                }
            }
        }, time > 0 && time < 1200 ? time : 0);
    }

    /** Closes the loading dialog once the advertisement answer is in (as the log-in screens do). */
    static void resetState() {
        MessageUtil.dismissDialog();
    }

    // ==========================================
    // Static callback classes; each reaches the
    // activity through its `activity` field.
    // ==========================================

    static final class TokenRefreshCallback extends ResponseCallback {
        /**
         * Handles the token refresh posted from onCreate; this reference gives access to
         * progressDialog, context and the routing calls.
         */
        final WelcomeActivity activity;

        TokenRefreshCallback(WelcomeActivity activity) {
            this.activity = activity;
        }

        /**
         * On success the JSON flag decides. True stores the result as the login and resumes with
         * the splash and update check. False shows the server message in a dialog whose confirm
         * runs the routing. Malformed JSON clears the login and routes at once.
         */
        @Override
        public final void onSuccess(String json) {
            super.onSuccess(json);

            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.optBoolean("flag")) {
                    UserPrefs.saveLoginResult(jsonObject.optString("result"));
                    // progressDialog is non-null here, because this callback is created only on
                    // the path that shows it.
                    activity.progressDialog.cancel();
                    activity.showSplashAndCheckUpdate();
                } else {
                    ConfirmDialog dialog = new ConfirmDialog(activity.context, jsonObject.optString("msg"), new RetryDialogListener(activity));
                    // Forced non-cancelable with only a confirm button, so the user leaves it only
                    // through RetryDialogListener.onSure.
                    dialog.forceNotCancelable = true;
                    dialog.onlySure = true;
                    dialog.show();
                }
            } catch (JSONException e) {
                e.printStackTrace();

                // Routing below runs with the login info already cleared.
                UserPrefs.clearLoginInfo();
                while (true) {
                    if (TextUtils.isEmpty(UserPrefs.getString4("", ""))) {
                        if (PackageChecks.isMainApp(activity) || PackageChecks.isSecondaryApp(activity)) {
                            String host = CompanyPrefs.getString2("", "");
                            if (TextUtils.isEmpty(host)) {
                                activity.startActivityDelayed(new Intent(activity.context, CheckCompanyActivity.class), false);
                            } else {
                                ApiRequests.requestWithOptionalUser(host, true, new HostCheckCallback(activity));
                            }
                        } else {
                            ApiRequests.requestWithOptionalUser("", true, new OrgLookupCallback(activity));
                        }
                    } else {
                        String host;
                        if (!TextUtils.isEmpty(host = CompanyPrefs.getString2("", ""))) {
                            PushManager.initPush(activity);
                            PushManager.scheduleCheckIn(activity);

                            ApiRequests.requestWithOptionalUser(host, true, new SessionCheckCallback(activity));
                        } else {
                            UserPrefs.clearLoginInfo();
                            continue;
                        }
                    }
                    break;
                }
            }
        }

        /**
         * Failure handling by code. 401 clears the login and shows a confirm-only dialog that
         * routes on confirm. -999 shows a certificate toast, and any other code toasts the server
         * message; in both of these cases the login is cleared and routing runs at once.
         */
        @Override
        public final void onFailure(int ec, String response) {
            super.onFailure(ec, response);

            // Parsed before the code checks; when the bean is null, the built-in expiry message is
            // used instead of getMsg.
            AuthErrorBean authErrorBean = JsonUtils.fromJson2(response, AuthErrorBean.class);
            if (ec == 401) {
                UserPrefs.clearLoginInfo();
                ConfirmDialog dialog = new ConfirmDialog(activity.context, authErrorBean == null ? "登录信息已过期，请重新登录。" : authErrorBean.getMsg(), new RetryDialogListener(activity));
                dialog.forceNotCancelable = true;
                dialog.onlySure = true;
                dialog.show();
            } else {
                if (ec == -999) {
                    MessageUtil.showToast("安全证书已过期，建议更新程序");
                } else {
                    MessageUtil.showToast(authErrorBean == null ? "登录信息已过期，请重新登录。" : authErrorBean.getMsg());
                }

                UserPrefs.clearLoginInfo();
                while (true) {
                    if (TextUtils.isEmpty(UserPrefs.getString4("", ""))) {
                        if (PackageChecks.isMainApp(activity) || PackageChecks.isSecondaryApp(activity)) {
                            String host = CompanyPrefs.getString2("", "");
                            if (TextUtils.isEmpty(host)) {
                                activity.startActivityDelayed(new Intent(activity.context, CheckCompanyActivity.class), false);
                            } else {
                                ApiRequests.requestWithOptionalUser(host, true, new HostCheckCallback(activity));
                            }
                        } else {
                            ApiRequests.requestWithOptionalUser("", true, new OrgLookupCallback(activity));
                        }
                    } else {
                        String host;
                        if (!TextUtils.isEmpty(host = CompanyPrefs.getString2("", ""))) {
                            PushManager.initPush(activity);
                            PushManager.scheduleCheckIn(activity);

                            ApiRequests.requestWithOptionalUser(host, true, new SessionCheckCallback(activity));
                        } else {
                            UserPrefs.clearLoginInfo();
                            continue;
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Confirm handler for the token-refresh dialogs. Confirming runs the same routing as the
     * update listener, using whatever login state is then stored.
     */
    static final class RetryDialogListener implements ConfirmDialog.ConfirmListener2 {
        final WelcomeActivity activity;

        RetryDialogListener(WelcomeActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onSure() {
            while (true) {
                if (TextUtils.isEmpty(UserPrefs.getString4("", ""))) {
                    if (PackageChecks.isMainApp(activity) || PackageChecks.isSecondaryApp(activity)) {
                        String host = CompanyPrefs.getString2("", "");
                        if (TextUtils.isEmpty(host)) {
                            activity.startActivityDelayed(new Intent(activity.context, CheckCompanyActivity.class), false);
                        } else {
                            ApiRequests.requestWithOptionalUser(host, true, new HostCheckCallback(activity));
                        }
                    } else {
                        ApiRequests.requestWithOptionalUser("", true, new OrgLookupCallback(activity));
                    }
                } else {
                    String host;
                    if (!TextUtils.isEmpty(host = CompanyPrefs.getString2("", ""))) {
                        PushManager.initPush(activity);
                        PushManager.scheduleCheckIn(activity);

                        ApiRequests.requestWithOptionalUser(host, true, new SessionCheckCallback(activity));
                    } else {
                        UserPrefs.clearLoginInfo();
                        continue;
                    }
                }
                break;
            }
        }

        /**
         * Left empty; the dialogs that use this listener are created with onlySure set.
         */
        @Override
        public final void onCancel() {
        }
    }

    /**
     * Verifies a logged-in user's session against the company host. Success clears the theme
     * cache, loads the launch config, then fetches organisation info into ConfigLoadCallback;
     * failure shows the message and closes the screen.
     */
    static final class SessionCheckCallback extends ApiCallback2 {
        final WelcomeActivity activity;

        SessionCheckCallback(WelcomeActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onSuccess(String response, int code, String msg) {
            ThemeUtils.clearCache();
            // The slider pictures passed to onIntroReady are ignored on this path; it only waits
            // for loading to finish before the next request.
            LaunchConfigLoader.load(response, true, new LaunchConfigLoader.LaunchCallback() {
                @Override
                public final void onIntroReady(List<String> sliderPics) {
                    ApiRequests.fetchOrgInfo(new ConfigLoadCallback(activity));
                }
            });
        }

        @Override
        public final void onFailure(int code, String msg) {
            // Lets the user leave with back while the error dialog is shown.
            activity.backPressEnabled = true;
            ConfirmDialog dialog = new ConfirmDialog(activity.context, msg, new ConfirmDialog.ConfirmListener2() {
                @Override
                public final void onSure() {
                    if (PackageChecks.isMainApp(activity.context) || PackageChecks.isSecondaryApp(activity.context)) {
                        // Started directly rather than through startActivityDelayed, so no splash
                        // minimum applies. Other packages just finish; the activity finishes in
                        // both cases.
                        activity.startActivity(new Intent(activity.context, CheckCompanyActivity.class));
                    }
                    activity.finish();
                }

                @Override
                public final void onCancel() {
                }
            });
            dialog.onlySure = true;
            dialog.show();
        }
    }

    /**
     * Applies the organisation config, then either refreshes advertisement info or opens
     * HomeActivity; on failure it falls back to LoginActivity.
     */
    static final class ConfigLoadCallback extends ApiCallback2 {
        final WelcomeActivity activity;

        ConfigLoadCallback(WelcomeActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onSuccess(String response, int code, String msg) {
            ConfigApplier.applyConfig(response, new ConfigApplier.ApplyCallback() {
                @Override
                public final void onDone() {
                    // Advertisement info is fetched again after 10 minutes
                    if (System.currentTimeMillis() - UserPrefs.getLong2("", 0L) >= 10 * 60 * 1000) {
                        // Example: with the stored time at its 0 default, the difference is far
                        // above 600000 ms, so advertisement info is fetched. A time stored 5
                        // minutes ago (300000 ms) goes straight to HomeActivity.
                        ApiRequests.getOrgUserInfo(new AdvertCheckCallback(activity));
                    } else {
                        activity.startActivityDelayed(new Intent(activity.context, HomeActivity.class), false);
                    }
                }
            });
        }

        /**
         * A config failure sends the user to LoginActivity after the toast, not back to the
         * company check.
         */
        @Override
        public final void onFailure(int code, String msg) {
            MessageUtil.showToast(msg);
            activity.startActivityDelayed(new Intent(activity.context, LoginActivity.class), false);
        }
    }

    /**
     * Last step for a logged-in user: stores the advertisement response and chooses between the
     * advertisement screen and home.
     */
    static final class AdvertCheckCallback extends ApiCallback2 {
        final WelcomeActivity activity;

        AdvertCheckCallback(WelcomeActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onSuccess(String response, int code, String msg) {
            WelcomeActivity.resetState();
            // The raw response is saved before parsing, so it is stored even when no usable
            // advertisement follows.
            UserPrefs.putString4("", response);

            AdvertisementInfoBean ad = JsonUtils.fromJson2(response, AdvertisementInfoBean.class);
            // A null bean, or one with an empty activity image, goes to HomeActivity. Otherwise
            // AdvertisingActivity opens with postLogin true, so the login event is posted after it
            // starts.
            if (ad == null || TextUtils.isEmpty(ad.getActivityImg())) {
                activity.startActivityDelayed(new Intent(activity.context, HomeActivity.class), false);
            } else {
                activity.startActivityDelayed(new Intent(activity.context, AdvertisingActivity.class), true);
            }
        }

        @Override
        public final void onFailure(int code, String msg) {
            // On failure the stored value is reset to empty and home opens anyway, so a failed
            // advertisement check does not block launch.
            UserPrefs.putString4("", "");

            MessageUtil.showToast(msg);
            activity.startActivityDelayed(new Intent(activity.context, HomeActivity.class), false);
        }
    }

    /**
     * Used for packages that are neither the main nor the secondary app; it requests with an empty
     * host and routes to the guide pages or to log-in.
     */
    static final class OrgLookupCallback extends ApiCallback2 {
        final WelcomeActivity activity;

        OrgLookupCallback(WelcomeActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onSuccess(String response, int code, String msg) {
            LaunchConfigLoader.load(response, true, new LaunchConfigLoader.LaunchCallback() {
                @Override
                public final void onIntroReady(List<String> sliderPics) {
                    // With no slider pictures the user goes to LoginActivity; otherwise the
                    // pictures are passed to GuidePageActivity under the "list" extra.
                    if (CommonUtil.isCollectionEmpty(sliderPics)) {
                        activity.startActivityDelayed(new Intent(activity.context, LoginActivity.class), false);
                    } else {
                        Intent intent = new Intent(activity, GuidePageActivity.class);

                        Bundle bundle = new Bundle();
                        // The cast requires the runtime list to be Serializable; a list that is
                        // not throws ClassCastException here.
                        bundle.putSerializable("list", (Serializable) sliderPics);
                        intent.putExtras(bundle);

                        activity.startActivityDelayed(intent, false);
                    }
                }
            });
        }

        /**
         * The message is shown both as a toast and in a confirm-only dialog whose confirm just
         * finishes the activity; unlike HostCheckCallback, back stays disabled here.
         */
        @Override
        public final void onFailure(int code, String msg) {
            MessageUtil.showToast(msg);
            ConfirmDialog dialog = new ConfirmDialog(activity.context, msg, new ConfirmDialog.ConfirmListener2() {
                @Override
                public final void onSure() {
                    activity.finish();
                }

                @Override
                public final void onCancel() {
                }
            });
            dialog.onlySure = true;
            dialog.show();
        }
    }

    /**
     * Checks a stored company host for a user who is not logged in. Success handles slider
     * pictures just as OrgLookupCallback does.
     */
    static final class HostCheckCallback extends ApiCallback2 {
        final WelcomeActivity activity;

        HostCheckCallback(WelcomeActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onSuccess(String response, int code, String msg) {
            LaunchConfigLoader.load(response, true, new LaunchConfigLoader.LaunchCallback() {
                @Override
                public final void onIntroReady(List<String> sliderPics) {
                    if (CommonUtil.isCollectionEmpty(sliderPics)) {
                        activity.startActivityDelayed(new Intent(activity.context, LoginActivity.class), false);
                    } else {
                        Intent intent = new Intent(activity, GuidePageActivity.class);

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("list", (Serializable) sliderPics);
                        intent.putExtras(bundle);

                        activity.startActivityDelayed(intent, false);
                    }
                }
            });
        }

        /**
         * Same failure handling as SessionCheckCallback: back is enabled, and confirm opens
         * CheckCompanyActivity for main or secondary packages before finishing.
         */
        @Override
        public final void onFailure(int code, String msg) {
            activity.backPressEnabled = true;
            ConfirmDialog dialog = new ConfirmDialog(activity.context, msg, new ConfirmDialog.ConfirmListener2() {
                @Override
                public final void onSure() {
                    if (PackageChecks.isMainApp(activity.context) || PackageChecks.isSecondaryApp(activity.context)) {
                        activity.startActivity(new Intent(activity.context, CheckCompanyActivity.class));
                    }
                    activity.finish();
                }

                @Override
                public final void onCancel() {
                }
            });
            dialog.onlySure = true;
            dialog.show();
        }
    }
}
