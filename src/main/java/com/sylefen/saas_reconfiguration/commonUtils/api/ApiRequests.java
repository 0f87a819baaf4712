/*
 * Builds and sends the app's backend HTTP requests. Each public method fills a RequestParams with
 * query fields, a Map, or an object serialized to JSON, then passes it to a small set of senders.
 * postParams, postParamsWithBody and postMap all use the one HttpClient from getClient, which is
 * created lazily with a trust store loaded from a certificate asset. They wrap the caller's
 * ResponseCallback so that a 401 signs the user out, -999 shows a certificate toast and 801
 * refreshes course configuration. The two postWithMpTokenCheck senders instead turn code 819 into
 * a config re-fetch. Many requests read user and company values from UserPrefs and CompanyPrefs at
 * the moment of the call.
 */
package com.sylefen.saas_reconfiguration.commonUtils.api;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.lib.kj.HttpClient;
import com.sylefen.saas_reconfiguration.lib.kj.http.BaseRequestParams;
import com.sylefen.saas_reconfiguration.lib.kj.http.DownloadController;
import com.sylefen.saas_reconfiguration.lib.kj.http.DownloadManager;
import com.sylefen.saas_reconfiguration.lib.kj.http.DownloadRequest;
import com.sylefen.saas_reconfiguration.lib.kj.http.HttpConfig;
import com.sylefen.saas_reconfiguration.lib.kj.http.RequestHandle;
import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;
import com.sylefen.saas_reconfiguration.lib.kj.http.SslConnectionFactory;
import com.sylefen.saas_reconfiguration.lib.kj.http.SslSocketAdapter;
import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.course.util.CourseUtil;
import com.sylefen.saas_reconfiguration.modules.login.activity.OfflineTipsActivity;
import com.sylefen.saas_reconfiguration.modules.login.bean.AuthErrorBean;
import com.sylefen.saas_reconfiguration.modules.login.sms.InputChecker;
import com.sylefen.saas_reconfiguration.modules.notice.push.PushManager;

import java.io.File;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.api.params.FormParams;
import com.sylefen.saas_reconfiguration.commonUtils.api.request.PlainRequest;
import com.sylefen.saas_reconfiguration.lib.kj.StreamUtils;
import com.sylefen.saas_reconfiguration.modules.base.bean.OSSSignatureBean;
import com.sylefen.saas_reconfiguration.modules.circle.bean.CircleCommentVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.DiscussVoteSubjectPVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.ImgUrlVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.TaskDetailItemVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.TaskFormDefinitionBean;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionParams;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamSubmitBean;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UploadDataVo;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserOffLineLibrarys;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveInfoVo;
import com.sylefen.saas_reconfiguration.modules.notice.push.bean.PushRegisterParams;
import com.sylefen.saas_reconfiguration.modules.study_game.bean.SavePassResultVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.AppSelectedTreeVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.AppsSubmitInfoVo2;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.RefuseVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.SubmitCommentVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.SubmitScoreVo;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public final class ApiRequests {
    /**
     * Shared client, built on the first getClient call and reused by every sender and by
     * uploadToOss; downloadFile builds its own HttpClient instead.
     */
    private static HttpClient client;

    /**
     * Builds a TLS context whose trust anchors come from the keystore in the asset named by
     * ApiEndpoints.certificateAsset. Any failure (missing asset, wrong store format, wrong
     * password, unknown algorithm) prints the stack trace and returns null. In that case getClient
     * leaves the config's SSL factory unset.
     */
    private static SSLContext createSslContext() {
        AssetManager assetManager = SaasApplication.instance.getAssets();
        try {
            InputStream ca = assetManager.open(ApiEndpoints.certificateAsset);
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // The asset is read as a keystore of the platform's default type, unlocked with a
            // password fixed in code, so the asset must have been saved in that type with that
            // password.
            trustStore.load(ca, "changeit".toCharArray());
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(trustStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers and a null random source make init fall back to the provider
            // defaults; only the trust managers come from the bundled store.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            ca.close();
            return sslContext;
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Creates the shared client on first use and returns the same instance afterwards. The static
     * HttpConfig.cacheDir and HttpConfig.timeout are assigned before the config object is built,
     * so they also apply to any HttpConfig made later, such as the one inside downloadFile's fresh
     * client.
     */
    public static HttpClient getClient(){
        if (client == null) {
            HttpConfig.cacheDir = "Scho/KJCache";
            HttpConfig.timeout = 25000;
            HttpConfig config = new HttpConfig();
            // No retries: a failed request reaches the callbacks after a single attempt.
            config.retryCount = 0;
            SSLContext sslContext = createSslContext();
            if(sslContext != null)
            {
                Log.d("ssl","not null");
                // The socket factory of the asset-backed context is wrapped twice so the kj
                // connection layer uses it for HTTPS; when createSslContext returned null this
                // step is skipped and the config keeps its default factory.
                config.sslFactory = new SslConnectionFactory(new SslSocketAdapter(new SslSocketFactoryAdapter(sslContext.getSocketFactory())));
            }
            client = new HttpClient(config);
        }
        return client;
    }

    /**
     * True while the request started by fetchUserConfig is in flight. It is set before sending and
     * cleared in that request's onFinish, so calls made in between return at once instead of
     * starting a second fetch.
     */
    private static boolean initialized = false;

    /**
     * Main sender for query-style requests, used by most methods below. It logs the request, then
     * hands url and params to the shared client's get with a wrapper callback. The wrapper
     * forwards every event to the caller unchanged, except that headers are also handed to
     * PushManager and failures are checked by code first. The returned handle is whatever
     * HttpClient.get gives back.
     */
    public static RequestHandle postParams(String url, RequestParams params,
                                           final ResponseCallback callback) {

        // A null params becomes an empty RequestParams, so callers such as loadBanners and
        // getSettings can pass null.
        if (params == null)
            params = new RequestParams();

        logRequest(url, params);

        return getClient().get(url, params, new ResponseCallback() {
            @Override
            public final void onStart() {
                callback.onStart();
            }

            @Override
            public final void onSuccess(String t) {
                callback.onSuccess(t);
            }

            @Override
            public final void onBytes(byte[] data) {
                callback.onBytes(data);
            }

            @Override
            public final void onHeaders(Map<String, String> map, byte[] data) {
                callback.onHeaders(map, data);
                // Every response's headers also go to PushManager, after the caller has seen them.
                PushManager.handleNotificationHeaders(map);
            }

            @Override
            public final void onFailure(int errorNo, String strMsg) {
                // On 401 the error text is parsed into AuthErrorBean and its message goes to
                // showOfflineTips. The return skips the caller's onFailure, so a screen waiting on
                // this request gets no failure call for a 401.
                if (errorNo == 401) {
                    AuthErrorBean errorBean = JsonUtils.fromJson2(strMsg,
                            AuthErrorBean.class);
                    showOfflineTips(errorBean.getMsg());
                    return;
                } else if (errorNo == -999) {//证书过期导致无法访问
                    Log.d("https", errorNo + "::" + strMsg);
                    callback.onFailure(errorNo, strMsg);
                    MessageUtil.showToast("安全证书已过期，建议更新程序");
                } else if (errorNo == 801) {
                    CourseUtil.fetchUserConfig();
                    callback.onFailure(errorNo, strMsg);
                } else {
                    callback.onFailure(errorNo, strMsg);
                }
            }

            @Override
            public final void onNetworkError(int errorNo, String strMsg) {
                callback.onNetworkError(errorNo, strMsg);
            }

            @Override
            public final void onFinish() {
                callback.onFinish();
            }

            @Override
            public final void onProgress(long totalSize, long currentSize) {
                callback.onProgress(totalSize, currentSize);
            }
        });
    }

    /**
     * Sends jsonBody as the request body while the params fields go into the URL:
     * params.buildUrl() is appended to url and the client's post is used. A null params is
     * replaced by an empty one. A null jsonBody leaves params.body as it was, so a body set
     * earlier by the caller, as in saveSelectedApps, is kept. Headers and failure codes are
     * handled exactly as in postParams.
     */
    public static RequestHandle postParamsWithBody(String url, RequestParams params, String jsonBody,
                                                   final ResponseCallback callback) {
        if (params == null)
            params = new RequestParams();
        if (jsonBody != null)
            params.body = jsonBody;
        logRequest(url, params);

        // Unlike postParams this uses post, and the query is built into the URL here, so the
        // endpoint receives the query fields and the JSON body together.
        return getClient().post(url + params.buildUrl(), params, new ResponseCallback() {
            @Override
            public final void onStart() {
                callback.onStart();
            }

            @Override
            public final void onSuccess(String t) {
                callback.onSuccess(t);
            }

            @Override
            public final void onBytes(byte[] data) {
                callback.onBytes(data);
            }

            @Override
            public final void onHeaders(Map<String, String> map, byte[] data) {
                callback.onHeaders(map, data);
                PushManager.handleNotificationHeaders(map);
            }

            // Same failure rules as postParams: 401 is swallowed after showOfflineTips, -999 and
            // 801 are forwarded with their side effect, and every other code is forwarded as is.
            @Override
            public final void onFailure(int errorNo, String strMsg) {
                if (errorNo == 401) {
                    AuthErrorBean errorBean = JsonUtils.fromJson2(strMsg,
                            AuthErrorBean.class);
                    showOfflineTips(errorBean.getMsg());
                    return;
                } else if (errorNo == -999) {//证书过期导致无法访问
                    Log.d("https", errorNo + "::" + strMsg);
                    callback.onFailure(errorNo, strMsg);
                    MessageUtil.showToast("安全证书已过期，建议更新程序");
                } else if (errorNo == 801) {
                    CourseUtil.fetchUserConfig();
                    callback.onFailure(errorNo, strMsg);
                } else {
                    callback.onFailure(errorNo, strMsg);
                }
            }

            @Override
            public final void onNetworkError(int errorNo, String strMsg) {
                callback.onNetworkError(errorNo, strMsg);
            }

            @Override
            public final void onFinish() {
                callback.onFinish();
            }

            @Override
            public final void onProgress(long totalSize, long currentSize) {
                callback.onProgress(totalSize, currentSize);
            }
        });
    }

    /**
     * Sends a map as a JSON body: the map is serialized with JsonUtils.toJson2 into a fresh
     * RequestParams and posted to url with no query string appended. A null map sends params
     * without a body. Headers and failure codes get the same treatment as in postParams.
     */
    public static RequestHandle postMap(String url, Map map,
                                        final ResponseCallback callback) {

        BaseRequestParams params = new RequestParams();
        // The map is serialized once here; changing it after this call has no effect on the
        // request.
        if (map != null)
            params.body = JsonUtils.toJson2(map);

        logRequest(url, params);

        // The URL is used as given; since the params carry only a body, no buildUrl suffix is
        // added.
        return getClient().post(url, params, new ResponseCallback() {
            @Override
            public final void onStart() {
                callback.onStart();
            }

            @Override
            public final void onSuccess(String t) {
                callback.onSuccess(t);
            }

            @Override
            public final void onBytes(byte[] data) {
                callback.onBytes(data);
            }

            @Override
            public final void onHeaders(Map<String, String> map, byte[] data) {
                callback.onHeaders(map, data);
                PushManager.handleNotificationHeaders(map);
            }

            @Override
            public final void onFailure(int errorNo, String strMsg) {
                if (errorNo == 401) {
                    AuthErrorBean errorBean = JsonUtils.fromJson2(strMsg,
                            AuthErrorBean.class);
                    showOfflineTips(errorBean.getMsg());
                    return;
                } else if (errorNo == -999) {//证书过期导致无法访问
                    Log.d("https", errorNo + "::" + strMsg);
                    callback.onFailure(errorNo, strMsg);
                    MessageUtil.showToast("安全证书已过期，建议更新程序");
                } else if (errorNo == 801) {
                    CourseUtil.fetchUserConfig();
                    callback.onFailure(errorNo, strMsg);
                } else {
                    callback.onFailure(errorNo, strMsg);
                }
            }

            @Override
            public final void onNetworkError(int errorNo, String strMsg) {
                callback.onNetworkError(errorNo, strMsg);
            }

            @Override
            public final void onFinish() {
                callback.onFinish();
            }

            @Override
            public final void onProgress(long totalSize, long currentSize) {
                callback.onProgress(totalSize, currentSize);
            }
        });
    }

    /**
     * Query-style sender for message-platform endpoints. Like postParams it uses the client's get,
     * but it does not pass headers to PushManager and has no special handling for 401, -999 or
     * 801. params must not be null, because logRequest reads it before anything else.
     */
    private static RequestHandle postWithMpTokenCheck(String url, RequestParams params,
                                                      final ResponseCallback callback) {
        logRequest(url, params);
        return getClient().get(url, params, new ResponseCallback() {
            @Override
            public final void onStart() {
                callback.onStart();
            }

            @Override
            public final void onSuccess(String t) {
                callback.onSuccess(t);
            }

            @Override
            public final void onBytes(byte[] data) {
                callback.onBytes(data);
            }

            @Override
            public final void onHeaders(Map<String, String> map, byte[] data) {
                callback.onHeaders(map, data);
            }

            @Override
            public final void onFailure(int errorNo, String strMsg) {
                // Code 819 is handled only here: it is logged and fetchUserConfig(null) refreshes
                // the stored user config. The caller's onFailure is not called for this code;
                // every other failure code is forwarded.
                if (errorNo == 819) {
                    Log.d("_push", "wrong MPToken ! ");
                    fetchUserConfig(null);
                } else {
                    callback.onFailure(errorNo, strMsg);
                }
            }

            @Override
            public final void onNetworkError(int errorNo, String strMsg) {
                callback.onNetworkError(errorNo, strMsg);
            }

            @Override
            public final void onFinish() {
                callback.onFinish();
            }

            @Override
            public final void onProgress(long totalSize, long currentSize) {
                callback.onProgress(totalSize, currentSize);
            }
        });
    }

    /**
     * Body-carrying form of postWithMpTokenCheck. When jsonBody is non-null it replaces
     * params.body, and the request is posted to url plus params.buildUrl(), with the same 819
     * rule. Unlike postParamsWithBody, a null params is not replaced, so every caller in this
     * class passes a PlainRequest or a FormParams.
     */
    private static RequestHandle postWithMpTokenCheckBody(String url, RequestParams params, String jsonBody,
                                                          final ResponseCallback callback) {
        if (jsonBody != null)
            params.body = jsonBody;
        logRequest(url, params);

        // Query fields go in the URL and the body goes in the post, the same layout as
        // postParamsWithBody.
        return getClient().post(url + params.buildUrl(), params, new ResponseCallback() {
            @Override
            public final void onStart() {
                callback.onStart();
            }

            @Override
            public final void onSuccess(String t) {
                callback.onSuccess(t);
            }

            @Override
            public final void onBytes(byte[] data) {
                callback.onBytes(data);
            }

            @Override
            public final void onHeaders(Map<String, String> map, byte[] data) {
                callback.onHeaders(map, data);
            }

            @Override
            public final void onFailure(int errorNo, String strMsg) {
                if (errorNo == 819) {
                    Log.d("_push", "wrong MPToken ! ");
                    fetchUserConfig(null);
                } else {
                    callback.onFailure(errorNo, strMsg);
                }
            }

            @Override
            public final void onNetworkError(int errorNo, String strMsg) {
                callback.onNetworkError(errorNo, strMsg);
            }

            @Override
            public final void onFinish() {
                callback.onFinish();
            }

            @Override
            public final void onProgress(long totalSize, long currentSize) {
                callback.onProgress(totalSize, currentSize);
            }
        });
    }

    /**
     * Starts a download of url into savePath and returns its controller. A fresh HttpClient is
     * created, so the shared client's SSL factory is not used. The DownloadRequest is initialised
     * with that client's config before the main-thread check, so a call from another thread builds
     * the request and then throws IllegalStateException.
     */
    public static DownloadController downloadFile(String url, String savePath,
                                                  ResponseCallback callback) {
        // Each call gets its own client and config, so the DownloadManager used below belongs to
        // that config.
        HttpClient client = new HttpClient();

        final DownloadRequest request = new DownloadRequest(url, savePath,
                callback);
        request.init(client.config);

        DownloadManager downloadManager = client.config.downloadManager;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("FileDownloader must be invoked from the main thread.");
        }
        // a download already running for this request is stopped before it is queued again
        DownloadController existing = downloadManager.find(request);
        // A controller already found for the same request is stopped before a new one is queued,
        // so two transfers never write the same request at once through this manager.
        if (existing != null) {
            existing.stop();
        }
        // The queue is modified under its own monitor so additions stay consistent with any other
        // code locking the same queue.
        synchronized (downloadManager.queue) {
            downloadManager.queue.add(new DownloadController(downloadManager, request));
        }
        downloadManager.schedule();
        // The returned controller is looked up again by url and savePath after scheduling, rather
        // than keeping the one created above.
        return client.config.downloadManager.find(url, savePath);
    }

    /**
     * Downloads with xUtils' HttpUtils rather than the kj client, so none of this class's
     * configuration applies. There is no asset-based SSL factory and no failure-code handling, and
     * the callback receives the File.
     */
    public static void downloadToFile(String url, String savePath,
                                      RequestCallBack<File> callBack) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.download(url, savePath, callBack);
    }

    /** Downloads url into storePath (resuming a partial file); the controller pauses or stops it. */
    public static com.sylefen.saas_reconfiguration.lib.kj.http.DownloadController downloadToFile(String storePath, String url,
                                                                                               ResponseCallback callback) {
        // The argument order is storePath first, then url, the reverse of the other downloadToFile
        // overload; the work is done by ApiClient.download.
        return ApiClient.download(storePath, url, callback);
    }


    /**
     * Reports a log: logUrl and the time range go in a JSON body and the userId from UserPrefs
     * goes in the query, sent through postParamsWithBody. The two times are put as boxed longs, so
     * JsonUtils.toJson2 receives numbers for them, not strings.
     */
    public static void uploadLog(String logUrl, long startDate, long endDate,
                                 final ResponseCallback callback) {

        HashMap map = new HashMap();
        map.put("logUrl", logUrl);
        map.put("startTime", startDate);
        map.put("endTime", endDate);
        // deviceType is the fixed string "1", the same value registerDevice and checkAppVersion
        // send.
        map.put("deviceType", "1");

        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));

        postParamsWithBody(ApiEndpoints.reportProblemUrl(), params, JsonUtils.toJson2(map), callback);
    }

    /**
     * Signs the user out when the server rejects the session. If UserPrefs.getString4 returns a
     * non-empty value, the login info is cleared and OfflineTipsActivity is started with msg. When
     * that value is already empty, nothing happens at all.
     */
    public static void showOfflineTips(String msg) {

        // 强制注销
        if (!TextUtils.isEmpty(UserPrefs.getString4("", ""))) {
            UserPrefs.clearLoginInfo();

            Intent i = new Intent(SaasApplication.instance, OfflineTipsActivity.class);
            // The activity is started from the application context, which needs
            // FLAG_ACTIVITY_NEW_TASK. CLEAR_TOP makes an instance already in the task come forward
            // with the activities above it closed.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            // The server's message reaches the tips screen under the "msg" extra; it may be null
            // if AuthErrorBean carried none.
            i.putExtra("msg", msg);
            SaasApplication.instance.startActivity(i);
        }
    }

    /**
     * Fetches the user configuration and stores the response text with UserPrefs.putString4, then
     * hands it to callback.onSuccess when a callback is given. Only onSuccess is ever called on
     * callback; on failure it hears nothing. Sent through postParams, so a 401 on this request
     * still triggers showOfflineTips.
     */
    public static void fetchUserConfig(final ResponseCallback callback) {
        // Returns early while a fetch is in flight or when no user value is stored, e.g. right
        // after showOfflineTips cleared the login; in both cases callback is not called.
        if (initialized || TextUtils.isEmpty(UserPrefs.getString4("", "")))
            return;

        // Set before sending, so a call arriving before this request finishes returns at the check
        // above.
        initialized = true;
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        postParams(ApiEndpoints.userConfigUrl(), params, new ApiCallback() {
            @Override
            public void onResult(String t) {
                // The raw response text is stored as received, with no parsing here.
                UserPrefs.putString4("", t);
                if (callback != null)
                    callback.onSuccess(t);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The flag is released in onFinish rather than in onResult, so it is not tied to
                // the request succeeding.
                initialized = false;
            }
        });
    }

    /**
     * Writes params.buildUrl() to the debug log using the URL as the tag. Every sender calls this
     * before sending, so each request's query fields show up in the debug log.
     */
    private static void logRequest(String tag, BaseRequestParams params) {
        Log.d(tag, params.buildUrl());
    }

    /**
     * Sends caller-built params unchanged; nothing is read from prefs here.
     */
    public static void submitParams(RequestParams params, ResponseCallback callback) {
        postParams(ApiEndpoints.submitParamsUrl(), params, callback);
    }

    /**
     * Registers a device value with deviceType "1". The userId is added only when withUser is
     * true, so the same call serves both with and without a signed-in user.
     */
    public static void registerDevice(String value, boolean withUser, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("", value);
        params.put("deviceType", "1");
        // With withUser false, no userId field is sent at all, rather than an empty one.
        if (withUser) {
            params.put("userId", UserPrefs.getString4("", ""));
        }
        postParams(ApiEndpoints.deviceUrl(), params, callback);
    }

    /**
     * The credentials and the caller's orgId go in a JSON body through postMap, so nothing here
     * reads CompanyPrefs. The response takes postMap's failure-code handling.
     */
    public static void login(String username, String password, String orgId, ResponseCallback callback) {
        Map map = new HashMap<>();
        map.put("username", username);
        map.put("password", password);
        map.put("", "0");
        map.put("orgId", orgId);
        // postMap posts with no query string, so every field above travels only in the body.
        postMap(ApiEndpoints.loginUrl(), map, callback);
    }

    /**
     * Logs in with a mobile number and SMS code through postMap. org is sent as orgId or as
     * orgCode depending on its form.
     */
    public static void loginBySms(String mobile, String checkNum, String org, ResponseCallback callback) {
        Map map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("checkNum", checkNum);
        map.put("", "0");
        // An all-digit org, e.g. "1024", goes out as orgId; anything else, e.g. "abc1", goes out
        // as orgCode. The test is InputChecker.isDigitsOnly.
        if (InputChecker.isDigitsOnly(org)) {
            map.put("orgId", org);
        } else {
            map.put("orgCode", org);
        }
        postMap(ApiEndpoints.smsLoginUrl(), map, callback);
    }

    /**
     * Company and user values are read from prefs at call time, so this reflects whatever
     * organisation is currently stored.
     */
    public static void loadOrgInfo(ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("", CompanyPrefs.getString2("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("userId", UserPrefs.getString4("", ""));
        postParams(ApiEndpoints.orgInfoUrl(), params, callback);
    }

    /**
     * Sends the caller's token with the mobile and SMS code as a JSON body; the token comes from
     * an earlier step of the caller's flow, not from prefs.
     */
    public static void verifyMobile(String token, String mobile, String checkNum, ResponseCallback callback) {
        Map map = new HashMap<>();
        map.put("token", token);
        map.put("mobile", mobile);
        map.put("checkNum", checkNum);
        postMap(ApiEndpoints.verifyMobileUrl(), map, callback);
    }

    /**
     * Same token as verifyMobile, sent with the new password in a JSON body.
     */
    public static void resetPassword(String token, String newPassword, ResponseCallback callback) {
        Map map = new HashMap<>();
        map.put("token", token);
        map.put("newPassword", newPassword);
        postMap(ApiEndpoints.resetPasswordUrl(), map, callback);
    }

    /**
     * Returns the handle from postParams so the caller can keep it; the query holds only the user
     * and company ids.
     */
    public static RequestHandle loadUserInfo(ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        return postParams(ApiEndpoints.userInfoUrl(), params, callback);
    }

    /**
     * params stays empty, so nothing useful is added to the URL. The company values, username and
     * both passwords all travel in the JSON body built with JsonUtils.toJson2.
     */
    public static RequestHandle changePassword(String username, String oldPassword, String newPassword, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        Map map = new HashMap<>();
        map.put("", CompanyPrefs.getString2("", ""));
        map.put("orgId", CompanyPrefs.getString2("", ""));
        map.put("username", username);
        map.put("oldPassword", oldPassword);
        map.put("newPassword", newPassword);
        // The handle from postParamsWithBody is returned to the caller.
        return postParamsWithBody(ApiEndpoints.changePasswordUrl(), params, JsonUtils.toJson2(map), callback);
    }

    /**
     * User, company and classId in the query through postParams. loadClassSchedule,
     * loadClassNotices and loadClassMembers below send the same three fields to other endpoints.
     */
    public static void loadClassDetail(String classId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("classId", classId);
        postParams(ApiEndpoints.classDetailUrl(), params, callback);
    }

    /**
     * Same fields as loadClassDetail, sent to the class schedule endpoint.
     */
    public static void loadClassSchedule(String classId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("classId", classId);
        postParams(ApiEndpoints.classScheduleUrl(), params, callback);
    }

    /**
     * Same fields as loadClassDetail, sent to the class notices endpoint; getClassNotices and
     * fetchUserClassPage use this endpoint with paging fields.
     */
    public static void loadClassNotices(String classId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("classId", classId);
        postParams(ApiEndpoints.classNoticesUrl(), params, callback);
    }

    /**
     * Same fields as loadClassDetail, sent to the class members endpoint.
     */
    public static void loadClassMembers(String classId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("classId", classId);
        postParams(ApiEndpoints.classMembersUrl(), params, callback);
    }

    /**
     * state, page and the fixed page size of 20 are put as ints, unlike most paged calls here,
     * which stringify them. The handle is returned to the caller.
     */
    public static RequestHandle loadSignRecords(String classId, String signDefineId, int state, int page, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("classId", classId);
        params.put("signDefineId", signDefineId);
        params.put("state", state);
        params.put("page", page);
        // The page size here is fixed at 20, not taken from the caller.
        params.put("pageSize", 20);
        return postParams(ApiEndpoints.signRecordsUrl(), params, callback);
    }

    /**
     * Posts a top-level comment: subjectId and targetCommendId "0" go in the query, and the text
     * plus optional image list go in a JSON body. replyComment uses the same endpoint with a real
     * target id in place of "0".
     */
    public static void postComment(String comment, String subjectId, List<String> imgURLs, ResponseCallback callback) {
        HashMap map = new HashMap<>();
        map.put("comment", comment);
        // imgURLs must not be null, since isEmpty is called on it. An empty list leaves the
        // imgURLs key out of the body rather than sending an empty array.
        if (!imgURLs.isEmpty()) {
            map.put("imgURLs", imgURLs);
        }
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        // The query key is spelled targetCommendId, and the server receives that exact spelling.
        params.put("targetCommendId", "0");
        String body = JsonUtils.toJson2(map).toString();
        postParamsWithBody(ApiEndpoints.commentUrl(), params, body, callback);
    }

    /**
     * Reply to a comment: same endpoint and query keys as postComment, with the caller's
     * targetCommentId in place of "0" and a body holding only the comment text.
     */
    public static void replyComment(String subjectId, String targetCommentId, String comment, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        params.put("targetCommendId", targetCommentId);
        HashMap map = new HashMap<>();
        map.put("comment", comment);
        String body = JsonUtils.toJson2(map);
        postParamsWithBody(ApiEndpoints.commentUrl(), params, body, callback);
    }

    /**
     * Task list for state "1". loadFinishedTasks sends the same fields with state "2" to the same
     * endpoint. The company value goes under companyId, not orgId.
     */
    public static void loadOpenTasks(int pageSize, int page, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("companyId", CompanyPrefs.getString2("", ""));
        params.put("userId", UserPrefs.getString4("", ""));
        // state picks which tasks come back; "1" here, "2" in loadFinishedTasks.
        params.put("state", "1");
        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(page));
        postParams(ApiEndpoints.taskListUrl(), params, callback);
    }

    public static void loadTaskDetail(String taskId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("taskId", taskId);
        postParams(ApiEndpoints.taskDetailUrl(), params, callback);
    }

    /**
     * Same request as loadOpenTasks except state "2"; the handle is returned to the caller.
     */
    public static RequestHandle loadFinishedTasks(int pageSize, int page, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("companyId", CompanyPrefs.getString2("", ""));
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("state", "2");
        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(page));
        return postParams(ApiEndpoints.taskListUrl(), params, callback);
    }

    /**
     * Title list with an empty title filter and a fixed page size of 10.
     */
    public static void loadTitleList(int page, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("companyId", CompanyPrefs.getString2("", ""));
        params.put("title", "");
        params.put("pageSize", "10");
        params.put("page", String.valueOf(page));
        postParams(ApiEndpoints.titleListUrl(), params, callback);
    }

    /**
     * Marks a course item with state "2" and an empty result. The userId is taken from the caller,
     * not from prefs.
     */
    public static void finishCourseItem(String userId, String courseItemId, String instId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("courseItemId", courseItemId);
        params.put("state", "2");
        params.put("result", "");
        params.put("instId", instId);
        postParams(ApiEndpoints.courseItemStateUrl(), params, callback);
    }

    /**
     * 根据班级ID获取班级信息
     */
    public static void getTrainingClassInfo(final String classId, final ResponseCallback callback) {
        // The user value is read with UserPrefs.getString, while the requests above use
        // getString4; both forms appear in this class and must not be swapped blindly.
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("classId", classId);
        params.put("userId", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        postParams(ApiEndpoints.trainingClassInfoUrl(), params, callback);
    }

    /**
     * 根据班级ID获取班级简介
     */
    public static void getTrainingClassDesc(final String classId, final ResponseCallback callback) {
        // Same two fields as getTrainingClassInfo, sent to the class description endpoint.
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("classId", classId);
        params.put("userId", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        postParams(ApiEndpoints.trainingClassDescUrl(), params, callback);
    }

    /**
     * 分页获取话题评论
     */
    public static void getSubjectComments(final String subjectId, final int page, final int pageSize,
                         final ResponseCallback callback) {
        // page and pageSize are stringified; no user or company values are added.
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("subjectId", subjectId);
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        postParams(ApiEndpoints.subjectCommentsV2Url(), params, callback);
    }

    /**
     * 根据班级Id以及page获取通知列表
     */
    public static void getClassNotices(final int page, final String classId, final ResponseCallback callback) {
        // userId, page and classId go to the class notices endpoint; no page size is sent, so the
        // server's default applies.
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("userId", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("page", String.valueOf(page));
        params.put("classId", classId);
        postParams(ApiEndpoints.classNoticesUrl(), params, callback);
    }

    /**
     * 根据活动Id获取活动信息
     */
    public static void getExamActivityById(final long activityId, final ResponseCallback callback) {
        // Only the activity id is sent, as a string.
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("activityId", String.valueOf(activityId));
        postParams(ApiEndpoints.examActivityByIdUrl(), params, callback);
    }

    /**
     * 个人 第三方用户信息
     */
    public static void getUser3rdInfo(String tdUserId, final ResponseCallback callback) {
        // The userId here is the caller's third-party user id, not a value from prefs.
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("userId", tdUserId);
        postParams(ApiEndpoints.myUser3rdInfoUrl(), params, callback);
    }

    /**
     * 以空参数请求指定地址
     */
    public static void postUrl(String url, final ResponseCallback callback) {
        // An empty RequestParams, so postParams logs and sends just the URL with no fields.
        postParams(url, new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams(), callback);
    }

    /**
     * 分页获取班级学员
     */
    public static void getClassStudents(final int page, final String classId, final ResponseCallback callback) {
        // Class students by page, without user or company ids; there is no page size, so the
        // server's default applies.
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("page", String.valueOf(page));
        params.put("classId", classId);
        postParams(ApiEndpoints.classStudentsUrl(), params, callback);
    }

    /**
     * 返回签到记录
     */
    public static void getSignedHistory(final int page, final String classId, final ResponseCallback callback) {
        // Sign-in history by page for the user stored in UserPrefs.
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("userId", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("page", String.valueOf(page));
        params.put("classId", classId);
        postParams(ApiEndpoints.signedHistoryUrl(), params, callback);
    }

    /**
     * 加入培训班
     */
    public static void joinTrainingClass(String classId, final ResponseCallback callback) {
        // Joins a class for the user stored in UserPrefs, with postParams' failure-code handling.
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("userId", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("classId", classId);
        postParams(ApiEndpoints.joinTrainingClassesUrl(), params, callback);
    }

    /**
     * 根据班级id获取推荐导图
     */
    public static void getClassRecommendMinds(final long id, final int page, final ResponseCallback callback) {
        // The class id arrives as a long and is stringified; the paging fields carry no page size.
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("classId", String.valueOf(id));
        params.put("page", String.valueOf(page));
        postParams(ApiEndpoints.classRecommendMindsUrl(), params, callback);
    }

    /**
     * 根据话题id获取推荐导图
     */
    public static void getSubjectRecommendMinds(final long id, final ResponseCallback callback) {
        // The subject id is sent alone, stringified, to the subject-based recommend endpoint.
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("subjectId", String.valueOf(id));
        postParams(ApiEndpoints.classRecommendMindsBySubjectUrl(), params, callback);
    }

    /**
     * 获取首页培训活动列表
     */
    public static void getActivityList(final ResponseCallback callback) {
        // Always the first page (pageNum "1") with 20 items; there is no paging argument.
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("orgId", com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs.getString("", ""));
        params.put("userId", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("pageNum", "1");
        params.put("pageSize", "20");
        postParams(ApiEndpoints.getActivityListUrl(), params, callback);
    }

    /**
     * 获取推荐专栏列表
     */
    public static void getSuggestTopicalList(final ResponseCallback callback) {
        // A single field from UserPrefs is the whole query; getSuggestTopicalListByType and
        // fetchTopicalColumn add a topicalColumnType to the same endpoint.
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        postParams(ApiEndpoints.getSuggestTopicalListUrl(), params, callback);
    }

    /**
     * 按专栏类型获取首页专栏列表
     */
    public static void getSuggestTopicalListByType(String columnType, final ResponseCallback callback) {
        // Same endpoint as getSuggestTopicalList, narrowed by topicalColumnType.
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("topicalColumnType", columnType);
        postParams(ApiEndpoints.getSuggestTopicalListUrl(), params, callback);
    }

    /**
     * 分页获取系列课程最新专栏
     */
    public static void getSeriesNewestColumns(final int pageNum, long columnId, final ResponseCallback callback) {
        // Pages of 10 under seriesParentId; getNewestColumns calls the same endpoint without a
        // series.
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", "10");
        params.put("seriesParentId", String.valueOf(columnId));
        postParams(ApiEndpoints.getNewestColumnsUrl(), params, callback);
    }

    /**
     * 首页最新专栏推荐列表获取
     */
    public static void getNewestColumns(final int pageNum, final ResponseCallback callback) {
        // Same endpoint as getSeriesNewestColumns but with no seriesParentId, and pages of 10.
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", "10");
        postParams(ApiEndpoints.getNewestColumnsUrl(), params, callback);
    }

    /**
     * 获取课程列表
     */
    public static void getCourseList(final int mPage, final int mPageSize, final ResponseCallback callback) {
        // Course list with courseType "0" and a caller-chosen page size; company and user values
        // come from CompanyPrefs.getString and UserPrefs.getString.
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("orgId", com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs.getString("", ""));
        params.put("userId", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("pageNum", String.valueOf(mPage));
        params.put("pageSize", String.valueOf(mPageSize));
        params.put("courseType", "0");
        postParams(ApiEndpoints.getCourseListUrl(), params, callback);
    }

    /**
     * 获取课程摘要
     */
    public static void getCourseDetail(final long courseId, final ResponseCallback callback) {
        // Course id stringified, with user and company values.
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("courseId", String.valueOf(courseId));
        params.put("userId", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("orgId", com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs.getString("", ""));
        postParams(ApiEndpoints.getCourseDetailUrl(), params, callback);
    }

    /**
     * 获取推荐课程列表
     */
    public static RequestHandle getRecommendCourseList(final long courseId, final ResponseCallback callback) {
        // Same three fields as getCourseDetail, sent to the recommended-course endpoint; the
        // handle is returned.
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("courseId", String.valueOf(courseId));
        params.put("userId", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("orgId", com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs.getString("", ""));
        return postParams(ApiEndpoints.getRecommendCourseListUrl(), params, callback);
    }

    /**
     * 使用积分观看课程: pays the course's points; the answer's result is "SUCCESS" or "NO_ENOUGH_MONEY".
     */
    public static RequestHandle payCoursePoints(final String type, final String courseId, final String courseName,
                                                final String points, final ResponseCallback callback) {
        // All fields are strings from the caller except the user and company values read from
        // prefs; points is sent as given, with no check here.
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("type", type);
        params.put("courseId", courseId);
        params.put("courseName", courseName);
        params.put("points", points);
        params.put("userId", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("orgId", com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs.getString("", ""));
        return postParams(ApiEndpoints.payCoursePointsUrl(), params, callback);
    }

    /**
     * 查询是否推荐
     */
    public static RequestHandle checkRecommend(final long courseId, final ResponseCallback callback) {
        // Same fields as getCourseDetail, sent to the recommend-check endpoint; the handle is
        // returned.
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("courseId", String.valueOf(courseId));
        params.put("userId", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("orgId", com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs.getString("", ""));
        return postParams(ApiEndpoints.checkRecommendUrl(), params, callback);
    }

    /**
     * 推荐或者取消推荐
     */
    public static void markStar(final String courseId, final int isRec, final ResponseCallback callback) {
        // Posts through postParamsWithBody with a null body, so only the query fields are sent,
        // and params.buildUrl() forms the query.
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("userId", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("type", "1");
        params.put("objId", courseId);
        // starNum is put with putInt, unlike the string fields around it.
        params.putInt("starNum", isRec);
        postParamsWithBody(ApiEndpoints.markStarUrl(), params, null, callback);
    }

    /**
     * 获取课程子项信息
     */
    public static void getCourseSectionInfo(final long courseId, final int pageNum, final int pageSize, final ResponseCallback callback) {
        // Sections of a course by page, with a caller-chosen page size; every id is stringified.
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("courseId", String.valueOf(courseId));
        params.put("userId", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("orgId", com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs.getString("", ""));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        postParams(ApiEndpoints.getCourseSectionInfoUrl(), params, callback);
    }

    /**
     * 获取子项课程详情
     */
    public static void getSectionCourses(final long courseId, final long sectionId,
                         final int pageNum, final int pageSize, final ResponseCallback callback) {
        // Courses of one section by page; both courseId and sectionId are stringified.
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("courseId", String.valueOf(courseId));
        params.put("userId", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("orgId", com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs.getString("", ""));
        params.put("sectionId", String.valueOf(sectionId));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        postParams(ApiEndpoints.getSectionCoursesUrl(), params, callback);
    }

    /**
     * 分页获取评论列表
     */
    public static void getCourseCommentList(final long objId, final int pageNum, final int pageSize,
                         final int commentType, final ResponseCallback callback) {
        // Comment list with objType "1" fixed; commentType and paging come from the caller.
        // fetchComments and listObjectComments send the same fields to this endpoint with other
        // objType values.
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("objId", String.valueOf(objId));
        params.put("objType", "1");
        params.put("orgId", com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs.getString("", ""));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("commentType", String.valueOf(commentType));
        postParams(ApiEndpoints.getCourseCommentListUrl(), params, callback);
    }

    /**
     * 获取专栏信息
     */
    public static void getTopicalDetail(final long topicalId, final ResponseCallback callback) {
        // topicalId stringified, plus one field from UserPrefs.
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("topicalId", String.valueOf(topicalId));
        params.put("", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        postParams(ApiEndpoints.getTopicalDetailUrl(), params, callback);
    }

    /**
     * 获取专栏阶段
     */
    public static void getTopicalStageInfo(final long topicalId, final int pageNum, final ResponseCallback callback) {
        // Stages of a topical by page, with a fixed size of 10.
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("topicalId", String.valueOf(topicalId));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", "10");
        params.put("", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        postParams(ApiEndpoints.getTopicalStageInfoUrl(), params, callback);
    }

    /**
     * 分页获取专栏阶段下的课程
     */
    public static void getTopicalStageCourses(final long topicalId, final long stageId,
                         final int pageNum, final ResponseCallback callback) {
        // Courses of one stage by page, with a fixed size of 10.
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("topicalId", String.valueOf(topicalId));
        params.put("stageId", String.valueOf(stageId));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", "10");
        params.put("", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        postParams(ApiEndpoints.getTopicalStageCoursesUrl(), params, callback);
    }

    /**
     * 消费金币
     */
    public static void spendCoin(final String objType, final String objId, final String objName, final String coinNums, final ResponseCallback callback) {
        // All four strings go in a JSON body through postMap; offerCoins builds the same body with
        // a raw HashMap for a different endpoint.
        final Map<String, String> map = new HashMap<String, String>();
        map.put("objType", objType);
        map.put("objId", objId);
        map.put("objName", objName);
        map.put("coinNums", coinNums);
        postMap(ApiEndpoints.spendCoinUrl(), map, callback);
    }

    /**
     * 评价课程
     */
    public static void userAppraise(final long courseId, final ResponseCallback callback) {
        // objType "1" and the course id as a number go in a JSON body, with the user and company
        // values read from prefs.
        final Map<String, Object> map = new HashMap<String, Object>();
        map.put("objType", "1");
        map.put("objId", courseId);
        map.put("userId", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        map.put("orgId", com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs.getString("", ""));
        postMap(ApiEndpoints.userAppraiseUrl(), map, callback);
    }

    /**
     * 收藏
     */
    public static void collect(final String objId, final String objType, final ResponseCallback callback) {
        // Query-style collect request; cancelCollect sends the same four fields to the cancel
        // endpoint.
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("userId", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("orgId", com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs.getString("", ""));
        params.put("objId", objId);
        params.put("objType", objType);
        postParams(ApiEndpoints.collectUrl(), params, callback);
    }

    /**
     * 取消收藏
     */
    public static void cancelCollect(final String objId, final String objType, final ResponseCallback callback) {
        // Same four fields as collect, sent to the cancel-collect endpoint.
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("userId", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("orgId", com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs.getString("", ""));
        params.put("objId", objId);
        params.put("objType", objType);
        postParams(ApiEndpoints.cancelCollectUrl(), params, callback);
    }

    /**
     * 标记课程已读，地址中带入类型
     */
    public static void markCourseRead(final int signType, final ResponseCallback callback) {
        // The endpoint string is a format pattern and signType is substituted into it. The pattern
        // must take an integer conversion such as %d, otherwise String.format throws. For example,
        // a pattern ending "/%d" with signType 2 ends in "/2".
        final String url = String.format(ApiEndpoints.markCourseReadedUrl(), signType);
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("userId", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("orgId", com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs.getString("", ""));
        postParamsWithBody(url, params, null, callback);
    }

    /**
     * 标记线下课程已读，参数作为请求体发送
     */
    public static void markOfflineCourseRead(String params, final ResponseCallback callback) {
        // The caller's string becomes the whole body and rp stays empty, so no query fields are
        // added.
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams rp = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        postParamsWithBody(ApiEndpoints.markOffLineCourseReadedUrl(), rp, params, callback);
    }

    /**
     * 获取专栏课程
     */
    public static void getColumnCourseList(final String columnId, final int pageNum, final ResponseCallback callback) {
        // Column courses by page with courseType "0" and a page size of 10; the user value is sent
        // twice, once as userId and once under a second key.
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("orgId", com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs.getString("", ""));
        params.put("userId", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("columnId", columnId);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", "10");
        params.put("courseType", "0");
        params.put("", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        postParams(ApiEndpoints.getColumnCourseListUrl(), params, callback);
    }

    /**
     * 获取栏目列表
     */
    public static void getColumnList(String reqParam, final ResponseCallback callback) {
        // A single reqParam field; fetchByRequestParam sends the same field to the same endpoint
        // and returns the handle.
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("reqParam", reqParam);
        postParams(ApiEndpoints.getColumnListUrl(), params, callback);
    }

    /**
     * 是否能观看1级课程
     */
    public static void judgeCourseAuth(final ResponseCallback callback) {
        // Company and user values only; the same user value goes under two keys.
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("orgId", com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs.getString("", ""));
        params.put("userId", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        postParams(ApiEndpoints.getJudgeCourseAuthUrl(), params, callback);
    }

    /**
     * 是否能观看2级课程
     */
    public static void judgeCompetencyAuth(String id, final ResponseCallback callback) {
        // The extra field holding the UserPrefs value is added only when that value is non-empty;
        // checkCompetencyAuth follows the same rule for another endpoint.
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("orgId", com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs.getString("", ""));
        params.put("userId", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("competencyId", id);
        // An empty stored value leaves the field out rather than sending it empty.
        if (!TextUtils.isEmpty(com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""))) {
            params.put("", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        }
        postParams(ApiEndpoints.getJudgeCompetencyAuthUrl(), params, callback);
    }

    /**
     * 按能力项查询权限，返回请求句柄
     */
    public static RequestHandle checkCompetencyAuth(String id, final ResponseCallback callback) {
        // Same fields and condition as judgeCompetencyAuth, sent to the competency auth-check
        // endpoint; the handle is returned.
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("orgId", com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs.getString("", ""));
        params.put("userId", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("competencyId", id);
        if (!TextUtils.isEmpty(com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""))) {
            params.put("", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        }
        return postParams(ApiEndpoints.getCompetencyAuthCheckUrl(), params, callback);
    }

    /**
     * 获取2级列表
     */
    public static void getCompetencyListByClass(final String compyClassId, long parentId, final ResponseCallback callback) {
        // Lists competencies of a class, optionally under a parent.
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("orgId", com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs.getString("", ""));
        params.put("userId", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("compyClassId", compyClassId);
        // parentId is sent only when positive; 0 or a negative value sends no parentId field at
        // all.
        if (parentId > 0) {
            params.put("parentId", String.valueOf(parentId));
        }
        params.put("", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        postParams(ApiEndpoints.getCompetencyListByClassUrl(), params, callback);
    }

    /**
     * 获取课程列表
     */
    public static void getCompetencyClassCourseList(final String compyClassId, final int pageNum, final ResponseCallback callback) {
        // Courses of a competency class by page, with a fixed size of 10.
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("orgId", com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs.getString("", ""));
        params.put("userId", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        params.put("compyClassId", compyClassId);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", "10");
        params.put("", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        postParams(ApiEndpoints.getCompetencyClassCourseListUrl(), params, callback);
    }

    /**
     * 获取更多最新专栏数据
     */
    public static void getMoreSuggestTopicalList(final int pageNum, final ResponseCallback callback) {
        // Suggested topicals by page, with a fixed size of 10.
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", "10");
        params.put("", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        postParams(ApiEndpoints.getMoreSuggestTopicalListUrl(), params, callback);
    }

    /**
     * 获取系列专栏列表
     */
    public static void getSeriesTopicalList(final String seriesId, final String columnType, final int pageNum, final int pageSize, final ResponseCallback callback) {
        // Series topicals with caller-chosen paging and column type; fetchSeriesList and
        // fetchSeriesPage send fixed versions of these fields.
        final com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams params = new com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams();
        params.put("seriesId", seriesId);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("topicalColumnType", columnType);
        params.put("", com.sylefen.saas_reconfiguration.config.prefs.UserPrefs.getString("", ""));
        postParams(ApiEndpoints.getSeriesTopicalListUrl(), params, callback);
    }

    /************* 课程 *************/

    // 搜索课程
    public static void searchCourses(String titleLike, long columnId,
                                     int pageNum, ResponseCallback callback) {
        // Fields go in a JSON body through postMap. columnId is put as a long, so it serializes as
        // a number, while pageNum, pageSize and courseType are strings.
        Map<Object, Object> params = new HashMap<>();
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("titleLike", titleLike);  // 搜索的名称
        // Boxed as Long, so the JSON shows e.g. 12, not "12".
        params.put("columnId", columnId);  // 栏目id
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", "10");
        params.put("courseType", "0");
        params.put("", UserPrefs.getString4("", ""));
        postMap(ApiEndpoints.searchCourseListUrl(), params, callback);
    }

    // 获取课程数据
    public static void fetchColumnCourses(long firstComyId,
                                          long secondComyId, long columnId, int pageNum,
                                          ResponseCallback callback) {
        // All three ids are stringified into the query, with a fixed page size of 10.
        RequestParams params = new RequestParams();
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("firstComyId", String.valueOf(firstComyId));
        params.put("secondComyId", String.valueOf(secondComyId));
        params.put("columnId", String.valueOf(columnId));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", "10");
        params.put("", UserPrefs.getString4("", ""));
        postParams(ApiEndpoints.getComyAndColumnCourseInfoUrl(), params, callback);
    }

    // 按栏目类型搜索专题内容
    public static void searchTopicalContent(String topicalColumnType, String reqParam,
                                            ResponseCallback callback) {
        // Query-style search by column type and reqParam, with no paging.
        RequestParams params = new RequestParams();
        params.put("", UserPrefs.getString4("", ""));
        params.put("topicalColumnType", topicalColumnType);
        params.put("reqParam", reqParam);
        postParams(ApiEndpoints.getClassOrSeriesListUrl(), params, callback);
    }

    // 根据专题id分页获取专题列表
    public static void fetchSeriesPage(long seriesParentId, int pageNum, int pageSize,
                                       ResponseCallback callback) {
        // Series under seriesParentId with caller-chosen paging.
        RequestParams params = new RequestParams();
        params.put("", UserPrefs.getString4("", ""));
        params.put("seriesParentId", String.valueOf(seriesParentId));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        postParams(ApiEndpoints.getSeriesListWithTopicalPageUrl(), params, callback);
    }

    // 获取评论列表
    public static void fetchComments(String objId, int pageNum, int pageSize,
                                     ResponseCallback callback) {
        // Comment list with objType "5" and commentType "1" fixed, on the same endpoint as
        // getCourseCommentList.
        RequestParams params = new RequestParams();
        params.put("objType", "5");
        params.put("objId", objId);
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("commentType", "1");
        postParams(ApiEndpoints.getCourseCommentListUrl(), params, callback);
    }

    // 发表评论
    public static void addComment(String objType, String objId, String remark,
                                  String parentId, ResponseCallback callback) {
        // The comment fields go in a JSON body through postMap; parentId is sent as given,
        // including null.
        Map<Object, Object> params = new HashMap<>();
        params.put("objType", objType);
        params.put("objId", objId);
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("remark", remark);
        params.put("parentId", parentId);
        postMap(ApiEndpoints.publishCommentUrl(), params, callback);
    }

    /************* 测评 *************/

    // 分页获取 cpq 列表
    public static void fetchGroupPage(long groupId, int pageNum, int pageSize, ResponseCallback callback) {
        // The groupId key is filled from UserPrefs, and the groupId argument goes under a second
        // key, as the next lines show.
        RequestParams params = new RequestParams();
        params.put("groupId", UserPrefs.getString4("", ""));
        // 仅在 id 大于 0 时传值，否则传空串
        params.put("", String.valueOf(groupId > 0 ? groupId : ""));
        params.put("page", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        postParams(ApiEndpoints.cpCpqListUrl(), params, callback);
    }

    // 开始测评
    /** Whether the user's password is still in date: the result "0" means it is. */
    public static void fetchUserDetail(ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        postParams(ApiEndpoints.userPwdUrl(), params, callback);
    }

    /**
     * Starts a cpq exam: the id is stringified, type is put as the int 1, and user and company
     * come from prefs.
     */
    public static void fetchUserDetail(long id, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("", String.valueOf(id));
        params.put("type", 1);
        params.put("orgId", CompanyPrefs.getString2("", ""));
        postParams(ApiEndpoints.startCpCpqExamUrl(), params, callback);
    }

    // 测评提交答案
    public static void submitExamAnswers(long examResultId, long examActivityId,
                                         ExamSubmitBean[] examParams, ResponseCallback callback) {
        // Submits answers with examResultId, examActivityId and operType 1 in the query, and the
        // answers in a JSON body.
        RequestParams params = new RequestParams();
        params.put("examResultId", String.valueOf(examResultId));
        params.put("examActivityId", String.valueOf(examActivityId));
        params.put("operType", 1);

        ExamQuestionParams modelExamParam = new ExamQuestionParams();
        ArrayList<ExamSubmitBean> beanArrayList = new ArrayList<>();
        // Null entries are dropped and every kept entry gets examResultId set, so [a, null, b] is
        // sent as [a, b]. The list overload at 2248 keeps nulls.
        for (ExamSubmitBean param : examParams) {
            if (param != null) {
                param.setExamResultId(examResultId);
                beanArrayList.add(param);
            }
        }
        modelExamParam.setExamQuestionParams(beanArrayList);

        postParamsWithBody(ApiEndpoints.submitCpCpqExamUrl(), params, JsonUtils
                .toJson2(modelExamParam), callback);
    }

    // 获取测评结果
    public static void fetchExamResult(long id, ResponseCallback callback) {
        // Single stringified id, under the same key fetchExamPage and fetchExamResultDetail use.
        RequestParams params = new RequestParams();
        params.put("", String.valueOf(id));
        postParams(ApiEndpoints.cpCpqDetailUrl(), params, callback);
    }

    // 获取分页数据
    public static void fetchExamPage(long id, int pageNum, ResponseCallback callback) {
        // History report by page with a fixed size of 10.
        RequestParams params = new RequestParams();
        params.put("", String.valueOf(id));
        params.put("page", String.valueOf(pageNum));
        params.put("pageSize", "10");
        postParams(ApiEndpoints.cpCpqHistoryReportUrl(), params, callback);
    }

    //获取测评结果详细信息
    public static void fetchExamResultDetail(long id, long examResultId, ResponseCallback callback) {
        // The id plus examResultId, both stringified.
        RequestParams params = new RequestParams();
        params.put("", String.valueOf(id));
        params.put("examResultId", String.valueOf(examResultId)); // 测评结果id
        postParams(ApiEndpoints.cpCpqUserReportUrl(), params, callback);
    }

    // 获取cpq分页列表
    public static void fetchCpqLevelPage(long cpqLevelItemId, int pageNum, int pageSize,
                                         ResponseCallback callback) {
        // Level advice by page; cpqLevelItemId and paging are stringified.
        RequestParams params = new RequestParams();
        params.put("cpqLevelItemId", String.valueOf(cpqLevelItemId));
        params.put("page", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        postParams(ApiEndpoints.cpCpqUserAdviseUrl(), params, callback);
    }

    // 获取班级列表
    public static void fetchGroupList(ResponseCallback callback) {
        // Only the groupId field, filled from UserPrefs.getString4.
        RequestParams params = new RequestParams();
        params.put("groupId", UserPrefs.getString4("", ""));
        postParams(ApiEndpoints.cpCpqClassUrl(), params, callback);
    }

    // 获取所有测评结果
    public static void fetchPagedItems(int pageNum, int pageSize, ResponseCallback callback) {
        // All results by page with caller-chosen paging, and no user field.
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        postParams(ApiEndpoints.cpCpqUserAllResultUrl(), params, callback);
    }

    // 获取测评详情
    public static void fetchModelResult(long modelResultId, ResponseCallback callback) {
        // A single stringified modelResultId.
        RequestParams params = new RequestParams();
        params.put("modelResultId", String.valueOf(modelResultId));
        postParams(ApiEndpoints.cpCpqComResultUrl(), params, callback);
    }

    // 评估详情
    public static void fetchCpqLevelItem(long cpqLevelItemId, ResponseCallback callback) {
        // A single stringified cpqLevelItemId, sent to the exam advice endpoint.
        RequestParams params = new RequestParams();
        params.put("cpqLevelItemId", String.valueOf(cpqLevelItemId));
        postParams(ApiEndpoints.cpCpqUserExamAdviseUrl(), params, callback);
    }

    // 查询课程权限
    public static void fetchCourseDetail2(long courseId, ResponseCallback callback) {
        // A single stringified courseId, sent to the purview endpoint.
        RequestParams params = new RequestParams();
        params.put("courseId", String.valueOf(courseId));
        postParams(ApiEndpoints.hasPurviewUrl(), params, callback);
    }

    /**
     * A single stringified id, sent to the cpq item endpoint.
     */
    public static void fetchCpqItem(long id, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("", String.valueOf(id));
        postParams(ApiEndpoints.cpCpqItemUrl(), params, callback);
    }

    // 生成测评结果的分享链接
    public static void fetchCourseById(long cpqId, ResponseCallback callback) {
        // User and cpqId, sent to the share-result endpoint.
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("cpqId", String.valueOf(cpqId));
        postParams(ApiEndpoints.shareCpResultUrl(), params, callback);
    }

    // 生成分享链接
    public static void fetchObjectByType(int type, String objId, ResponseCallback callback) {
        // type is put as an int and objId as given, sent to the share-URL endpoint.
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("objId", objId);
        postParams(ApiEndpoints.generateShareUrl(), params, callback);
    }

    // 保存闯关结果，结果数据以 JSON 请求体提交
    public static void saveExamPassResult(SavePassResultVo passResult, ResponseCallback callback) {
        // User and company values go in the query, and the five pass-result fields go in a JSON
        // body. passResult must not be null.
        RequestParams params = new RequestParams();
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("userId", UserPrefs.getString4("", ""));

        // The body keeps the types the getters return, so JsonUtils.toJson2 decides how each value
        // is written.
        Map<Object, Object> body = new HashMap<>();
        body.put("examResultId", passResult.getExamResultId());
        body.put("questId", passResult.getQuestId());
        body.put("questContentInstId", passResult.getQuestContentInstId());
        body.put("currScore", passResult.getCurrScore());
        body.put("currCorrectNum", passResult.getCurrCorrectNum());

        postParamsWithBody(ApiEndpoints.saveQuestResultUrl(), params,
                JsonUtils.toJson2(body), callback);
    }

    // 专题栏目列表，按名称模糊搜索
    public static void searchTopicalColumns(String topicalColumnType,String topicalNameLike, int pageNum,
                                            ResponseCallback callback) {
        // Topical search by name and type, with pages of 10.
        RequestParams params = new RequestParams();
        params.put("topicalColumnType", topicalColumnType);
        params.put("topicalNameLike", topicalNameLike);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", "10");
        params.put("", UserPrefs.getString4("", ""));
        postParams(ApiEndpoints.searchTopicalListUrl(), params, callback);
    }

    /**
     * Paged query with user and company values and pages of 10, sent to searchCommentNumUrl;
     * fetchPagedTasks, fetchPagedCourses and fetchPagedGroups send the same fields to three other
     * endpoints.
     */
    public static RequestHandle fetchPagedOrgs(int pageNum,
                                               ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("", UserPrefs.getString4("", ""));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", "10");
        return postParams(ApiEndpoints.searchCommentNumUrl(), params, callback);
    }

    /**
     * Same fields as fetchPagedOrgs, sent to searchFavoriteNumUrl.
     */
    public static RequestHandle fetchPagedTasks(int pageNum,
                                                ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("", UserPrefs.getString4("", ""));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", "10");
        return postParams(ApiEndpoints.searchFavoriteNumUrl(), params, callback);
    }

    /**
     * Same fields as fetchPagedOrgs, sent to searchAppraiseUrl.
     */
    public static RequestHandle fetchPagedCourses(int pageNum,
                                                  ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("", UserPrefs.getString4("", ""));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", "10");
        return postParams(ApiEndpoints.searchAppraiseUrl(), params, callback);
    }

    /**
     * Same fields as fetchPagedOrgs, sent to searchAppraiseListUrl.
     */
    public static RequestHandle fetchPagedGroups(int pageNum,
                                                 ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("", UserPrefs.getString4("", ""));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", "10");
        return postParams(ApiEndpoints.searchAppraiseListUrl(), params, callback);
    }

    // 提交任务条目
    public static void submitTaskItem(String taskItemId,
                                      ResponseCallback callback) {
        // User and taskItemId, sent to the finish-task-item endpoint; the two-argument overload at
        // 2219 goes elsewhere.
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("taskItemId", taskItemId);
        postParams(ApiEndpoints.finishTaskItemUrl(), params, callback);
    }

    // 传入 gameId 时请求该游戏详情，否则请求默认游戏
    public static void fetchTaskList(String gameId, ResponseCallback callback) {
        // With a non-empty gameId, the game detail pattern is formatted with gameId, e.g. "%s"
        // becomes the id, and only userId is sent. Otherwise the default-game endpoint is called
        // with the company and one more user field added.
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        String url;
        // A null or empty gameId both take the default-game branch.
        if (!TextUtils.isEmpty(gameId)) {
            url = String.format(ApiEndpoints.getGameDetailUrl(), gameId);
        } else {
            params.put("orgId", CompanyPrefs.getString2("", ""));
            params.put("", UserPrefs.getString4("", ""));
            url = ApiEndpoints.getMyDefaultGameUrl();
        }
        postParams(url, params, callback);
    }

    /**
     * Games by page, with a fixed size of 10.
     */
    public static void fetchUserPage(int pageNum, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", "10");
        params.put("", UserPrefs.getString4("", ""));
        postParams(ApiEndpoints.getMyGamesUrl(), params, callback);
    }

    // 获取题目(根据章节id)
    public static void fetchGameQuests(String gameId, String questId,
                                       String taskItemId, ResponseCallback callback) {
        // Quests of a game and quest, query style.
        RequestParams params = new RequestParams();
        params.put("gameId", gameId);
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("questId", questId);
        // taskItemId and taskFlag are added together and only when taskItemId is non-empty;
        // taskFlag is always the empty string.
        if (!TextUtils.isEmpty(taskItemId)) {
            params.put("taskItemId", taskItemId);
            params.put("taskFlag", "");
        }
        postParams(ApiEndpoints.firstedPageQuestInfoUrl(), params, callback);
    }
    // 获取题目内容(根据一级id)
    public static void fetchGameQuestDetail(String gameId, String questId, ResponseCallback callback) {
        // Same game and quest fields without the task fields, sent to the round endpoint.
        RequestParams params = new RequestParams();
        params.put("gameId", gameId);
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("questId", questId);
        postParams(ApiEndpoints.roundVoByIdUrl(), params, callback);
    }

    /**
     * Same four fields as fetchGameQuestDetail but as a JSON body through postMap, sent to the
     * next-quest endpoint.
     */
    public static void fetchGameQuestByMap(String gameId, String questId, ResponseCallback callback) {
        Map<Object, Object> params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("questId", questId);
        postMap(ApiEndpoints.getNextQuestUrl(), params, callback);
    }

    // 获取题目(根据一级id)
    public static void fetchGameQuestTasks(
            String gameId, String questId, String taskItemId, ResponseCallback callback) {
        // JSON-body form of fetchGameQuests: the same optional task fields, sent to the start-game
        // endpoint.
        Map<Object, Object> params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("questId", questId);
        if (!TextUtils.isEmpty(taskItemId)) {
            params.put("taskItemId", taskItemId);
            params.put("taskFlag", "");
        }
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        postMap(ApiEndpoints.startGameUrl(), params, callback);
    }

    // 提交题目
    public static void submitQuestContent(String questContentId, String contentType,
                                          String contentId, String questInstId, ResponseCallback callback) {
        // All ids are caller strings, sent as query fields with user and company values.
        RequestParams params = new RequestParams();
        params.put("questContentId", questContentId);
        params.put("contentType", contentType);
        params.put("contentId", contentId);
        params.put("questInstId", questInstId);
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        postParams(ApiEndpoints.getQuestContentUrl(), params, callback);
    }

    //提交题目
    public static void submitGameInstance(String questId,
                                          String gameInstId, String questInstId, ResponseCallback callback) {
        // JSON body through postMap with the quest, game instance and quest instance ids.
        Map<Object, Object> params = new HashMap<>();
        params.put("questId", questId);
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("gameInstId", gameInstId);
        params.put("questInstId", questInstId);
        postMap(ApiEndpoints.getQuestResultUrl(), params, callback);
    }


    // 分页获取我的班级列表
    public static RequestHandle fetchUserOrgPage(int page, int pageSize, ResponseCallback callback) {
        // page and pageSize are put as ints; the handle is returned.
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("page", page);
        params.put("pageSize", pageSize);
        return postParams(ApiEndpoints.myAllGroupsUrl(), params, callback);
    }

    // 分页获取可报名班级列表
    public static RequestHandle fetchUserPageDefault(int page, ResponseCallback callback) {
        // Same as fetchUserOrgPage with a page size of 10, sent to the available-groups endpoint.
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("page", page);
        params.put("pageSize", 10);
        return postParams(ApiEndpoints.availableGroupsUrl(), params, callback);
    }

    // 话题、搜索
    public static void searchByKey(int pageNum, String searchKey, String searchFlag,
                                   String searchId, ResponseCallback callback) {
        // Subject search by key, flag and id, with pages of 10.
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(pageNum)); // 页码
        params.put("pageSize", "10");
        params.put("searchKey", searchKey);
        params.put("searchFlag", searchFlag);
        params.put("searchId", searchId);
        postParams(ApiEndpoints.searchSubjectUrl(), params, callback);
    }

    //删除话题
    public static void fetchSubjectAssets(String subjectId, ResponseCallback callback) {
        // A single subjectId, sent to the delete-subject endpoint.
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        postParams(ApiEndpoints.deleteSubjectUrl(), params, callback);
    }

    //话题详情
    public static void fetchSubjectDetail(String subjectId, ResponseCallback callback) {
        // A single subjectId, sent to the subject detail endpoint.
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        postParams(ApiEndpoints.subjectNewDetailUrl(), params, callback);
    }

    // 分页获取话题点赞用户
    public static void fetchSubjectPage2(String subjectId, int page, int pageSize, ResponseCallback callback) {
        // Paged users who liked a subject; page and pageSize are put as ints.
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        postParams(ApiEndpoints.subjectAwesomeUsersUrl(), params, callback);
    }

    /**
     * Every value is already a string, so String.valueOf(itemId) returns it unchanged (or "null"
     * for null).
     */
    public static void listSubjectComments(String type, String itemId, String page, String pageSize, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("orderType", type);
        params.put("subjectId", String.valueOf(itemId));
        params.put("page", page);
        params.put("pageSize", pageSize);
        postParams(ApiEndpoints.subjectCommentsUrl(), params, callback);
    }

    /**
     * subjectId and targetId go in the query; userId, content and anonymousFlag go in a JSON body
     * built with JsonUtils.toJson.
     */
    public static void postComment(String content, String targetId, String subjectId, int anonymousFlag, ResponseCallback callback) {
        HashMap map = new HashMap();
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        params.put("targetId", targetId);
        map.put("userId", UserPrefs.getString("", ""));
        map.put("content", content);
        map.put("anonymousFlag", anonymousFlag);
        postParamsWithBody(ApiEndpoints.postSubjectCommentUrl(), params, JsonUtils.toJson(map), callback);
    }

    /** postComment for a reply that also invites members (their user ids; none when empty). */
    public static void postComment(String content, String targetId, String subjectId, int anonymousFlag, List<Long> inviteeUserIds, ResponseCallback callback) {
        // Same as the four-argument postComment, plus the invitees when there are any.
        HashMap map = new HashMap();
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        params.put("targetId", targetId);
        map.put("userId", UserPrefs.getString("", ""));
        map.put("content", content);
        map.put("anonymousFlag", anonymousFlag);
        // A null or empty list leaves the key out of the body.
        if (inviteeUserIds != null && !inviteeUserIds.isEmpty()) {
            map.put("inviteeUserIds", inviteeUserIds);
        }
        postParamsWithBody(ApiEndpoints.postSubjectCommentUrl(), params, JsonUtils.toJson(map), callback);
    }

    /**
     * The caller's body is posted as is, with subject and user in the query.
     */
    public static void favoriteSubject(String subjectId, String body, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("subjectId", String.valueOf(subjectId));
        params.put("userId", UserPrefs.getString("", ""));
        postParamsWithBody(ApiEndpoints.postSubjectCommentUrl(), params, body, callback);
    }

    /**
     * subjectId and userId are sent both in the query and in the JSON body.
     */
    public static void viewSubject(String subjectId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        params.put("userId", UserPrefs.getString("", ""));
        HashMap map = new HashMap();
        map.put("subjectId", subjectId);
        map.put("userId", UserPrefs.getString("", ""));
        postParamsWithBody(ApiEndpoints.postAwesomeToSubjectUrl(), params, JsonUtils.toJson(map), callback);
    }

    /**
     * Objects and coin count go in a JSON body through postMap.
     */
    public static void offerCoins(String objType, String objId, String objName, String coinNums, ResponseCallback callback) {
        HashMap map = new HashMap();
        map.put("objType", objType);
        map.put("objId", objId);
        map.put("objName", objName);
        map.put("coinNums", coinNums);
        postMap(ApiEndpoints.offerCoinUrl(), map, callback);
    }

    /**
     * A single objType "coin" field.
     */
    public static void getCoinInfo(ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("objType", "coin");
        postParams(ApiEndpoints.myAvailableCoinUrl(), params, callback);
    }

    /**
     * Group and user are sent in the query and again in a body built with org.json's JSONObject;
     * the handle is returned.
     */
    public static RequestHandle fetchGroupInfo(String groupId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("groupId", groupId);
        params.put("userId", UserPrefs.getString("", ""));
        HashMap map = new HashMap();
        map.put("groupId", groupId);
        map.put("userId", UserPrefs.getString("", ""));
        // JSONObject here rather than JsonUtils, so this body is serialized by the platform's
        // org.json.
        JSONObject json = new JSONObject(map);
        return postParamsWithBody(ApiEndpoints.joinGroupUrl(), params, json.toString(), callback);
    }

    /**
     * Same query and body as fetchGroupInfo; join picks between the join and quit endpoints.
     */
    public static void setGroupJoined(String groupId, boolean join, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("groupId", groupId);
        params.put("userId", UserPrefs.getString("", ""));
        HashMap map = new HashMap();
        map.put("groupId", groupId);
        map.put("userId", UserPrefs.getString("", ""));
        JSONObject json = new JSONObject(map);
        // true selects joinGroupUrl, false selects quitGroupUrl.
        String url = join ? ApiEndpoints.joinGroupUrl() : ApiEndpoints.quitGroupUrl();
        postParamsWithBody(url, params, json.toString(), callback);
    }

    /**
     * A single groupId field.
     */
    public static void getGroupDetail(String groupid, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("groupId", groupid);
        postParams(ApiEndpoints.colleagueListInGroupUrl(), params, callback);
    }

    /**
     * id stringified under its key, type put as an int, plus user and company values.
     */
    public static void recordUserAction(long id, int type, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("", String.valueOf(id));
        params.put("type", type);
        params.put("orgId", CompanyPrefs.getString("", ""));
        postParams(ApiEndpoints.startNewExamUrl(), params, callback);
    }

    /**
     * type "1" and state "2" are fixed, with the user value and id.
     */
    public static void queryUserRecords(long id, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("", String.valueOf(id));
        params.put("type", "1");
        params.put("state", "2");
        postParams(ApiEndpoints.findExamResultsUrl(), params, callback);
    }

    /**
     * A single stringified activityId, sent to the latest-questions endpoint.
     */
    public static void getActivityDetail(long id, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("activityId", String.valueOf(id));
        postParams(ApiEndpoints.latestQuestionsUrl(), params, callback);
    }

    /**
     * Passes null params; postParams turns that into an empty RequestParams.
     */
    public static void loadBanners(ResponseCallback callback) {
        postParams(ApiEndpoints.myInfoUrl(), null, callback);
    }

    /**
     * User and company values only.
     */
    public static void getUserOrgInfo(ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        postParams(ApiEndpoints.myStudyIdsHistoryUrl(), params, callback);
    }

    /**
     * page and the fixed size of 10 are put as ints, with courseType "0".
     */
    public static void listCourses(int page, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("pageSize", 10);
        params.put("courseType", "0");
        postParams(ApiEndpoints.myStudyHistoryByDayUrl(), params, callback);
    }

    /**
     * The search field is added only when CommonUtil.isNullOrEmptyString is false;
     * listFilteredResults uses the same rule for the subject endpoint.
     */
    public static void listSearchResults(int page, int pageSize, String searchKey, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        if (!CommonUtil.isNullOrEmptyString(searchKey)) {
            params.put("search", searchKey);
        }
        postParams(ApiEndpoints.myFavoritedCoursesUrl(), params, callback);
    }

    /**
     * Same fields and rule as listSearchResults, sent to the favorited-subject endpoint.
     */
    public static void listFilteredResults(int page, int pageSize, String searchKey, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        if (!CommonUtil.isNullOrEmptyString(searchKey)) {
            params.put("search", searchKey);
        }
        postParams(ApiEndpoints.myFavoritedSubjectUrl(), params, callback);
    }

    /**
     * versionName is the literal "3.3.0", not read from the installed package, so it must be
     * edited by hand when the app version changes.
     */
    public static void checkAppVersion(ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("discriminationStr", CompanyPrefs.getString("", ""));
        params.put("deviceType", "1");
        params.put("versionName", "3.3.0");
        postParams(ApiEndpoints.aboutUsUrl(), params, callback);
    }

    /**
     * Sends the mobile with a second fixed field "0".
     */
    public static void sendSmsCode(String phone, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("mobile", phone);
        params.put("", "0");
        postParams(ApiEndpoints.sendCheckNumUrl(), params, callback);
    }

    /**
     * Registration fields in a JSON body through postMap; orgId is fixed at "0" and one more field
     * carries a fixed client value.
     */
    public static void registerAccount(String phone, String code, String orgName, String email, String realname, ResponseCallback callback) {
        Map map = new HashMap();
        map.put("", "client:010");
        map.put("orgId", "0");
        map.put("mobile", phone);
        map.put("checkNum", code);
        map.put("orgName", orgName);
        map.put("email", email);
        map.put("realName", realname);
        postMap(ApiEndpoints.quickLoginMncUrl(), map, callback);
    }

    /**
     * Company value from prefs and the mobile, as a JSON body.
     */
    public static void checkMobileRegistered(String phone, ResponseCallback callback) {
        Map map = new HashMap();
        map.put("orgId", CompanyPrefs.getString("", ""));
        map.put("mobile", phone);
        postMap(ApiEndpoints.checkMobileGetCheckNumUrl(), map, callback);
    }

    /**
     * Mobile and code as a JSON body, sent to the bind-mobile endpoint.
     */
    public static void verifySmsCode(String phone, String code, ResponseCallback callback) {
        Map map = new HashMap();
        map.put("mobile", phone);
        map.put("checkNum", code);
        postMap(ApiEndpoints.bindMobileUrl(), map, callback);
    }

    /**
     * Passes null params, which postParamsWithBody replaces with an empty one, so the user and
     * password travel only in the body built with JsonUtils.toJson.
     */
    public static void updatePassword(String newPassword, ResponseCallback callback) {
        Map map = new HashMap();
        map.put("userId", UserPrefs.getString("", ""));
        map.put("password", newPassword);
        postParamsWithBody(ApiEndpoints.updateMyInfoUrl(), null, JsonUtils.toJson(map), callback);
    }

    /**
     * The caller's map is serialized as the body as is; a null map posts no body.
     */
    public static void updateUserInfo(Map info, ResponseCallback callback) {
        postMap(ApiEndpoints.updateMyInfoUrl(), info, callback);
    }

    /**
     * userId and year come from the caller, not from prefs.
     */
    public static void getYearlyStats(String userid, String year, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userid);
        params.put("queryYear", year);
        postParams(ApiEndpoints.user3rdStudyStatisticsUrl(), params, callback);
    }

    /**
     * Same endpoint as updatePassword and updateUserInfo, with userId and avatarURL in the body.
     */
    public static void updateAvatar(String avatarUrl, ResponseCallback callback) {
        HashMap map = new HashMap();
        map.put("userId", UserPrefs.getString("", ""));
        map.put("avatarURL", avatarUrl);
        postMap(ApiEndpoints.updateMyInfoUrl(), map, callback);
    }

    /**
     * User and company values only.
     */
    public static void getUserSummary(ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        postParams(ApiEndpoints.myPersonGroupUrl(), params, callback);
    }

    /**
     * A single queryYear field.
     */
    public static void getYearSummary(String year, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("queryYear", year);
        postParams(ApiEndpoints.myStudyStatisticsUrl(), params, callback);
    }

    /**
     * Null params become an empty RequestParams in postParams.
     */
    public static void getSettings(ResponseCallback callback) {
        postParams(ApiEndpoints.deptHierarchyUrl(), null, callback);
    }

    /**
     * range and deptId only.
     */
    public static void listDeptMembers(String range, String deptId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("range", range);
        params.put("deptId", deptId);
        postParams(ApiEndpoints.myRankingUrl(), params, callback);
    }

    /**
     * Same as listDeptMembers plus a page and a fixed size of 10, sent to the ranking chart
     * endpoint.
     */
    public static void listDeptMembersPage(int page, String range, String deptId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("range", range);
        params.put("deptId", deptId);
        params.put("page", String.valueOf(page));
        params.put("pageSize", "10");
        postParams(ApiEndpoints.rankingChartUrl(), params, callback);
    }

    /**
     * page and the size 10 are put as ints, and keyword is sent as given.
     */
    public static void searchUsers(int page, String keyword, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("userId", UserPrefs.getString("", ""));
        params.put("page", page);
        params.put("pageSize", 10);
        params.put("searchText", keyword);
        postParams(ApiEndpoints.getTeacherListUrl(), params, callback);
    }

    /**
     * Company, user and teacherId.
     */
    public static void getTeacherInfo(String teacherId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("userId", UserPrefs.getString("", ""));
        params.put("teacherId", teacherId);
        postParams(ApiEndpoints.getTeacherDetailUrl(), params, callback);
    }

    /**
     * page and the size 10 are put as ints, and no user fields are sent.
     */
    public static void listTeacherCourses(String teacherId, int page, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("pageSize", 10);
        params.put("teacherId", teacherId);
        postParams(ApiEndpoints.getTeacherTopicalListUrl(), params, callback);
    }

    /**
     * page is put as an int with no page size.
     */
    public static void listTeacherLessons(String teacherId, int page, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("userId", UserPrefs.getString("", ""));
        params.put("teacherId", teacherId);
        params.put("page", page);
        postParams(ApiEndpoints.getTeacherCourseListUrl(), params, callback);
    }

    /**
     * Paging is stringified and orderType is passed as given.
     */
    public static void listTeacherItems(String teacherId, String orderType, int pageNum, int pageSize, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("userId", UserPrefs.getString("", ""));
        params.put("teacherId", teacherId);
        params.put("orderType", orderType);
        params.put("page", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        postParams(ApiEndpoints.getTeacherMessageListUrl(), params, callback);
    }

    /**
     * teacherId and commentToken go in the query; the comment object is serialized as the body.
     */
    public static void postTeacherComment(String teacherId, String commentToken, CircleCommentVo comment, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("teacherId", teacherId);
        params.put("targetId", commentToken);
        postParamsWithBody(ApiEndpoints.getTeacherPostCommentUrl(), params, JsonUtils.toJson(comment), callback);
    }

    /**
     * Paged with caller size, sent to the all-activity endpoint.
     */
    public static void listUserOrders(int pageNum, int pageSize, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("userId", UserPrefs.getString("", ""));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        postParams(ApiEndpoints.allActivityUrl(), params, callback);
    }

    /**
     * Same fields as listUserOrders, sent to the attended-activity endpoint.
     */
    public static void listUserRecords(int pageNum, int pageSize, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("userId", UserPrefs.getString("", ""));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        postParams(ApiEndpoints.myAttendActivityUrl(), params, callback);
    }

    /**
     * Company and user values with the entry object and activity ids.
     */
    public static void joinActivity(String enterObjType, String enterObjId, String activityId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("userId", UserPrefs.getString("", ""));
        params.put("enterObjType", enterObjType);
        params.put("enterObjId", enterObjId);
        params.put("activityId", activityId);
        postParams(ApiEndpoints.activityDetailUrl(), params, callback);
    }

    /**
     * Comment list with objType "6" on the shared comment endpoint.
     */
    public static void listObjectComments(String courseId, int page, int pageSize, int commentType, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("objId", courseId);
        params.put("objType", "6");
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("commentType", String.valueOf(commentType));
        postParams(ApiEndpoints.getCourseCommentListUrl(), params, callback);
    }

    /**
     * Entry object type and id, sent to the activity-of-object endpoint.
     */
    public static void checkActivityEntry(String enterObjType, String enterObjId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("userId", UserPrefs.getString("", ""));
        params.put("enterObjType", enterObjType);
        params.put("enterObjId", enterObjId);
        postParams(ApiEndpoints.activityOfObjectUrl(), params, callback);
    }

    /**
     * enterObjId and actResultId are added only when non-empty, actResultFlag is always "true",
     * and the null body means only query fields are posted.
     */
    public static void submitActivityResult(String enterObjType, String enterObjId, String activityId, String actResultId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("userId", UserPrefs.getString("", ""));
        params.put("enterObjType", enterObjType);
        // An empty id leaves the field out, so the server never receives an empty enterObjId.
        if (!CommonUtil.isNullOrEmptyString(enterObjId)) {
            params.put("enterObjId", enterObjId);
        }
        params.put("activityId", activityId);
        if (!CommonUtil.isNullOrEmptyString(actResultId)) {
            params.put("actResultId", actResultId);
        }
        params.put("actResultFlag", "true");
        postParamsWithBody(ApiEndpoints.finishActivityUrl(), params, null, callback);
    }

    /**
     * All three ids are sent as given.
     */
    public static void getActivityStatus(String enterObjType, String enterObjId, String activityId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("userId", UserPrefs.getString("", ""));
        params.put("enterObjType", enterObjType);
        params.put("enterObjId", enterObjId);
        params.put("activityId", activityId);
        postParams(ApiEndpoints.userActivityPassedUrl(), params, callback);
    }

    /**
     * User and company values only.
     */
    public static void getOrgUserInfo(ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("userId", UserPrefs.getString("", ""));
        postParams(ApiEndpoints.advPageUrl(), params, callback);
    }

    // A value of -1 for isShare or resTypeId leaves that filter out.
    public static RequestHandle searchResources(int page, int pageSize, int isShare, int resTypeId, String search, String creator, String orderBy, String classify, ResponseCallback callback) {
        // Blank search, creator, orderBy and classify are also left out, while page and pageSize
        // always go as strings; the handle is returned.
        RequestParams params = new RequestParams();
        if (!CommonUtil.isNullOrEmptyString(search)) {
            params.put("search", search);
        }
        if (!CommonUtil.isNullOrEmptyString(creator)) {
            params.put("creator", creator);
        }
        if (isShare != -1) {
            params.put("isShare", isShare);
        }
        if (resTypeId != -1) {
            params.put("resTypeId", resTypeId);
        }
        if (!CommonUtil.isNullOrEmptyString(orderBy)) {
            params.put("orderBy", orderBy);
        }
        if (!CommonUtil.isNullOrEmptyString(classify)) {
            params.put("classify", classify);
        }
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        return postParams(ApiEndpoints.queryLibraryBySearchUrl(), params, callback);
    }

    /**
     * Empty params; the request carries only its URL.
     */
    public static void listAllResources(ResponseCallback callback) {
        RequestParams params = new RequestParams();
        postParams(ApiEndpoints.celebrityClassifyUrl(), params, callback);
    }

    /**
     * A single company field; the handle is returned.
     */
    public static RequestHandle getOrgResources(ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("orgId", CompanyPrefs.getString("", ""));
        return postParams(ApiEndpoints.queryCelebrityUrl(), params, callback);
    }

	/**
	 * A single libraryId field.
	 */
	public static void fetchLibrary(final String id, final ResponseCallback callback) {
		final RequestParams p = new RequestParams();
		p.put("libraryId", id);
		postParams(ApiEndpoints.celebrityDetailLibraryUrl(), p, callback);
	}

	/**
	 * Comment list with objType "8" on the shared comment endpoint, with caller-chosen commentType
	 * and paging.
	 */
	public static void fetchComments(final long id, final int p, final int n, final int type,
	                                 final ResponseCallback callback) {
		final RequestParams params = new RequestParams();
		params.put("objId", String.valueOf(id));
		params.put("objType", "8");
		params.put("orgId", CompanyPrefs.getString("", ""));
		params.put("pageNum", String.valueOf(p));
		params.put("pageSize", String.valueOf(n));
		params.put("commentType", String.valueOf(type));
		postParams(ApiEndpoints.getCourseCommentListUrl(), params, callback);
	}

	/**
	 * The null body means only the query libraryId is posted.
	 */
	public static void fetchLibraryDetail(final long libraryId, final ResponseCallback callback) {
		final RequestParams p = new RequestParams();
		p.put("libraryId", String.valueOf(libraryId));
		postParamsWithBody(ApiEndpoints.celebrityPraiseUrl(), p, null, callback);
	}

	/**
	 * search is added only when non-empty; listCollectedLibraries calls this directly.
	 */
	public static void searchLibraries(final int page, final int pageSize, final String searchText,
	                                   final ResponseCallback callback) {
		final RequestParams params = new RequestParams();
		params.put("page", String.valueOf(page));
		params.put("pageSize", String.valueOf(pageSize));
		if (!CommonUtil.isNullOrEmptyString(searchText)) {
			params.put("search", searchText);
		}
		postParams(ApiEndpoints.materialCollectUrl(), params, callback);
	}

	/**
	 * Library, company and user in the query with no body.
	 */
	public static void fetchLibraryUserStatus(final long libraryId, final ResponseCallback callback) {
		final RequestParams params = new RequestParams();
		params.put("libraryId", String.valueOf(libraryId));
		params.put("orgId", CompanyPrefs.getString("", ""));
		params.put("userId", UserPrefs.getString("", ""));
		postParamsWithBody(ApiEndpoints.markLibraryReadedUrl(), params, null, callback);
	}
	
	/**
	 * The libraries object is wrapped in a map under userOffLineLibrarys before serializing. The
	 * null params is replaced inside postParamsWithBody.
	 */
	public static void uploadOfflineLibrary(final UserOffLineLibrarys libraries, final ResponseCallback callback) {
	    final Map<String, Object> map = new HashMap<String, Object>();
        map.put("userOffLineLibrarys", libraries);
        postParamsWithBody(ApiEndpoints.markOffLineLibraryReadedUrl(), (RequestParams) null, JsonUtils.toJson(map), callback);
	}

	/**
	 * libraryId only, with no body.
	 */
	public static void fetchLibraryTree(final long libId, final ResponseCallback callback) {
		final RequestParams params = new RequestParams();
		params.put("libraryId", String.valueOf(libId));
		postParamsWithBody(ApiEndpoints.celebrityShareUrl(), params, null, callback);
	}

	/**
	 * libraryId only, with no body, sent to the cancel-share endpoint.
	 */
	public static void fetchLibraryItems(final long libraryId, final ResponseCallback callback) {
		final RequestParams params = new RequestParams();
		params.put("libraryId", String.valueOf(libraryId));
		postParamsWithBody(ApiEndpoints.cancelCelebrityShareUrl(), params, null, callback);
	}

	/**
	 * libraryId only, with no body, sent to the delete-library endpoint.
	 */
	public static void fetchLibraryRecords(final long libraryId, final ResponseCallback callback) {
		final RequestParams params = new RequestParams();
		params.put("libraryId", String.valueOf(libraryId));
		postParamsWithBody(ApiEndpoints.deleteLibraryUrl(), params, null, callback);
	}

	/**
	 * The whole data object is the body, with no query fields.
	 */
	public static void uploadData(final UploadDataVo data, final ResponseCallback callback) {
		postParamsWithBody(ApiEndpoints.createLibraryUrl(), (RequestParams) null, JsonUtils.toJson(data), callback);
	}
	
	/**
	 * User and company values, sent to the login award endpoint.
	 */
	public static void fetchUserProfile(final ResponseCallback callback) {
		final RequestParams params = new RequestParams();
		params.put("userId", UserPrefs.getString("", ""));
		params.put("orgId", CompanyPrefs.getString("", ""));
		postParams(ApiEndpoints.awardOfLoginUrl(), params, callback);
	}

	/**
	 * User and company values with enterObjId and enterObjType; getActivityInfo calls this
	 * directly.
	 */
	public static void enterObject(final String activityId, final String objType, final ResponseCallback callback) {
		final RequestParams params = new RequestParams();
		params.put("userId", UserPrefs.getString("", ""));
		params.put("orgId", CompanyPrefs.getString("", ""));
		params.put("enterObjId", activityId);
		params.put("enterObjType", objType);
		postParams(ApiEndpoints.awardOfObjectUrl(), params, callback);
	}

	/**
	 * User, company and activityId, sent to the award group endpoint.
	 */
	public static void fetchActivity(final String id, final ResponseCallback callback) {
		final RequestParams params = new RequestParams();
		params.put("userId", UserPrefs.getString("", ""));
		params.put("orgId", CompanyPrefs.getString("", ""));
		params.put("activityId", id);
		postParams(ApiEndpoints.awardGroupUrl(), params, callback);
	}

	/**
	 * groupId is stringified, and all other ids are sent as given.
	 */
	public static void joinActivityGroup(final String activityId, final long groupId, final String objType,
	                                     final String id, final ResponseCallback callback) {
		final RequestParams params = new RequestParams();
		params.put("userId", UserPrefs.getString("", ""));
		params.put("orgId", CompanyPrefs.getString("", ""));
		params.put("activityId", activityId);
		params.put("groupId", String.valueOf(groupId));
		params.put("enterObjType", objType);
		params.put("enterObjId", id);
		postParams(ApiEndpoints.awardResultUrl(), params, callback);
	}

	/**
	 * User, company and awardResultId go in the query and again in the body, which adds the
	 * activity name, price and award type, all as strings.
	 */
	public static void submitAward(final String activityName, final int productPrice, final long awardResultId,
	                               final int awardType, final ResponseCallback callback) {
		final RequestParams p = new RequestParams();
		p.put("userId", UserPrefs.getString("", ""));
		p.put("orgId", CompanyPrefs.getString("", ""));
		p.put("awardResultId", String.valueOf(awardResultId));

		final Map<String, String> params = new HashMap<String, String>();
		params.put("userId", UserPrefs.getString("", ""));
		params.put("orgId", CompanyPrefs.getString("", ""));
		params.put("awardResultId", String.valueOf(awardResultId));
		params.put("activityName", activityName);
		params.put("productPrice", String.valueOf(productPrice));
		params.put("awardType", String.valueOf(awardType));
		postParamsWithBody(ApiEndpoints.checkAwardResultUrl(), p, JsonUtils.toJson(params), callback);
	}

	/**
	 * User, company, taskItemId and taskId, sent to the task item endpoint.
	 */
	public static void submitTaskItem(final String taskItemId, final String taskId, final ResponseCallback callback) {
		final RequestParams p = new RequestParams();
		p.put("userId", UserPrefs.getString("", ""));
		p.put("orgId", CompanyPrefs.getString("", ""));
		p.put("taskItemId", taskItemId);
		p.put("taskId", taskId);
		postParams(ApiEndpoints.getTaskItemByIdUrl(), p, callback);
	}

	/**
	 * The item object is the whole body, with no query fields.
	 */
	public static void submitTaskDetail(final TaskDetailItemVo item, final ResponseCallback callback) {
		postParamsWithBody(ApiEndpoints.postTaskItemUrl(), (RequestParams) null, JsonUtils.toJson(item), callback);
	}

	/**
	 * enterObjId is sent under the key objId.
	 */
	public static void fetchTaskObject(final String taskItemId, final String taskId, final String enterObjId,
	                                   final ResponseCallback callback) {
		final RequestParams p = new RequestParams();
		p.put("userId", UserPrefs.getString("", ""));
		p.put("orgId", CompanyPrefs.getString("", ""));
		p.put("taskItemId", taskItemId);
		p.put("taskId", taskId);
		p.put("objId", enterObjId);
		postParams(ApiEndpoints.getTaskItemFormUrl(), p, callback);
	}

	/**
	 * The form definition is the whole body.
	 */
	public static void submitTaskForm(final TaskFormDefinitionBean form, final ResponseCallback callback) {
		postParamsWithBody(ApiEndpoints.saveTaskItemFormUrl(), (RequestParams) null, JsonUtils.toJson(form),
				callback);
	}

	/**
	 * List form of submitExamAnswers. data must not be null, and the same list, including any null
	 * entries, becomes the body.
	 */
	public static void submitExamAnswers(final long examResultId, final long examActivityId,
	                                     final List<ExamSubmitBean> data, final ResponseCallback callback) {
		final RequestParams params = new RequestParams();
		params.put("examResultId", String.valueOf(examResultId));
		params.put("examActivityId", String.valueOf(examActivityId));
		params.put("operType", 1);
		final ExamQuestionParams postData = new ExamQuestionParams();
		// Only non-null entries get examResultId; nulls stay in the list and are serialized as
		// they are.
		for (final ExamSubmitBean item : data) {
			if (item != null) {
				item.setExamResultId(examResultId);
			}
		}
		postData.setExamQuestionParams(data);
		postParamsWithBody(ApiEndpoints.submitExamWithQuestionsUrl(), params, JsonUtils.toJson(postData), callback);
	}

	/**
	 * 语音留言上传网络
	 */
	public static void uploadAudio(final String url, final long time, final ResponseCallback callback) {
		// URL and duration as strings in a JSON body through postMap.
		Map<String, String> params = new HashMap<String, String>();
		params.put("audioURL", url);
		params.put("duration", String.valueOf(time));
		postMap(ApiEndpoints.uploadAudioUrl(), params, callback);
	}

	/**
	 * 图片留言上传网络
	 */
	public static void uploadImage(final String objId, final ImgUrlVo imgs, final ResponseCallback callback) {
		// The images object is the body; userId and objId go in the query.
		final RequestParams params = new RequestParams();
		params.put("userId", UserPrefs.getString("", ""));
		params.put("", objId);
		postParamsWithBody(ApiEndpoints.postSubjectUrl(), params, JsonUtils.toJson(imgs), callback);
	}

	/**
	 * 留言上传网络
	 */
	public static void uploadSubjectImage(final String objId, final String subjectId, final ImgUrlVo imgs,
	                                      final ResponseCallback callback) {
		// Same as uploadImage plus subjectId, sent to the update-subject endpoint.
		final RequestParams params = new RequestParams();
		params.put("userId", UserPrefs.getString("", ""));
		params.put("", objId);
		params.put("subjectId", subjectId);
		postParamsWithBody(ApiEndpoints.updateSubjectUrl(), params, JsonUtils.toJson(imgs), callback);
	}

	public static RequestHandle submitDiscussVote(final String commentId, final DiscussVoteSubjectPVo data,
	                                              final ResponseCallback callback) {
		// The vote data is the body; the handle is returned.
		final RequestParams params = new RequestParams();
		params.put("userId", UserPrefs.getString("", ""));
		params.put("", commentId);
		return postParamsWithBody(ApiEndpoints.postVoteSubjectUrl(), params, JsonUtils.toJson(data), callback);
	}

	/**
	 * 课程考试相关接口
	 */
	public static RequestHandle fetchExamResult2(final long activityId, final ResponseCallback callback) {
		// examResultId is fixed at "-1", and activityId is stringified.
		final RequestParams params = new RequestParams();
		params.put("examResultId", "-1");
		params.put("activityId", String.valueOf(activityId));
		return postParams(ApiEndpoints.examQuestionsByActivityUrl(), params, callback);
	}

	/**
	 * The caller's userId is sent under a second key beside the prefs userId.
	 */
	public static RequestHandle fetchUserExam(final String userId, final ResponseCallback callback) {
		final RequestParams params = new RequestParams();
		params.put("userId", UserPrefs.getString("", ""));
		params.put("", userId);
		return postParams(ApiEndpoints.groupBriefUrl(), params, callback);
	}

	// 搜索item
	public static void searchItems(final int p, final String search, final ResponseCallback callback) {
		// Page size fixed at 100; search is sent even when empty.
		final RequestParams params = new RequestParams();
		params.put("page", p);
		params.put("pageSize", 100);
		params.put("search", search);
		postParams(ApiEndpoints.orgUserUrl(), params, callback);
	}

	/**
	 * User and company values only.
	 */
	public static void fetchUserLiveList(final ResponseCallback callback) {
		final RequestParams p = new RequestParams();
		p.put("userId", UserPrefs.getString("", ""));
		p.put("orgId", CompanyPrefs.getString("", ""));
		postParams(ApiEndpoints.orgConfigQueryUrl(), p, callback);
	}

	// 绑定设备
	public static void bindDevice(final String devId, final ResponseCallback callback) {
		// User, company and deviceUniqueId, sent to the class sign list endpoint.
		final RequestParams params = new RequestParams();
		params.put("userId", UserPrefs.getString("", ""));
		params.put("orgId", CompanyPrefs.getString("", ""));
		params.put("deviceUniqueId", devId);
		postParams(ApiEndpoints.classSignListUrl(), params, callback);
	}

	// 签到
	public static void fetchSignStatus(final long liveId, final long signDefineId, final ResponseCallback callback) {
		final RequestParams params = new RequestParams();
		params.put("userId", UserPrefs.getString("", ""));
		params.put("signDefineId", String.valueOf(liveId));
		params.put("classId", String.valueOf(signDefineId));
		postParams(ApiEndpoints.signInByUserUrl(), params, callback);
	}

	// 解绑
	public static void unbindDevice(final String devId, final ResponseCallback callback) {
		// Same fields as bindDevice, sent to the ignore-sign endpoint.
		final RequestParams params = new RequestParams();
		params.put("userId", UserPrefs.getString("", ""));
		params.put("orgId", CompanyPrefs.getString("", ""));
		params.put("deviceUniqueId", devId);
		postParams(ApiEndpoints.ignoreSignByUserUrl(), params, callback);
	}

	/**
	 * 推送相关接口
	 */

	// 注册
	public static void registerPush(final PushRegisterParams p, final ResponseCallback callback) {
		// Goes through postWithMpTokenCheckBody, so an 819 reply re-fetches the user config and is
		// not reported to callback. The serialized params are the body of an empty PlainRequest.
		postWithMpTokenCheckBody(ApiEndpoints.appCheckInUrl(), new PlainRequest(), JsonUtils.toJson(p).toString(),
				callback);
	}

	// 标记推送已读
	public static void markMessageRead(final long alertId, final ResponseCallback callback) {
		// The id is put in the path: alertId 42 gives pickUpNotificationUrl() + "/42/1". The body
		// is null and the query is empty.
		postWithMpTokenCheckBody(ApiEndpoints.pickUpNotificationUrl() + "/" + alertId + "/1", new PlainRequest(), null,
				callback);
	}

	// 获得推送数量
	public static void fetchRecordList(final long moId, final ResponseCallback callback) {
		// Same path form as markMessageRead, e.g. moId 7 gives pickUpRedPointUrl() + "/7/1".
		postWithMpTokenCheckBody(ApiEndpoints.pickUpRedPointUrl() + "/" + moId + "/1", new PlainRequest(), null,
				callback);
	}

	/**
	 * 直播相关接口
	 */
	// 直播状态
	public static void fetchUserSettings(final ResponseCallback callback) {
		// User and company values, sent to the hot-live endpoint.
		final RequestParams params = new RequestParams();
		params.put("userId", UserPrefs.getString("", ""));
		params.put("orgId", CompanyPrefs.getString("", ""));
		postParams(ApiEndpoints.hotLiveUrl(), params, callback);
	}

	// 获取所有直播间
	public static void fetchLiveRecords(final int page, final int pageSize, final ResponseCallback callback) {
		// Paged live list with caller-chosen size.
		final RequestParams params = new RequestParams();
		params.put("userId", UserPrefs.getString("", ""));
		params.put("orgId", CompanyPrefs.getString("", ""));
		params.put("page", String.valueOf(page));
		params.put("pageSize", String.valueOf(pageSize));
		postParams(ApiEndpoints.liveListUrl(), params, callback);
	}

	// 获取直播详情
	public static void fetchLiveDetail(final long liveId, final ResponseCallback callback) {
		// liveId stringified, with user and company values.
		final RequestParams params = new RequestParams();
		params.put("userId", UserPrefs.getString("", ""));
		params.put("orgId", CompanyPrefs.getString("", ""));
		params.put("liveId", String.valueOf(liveId));
		postParams(ApiEndpoints.liveDetailUrl(), params, callback);
	}

	// 查看用户直播间状况
	public static void fetchUserLiveStatus(final ResponseCallback callback) {
		// User and company values only.
		final RequestParams params = new RequestParams();
		params.put("userId", UserPrefs.getString("", ""));
		params.put("orgId", CompanyPrefs.getString("", ""));
		postParams(ApiEndpoints.myLiveUserDetailUrl(), params, callback);
	}

	// 获取直播主的信息
	public static void fetchLiveUserInfo(final String id, final ResponseCallback callback) {
		// liveUserId sent as given.
		final RequestParams params = new RequestParams();
		params.put("userId", UserPrefs.getString("", ""));
		params.put("orgId", CompanyPrefs.getString("", ""));
		params.put("liveUserId", id);
		postParams(ApiEndpoints.liveUserDetailUrl(), params, callback);
	}

	// 获取群直播的列表
	public static void fetchLiveUserPage(final String id, final int page, final int pageSize,
	                                     final ResponseCallback callback) {
		// Paged lives of one live user.
		final RequestParams params = new RequestParams();
		params.put("userId", UserPrefs.getString("", ""));
		params.put("orgId", CompanyPrefs.getString("", ""));
		params.put("liveUserId", id);
		params.put("page", String.valueOf(page));
		params.put("pageSize", String.valueOf(pageSize));
		postParams(ApiEndpoints.liveListOfUserUrl(), params, callback);
	}

	// 创建圈子
	public static void createGroup(final String id, final String name, final String intro,
	                               final ResponseCallback callback) {
		// User and company in the query; the three caller strings go in a JSON body under name,
		// description and imageUrl.
		final RequestParams params = new RequestParams();
		final Map<String, String> body = new HashMap<String, String>();
		params.put("userId", UserPrefs.getString("", ""));
		params.put("orgId", CompanyPrefs.getString("", ""));
		body.put("name", id);
		body.put("description", name);
		body.put("imageUrl", intro);
		postParamsWithBody(ApiEndpoints.applyLiveUserUrl(), params, JsonUtils.toJson(body), callback);
	}

	// 获取圈子列表
	public static void fetchGroups(final int page, final int pageSize, final ResponseCallback callback) {
		// Paged follow list with caller-chosen size.
		final RequestParams params = new RequestParams();
		params.put("userId", UserPrefs.getString("", ""));
		params.put("orgId", CompanyPrefs.getString("", ""));
		params.put("page", String.valueOf(page));
		params.put("pageSize", String.valueOf(pageSize));
		postParams(ApiEndpoints.myFollowListUrl(), params, callback);
	}

	// 加入圈子
	public static void fetchLiveUserDetail(final String id, final ResponseCallback callback) {
		// User, company and liveUserId, sent to the follow endpoint.
		final RequestParams params = new RequestParams();
		params.put("userId", UserPrefs.getString("", ""));
		params.put("orgId", CompanyPrefs.getString("", ""));
		params.put("liveUserId", id);
		postParams(ApiEndpoints.followLiveUserUrl(), params, callback);
	}

	/**
	 * Same fields as fetchLiveUserDetail, sent to the cancel-follow endpoint.
	 */
	public static void fetchLiveUserSummary(final String id, final ResponseCallback callback) {
		final RequestParams params = new RequestParams();
		params.put("userId", UserPrefs.getString("", ""));
		params.put("orgId", CompanyPrefs.getString("", ""));
		params.put("liveUserId", id);
		postParams(ApiEndpoints.cancelFollowUrl(), params, callback);
	}

    // =========================================================================
    // Live streaming
    // =========================================================================

    public static void requestLiveUser(String liveUserId, ResponseCallback callback) {
        // User, company and liveUserId, sent to the my-live detail endpoint.
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("liveUserId", liveUserId);
        postParams(ApiEndpoints.myLiveDetailUrl(), params, callback);
    }

    /**
     * The live info object is the body; the ids are in the query.
     */
    public static void submitLiveInfo(String liveUserId, LiveInfoVo liveInfo, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("liveUserId", liveUserId);
        postParamsWithBody(ApiEndpoints.saveLiveToTrailerUrl(), params, JsonUtils.toJson(liveInfo), callback);
    }

    /**
     * Same as submitLiveInfo plus liveId, sent to the update endpoint.
     */
    public static void submitLiveInfoWithId(String liveUserId, String liveId, LiveInfoVo liveInfo, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("liveUserId", liveUserId);
        params.put("liveId", liveId);
        postParamsWithBody(ApiEndpoints.updateLiveUrl(), params, JsonUtils.toJson(liveInfo), callback);
    }

    /**
     * User, company and liveId, sent to the delete-live endpoint.
     */
    public static void requestLiveById(String liveId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("liveId", liveId);
        postParams(ApiEndpoints.deleteLiveUrl(), params, callback);
    }

    /**
     * liveId is added only when non-empty; the live info is the body.
     */
    public static void updateLiveInfo(String liveUserId, String liveId, LiveInfoVo liveInfo, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("liveUserId", liveUserId);
        // An empty liveId sends no liveId field at all.
        if (!CommonUtil.isNullOrEmptyString(liveId)) {
            params.put("liveId", liveId);
        }
        postParamsWithBody(ApiEndpoints.startLiveUrl(), params, JsonUtils.toJson(liveInfo), callback);
    }

    /**
     * liveId stringified, sent to the finish-live endpoint; finishLive sends the same fields and
     * returns the handle.
     */
    public static void requestLiveDetail(long liveId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("liveId", String.valueOf(liveId));
        postParams(ApiEndpoints.finishLiveUrl(), params, callback);
    }

    /**
     * liveId stringified, sent to the reservation endpoint.
     */
    public static void requestLiveStatistics(long liveId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("liveId", String.valueOf(liveId));
        postParams(ApiEndpoints.reservationLiveUrl(), params, callback);
    }

    /**
     * liveId stringified, sent to the cancel-reservation endpoint.
     */
    public static void requestLiveReplay(long liveId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("liveId", String.valueOf(liveId));
        postParams(ApiEndpoints.cancelReservationUrl(), params, callback);
    }

    /**
     * The uuid key is filled from UserPrefs, along with user and company values.
     */
    public static void requestUserUuid(ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("uuid", UserPrefs.getString("", ""));
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        postParams(ApiEndpoints.rongCloudTokenUrl(), params, callback);
    }

    /**
     * uuid and company values, sent to the access-token endpoint.
     */
    public static void requestDeviceInfo(ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("uuid", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        postParams(ApiEndpoints.schoSpAccessTokenUrl(), params, callback);
    }

    /**
     * FormParams with a uuid, posted through postWithMpTokenCheckBody with no body, so 819
     * triggers a config re-fetch.
     */
    public static void requestChatUuid(ResponseCallback callback) {
        FormParams formParams = new FormParams();
        formParams.put("uuid", UserPrefs.getString("", ""));
        postWithMpTokenCheckBody(ApiEndpoints.streamingClientConnectUrl(), formParams, null, callback);
    }

    /**
     * Query-style mp-token request; code 819 is not reported to callback.
     */
    public static void requestMixedUuid(String uuid, ResponseCallback callback) {
        FormParams formParams = new FormParams();
        formParams.put("mixedUuid", uuid);
        postWithMpTokenCheck(ApiEndpoints.streamingReconnectUrl(), formParams, callback);
    }

    /**
     * Every numeric argument is stringified into the form; the mp-token rules of
     * postWithMpTokenCheck apply.
     */
    public static void reportLiveEvent(int eventType, String mixedUuid, long clientUptime,
                                       long streamLiveTime, String imageUuid, String type,
                                       ResponseCallback callback) {
        FormParams formParams = new FormParams();
        formParams.put("eventType", String.valueOf(eventType));
        formParams.put("mixedUuid", mixedUuid);
        formParams.put("clientUptime", String.valueOf(clientUptime));
        formParams.put("streamLiveTime", String.valueOf(streamLiveTime));
        formParams.put("imageUuid", imageUuid);
        formParams.put("type", type);
        postWithMpTokenCheck(ApiEndpoints.streamingChangeUrl(), formParams, callback);
    }

    // =========================================================================
    // Chat
    // =========================================================================

    public static void requestChatRoomInfo(long chatRoomId, ResponseCallback callback) {
        // The null body means only the query is posted.
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("chatRoomId", String.valueOf(chatRoomId));
        postParamsWithBody(ApiEndpoints.joinChatRoomUrl(), params, null, callback);
    }

    /**
     * Same fields as requestChatRoomInfo, sent to the quit endpoint.
     */
    public static void requestChatRoomMembers(long chatRoomId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("chatRoomId", String.valueOf(chatRoomId));
        postParamsWithBody(ApiEndpoints.quitChatRoomUrl(), params, null, callback);
    }

    /**
     * The body is a one-element JSON array holding a map of userId and userUuid; minute is fixed
     * at "10".
     */
    public static void requestChatRoomUser(String chatRoomId, long userId, String userUuid, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("chatRoomId", chatRoomId);
        params.put("minute", "10");
        Map<String, Object> userMap = new HashMap<>();
        userMap.put("userId", userId);
        userMap.put("userUuid", userUuid);
        List<Object> userList = new ArrayList<>();
        userList.add(userMap);
        postParamsWithBody(ApiEndpoints.addGagUserUrl(), params, JsonUtils.toJson((Object) userList), callback);
    }

    /**
     * Same query and body as requestChatRoomUser, sent to the rollback endpoint.
     */
    public static void requestChatRoomUserByUuid(String chatRoomId, long userId, String userUuid, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("chatRoomId", chatRoomId);
        params.put("minute", "10");
        Map<String, Object> userMap = new HashMap<>();
        userMap.put("userId", userId);
        userMap.put("userUuid", userUuid);
        List<Object> userList = new ArrayList<>();
        userList.add(userMap);
        postParamsWithBody(ApiEndpoints.rollbackGagUserUrl(), params, JsonUtils.toJson((Object) userList), callback);
    }

    /**
     * A single stringified chatRoomId.
     */
    public static void requestChatRoom(long chatRoomId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("chatRoomId", String.valueOf(chatRoomId));
        postParams(ApiEndpoints.queryGagUserUrl(), params, callback);
    }

    /**
     * chatRoomId and userUuid.
     */
    public static void requestChatRoomByUuid(long chatRoomId, String userUuid, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("chatRoomId", String.valueOf(chatRoomId));
        params.put("userUuid", userUuid);
        postParams(ApiEndpoints.queryUserByUuidUrl(), params, callback);
    }

    /**
     * User, company and liveId, sent to the entry endpoint.
     */
    public static void requestLiveAudience(long liveId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("liveId", String.valueOf(liveId));
        postParams(ApiEndpoints.entryLiveUrl(), params, callback);
    }

    /**
     * Same fields, sent to the playback entry endpoint.
     */
    public static void requestLiveRecord(long liveId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("liveId", String.valueOf(liveId));
        postParams(ApiEndpoints.entryPlaybackLiveUrl(), params, callback);
    }

    /**
     * Same fields, sent to the quit-live endpoint.
     */
    public static void requestLiveSignIn(long liveId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("liveId", String.valueOf(liveId));
        postParams(ApiEndpoints.quitLiveUrl(), params, callback);
    }

    /**
     * Same fields, sent to the watch-count endpoint.
     */
    public static void requestLiveQuestions(long liveId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("liveId", String.valueOf(liveId));
        postParams(ApiEndpoints.watchCountUrl(), params, callback);
    }

    /**
     * Same fields, sent to the live state check endpoint.
     */
    public static void requestLiveSummary(long liveId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("liveId", String.valueOf(liveId));
        postParams(ApiEndpoints.checkLiveStateUrl(), params, callback);
    }

    // =========================================================================
    // Live course & resource
    // =========================================================================

    public static void requestLiveCourse(String course, ResponseCallback callback) {
        // The body is the empty string rather than null, so params.body is set to "" explicitly.
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("", course);
        postParamsWithBody(ApiEndpoints.uploadLiveResourceByOssUrl(), params, "", callback);
    }

    /**
     * page and pageSize are query ints; each filter joins the JSON body only when non-empty, and
     * an empty map is still serialized and sent.
     */
    public static void requestFilteredLiveList(int page, int pageSize, String search, String resType,
                                               String classId, String fCompetency, String sCompetency,
                                               ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        Map<String, Object> filterMap = new HashMap<>();
        // Each of the five filters follows this rule, so an empty string never reaches the server
        // as a filter.
        if (!CommonUtil.isNullOrEmptyString(search)) {
            filterMap.put("search", search);
        }
        if (!CommonUtil.isNullOrEmptyString(resType)) {
            filterMap.put("resType", resType);
        }
        if (!CommonUtil.isNullOrEmptyString(classId)) {
            filterMap.put("classId", classId);
        }
        if (!CommonUtil.isNullOrEmptyString(fCompetency)) {
            filterMap.put("fCompetency", fCompetency);
        }
        if (!CommonUtil.isNullOrEmptyString(sCompetency)) {
            filterMap.put("sCompetency", sCompetency);
        }
        postParamsWithBody(ApiEndpoints.liveResourceCourseListUrl(), params, JsonUtils.toJson(filterMap), callback);
    }

    /**
     * page and pageSize are put as ints, and liveUserId is stringified.
     */
    public static void requestLiveUsersPage(int page, int pageSize, String liveId, long liveUserId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("liveId", liveId);
        params.put("liveUserId", String.valueOf(liveUserId));
        postParams(ApiEndpoints.listMyLiveResourceUrl(), params, callback);
    }

    /**
     * Both ids stringified, with user and company values.
     */
    public static void requestLiveUserDetail(long liveId, long liveUserId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("liveId", String.valueOf(liveId));
        params.put("liveUserId", String.valueOf(liveUserId));
        postParams(ApiEndpoints.liveMessageBeforeStartUrl(), params, callback);
    }

    /**
     * Same fields as requestLiveUserDetail, sent to the start-after-check endpoint.
     */
    public static void requestLiveUserRecord(long liveId, long liveUserId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("liveId", String.valueOf(liveId));
        params.put("liveUserId", String.valueOf(liveUserId));
        postParams(ApiEndpoints.startLiveAfterCheckUrl(), params, callback);
    }

    /**
     * liveId sent as given.
     */
    public static void requestLiveInfoById(String liveId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("liveId", liveId);
        postParams(ApiEndpoints.liveSimpleInfoUrl(), params, callback);
    }

    /**
     * mixedUuid and liveUserId go in the query; the body map always has liveId and adds more only
     * when given.
     */
    public static void requestLiveCourseList(String mixedUuid, long liveUserId, long liveId,
                                             String rollbackTime, long operation, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("mixedUuid", mixedUuid);
        params.put("liveUserId", String.valueOf(liveUserId));
        Map<String, Object> argMap = new HashMap<>();
        argMap.put("liveId", String.valueOf(liveId));
        // rollbackTime joins the body under courseId only when non-empty.
        if (!TextUtils.isEmpty(rollbackTime)) {
            argMap.put("courseId", rollbackTime);
        }
        // operation joins the body only when non-zero, stringified.
        if (operation != 0) {
            argMap.put("", String.valueOf(operation));
        }
        postParamsWithBody(ApiEndpoints.changeLiveResourceUrl(), params, JsonUtils.toJson(argMap), callback);
    }

    // =========================================================================
    // Account & Integral
    // =========================================================================

    public static void requestLiveAccount(ResponseCallback callback) {
        // User and company values only.
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        postParams(ApiEndpoints.myIntegralLastDayUrl(), params, callback);
    }

    /**
     * Paged with caller-chosen size, sent to the course comments endpoint; listMyComments sends
     * the same fields and returns the handle.
     */
    public static void requestLiveRankings(int page, int pageSize, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        postParams(ApiEndpoints.myCourseCommentsUrl(), params, callback);
    }

    /**
     * Same paging fields, sent to the subject comments endpoint.
     */
    public static void requestLiveComments(int page, int pageSize, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        postParams(ApiEndpoints.mySubjectCommentsUrl(), params, callback);
    }

    /**
     * Same paging fields, sent to the class comments endpoint.
     */
    public static void requestLiveMessages(int page, int pageSize, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        postParams(ApiEndpoints.myClassCommentsUrl(), params, callback);
    }

    /**
     * There is no callback parameter. The empty ResponseCallback still sits behind postParams'
     * wrapper, so a 401 here still runs showOfflineTips.
     */
    public static void requestCourseLiveUsers(String lastCheckUpTime) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("courseId", lastCheckUpTime);
        // The response is ignored
        postParams(ApiEndpoints.readCourseCheckInUrl(), params, new ResponseCallback() {});
    }

    /**
     * All three values come from the caller and none from prefs.
     */
    public static void requestYearlyStats(String userId, String orgId, String notifyInfoUuid, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("orgId", orgId);
        params.put("queryYear", notifyInfoUuid);
        postParams(ApiEndpoints.myCertificateUrl(), params, callback);
    }

    /**
     * awardId is sent only when positive, so 0 asks without an award id.
     */
    public static RequestHandle requestAwardInfo(long awardId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        if (awardId > 0) {
            params.put("awardId", String.valueOf(awardId));
        }
        return postParams(ApiEndpoints.certificateDetailUrl(), params, callback);
    }

    // =========================================================================
    // Sections & Pages
    // =========================================================================

    public static void requestLiveRecordPath(long courseId, long trainId, int subIndex, ResponseCallback callback) {
        // The ids are put in the path and the query is empty. For example, courseId 5, trainId 9
        // and subIndex 2 give sectionCourseUrl() + "/" + the stored user value + "/5/9/2".
        postParams(ApiEndpoints.sectionCourseUrl() + "/" + UserPrefs.getString("", "") + "/" + courseId + "/" + trainId + "/" + subIndex,
                new RequestParams(), callback);
    }

    /**
     * Paged new subjects with a size of 10.
     */
    public static void requestPageList(int pageNo, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("page", String.valueOf(pageNo));
        params.put("pageSize", "10");
        postParams(ApiEndpoints.allNewSubjectsUrl(), params, callback);
    }

    /**
     * Same paging fields as requestPageList, sent to the hot subjects endpoint; loadUserPagedItems
     * calls this.
     */
    public static void loadUserPage(int page, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("page", String.valueOf(page));
        httpParams.put("pageSize", "10");
        postParams(ApiEndpoints.allHotSubjectsUrl(), httpParams, responseCallback);
    }

    /**
     * Same fields, sent to the org subjects endpoint.
     */
    public static void loadOrgPage(int page, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("page", String.valueOf(page));
        httpParams.put("pageSize", "10");
        postParams(ApiEndpoints.orgSubjectsUrl(), httpParams, responseCallback);
    }

    /**
     * Same fields, sent to the attended subjects endpoint.
     */
    public static void loadStatusPage(int page, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("page", String.valueOf(page));
        httpParams.put("pageSize", "10");
        postParams(ApiEndpoints.myAttendedSubjectsUrl(), httpParams, responseCallback);
    }

    /**
     * Same fields, sent to the reply subjects endpoint.
     */
    public static void loadTypePage(int page, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("page", String.valueOf(page));
        httpParams.put("pageSize", "10");
        postParams(ApiEndpoints.myReplySubjectsUrl(), httpParams, responseCallback);
    }

    /**
     * Same fields, sent to the invited subjects endpoint.
     */
    public static void loadRolePage(int page, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("page", String.valueOf(page));
        httpParams.put("pageSize", "10");
        postParams(ApiEndpoints.subjectByInviteUserUrl(), httpParams, responseCallback);
    }

    // 话题列表 (circle part): one page of the topic list at this url (hot, new, mine, a circle's, ...)
    public static RequestHandle loadTopicPage(String url, int page, int pageSize, String groupId, String sortBy, ResponseCallback callback) {
        // The caller picks the endpoint; groupId and sortBy are left out only when null, so an
        // empty string is still sent.
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        // The check is against null only, not emptiness.
        if (groupId != null) {
            params.put("groupId", groupId);
        }
        if (sortBy != null) {
            params.put("sortBy", sortBy);
        }
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        return postParams(url, params, callback);
    }

    /**
     * Keyword search on the new-subjects endpoint with sortBy "001"; loadSortPage uses "002" on
     * the hot endpoint.
     */
    public static void loadSearchPage(String key, int page, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("", key);
        httpParams.put("sortBy", "001");
        httpParams.put("page", String.valueOf(page));
        httpParams.put("pageSize", "10");
        postParams(ApiEndpoints.allNewSubjectsUrl(), httpParams, responseCallback);
    }

    /**
     * Same as loadSearchPage but with sortBy "002", sent to the hot subjects endpoint.
     */
    public static void loadSortPage(String key, int page, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("", key);
        httpParams.put("sortBy", "002");
        httpParams.put("page", String.valueOf(page));
        httpParams.put("pageSize", "10");
        postParams(ApiEndpoints.allHotSubjectsUrl(), httpParams, responseCallback);
    }

    /**
     * A single user field; loadUserItems returns this handle.
     */
    public static RequestHandle schoReward(ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        return postParams(ApiEndpoints.integralBriefUrl(), httpParams, responseCallback);
    }

    /**
     * Paged with a size of 10, sent to the rewards endpoint.
     */
    public static RequestHandle loadReward(int page, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("page", String.valueOf(page));
        httpParams.put("pageSize", "10");
        return postParams(ApiEndpoints.integralRewardsUrl(), httpParams, responseCallback);
    }

    /**
     * Paged with a size of 10, sent to the accounting detail endpoint.
     */
    public static RequestHandle loadRecord(int page, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("page", String.valueOf(page));
        httpParams.put("pageSize", "10");
        return postParams(ApiEndpoints.integralAccountingDetailUrl(), httpParams, responseCallback);
    }

    /**
     * Paged with a size of 10, sent to the monthly accounting endpoint.
     */
    public static RequestHandle loadStats(int page, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("page", String.valueOf(page));
        httpParams.put("pageSize", "10");
        return postParams(ApiEndpoints.integralAccountingMonthlyUrl(), httpParams, responseCallback);
    }

    /**
     * A single user field, sent to the ranks endpoint.
     */
    public static RequestHandle loadRank(ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        return postParams(ApiEndpoints.integralRanksUrl(), httpParams, responseCallback);
    }

    /**
     * A single user field, sent to the rules endpoint.
     */
    public static RequestHandle loadRule(ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        return postParams(ApiEndpoints.integralRulesUrl(), httpParams, responseCallback);
    }

    /**
     * signDefineId and classId sent as given.
     */
    public static RequestHandle classSign(String signDefineId, String classId, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("signDefineId", signDefineId);
        httpParams.put("classId", classId);
        return postParams(ApiEndpoints.signInTrainingClassUrl(), httpParams, responseCallback);
    }

    /**
     * classId stringified, sent to the join-class endpoint; loadClassItemsByClass calls this.
     */
    public static RequestHandle loadCloseClassPage(long classId, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("classId", String.valueOf(classId));
        return postParams(ApiEndpoints.joinClassUrl(), httpParams, responseCallback);
    }

    /**
     * classId stringified, sent to the active-date endpoint.
     */
    public static RequestHandle getClassActPage(long classId, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("classId", String.valueOf(classId));
        return postParams(ApiEndpoints.classActiveDateUrl(), httpParams, responseCallback);
    }

    /**
     * dateStr and monthStr are each added only when non-empty, so either, both or neither can
     * filter.
     */
    public static RequestHandle loadClassTimePage(long classId, String dateStr, String monthStr, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("classId", String.valueOf(classId));
        if (!TextUtils.isEmpty(dateStr)) {
            httpParams.put("dateStr", dateStr);
        }

        if (!TextUtils.isEmpty(monthStr)) {
            httpParams.put("monthStr", monthStr);
        }

        return postParams(ApiEndpoints.classEventRefListUrl(), httpParams, responseCallback);
    }

    /**
     * classId stringified, sent to the sign-date endpoint.
     */
    public static RequestHandle loadClassPage(long classId, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("classId", String.valueOf(classId));
        return postParams(ApiEndpoints.userSignDateUrl(), httpParams, responseCallback);
    }

    /**
     * dateStr is always sent, even if empty; page and pageSize are ints.
     */
    public static RequestHandle loadClassSurveyPage(long classId, String dateStr, int page, int pageSize, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("classId", String.valueOf(classId));
        httpParams.put("dateStr", dateStr);
        httpParams.put("page", page);
        httpParams.put("pageSize", pageSize);
        return postParams(ApiEndpoints.userSignDetailUrl(), httpParams, responseCallback);
    }

    /**
     * Paged sign statistics with int paging.
     */
    public static RequestHandle loadClassRecordPage(long classId, int page, int pageSize, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("classId", String.valueOf(classId));
        httpParams.put("page", page);
        httpParams.put("pageSize", pageSize);
        return postParams(ApiEndpoints.classSignStatisticsUrl(), httpParams, responseCallback);
    }

    /**
     * recordType is sent as signState, an int.
     */
    public static RequestHandle loadClassContentPage(long classId, long signId, int recordType, int page, int pageSize, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("classId", String.valueOf(classId));
        httpParams.put("signId", String.valueOf(signId));
        httpParams.put("signState", recordType);
        httpParams.put("page", page);
        httpParams.put("pageSize", pageSize);
        return postParams(ApiEndpoints.classSignUserUrl(), httpParams, responseCallback);
    }

    /**
     * classId stringified, sent to the class detail endpoint.
     */
    public static RequestHandle loadClassSignPage(long classId, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("classId", String.valueOf(classId));
        return postParams(ApiEndpoints.classDetailUrl(), httpParams, responseCallback);
    }

    /**
     * noteId goes under resId.
     */
    public static RequestHandle loadClassNotesPage(long noteId, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("resId", String.valueOf(noteId));
        return postParams(ApiEndpoints.resourceDetailUrl(), httpParams, responseCallback);
    }

    /**
     * monthStr is always sent.
     */
    public static RequestHandle loadClassMorePage(long classId, String monthStr, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("classId", String.valueOf(classId));
        httpParams.put("monthStr", monthStr);
        return postParams(ApiEndpoints.userSignDateMoreUrl(), httpParams, responseCallback);
    }

    /**
     * The MAC address is sent as given under macAddress.
     */
    public static RequestHandle loadClassWifiSignPage(long classId, long signId, String mac, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("classId", String.valueOf(classId));
        httpParams.put("signId", String.valueOf(signId));
        httpParams.put("macAddress", mac);
        return postParams(ApiEndpoints.signInClassByWifiUrl(), httpParams, responseCallback);
    }

    /**
     * Class and sign ids, sent to the sign-in endpoint.
     */
    public static RequestHandle loadSignPage(long classId, long signId, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("classId", String.valueOf(classId));
        httpParams.put("signId", String.valueOf(signId));
        return postParams(ApiEndpoints.signInClassUrl(), httpParams, responseCallback);
    }

    /**
     * state goes under type as an int.
     */
    public static RequestHandle loadQnaClassPage(long classId, int state, int page, int pageSize, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("classId", String.valueOf(classId));
        httpParams.put("type", state);
        httpParams.put("page", page);
        httpParams.put("pageSize", pageSize);
        return postParams(ApiEndpoints.queryQuestionListUrl(), httpParams, responseCallback);
    }

    /**
     * The image object is the body, serialized with toJson2.
     */
    public static RequestHandle loadQnaSubmitPage(long classId, ImgUrlVo vo, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("classId", String.valueOf(classId));
        return postParamsWithBody(ApiEndpoints.postQuestionUrl(), httpParams, JsonUtils.toJson2(vo), responseCallback);
    }

    /**
     * The vote object is the body, serialized with toJson2.
     */
    public static RequestHandle loadQnaHotPage(long classId, DiscussVoteSubjectPVo pVo, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("classId", String.valueOf(classId));
        return postParamsWithBody(ApiEndpoints.postVoteQuestionUrl(), httpParams, JsonUtils.toJson2(pVo), responseCallback);
    }

    /**
     * Class and subject ids stringified.
     */
    public static RequestHandle loadQnaDetailPage(long classId, long subjectId, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("classId", String.valueOf(classId));
        httpParams.put("subjectId", String.valueOf(subjectId));
        return postParams(ApiEndpoints.questionDetailUrl(), httpParams, responseCallback);
    }

    /**
     * orderType is sent as given, and paging as ints.
     */
    public static RequestHandle loadSubjectDetailPage(long classId, long subjectId, String orderType, int page, int pageSize, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("classId", String.valueOf(classId));
        httpParams.put("subjectId", String.valueOf(subjectId));
        httpParams.put("orderType", orderType);
        httpParams.put("page", page);
        httpParams.put("pageSize", pageSize);
        return postParams(ApiEndpoints.classQnaCommentsUrl(), httpParams, responseCallback);
    }

    /**
     * jsonStr is the body as given; a null jsonStr posts the query only.
     */
    public static RequestHandle loadDiscussDetailPage(long classId, long subjectId, String targetId, String jsonStr, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("classId", String.valueOf(classId));
        httpParams.put("subjectId", String.valueOf(subjectId));
        // targetId is added only when non-empty.
        if (!TextUtils.isEmpty(targetId)) {
            httpParams.put("targetId", targetId);
        }

        return postParamsWithBody(ApiEndpoints.postClassQnaCommentUrl(), httpParams, jsonStr, responseCallback);
    }

    /**
     * subjectId and commentId sent as given.
     */
    public static RequestHandle loadAwesomePage(long classId, String subjectId, String commentId, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("classId", String.valueOf(classId));
        httpParams.put("subjectId", subjectId);
        httpParams.put("commentId", commentId);
        return postParams(ApiEndpoints.postAwesomeToClassCommentUrl(), httpParams, responseCallback);
    }

    /**
     * Paged notices with int paging.
     */
    public static RequestHandle loadNoticePage(long classId, int page, int pageSize, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("classId", String.valueOf(classId));
        httpParams.put("page", page);
        httpParams.put("pageSize", pageSize);
        return postParams(ApiEndpoints.queryClassNoticeUrl(), httpParams, responseCallback);
    }

    /**
     * eventId goes under eventType as an int, and stageId under eventObjId.
     */
    public static RequestHandle loadEventStagePage(long classId, int eventId, long stageId, int page, int pageSize, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("classId", String.valueOf(classId));
        httpParams.put("eventType", eventId);
        httpParams.put("eventObjId", String.valueOf(stageId));
        httpParams.put("page", page);
        httpParams.put("pageSize", pageSize);
        return postParams(ApiEndpoints.eventResListUrl(), httpParams, responseCallback);
    }

    /**
     * state 0 and a size of 10 are put as ints.
     */
    public static RequestHandle loadClosingClassPage(int page, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("state", 0);
        httpParams.put("page", page);
        httpParams.put("pageSize", 10);
        return postParams(ApiEndpoints.myClassListUrl(), httpParams, responseCallback);
    }

    /**
     * Same fields as loadClosingClassPage, sent to the allow-join endpoint.
     */
    public static RequestHandle loadClosingClassPage2(int page, ResponseCallback responseCallback) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("userId", UserPrefs.getString4("", ""));
        httpParams.put("orgId", CompanyPrefs.getString2("", ""));
        httpParams.put("state", 0);
        httpParams.put("page", page);
        httpParams.put("pageSize", 10);
        return postParams(ApiEndpoints.allowJoinClassListUrl(), httpParams, responseCallback);
    }

    /**
     * Class search by name with a size of 10.
     */
    public static RequestHandle searchByName(String searchName, int page, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("searchName", searchName);
        params.put("page", page);
        params.put("pageSize", 10);
        return postParams(ApiEndpoints.searchClassListUrl(), params, callback);
    }

    /**
     * dateStr is always sent.
     */
    public static RequestHandle getClassSchedule(long classId, String dateStr, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("classId", String.valueOf(classId));
        params.put("dateStr", dateStr);
        return postParams(ApiEndpoints.classDateCourseUrl(), params, callback);
    }

    /**
     * classId stringified, sent to the role check endpoint.
     */
    public static RequestHandle getClassInfo(long classId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("classId", String.valueOf(classId));
        return postParams(ApiEndpoints.checkRoleUrl(), params, callback);
    }

    /**
     * Lists class events. Optional filters are added only when set, while searchType and paging
     * are always sent as ints.
     */
    public static RequestHandle getClassEvents(long classId, String dateStr, String monthStr,
                                               long courseId, long eventDefineId, int searchType,
                                               int page, int pageSize, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("classId", String.valueOf(classId));
        if (!TextUtils.isEmpty(dateStr)) {
            params.put("dateStr", dateStr);
        }
        if (!TextUtils.isEmpty(monthStr)) {
            params.put("monthStr", monthStr);
        }
        // courseId and eventDefineId are each sent only when positive.
        if (courseId > 0) {
            params.put("courseId", String.valueOf(courseId));
        }
        if (eventDefineId > 0) {
            params.put("eventDefineId", String.valueOf(eventDefineId));
        }
        params.put("searchType", searchType);
        params.put("page", page);
        params.put("pageSize", pageSize);
        return postParams(ApiEndpoints.classEventListUrl(), params, callback);
    }

    /**
     * eventResId stringified, sent to the resource finish endpoint.
     */
    public static RequestHandle getEventResource(long classId, long eventResId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("classId", String.valueOf(classId));
        params.put("eventResId", String.valueOf(eventResId));
        return postParams(ApiEndpoints.resFinishUrl(), params, callback);
    }

    /**
     * User and company values, sent to the Wi-Fi sign search endpoint.
     */
    public static RequestHandle getUserInfo(ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        return postParams(ApiEndpoints.searchWifiSignUrl(), params, callback);
    }

    /**
     * Class and subject ids, sent to the delete-question endpoint.
     */
    public static RequestHandle listBySubject(long classId, long subjectId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("classId", String.valueOf(classId));
        params.put("subjectId", String.valueOf(subjectId));
        return postParams(ApiEndpoints.deleteQuestionUrl(), params, callback);
    }

    /**
     * Paged class users with int paging.
     */
    public static RequestHandle getClassMembers(long classId, int page, int pageSize, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("classId", String.valueOf(classId));
        params.put("page", page);
        params.put("pageSize", pageSize);
        return postParams(ApiEndpoints.classUserListUrl(), params, callback);
    }

    /**
     * Paged class courses with int paging.
     */
    public static RequestHandle getClassStudents(long classId, int page, int pageSize, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("classId", String.valueOf(classId));
        params.put("page", page);
        params.put("pageSize", pageSize);
        return postParams(ApiEndpoints.classCourseListUrl(), params, callback);
    }

    /**
     * classId stringified, sent to the class study statistics endpoint.
     */
    public static RequestHandle getClassDetail(long classId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("classId", String.valueOf(classId));
        return postParams(ApiEndpoints.classStudyStatisticsUrl(), params, callback);
    }

    /**
     * Paged, sent to the class event statistics endpoint.
     */
    public static RequestHandle getClassNotices(long classId, int page, int pageSize, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("classId", String.valueOf(classId));
        params.put("page", page);
        params.put("pageSize", pageSize);
        return postParams(ApiEndpoints.classStudyEventStatisticsUrl(), params, callback);
    }

    /**
     * classId stringified, sent to the user study statistics endpoint.
     */
    public static RequestHandle getUserStudyStatistics(long classId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("classId", String.valueOf(classId));
        return postParams(ApiEndpoints.userStudyStatisticsUrl(), params, callback);
    }

    /**
     * Paged, sent to the user event statistics endpoint; loadClassStudyEventStatistics calls this.
     */
    public static RequestHandle getClassHomework(long classId, int page, int pageSize, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("classId", String.valueOf(classId));
        params.put("page", page);
        params.put("pageSize", pageSize);
        return postParams(ApiEndpoints.userStudyEventStatisticsUrl(), params, callback);
    }

    /**
     * macAddress sent as given.
     */
    public static RequestHandle signInByMac(long classId, long signId, String macAddress, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("classId", String.valueOf(classId));
        params.put("signId", String.valueOf(signId));
        params.put("macAddress", macAddress);
        return postParams(ApiEndpoints.signInByWifiUrl(), params, callback);
    }

    /**
     * Fills the caller's dto with answers and posts it as the body; the dto and the answer objects
     * are changed in place.
     */
    public static RequestHandle submitExam(long examResultId, long examActivityId, ExamQuestionParams dto,
                                           List<ExamSubmitBean> answers, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("examResultId", String.valueOf(examResultId));
        params.put("operType", "1");
        params.put("examActivityId", String.valueOf(examActivityId));
        // answers must not be null; null entries are skipped here but stay in the list.
        for (ExamSubmitBean answer : answers) {
            if (answer != null) {
                answer.setExamResultId(examResultId);
            }
        }
        // The list is stored into dto before serializing, so the body reflects it.
        dto.setExamQuestionParams(answers);
        String json = JsonUtils.toJson(dto);
        return postParamsWithBody(ApiEndpoints.submitExamV2Url(), params, json, callback);
    }

    public static RequestHandle getClassSetting(long classId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("classId", String.valueOf(classId));
        return postParams(ApiEndpoints.checkJoinStateUrl(), params, callback);
    }

    // ==================== 点 ====================

    public static RequestHandle getPointList(int page, int pageSize, String pointUuid, String direction,
                                             ResponseCallback callback) {
        // Paging is sent only when positive, pointUuid and direction only when non-empty, and
        // version is always "3". The next four methods follow the same rule for other endpoints.
        RequestParams params = new RequestParams();
        if (page > 0) params.put("page", page);
        if (pageSize > 0) params.put("pageSize", pageSize);
        if (!TextUtils.isEmpty(pointUuid)) params.put("pointUuid", pointUuid);
        if (!TextUtils.isEmpty(direction)) params.put("direction", direction);
        params.put("version", "3");
        return postParams(ApiEndpoints.taskRecordNewThreeUrl(), params, callback);
    }

    /**
     * Same fields as getPointList, sent to the class record endpoint.
     */
    public static RequestHandle getPointTree(int page, int pageSize, String pointUuid, String direction,
                                             ResponseCallback callback) {
        RequestParams params = new RequestParams();
        if (page > 0) params.put("page", page);
        if (pageSize > 0) params.put("pageSize", pageSize);
        if (!TextUtils.isEmpty(pointUuid)) params.put("pointUuid", pointUuid);
        if (!TextUtils.isEmpty(direction)) params.put("direction", direction);
        params.put("version", "3");
        return postParams(ApiEndpoints.classRecordNewThreeUrl(), params, callback);
    }

    /**
     * Same fields, sent to the live record endpoint.
     */
    public static RequestHandle getPointStats(int page, int pageSize, String pointUuid, String direction,
                                              ResponseCallback callback) {
        RequestParams params = new RequestParams();
        if (page > 0) params.put("page", page);
        if (pageSize > 0) params.put("pageSize", pageSize);
        if (!TextUtils.isEmpty(pointUuid)) params.put("pointUuid", pointUuid);
        if (!TextUtils.isEmpty(direction)) params.put("direction", direction);
        params.put("version", "3");
        return postParams(ApiEndpoints.liveRecordNewThreeUrl(), params, callback);
    }

    /**
     * Same fields, sent to the work record endpoint.
     */
    public static RequestHandle getPointRecord(int page, int pageSize, String pointUuid, String direction,
                                               ResponseCallback callback) {
        RequestParams params = new RequestParams();
        if (page > 0) params.put("page", page);
        if (pageSize > 0) params.put("pageSize", pageSize);
        if (!TextUtils.isEmpty(pointUuid)) params.put("pointUuid", pointUuid);
        if (!TextUtils.isEmpty(direction)) params.put("direction", direction);
        params.put("version", "3");
        return postParams(ApiEndpoints.workRecordNewThreeUrl(), params, callback);
    }

    /**
     * Same as getPointList plus topLevelType when non-empty.
     */
    public static RequestHandle getTopLevelPoints(int page, int pageSize, String pointUuid, String direction,
                                                  String topLevelType, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        if (page > 0) params.put("page", page);
        if (pageSize > 0) params.put("pageSize", pageSize);
        if (!TextUtils.isEmpty(pointUuid)) params.put("pointUuid", pointUuid);
        if (!TextUtils.isEmpty(direction)) params.put("direction", direction);
        if (!TextUtils.isEmpty(topLevelType)) params.put("topLevelType", topLevelType);
        params.put("version", "3");
        return postParams(ApiEndpoints.noticeRecordNewThreeUrl(), params, callback);
    }

    /**
     * Same as getTopLevelPoints plus a fixed dataType "string".
     */
    public static RequestHandle getTopLevelPointData(int page, int pageSize, String pointUuid, String direction,
                                                     String topLevelType, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        if (page > 0) params.put("page", page);
        if (pageSize > 0) params.put("pageSize", pageSize);
        if (!TextUtils.isEmpty(pointUuid)) params.put("pointUuid", pointUuid);
        if (!TextUtils.isEmpty(direction)) params.put("direction", direction);
        if (!TextUtils.isEmpty(topLevelType)) params.put("topLevelType", topLevelType);
        // dataType is always "string" here.
        params.put("dataType", "string");
        params.put("version", "3");
        return postParams(ApiEndpoints.contactRecordNewThreeUrl(), params, callback);
    }

    // ==================== 游戏 ====================

    public static RequestHandle getGameRank(String gameId, ResponseCallback callback) {
        // pageSize 0 and pageNum 1 are sent as ints.
        RequestParams params = new RequestParams();
        params.put("gameId", gameId);
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        // A page size of 0 is sent as is; its meaning is the server's.
        params.put("pageSize", 0);
        params.put("pageNum", 1);
        return postParams(ApiEndpoints.questContentForDownloadUrl(), params, callback);
    }

    /**
     * Game, user and company values.
     */
    public static RequestHandle getGameInfo(String gameId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("gameId", gameId);
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        return postParams(ApiEndpoints.myGamesByIdUrl(), params, callback);
    }

    // ==================== 考试资源库 ====================

    public static RequestHandle searchLibraries2(int type, int page, String searchName, ResponseCallback callback) {
        // searchName is added only when non-empty; page size is 10.
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("page", page);
        params.put("pageSize", 10);
        if (!TextUtils.isEmpty(searchName)) {
            params.put("searchName", searchName);
        }
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        return postParams(ApiEndpoints.queryExamLibraryUrl(), params, callback);
    }

    /**
     * Same endpoint as searchLibraries2, with a libraryId and no paging.
     */
    public static RequestHandle getLibraryDetail(int type, long libraryId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("libraryId", String.valueOf(libraryId));
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        return postParams(ApiEndpoints.queryExamLibraryUrl(), params, callback);
    }

    // ==================== 考试 ====================

    public static RequestHandle getExamDetail(long examId, ResponseCallback callback) {
        // examId stringified, with user and company values.
        RequestParams params = new RequestParams();
        params.put("examId", String.valueOf(examId));
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        return postParams(ApiEndpoints.bestExamResultUrl(), params, callback);
    }

    /**
     * Paged with a size of 10.
     */
    public static RequestHandle getExamRecords(long examId, int page, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("examId", String.valueOf(examId));
        params.put("page", page);
        params.put("pageSize", 10);
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        return postParams(ApiEndpoints.queryExamResultUrl(), params, callback);
    }

    // ==================== 评论删除 ====================

    public static RequestHandle deleteDiscussComment(String commentId, ResponseCallback callback) {
        // A single commentId; deleteComment(commentId, callback) calls this.
        RequestParams params = new RequestParams();
        params.put("commentId", commentId);
        return postParams(ApiEndpoints.deleteDiscussCommentUrl(), params, callback);
    }

    /**
     * The body is an empty map serialized by JsonUtils.toJson, so a body is always sent.
     */
    public static RequestHandle getCommentsBySubject(String commentId, String subjectId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        params.put("commentId", commentId);
        HashMap<String, String> extra = new HashMap<>();
        String json = JsonUtils.toJson(extra);
        return postParamsWithBody(ApiEndpoints.deleteCourseItemCommentUrl(), params, json, callback);
    }

    /**
     * Comment and class ids with user and company values.
     */
    public static RequestHandle getClassComment(String commentId, long classId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("commentId", commentId);
        params.put("classId", String.valueOf(classId));
        return postParams(ApiEndpoints.deleteClassQnaCommentUrl(), params, callback);
    }

    /**
     * teacherId stringified.
     */
    public static RequestHandle getTeacherComment(String commentId, long teacherId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("commentId", commentId);
        params.put("teacherId", String.valueOf(teacherId));
        return postParams(ApiEndpoints.deleteTeacherMessageCommentUrl(), params, callback);
    }

    /**
     * Same empty-map body as getCommentsBySubject.
     */
    public static RequestHandle deleteBasicCourseComment(String commentId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("commentId", commentId);
        HashMap<String, String> extra = new HashMap<>();
        String json = JsonUtils.toJson(extra);
        return postParamsWithBody(ApiEndpoints.deleteBasicCourseCommentUrl(), params, json, callback);
    }

    // ==================== OSS 上传 ====================

    /**
     * Requests an OSS upload signature for the file, then uploads the file with it.
     */
    @Deprecated
    public static RequestHandle uploadFileToOss(final File file, String type, final OssUploadCallback callback) {
        // Asks for an upload signature, then uploads file with it. The upload starts from this
        // request's onSuccess, so the returned handle belongs to the signature request, not to the
        // upload.
        RequestParams params = new RequestParams();
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("fileName", file.getName());
        params.put("type", type);
        // ApiCallback2 splits the reply; on success json holds the signature payload.
        return postParams(ApiEndpoints.signForUploadMaterialUrl(), params, new ApiCallback2() {
            @Override
            public final void onSuccess(String json, int raw, String rawStr) {
                // fromJsonSafe parses the signature, and the result goes straight to uploadFile;
                // if parsing gives null, uploadToOss will fail on its first getter.
                OSSSignatureBean oss = JsonUtils.fromJsonSafe(json, OSSSignatureBean.class);
                ApiRequests.uploadFile(file, oss, callback);
            }

            @Override
            public final void onFailure(int raw, String rawStr) {
                // Signature failures reach callback.onError with the raw text; a null callback is
                // allowed.
                if (callback != null) {
                    callback.onError(rawStr);
                }
            }
        });
    }

    /**
     * 上传文件到OSS
     */
    @Deprecated
    public static RequestHandle uploadToOss(final File file, final OSSSignatureBean signature,
                                            final OssUploadCallback uploadCallback) {
        // Builds a multipart form with the signature's directory, policy, access id and signature,
        // and posts it to the signature's host.
        RequestParams params = new RequestParams();
        params.put("name", file.getName());
        params.put("key", signature.getDir());
        params.put("policy", signature.getPolicy());
        params.put("OSSAccessKeyId", signature.getAccessId());
        // The form field success_action_status is set to "200".
        params.put("success_action_status", "200");
        params.put("signature", signature.getSignature());
        try {
            // the file part is sent as multipart form data
            params.multipart = true;
            // The whole file is read into memory before sending.
            params.put("file", StreamUtils.readBytes(new FileInputStream(file)),
                    "application/octet-stream", file.getName());
        } catch (java.io.IOException e) {
            // If the file can't be read, only this log line is written and the form is still
            // posted without its file part.
            Log.e("kjframe", "HttpParams.put()-> file not found");
        }
        // The host from the signature is the upload URL; it does not go through ApiEndpoints.
        String host = signature.getHost();
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public final void onSuccess(String result) {
                super.onSuccess(result);
                if (uploadCallback != null) {
                    uploadCallback.onSuccess(signature);
                }
            }

            @Override
            public final void onFailure(int code, String message) {
                super.onFailure(code, message);
                if (uploadCallback != null) {
                    // The code is passed as text, e.g. 403 becomes "403".
                    uploadCallback.onFailure("" + code);
                }
            }
        };
        // prepare only logs the request.
        prepare(host, params);
        // Posted straight through the shared client instead of a sender above, wrapped in
        // WrappedResponseCallback, so postParams' 401, -999 and 801 handling is not applied here.
        return getClient().post(host, params, new WrappedResponseCallback(callback));
    }

    /**
     * 获取直播信息
     */
    public static RequestHandle getLiveInfo(final long liveId, final ResponseCallback callback) {
        // User and company values are read with UserPrefs.get and CompanyPrefs.get, a third form
        // of accessor used from here on.
        RequestParams params = new RequestParams();
        params.put("liveId", String.valueOf(liveId));
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        // Leaving the room without ending the live pauses it.
        return request(ApiEndpoints.pauseLiveUrl(), params, callback);
    }

    /**
     * 获取平台配置
     */
    public static RequestHandle getPlatformConfig(final ResponseCallback callback) {
        // Besides the user and company values, one field is set to the literal "android".
        RequestParams params = new RequestParams();
        params.put("", "android");
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        return request(ApiEndpoints.platformConfig(), params, callback);
    }

    /**
     * 获取app列表
     */
    public static RequestHandle getAppList(final int page, final int pageSize,
                                           final ResponseCallback callback) {
        // Paged app list, stringified.
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        return request(ApiEndpoints.appList(), params, callback);
    }

    /**
     * 获取app详情
     */
    public static RequestHandle getAppDetail(final long mainId, final ResponseCallback callback) {
        // mainId stringified.
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("mainId", String.valueOf(mainId));
        return request(ApiEndpoints.appDetail(), params, callback);
    }

    /**
     * 提交app表单
     */
    public static RequestHandle submitAppForm(final AppsSubmitInfoVo2 vo,
                                              final ResponseCallback callback) {
        // The vo object is the body, with user and company values in the query.
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        return request(ApiEndpoints.appSubmit(), params, JsonUtils.toJson(vo), callback);
    }

    /**
     * 已点列表
     */
    public static RequestHandle getDoneSubmissions(final int page, final int pageSize,
                                                   final String type, final ResponseCallback callback) {
        // Paged submissions of a caller type, sent to the done endpoint.
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("type", type);
        return request(ApiEndpoints.doneSubmissions(), params, callback);
    }

    /**
     * 待点列表
     */
    public static RequestHandle getPendingSubmissions(final int page, final int pageSize,
                                                      final String type, final ResponseCallback callback) {
        // Same fields as getDoneSubmissions, sent to the pending endpoint.
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("type", type);
        return request(ApiEndpoints.pendingSubmissions(), params, callback);
    }

    /**
     * app详情
     */
    public static RequestHandle getSubmissionDetail(final long submitId,
                                                    final ResponseCallback callback) {
        // submitId stringified.
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("submitId", String.valueOf(submitId));
        return request(ApiEndpoints.submissionDetail(), params, callback);
    }

    /**
     * 获取评论
     */
    public static RequestHandle getComments(final int page, final int pageSize,
                                            final long submitId, final ResponseCallback callback) {
        // Paged comments of one submission.
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("submitId", String.valueOf(submitId));
        return request(ApiEndpoints.comments(), params, callback);
    }

    /**
     * 关注/评论app
     */
    public static RequestHandle submitComment(final long submitId,
                                              final SubmitCommentVo vo, final ResponseCallback callback) {
        // The comment object is the body, with submitId in the query.
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("submitId", String.valueOf(submitId));
        return request(ApiEndpoints.submitComment(), params, JsonUtils.toJson(vo), callback);

    }

    /**
     * 回复评论app
     */
    public static RequestHandle replyComment(final long submitId,
                                             final SubmitCommentVo vo, final ResponseCallback callback) {
        // Same as submitComment, sent to the reply endpoint.
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("submitId", String.valueOf(submitId));
        return request(ApiEndpoints.replyComment(), params, JsonUtils.toJson(vo), callback);
    }

    /**
     * 获取评分
     */
    public static RequestHandle getScore(final long submitId,
                                         final ResponseCallback callback) {
        // A body of "" is passed, so params.body is set to the empty string.
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("submitId", String.valueOf(submitId));
        // An empty-string body rather than null.
        return request(ApiEndpoints.score(), params, "", callback);
    }

    /**
     * 评分
     */
    public static RequestHandle submitScore(final long submitId,
                                            final SubmitScoreVo vo, final ResponseCallback callback) {
        // The score object is the body.
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("submitId", String.valueOf(submitId));
        return request(ApiEndpoints.submitScore(), params, JsonUtils.toJson(vo), callback);
    }

    /**
     * 驳回申请
     */
    public static RequestHandle refuseSubmission(final long submitId, final RefuseVo vo,
                                                 final ResponseCallback callback) {
        // The refusal object is the body.
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("submitId", String.valueOf(submitId));
        return request(ApiEndpoints.refuse(), params, JsonUtils.toJson(vo), callback);
    }

    /**
     * 关注/已评/未评用户
     */
    public static RequestHandle getReviewUsers(final int page, final int pageSize,
                                               final long submitId, final int type, final ResponseCallback callback) {
        // Paging, submit id and type, all stringified.
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("submitId", String.valueOf(submitId));
        params.put("type", String.valueOf(type));
        return request(ApiEndpoints.reviewUsers(), params, callback);
    }

    /**
     * 获取组织架构
     */
    public static RequestHandle getOrgStructure(final ResponseCallback callback) {
        // User and company values only.
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        return request(ApiEndpoints.orgStructure(), params, callback);
    }

    /**
     * 常用联系人
     */
    public static RequestHandle getFrequentContacts(final ResponseCallback callback) {
        // User and company values, sent to the frequent contacts endpoint.
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        return request(ApiEndpoints.frequentContacts(), params, callback);
    }

    /**
     * 根据id获取部门
     */
    public static RequestHandle getDepartments(final long structureId,
                                               final ResponseCallback callback) {
        // structureId stringified.
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("structureId", String.valueOf(structureId));
        return request(ApiEndpoints.departments(), params, callback);
    }

    /**
     * 根据id获取用户
     */
    public static RequestHandle getDepartmentUsers(final long structureId, final int page,
                                                   final int pageSize, final ResponseCallback callback) {
        // structureType is fixed at "1", and paging is put as ints.
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("structureId", String.valueOf(structureId));
        params.put("structureType", "1");
        params.put("page", page);
        params.put("pageSize", pageSize);
        return request(ApiEndpoints.departmentUsers(), params, callback);
    }

    /**
     * 成员搜索
     */
    public static RequestHandle searchMembers(final String content, final int page,
                                              final int pageSize, final ResponseCallback callback) {
        // content goes under search, and paging is put as ints.
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("search", content);
        params.put("page", page);
        params.put("pageSize", pageSize);
        return request(ApiEndpoints.memberSearch(), params, callback);
    }

    /**
     * 多人选择
     */
    public static RequestHandle submitSelectedUsers(final AppSelectedTreeVo vo,
                                                    final ResponseCallback callback) {
        // The selection tree object is the body.
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        return request(ApiEndpoints.selectedUsers(), params, JsonUtils.toJson(vo), callback);
    }

    /**
     * 已读、未读人
     */
    public static RequestHandle getReadUsers(final int page, final int pageSize,
                                             final long submitId, final int type, final ResponseCallback callback) {
        // Paged read or unread users by type.
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("submitId", String.valueOf(submitId));
        params.put("type", String.valueOf(type));
        return request(ApiEndpoints.readUsers(), params, callback);
    }

    /**
     * 抄送、待抄送人
     */
    public static RequestHandle getCopyUsers(final int page, final int pageSize,
                                             final long submitId, final int type, final ResponseCallback callback) {
        // Same fields as getReadUsers, sent to the copy-users endpoint.
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("submitId", String.valueOf(submitId));
        params.put("type", String.valueOf(type));
        return request(ApiEndpoints.copyUsers(), params, callback);
    }

    /**
     * 结果统计
     */
    public static RequestHandle getResultStatistics(final long mainId,
                                                    final ResponseCallback callback) {
        // mainId stringified.
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("mainId", String.valueOf(mainId));
        return request(ApiEndpoints.resultStatistics(), params, callback);
    }

    /**
     * 获取app各种开关
     */
    public static RequestHandle getAppSwitches(final ResponseCallback callback) {
        // The user value is also sent under a second key.
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("", UserPrefs.get("", ""));
        return request(ApiEndpoints.appSwitches(), params, callback);
    }

    /**
     * 附加栏目列表
     */
    public static RequestHandle getExtraColumns(final ResponseCallback callback) {
        // Same fields as getAppSwitches, sent to the extra columns endpoint.
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("", UserPrefs.get("", ""));
        return request(ApiEndpoints.extraColumns(), params, callback);
    }

    /**
     * 专栏搜索
     */
    public static RequestHandle searchColumns(
            final String content, final long classifyId, final int page,
            final int pageSize, final ResponseCallback callback) {
        // search is sent only when non-empty, classifyId only when positive; paging is always
        // sent.
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("", UserPrefs.get("", ""));
        if (!TextUtils.isEmpty(content)) {
            params.put("search", content);
        }
        if (classifyId > 0) {
            params.put("classifyId", String.valueOf(classifyId));
        }
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        return request(ApiEndpoints.columnSearch(), params, callback);
    }

    /**
     * 查询列表信息
     */
    public static RequestHandle getColumnInfo(final long columnId,
                                              final ResponseCallback callback) {
        // columnId stringified.
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("columnId", String.valueOf(columnId));
        return request(ApiEndpoints.columnInfo(), params, callback);
    }

    /**
     * 查询列表信息
     */
    public static RequestHandle getColumnItems(final long columnId,
                                               final int page, final int pageSize, final ResponseCallback callback) {
        // Paged items of one column.
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("columnId", String.valueOf(columnId));
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        return request(ApiEndpoints.columnItems(), params, callback);
    }

    /**
     * 查询阶段信息
     */
    public static RequestHandle getStageInfo(final long stageId,
                                             final int page, final int pageSize, final ResponseCallback callback) {
        // Paged courses of one stage.
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("stageId", String.valueOf(stageId));
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        return request(ApiEndpoints.stageInfo(), params, callback);
    }

    /**
     * 获取搜索配置
     */
    public static RequestHandle getSearchConfig(final ResponseCallback callback) {
        // User and company values; getOrgSettings calls this.
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        return request(ApiEndpoints.searchConfig(), params, callback);
    }

    /**
     * 排行榜
     */
    public static RequestHandle getRanking(final long mainId, final int page,
                                           final ResponseCallback callback) {
        // Paged ranking with a size of 10.
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("mainId", String.valueOf(mainId));
        params.put("page", String.valueOf(page));
        params.put("pageSize", "10");
        return request(ApiEndpoints.ranking(), params, callback);
    }

    /**
     * 获取单个考试点评状态
     */
    public static RequestHandle getReviewStatus(final long submitId,
                                                final ResponseCallback callback) {
        // submitId stringified.
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.get("", ""));
        params.put("orgId", CompanyPrefs.get("", ""));
        params.put("submitId", String.valueOf(submitId));
        return request(ApiEndpoints.reviewStatus(), params, callback);
    }

    // ---- requests that the screens call besides those above; each hands on to the route above that does its job,
    // ---- or, where none does, sends its arguments to <host>/front/<request name> ----

    private static final com.google.gson.Gson GSON = new com.google.gson.Gson();

    /**
     * Joins the current host, "/front" and path, e.g. path "/fetchDefault" gives
     * <host>/front/fetchDefault. path must start with "/".
     */
    private static String frontUrl(String path) {
        return ApiEndpoints.getCurrentHost() + "/front" + path;
    }

    /** Logs a request that is about to go to url. */
    private static void prepare(String url, BaseRequestParams params) {
        // Only logs; it is used before the direct post in uploadToOss.
        logRequest(url, params);
    }

    /**
     * Reads the whole file into memory and adds it as an octet-stream part named key; an
     * unreadable file is logged and the part is left out.
     */
    private static void putFile(RequestParams params, String key, File file) {
        try {
            params.put(key, StreamUtils.readBytes(new FileInputStream(file)), "application/octet-stream", file.getName());
        } catch (java.io.IOException e) {
            Log.e("ApiRequests", "file not readable: " + file, e);
        }
    }

    /** Sends params (and body, when given) to url. */
    public static RequestHandle request(String url, RequestParams params, ResponseCallback callback) {
        // Plain pass-through to postParams.
        return postParams(url, params, callback);
    }

    /**
     * Plain pass-through to postParamsWithBody.
     */
    public static RequestHandle request(String url, RequestParams params, String body, ResponseCallback callback) {
        return postParamsWithBody(url, params, body, callback);
    }

    /** Asks whether a newer version of the app is out (params describe this app and device). */
    public static RequestHandle postCommon(RequestParams params, ResponseCallback callback) {
        // The caller supplies every field.
        return postParams(ApiEndpoints.getVersionQueryUrl(), params, callback);
    }

    /** Fetches the user's message-platform access token. */
    public static RequestHandle postCommon(ResponseCallback callback) {
        // Through postWithMpTokenCheck, so an 819 reply re-fetches the user config and is not
        // reported to callback.
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        return postWithMpTokenCheck(ApiEndpoints.schoMpAccessTokenUrl(), params, callback);
    }

    /**
     * Fetches the launch settings (intro pictures, theme) of the company with the given host or
     * code; with withUser the signed-in user is sent along.
     */
    public static RequestHandle requestWithOptionalUser(String host, boolean withUser, ResponseCallback callback) {
        // withUser adds the userId; otherwise only orgHost is sent, to the front path.
        RequestParams params = new RequestParams();
        params.put("orgHost", host);
        if (withUser) {
            params.put("userId", UserPrefs.getString4("", ""));
        }
        return postParams(frontUrl("/requestWithOptionalUser"), params, callback);
    }

    /** Fetches the settings of the user's company. */
    public static RequestHandle fetchOrgInfo(ResponseCallback callback) {
        // Company and user values, sent to the module config endpoint.
        RequestParams params = new RequestParams();
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("userId", UserPrefs.getString4("", ""));
        return postParams(ApiEndpoints.moduleConfigUrl(), params, callback);
    }




    /**
     * Delegates to deleteDiscussComment, which sends only commentId.
     */
    public static RequestHandle deleteComment(String commentId, ResponseCallback callback) {
        return deleteDiscussComment(commentId, callback);
    }

    /**
     * User, company, comment and subject, with no body; getCommentsBySubject uses the same
     * endpoint with an empty-map body.
     */
    public static RequestHandle deleteComment(String commentId, String subjectId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("commentId", commentId);
        params.put("subjectId", subjectId);
        return postParams(ApiEndpoints.deleteCourseItemCommentUrl(), params, callback);
    }

    // 栏目列表（reqParam 为入口给出的请求码）
    public static RequestHandle fetchByRequestParam(String requestCode, ResponseCallback callback) {
        // Returns the handle for the same request getColumnList makes.
        RequestParams params = new RequestParams();
        params.put("reqParam", requestCode);
        return postParams(ApiEndpoints.getColumnListUrl(), params, callback);
    }

    /**
     * classId sent as given, to the current-user sign endpoint.
     */
    public static RequestHandle fetchClassDetail(String classId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("classId", classId);
        return postParams(ApiEndpoints.currentUserSignUrl(), params, callback);
    }

    /**
     * Same fields, sent to the training class info endpoint, with getString4 values.
     */
    public static RequestHandle fetchClassDetail2(String classId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("classId", classId);
        return postParams(ApiEndpoints.trainingClassInfoUrl(), params, callback);
    }

    /**
     * Same fields, sent to the sign list endpoint.
     */
    public static RequestHandle fetchClassInfo(String classId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("classId", classId);
        return postParams(ApiEndpoints.signListUrl(), params, callback);
    }

    /**
     * Same fields, sent to the current-user stage endpoint.
     */
    public static RequestHandle fetchClassMembers(String classId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("classId", classId);
        return postParams(ApiEndpoints.currentUserStageUrl(), params, callback);
    }

    /**
     * page is put as an int, on the class students endpoint.
     */
    public static RequestHandle fetchClassPage(int page, String classId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("page", page);
        params.put("classId", classId);
        return postParams(ApiEndpoints.classStudentsUrl(), params, callback);
    }

    /**
     * classId is put as a long and pageIndex as an int.
     */
    public static RequestHandle fetchClassPageById(long classId, int pageIndex, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("classId", classId);
        params.put("pageIndex", pageIndex);
        return postParams(ApiEndpoints.queryQuestionListUrl(), params, callback);
    }

    /**
     * Same fields as fetchClassDetail, sent to the user sign detail endpoint.
     */
    public static RequestHandle fetchClassStats(String classId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("classId", classId);
        return postParams(ApiEndpoints.userSignDetailUrl(), params, callback);
    }

    /**
     * Same fields, sent to the training class description endpoint.
     */
    public static RequestHandle fetchClassStudents(String classId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("classId", classId);
        return postParams(ApiEndpoints.trainingClassDescUrl(), params, callback);
    }

    /**
     * Same fields, sent to the join training class endpoint.
     */
    public static RequestHandle fetchClassUser(String classId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("classId", classId);
        return postParams(ApiEndpoints.joinTrainingClassesUrl(), params, callback);
    }


    /**
     * Same request as getSuggestTopicalList.
     */
    public static void fetchCommonList(ResponseCallback callback) {
        getSuggestTopicalList(callback);
    }

    /**
     * Same request as judgeCompetencyAuth.
     */
    public static void fetchCompetency(String competencyId, ResponseCallback callback) {
        judgeCompetencyAuth(competencyId, callback);
    }

    /**
     * Also judgeCompetencyAuth, the same as fetchCompetency.
     */
    public static void fetchCompetencyDetail(String competencyId, ResponseCallback callback) {
        judgeCompetencyAuth(competencyId, callback);
    }

    // 能力图谱分类下的能力项（parentId > 0 时取该项的下级）
    public static RequestHandle fetchCompyClassChildren(String compyClassId, long parentId, ResponseCallback callback) {
        // Same fields as getCompetencyListByClass, including the parentId rule, but returns the
        // handle.
        RequestParams params = new RequestParams();
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("compyClassId", compyClassId);
        if (parentId > 0) {
            params.put("parentId", String.valueOf(parentId));
        }
        params.put("", UserPrefs.getString4("", ""));
        return postParams(ApiEndpoints.getCompetencyListByClassUrl(), params, callback);
    }


    /**
     * Paged with ints, sent to the front path.
     */
    public static RequestHandle fetchCourseList(int page, int pageSize, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        return postParams(frontUrl("/fetchCourseList"), params, callback);
    }


    /**
     * resUrl sent to the front path.
     */
    public static RequestHandle fetchDefault(String resUrl, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("resUrl", resUrl);
        return postParams(frontUrl("/fetchDefault"), params, callback);
    }

    /**
     * Runs markCourseRead, so courseId is formatted into that endpoint's pattern.
     */
    public static void fetchFormattedPage(int courseId, ResponseCallback callback) {
        markCourseRead(courseId, callback);
    }

    /**
     * pageIndex as an int, sent to the news endpoint.
     */
    public static RequestHandle fetchNotices(int pageIndex, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("pageIndex", pageIndex);
        return postParams(ApiEndpoints.getNewsUrl(), params, callback);
    }

    /**
     * Runs cancelCollect with the same arguments.
     */
    public static void fetchObjectComments(String objId, String objType, ResponseCallback callback) {
        cancelCollect(objId, objType, callback);
    }

    /**
     * Runs collect with the same arguments.
     */
    public static void fetchObjectDetail(String objId, String objType, ResponseCallback callback) {
        collect(objId, objType, callback);
    }

    /**
     * Runs userAppraise with the same id.
     */
    public static void fetchObjectStatus(long courseId, ResponseCallback callback) {
        userAppraise(courseId, callback);
    }

    /**
     * Runs getActivityList: first page, 20 items.
     */
    public static void fetchOrgDefaultList(ResponseCallback callback) {
        getActivityList(callback);
    }

    // 本企业的能力图谱分类列表
    public static RequestHandle fetchOrgList(ResponseCallback callback) {
        // Company and user values, sent to the competency class list endpoint.
        RequestParams params = new RequestParams();
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("", UserPrefs.getString4("", ""));
        return postParams(ApiEndpoints.getCompetencyClassListUrl(), params, callback);
    }

    /**
     * Runs getMoreSuggestTopicalList.
     */
    public static void fetchPageList(int pageIndex, ResponseCallback callback) {
        getMoreSuggestTopicalList(pageIndex, callback);
    }


    // 系列专栏（不分系列）分页列表
    public static RequestHandle fetchSeriesList(int pageIndex, ResponseCallback callback) {
        // topicalColumnType is fixed at "2", with pages of 10 and no seriesId.
        RequestParams params = new RequestParams();
        params.put("", UserPrefs.getString4("", ""));
        params.put("topicalColumnType", "2");
        params.put("pageNum", String.valueOf(pageIndex));
        params.put("pageSize", "10");
        return postParams(ApiEndpoints.getSeriesTopicalListUrl(), params, callback);
    }

    // 某个系列下的专栏分页列表
    public static RequestHandle fetchSeriesPage(int pageIndex, long seriesId, ResponseCallback callback) {
        // Same as fetchSeriesList plus a seriesId.
        RequestParams params = new RequestParams();
        params.put("", UserPrefs.getString4("", ""));
        params.put("topicalColumnType", "2");
        params.put("seriesId", String.valueOf(seriesId));
        params.put("pageNum", String.valueOf(pageIndex));
        params.put("pageSize", "10");
        return postParams(ApiEndpoints.getSeriesTopicalListUrl(), params, callback);
    }

    // 打开推荐课程前查询课程权限，成功时 result 为课程 id
    public static RequestHandle fetchCourseStatus(String courseId, ResponseCallback callback) {
        // Adds courseId to the fields judgeCourseAuth sends, and returns the handle.
        RequestParams params = new RequestParams();
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("courseId", courseId);
        params.put("", UserPrefs.getString4("", ""));
        return postParams(ApiEndpoints.getJudgeCourseAuthUrl(), params, callback);
    }

    /**
     * Runs getSeriesTopicalList with the same arguments.
     */
    public static void fetchSeriesTopicalPage(String seriesId, String columnType, int pageIndex, int pageSize, ResponseCallback callback) {
        getSeriesTopicalList(seriesId, columnType, pageIndex, pageSize, callback);
    }

    /**
     * mode and pageIndex are put as ints.
     */
    public static RequestHandle fetchSignRecords(String courseId, String sessionId, int mode, int pageIndex, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("courseId", courseId);
        params.put("sessionId", sessionId);
        params.put("mode", mode);
        params.put("pageIndex", pageIndex);
        return postParams(ApiEndpoints.signUserListUrl(), params, callback);
    }

    /**
     * classId sent as given, to the stage list endpoint.
     */
    public static RequestHandle fetchStageStatistics(String classId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("classId", classId);
        return postParams(ApiEndpoints.stageListUrl(), params, callback);
    }

    /**
     * subjectId is put as a long, sent to the front path.
     */
    public static RequestHandle fetchSubjectById(long subjectId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        return postParams(frontUrl("/fetchSubjectById"), params, callback);
    }

    /**
     * taskId with user and company values.
     */
    public static RequestHandle fetchTaskDetail(String taskId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("taskId", taskId);
        return postParams(ApiEndpoints.getTaskDetailUrl(), params, callback);
    }

    // 按专栏类型获取推荐专栏（轮播）
    public static RequestHandle fetchTopicalColumn(String topicalColumnType, ResponseCallback callback) {
        // Returns the handle for the request getSuggestTopicalListByType makes.
        RequestParams params = new RequestParams();
        params.put("", UserPrefs.getString4("", ""));
        params.put("topicalColumnType", topicalColumnType);
        return postParams(ApiEndpoints.getSuggestTopicalListUrl(), params, callback);
    }

    /**
     * Runs getTopicalDetail.
     */
    public static void fetchTopicalDetail(long topicalId, ResponseCallback callback) {
        getTopicalDetail(topicalId, callback);
    }

    /**
     * Runs getTopicalStageInfo.
     */
    public static void fetchTopicalPage(long topicalId, int pageIndex, ResponseCallback callback) {
        getTopicalStageInfo(topicalId, pageIndex, callback);
    }

    /**
     * Runs getTopicalStageCourses.
     */
    public static void fetchTopicalStage(long topicalId, long stageId, int pageIndex, ResponseCallback callback) {
        getTopicalStageCourses(topicalId, stageId, pageIndex, callback);
    }

    /**
     * pageNo is put as an int, on the signed history endpoint.
     */
    public static RequestHandle fetchUserClassList(int pageNo, String classId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("pageNo", pageNo);
        params.put("classId", classId);
        return postParams(ApiEndpoints.signedHistoryUrl(), params, callback);
    }

    /**
     * page is put as an int, on the class notices endpoint.
     */
    public static RequestHandle fetchUserClassPage(int page, String classId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("page", page);
        params.put("classId", classId);
        return postParams(ApiEndpoints.classNoticesUrl(), params, callback);
    }

    public static RequestHandle fetchUserInfo(String userId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("userId", userId);
        return postParams(ApiEndpoints.myUser3rdInfoUrl(), params, callback);
    }

	/**
	 * Paged award history with a size of 10.
	 */
	public static void fetchUserPage2(final int currentPage, final ResponseCallback callback) {
		final RequestParams params = new RequestParams();
		params.put("userId", UserPrefs.getString("", ""));
		params.put("orgId", CompanyPrefs.getString("", ""));
		params.put("pageNum", String.valueOf(currentPage));
		params.put("pageSize", "10");
		postParams(ApiEndpoints.awardHistoryUrl(), params, callback);
	}

    /**
     * Same fields as requestLiveDetail, but returns the handle.
     */
    public static RequestHandle finishLive(long watchLiveId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("liveId", String.valueOf(watchLiveId));
        return postParams(ApiEndpoints.finishLiveUrl(), params, callback);
    }

    /**
     * Runs enterObject with the same arguments.
     */
    public static void getActivityInfo(String activityId, String activityType, ResponseCallback callback) {
        enterObject(activityId, activityType, callback);
    }

    /**
     * Empty params, sent to the front path.
     */
    public static RequestHandle getAndroidConfig(ResponseCallback callback) {
        RequestParams params = new RequestParams();
        return postParams(frontUrl("/getAndroidConfig"), params, callback);
    }

    /**
     * columnId is put as a long.
     */
    public static RequestHandle getColumnDetail(long columnId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("columnId", columnId);
        return postParams(ApiEndpoints.columnDetailUrl(), params, callback);
    }

    /**
     * Paging is put as ints.
     */
    public static RequestHandle getColumnPage(long columnId, int page, int pageSize, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("columnId", columnId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        return postParams(ApiEndpoints.columnStageListUrl(), params, callback);
    }

    /**
     * courseId stringified.
     */
    public static RequestHandle getCourseExercises(long courseId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("courseId", String.valueOf(courseId));
        return postParams(ApiEndpoints.courseExamUrl(), params, callback);
    }

    /**
     * Empty params.
     */
    public static RequestHandle getExtraConfig(ResponseCallback callback) {
        RequestParams params = new RequestParams();
        return postParams(ApiEndpoints.topColumnListUrl(), params, callback);
    }

    /**
     * Empty params.
     */
    public static RequestHandle getExtraList(ResponseCallback callback) {
        RequestParams params = new RequestParams();
        return postParams(ApiEndpoints.columnClassifyListUrl(), params, callback);
    }

    /**
     * mainId is put as a long.
     */
    public static RequestHandle getMainDetail(long mainId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("mainId", mainId);
        return postParams(ApiEndpoints.appsFormUrl(), params, callback);
    }

    /**
     * pageNo is put as an int.
     */
    public static RequestHandle getMainPage(long mainId, int pageNo, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("mainId", mainId);
        params.put("pageNo", pageNo);
        return postParams(ApiEndpoints.rankUrl(), params, callback);
    }

    /**
     * Empty params.
     */
    public static RequestHandle getOrgList(ResponseCallback callback) {
        RequestParams params = new RequestParams();
        return postParams(ApiEndpoints.recentContactUrl(), params, callback);
    }

    /**
     * Runs getSearchConfig.
     */
    public static RequestHandle getOrgSettings(ResponseCallback callback) {
        return getSearchConfig(callback);
    }

    /** The workstation items that the user received, a page of pageSize. */
    public static RequestHandle queryReceivedList(int pageNo, int pageSize, ResponseCallback callback) {
        // Paged with ints, sent to the receive list endpoint.
        RequestParams params = new RequestParams();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        return postParams(ApiEndpoints.myReceiveListUrl(), params, callback);
    }

    /**
     * Empty params.
     */
    public static RequestHandle getOrgTree(ResponseCallback callback) {
        RequestParams params = new RequestParams();
        return postParams(ApiEndpoints.structureUrl(), params, callback);
    }

    /**
     * Paged with ints, sent to the apps list endpoint.
     */
    public static RequestHandle getPagedRecords(int pageIndex, int pageSize, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        return postParams(ApiEndpoints.appsListUrl(), params, callback);
    }

    /**
     * Type and id, sent to the front path.
     */
    public static RequestHandle getRelateActivities(String objType, String objId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("objType", objType);
        params.put("objId", objId);
        return postParams(frontUrl("/getRelateActivities"), params, callback);
    }

    /**
     * Three numeric fields, sent to the front path.
     */
    public static RequestHandle getSectionItem(long sectionId, long courseId, int index, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("sectionId", sectionId);
        params.put("courseId", courseId);
        params.put("index", index);
        return postParams(frontUrl("/getSectionItem"), params, callback);
    }

    /**
     * submitId as a long.
     */
    public static RequestHandle getSubmitDetail(long submitId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("submitId", submitId);
        return postParams(ApiEndpoints.appsInfoUrl(), params, callback);
    }

    /**
     * Paged comments of one submission, using ints.
     */
    public static RequestHandle getSubmitPage(int pageIndex, int pageSize, long submitId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("submitId", submitId);
        return postParams(ApiEndpoints.workbenchCommentListUrl(), params, callback);
    }

    /**
     * submitId as a long, sent to the recall endpoint.
     */
    public static RequestHandle getSubmitRemarks(long submitId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("submitId", submitId);
        return postParams(ApiEndpoints.recallAppsInfoUrl(), params, callback);
    }

    /**
     * submitId as a long, sent to the user rank endpoint.
     */
    public static RequestHandle getSubmitStatus(long submitId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("submitId", submitId);
        return postParams(ApiEndpoints.submitUserRankUrl(), params, callback);
    }

    /**
     * Paging and type as ints, sent to the score user endpoint.
     */
    public static RequestHandle getSubmitTypePage(int pageNo, int pageSize, long submitId, int type, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("submitId", submitId);
        params.put("type", type);
        return postParams(ApiEndpoints.scoreUserListUrl(), params, callback);
    }

    /**
     * Runs searchLibraries.
     */
    public static void listCollectedLibraries(int pageIndex, int pageSize, String search, ResponseCallback callback) {
        searchLibraries(pageIndex, pageSize, search, callback);
    }

    /**
     * Same fields as requestLiveRankings, returning the handle.
     */
    public static RequestHandle listMyComments(int pageIndex, int pageSize, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("orgId", CompanyPrefs.getString("", ""));
        params.put("page", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        return postParams(ApiEndpoints.myCourseCommentsUrl(), params, callback);
    }

    /** 用户的签到记录 of one day */
    public static RequestHandle loadClassDatedPage(long classId, String sigDate, int pageIndex, int pageSize, ResponseCallback callback) {
        // Runs loadClassSurveyPage, which always sends the date.
        return loadClassSurveyPage(classId, sigDate, pageIndex, pageSize, callback);
    }

    /** 加入教室 */
    public static RequestHandle loadClassItemsByClass(long classId, ResponseCallback callback) {
        // Runs loadCloseClassPage.
        return loadCloseClassPage(classId, callback);
    }

    /** 更多签到日期 of one month */
    public static RequestHandle loadClassMonthItems(long classId, String monthStr, ResponseCallback callback) {
        // Runs loadClassMorePage, which always sends monthStr.
        return loadClassMorePage(classId, monthStr, callback);
    }

    /** 签到统计 */
    public static RequestHandle loadClassPagedItems(long classId, int pageIndex, int pageSize, ResponseCallback callback) {
        // Runs loadClassRecordPage.
        return loadClassRecordPage(classId, pageIndex, pageSize, callback);
    }

    /** 用户签到记录 (the dates with sign-ins) */
    public static RequestHandle loadClassStats(long classId, ResponseCallback callback) {
        // Runs loadClassPage.
        return loadClassPage(classId, callback);
    }

    /** 用户学习事件统计 */
    public static RequestHandle loadClassStudyEventStatistics(long classId, int pageIndex, int pageSize, ResponseCallback callback) {
        // Runs getClassHomework.
        return getClassHomework(classId, pageIndex, pageSize, callback);
    }

    /** 用户学习统计 */
    public static RequestHandle loadClassStudyStatistics(long classId, ResponseCallback callback) {
        // Runs getUserStudyStatistics.
        return getUserStudyStatistics(classId, callback);
    }

    /** 提问列表 of one type (questions or votes) */
    public static RequestHandle loadClassTypedPage(long classId, int state, int page, int pageSize, ResponseCallback callback) {
        // Runs loadQnaClassPage, which sends state under type.
        return loadQnaClassPage(classId, state, page, pageSize, callback);
    }

    /** 事件资源列表 */
    public static RequestHandle loadEventPage(long classId, int eventType, long eventObjId, int pageNum, int pageSize, ResponseCallback callback) {
        // Runs loadEventStagePage.
        return loadEventStagePage(classId, eventType, eventObjId, pageNum, pageSize, callback);
    }

    /**
     * Runs loadOrgPage.
     */
    public static void loadOrgPagedItems(int page, ResponseCallback callback) {
        loadOrgPage(page, callback);
    }

    /** 最新通知列表 */
    public static RequestHandle loadPagedClassItems(long classId, int page, int pageSize, ResponseCallback callback) {
        // Runs loadNoticePage.
        return loadNoticePage(classId, page, pageSize, callback);
    }

    /**
     * Runs loadRolePage.
     */
    public static void loadPagedRoleItems(int page, ResponseCallback callback) {
        loadRolePage(page, callback);
    }

    /**
     * Runs loadStatusPage.
     */
    public static void loadPagedStatusItems(int page, ResponseCallback callback) {
        loadStatusPage(page, callback);
    }

    /**
     * Runs loadTypePage.
     */
    public static void loadPagedTypeItems(int page, ResponseCallback callback) {
        loadTypePage(page, callback);
    }

    /**
     * Runs loadRecord.
     */
    public static RequestHandle loadPagedUserRecords(int pageIndex, ResponseCallback callback) {
        return loadRecord(pageIndex, callback);
    }

    /**
     * Runs loadStats.
     */
    public static RequestHandle loadPagedUserStats(int pageIndex, ResponseCallback callback) {
        return loadStats(pageIndex, callback);
    }

    /**
     * page is put as an int with no size or state, unlike loadClosingClassPage2.
     */
    public static RequestHandle loadPendingAlerts(int page, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("page", page);
        return postParams(ApiEndpoints.allowJoinClassListUrl(), params, callback);
    }

    /**
     * pageIndex is put as an int, on the class list endpoint.
     */
    public static RequestHandle loadPendingPage(int pageIndex, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("pageIndex", pageIndex);
        return postParams(ApiEndpoints.myClassListUrl(), params, callback);
    }

    /** 资源详情 */
    public static RequestHandle loadResourceDetail(long resId, ResponseCallback callback) {
        // Runs loadClassNotesPage, which sends the id as resId.
        return loadClassNotesPage(resId, callback);
    }

    /**
     * Runs loadSignPage.
     */
    public static RequestHandle loadSignDetail(long classId, long signId, ResponseCallback callback) {
        return loadSignPage(classId, signId, callback);
    }

    /** 签到用户列表 of one state */
    public static RequestHandle loadSignRecordPage(long classId, long signId, int signState, int page, int pageSize, ResponseCallback callback) {
        // Runs loadClassContentPage.
        return loadClassContentPage(classId, signId, signState, page, pageSize, callback);
    }

    /** 教室详情 with the join state */
    public static RequestHandle loadSignSummary(long classId, ResponseCallback callback) {
        // Runs loadClassSignPage.
        return loadClassSignPage(classId, callback);
    }

    /** 提问详情 */
    public static RequestHandle loadSubjectDetail(long classId, long subjectId, ResponseCallback callback) {
        // Runs loadQnaDetailPage.
        return loadQnaDetailPage(classId, subjectId, callback);
    }

    /** 提问评论列表 */
    public static RequestHandle loadSubjectOrderedPage(long classId, long subjectId, String orderType, int page, int pageSize, ResponseCallback callback) {
        // Runs loadSubjectDetailPage.
        return loadSubjectDetailPage(classId, subjectId, orderType, page, pageSize, callback);
    }

    /** 发表提问评论 */
    public static RequestHandle loadSubjectTargetItem(long classId, long subjectId, String parentId, String content, ResponseCallback callback) {
        // Runs loadDiscussDetailPage, so content is the raw body and parentId becomes targetId
        // when non-empty.
        return loadDiscussDetailPage(classId, subjectId, parentId, content, callback);
    }

    /**
     * Runs schoReward.
     */
    public static RequestHandle loadUserItems(ResponseCallback callback) {
        return schoReward(callback);
    }

    /**
     * Runs loadUserPage.
     */
    public static void loadUserPagedItems(int page, ResponseCallback callback) {
        loadUserPage(page, callback);
    }

    /**
     * Runs loadRule.
     */
    public static RequestHandle loadUserProfileData(ResponseCallback callback) {
        return loadRule(callback);
    }

    /**
     * Runs loadRank.
     */
    public static RequestHandle listIntegralRanks(ResponseCallback callback) {
        return loadRank(callback);
    }

    /**
     * Runs loadReward.
     */
    public static RequestHandle listIntegralRewards(int page, ResponseCallback callback) {
        return loadReward(page, callback);
    }

    /**
     * Runs loginBySms, so loginKey is sent as orgId when all digits and as orgCode otherwise.
     */
    public static void loginByMobile(String mobile, String verifyCode, String loginKey, ResponseCallback callback) {
        loginBySms(mobile, verifyCode, loginKey, callback);
    }

    /**
     * Like replyComment but with optional images; imgURLs must not be null, and an empty list is
     * left out of the body.
     */
    public static RequestHandle postReply(String subjectId, String commentId, String s, List<String> imgURLs, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        params.put("targetCommendId", commentId);
        HashMap map = new HashMap<>();
        map.put("comment", s);
        if (!imgURLs.isEmpty()) {
            map.put("imgURLs", imgURLs);
        }
        return postParamsWithBody(ApiEndpoints.commentUrl(), params, JsonUtils.toJson2(map).toString(), callback);
    }

    /**
     * Runs offerCoins.
     */
    public static void postReply(String objectType, String objectId, String objectName, String coinNums, ResponseCallback callback) {
        offerCoins(objectType, objectId, objectName, coinNums, callback);
    }

    /**
     * Same query and body layout as requestLiveCourseList, but the optional id goes under
     * resourceId and the handle is returned.
     */
    public static RequestHandle pushLiveResource(String mixedUuid, long liveUserId, long watchLiveId, String courseId, long resourceId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString("", ""));
        params.put("mixedUuid", mixedUuid);
        params.put("liveUserId", String.valueOf(liveUserId));
        Map<String, Object> argMap = new HashMap<>();
        argMap.put("liveId", String.valueOf(watchLiveId));
        if (!TextUtils.isEmpty(courseId)) {
            argMap.put("courseId", courseId);
        }
        if (resourceId != 0) {
            argMap.put("resourceId", String.valueOf(resourceId));
        }
        return postParamsWithBody(ApiEndpoints.changeLiveResourceUrl(), params, JsonUtils.toJson(argMap), callback);
    }

    /**
     * Paging as ints, with statusFilter sent as given.
     */
    public static RequestHandle queryTypedList(int pageNo, int pageSize, String statusFilter, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("statusFilter", statusFilter);
        return postParams(ApiEndpoints.mySubmitListUrl(), params, callback);
    }

    /**
     * Same request as requestMixedUuid, but returning the handle.
     */
    public static RequestHandle resumeLive(String mixedUuid, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("mixedUuid", mixedUuid);
        // Resuming the push is the streaming server's reconnect.
        return postWithMpTokenCheck(ApiEndpoints.streamingReconnectUrl(), params, callback);
    }

    /**
     * The serialized object is set on params.body and also passed as jsonBody, so the same string
     * is the body either way.
     */
    public static RequestHandle saveSelectedApps(Object toTreeVo, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.body = GSON.toJson(toTreeVo);
        return postParamsWithBody(ApiEndpoints.selectedUsersUrl(), params, params.body, callback);
    }

    /**
     * keyword and classifyId are always sent, even when empty or 0.
     */
    public static RequestHandle searchClassifyPage(String keyword, long classifyId, int page, int pageSize, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        params.put("classifyId", classifyId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        return postParams(ApiEndpoints.columnListUrl(), params, callback);
    }

    /** A page of the courses of a material column's stage. */
    public static RequestHandle getStagePage(long stageId, int page, int pageSize, ResponseCallback callback) {
        // Paging as ints with a long stageId.
        RequestParams params = new RequestParams();
        params.put("stageId", stageId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        return postParams(ApiEndpoints.columnCourseListUrl(), params, callback);
    }

    /**
     * searchPageNo and pageSize as ints.
     */
    public static RequestHandle searchPage(String keyword, int searchPageNo, int pageSize, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        params.put("searchPageNo", searchPageNo);
        params.put("pageSize", pageSize);
        return postParams(ApiEndpoints.searchUserUrl(), params, callback);
    }


    /**
     * Same body handling as saveSelectedApps.
     */
    public static RequestHandle submitApps(Object submitInfo, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.body = GSON.toJson(submitInfo);
        return postParamsWithBody(ApiEndpoints.submitAppsInfoUrl(), params, params.body, callback);
    }

    /**
     * Runs offerCoins.
     */
    public static void submitCoinReward2(String objType, String objId, String objName, String coinNums, ResponseCallback callback) {
        offerCoins(objType, objId, objName, coinNums, callback);
    }


    /**
     * All three values are sent as given, with user and company values.
     */
    public static RequestHandle submitCourseResult(String domain, String classId, String courseId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("domain", domain);
        params.put("classId", classId);
        params.put("courseId", courseId);
        return postParams(ApiEndpoints.writeCourseHistoryUrl(), params, callback);
    }

    /**
     * Runs markStar, so gradeScore becomes starNum.
     */
    public static void submitStarRating(String courseId, int gradeScore, ResponseCallback callback) {
        markStar(courseId, gradeScore, callback);
    }

    /** Uploads file to the object store under the given type of material. */
    public static RequestHandle uploadFile(File file, String type, OssUploadCallback callback) {
        // Runs uploadFileToOss; the returned handle is the signature request's.
        return uploadFileToOss(file, type, callback);
    }

    /** Uploads file to the object store with a signature already obtained. */
    public static RequestHandle uploadFile(File file, OSSSignatureBean signature, OssUploadCallback callback) {
        // Runs uploadToOss directly with the given signature.
        return uploadToOss(file, signature, callback);
    }

    /**
     * Runs verifyMobile.
     */
    public static void verifyMobileCode(String token, String mobile, String checkNum, ResponseCallback callback) {
        verifyMobile(token, mobile, checkNum, callback);
    }

    /** The closed tasks of the user, one page. */
    public static RequestHandle fetchFinishedTasks(int pageSize, int page, ResponseCallback callback) {
        // Runs loadFinishedTasks, which sends state "2".
        return loadFinishedTasks(pageSize, page, callback);
    }

    /** The user's open (pending) tasks, a page of pageSize. */
    public static void fetchTaskList(int pageSize, int page, ResponseCallback callback) {
        // Runs loadOpenTasks, which sends state "1".
        loadOpenTasks(pageSize, page, callback);
    }

    /** Posts body (JSON) to url with params in its query. */
    public static RequestHandle post(String url, RequestParams params, String body, ResponseCallback callback) {
        // Plain pass-through to postParamsWithBody.
        return postParamsWithBody(url, params, body, callback);
    }
}
