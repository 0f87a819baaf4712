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

public final class ApiRequests {
    private static HttpClient client;

    private static SSLContext createSslContext() {
        AssetManager assetManager = SaasApplication.instance.getAssets();
        try {
            InputStream ca = assetManager.open(ApiEndpoints.certificateAsset);
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(ca, "changeit".toCharArray());
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(trustStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            ca.close();
            return sslContext;
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    public static HttpClient getClient(){
        if (client == null) {
            HttpConfig.cacheDir = "Scho/KJCache";
            HttpConfig.timeout = 25000;
            HttpConfig config = new HttpConfig();
            config.retryCount = 0;
            SSLContext sslContext = createSslContext();
            if(sslContext != null)
            {
                Log.d("ssl","not null");
                config.sslFactory = new SslConnectionFactory(new SslSocketAdapter(new SslSocketFactoryAdapter(sslContext.getSocketFactory())));
            }
            client = new HttpClient(config);
        }
        return client;
    }

    private static boolean initialized = false;

    public static RequestHandle postParams(String url, RequestParams params,
                                           final ResponseCallback callback) {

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
            public final void onFinish() {
                callback.onFinish();
            }

            @Override
            public final void onProgress(long totalSize, long currentSize) {
                callback.onProgress(totalSize, currentSize);
            }
        });
    }

    public static RequestHandle postParamsWithBody(String url, RequestParams params, String jsonBody,
                                                   final ResponseCallback callback) {
        if (params == null)
            params = new RequestParams();
        if (jsonBody != null)
            params.body = jsonBody;
        logRequest(url, params);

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
            public final void onFinish() {
                callback.onFinish();
            }

            @Override
            public final void onProgress(long totalSize, long currentSize) {
                callback.onProgress(totalSize, currentSize);
            }
        });
    }

    public static RequestHandle postMap(String url, Map map,
                                        final ResponseCallback callback) {

        BaseRequestParams params = new RequestParams();
        if (map != null)
            params.body = JsonUtils.toJson2(map);

        logRequest(url, params);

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
            public final void onFinish() {
                callback.onFinish();
            }

            @Override
            public final void onProgress(long totalSize, long currentSize) {
                callback.onProgress(totalSize, currentSize);
            }
        });
    }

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
                if (errorNo == 819) {
                    Log.d("_push", "wrong MPToken ! ");
                    fetchUserConfig(null);
                } else {
                    callback.onFailure(errorNo, strMsg);
                }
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

    private static RequestHandle postWithMpTokenCheckBody(String url, RequestParams params, String jsonBody,
                                                          final ResponseCallback callback) {
        if (jsonBody != null)
            params.body = jsonBody;
        logRequest(url, params);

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
            public final void onFinish() {
                callback.onFinish();
            }

            @Override
            public final void onProgress(long totalSize, long currentSize) {
                callback.onProgress(totalSize, currentSize);
            }
        });
    }

    public static DownloadController downloadFile(String url, String savePath,
                                                  ResponseCallback callback) {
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
        if (existing != null) {
            existing.stop();
        }
        synchronized (downloadManager.queue) {
            downloadManager.queue.add(new DownloadController(downloadManager, request));
        }
        downloadManager.schedule();
        return client.config.downloadManager.find(url, savePath);
    }

    public static void downloadToFile(String url, String savePath,
                                      RequestCallBack<File> callBack) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.download(url, savePath, callBack);
    }


    public static void uploadLog(String logUrl, long startDate, long endDate,
                                 final ResponseCallback callback) {

        HashMap map = new HashMap();
        map.put("logUrl", logUrl);
        map.put("startTime", startDate);
        map.put("endTime", endDate);
        map.put("deviceType", "1");

        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));

        postParamsWithBody(ApiEndpoints.reportProblemUrl(), params, JsonUtils.toJson2(map), callback);
    }

    public static void showOfflineTips(String msg) {

        // 强制注销
        if (!TextUtils.isEmpty(UserPrefs.getString4("", ""))) {
            UserPrefs.clearLoginInfo();

            Intent i = new Intent(SaasApplication.instance, OfflineTipsActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("msg", msg);
            SaasApplication.instance.startActivity(i);
        }
    }

    public static void fetchUserConfig(final ResponseCallback callback) {
        if (initialized || TextUtils.isEmpty(UserPrefs.getString4("", "")))
            return;

        initialized = true;
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        postParams(ApiEndpoints.userConfigUrl(), params, new ApiCallback() {
            @Override
            public void onResult(String t) {
                UserPrefs.putString4("", t);
                if (callback != null)
                    callback.onSuccess(t);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                initialized = false;
            }
        });
    }

    private static void logRequest(String tag, BaseRequestParams params) {
        Log.d(tag, params.buildUrl());
    }

    public static void submitParams(RequestParams params, ResponseCallback callback) {
        postParams(ApiEndpoints.submitParamsUrl(), params, callback);
    }

    public static void registerDevice(String value, boolean withUser, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("", value);
        params.put("deviceType", "1");
        if (withUser) {
            params.put("userId", UserPrefs.getString4("", ""));
        }
        postParams(ApiEndpoints.deviceUrl(), params, callback);
    }

    public static void login(String username, String password, String orgId, ResponseCallback callback) {
        Map map = new HashMap<>();
        map.put("username", username);
        map.put("password", password);
        map.put("", "0");
        map.put("orgId", orgId);
        postMap(ApiEndpoints.loginUrl(), map, callback);
    }

    public static void loginBySms(String mobile, String checkNum, String org, ResponseCallback callback) {
        Map map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("checkNum", checkNum);
        map.put("", "0");
        if (InputChecker.isOrgId(org)) {
            map.put("orgId", org);
        } else {
            map.put("orgCode", org);
        }
        postMap(ApiEndpoints.smsLoginUrl(), map, callback);
    }

    public static void loadOrgInfo(ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("", CompanyPrefs.getString2("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("userId", UserPrefs.getString4("", ""));
        postParams(ApiEndpoints.orgInfoUrl(), params, callback);
    }

    public static void verifyMobile(String token, String mobile, String checkNum, ResponseCallback callback) {
        Map map = new HashMap<>();
        map.put("token", token);
        map.put("mobile", mobile);
        map.put("checkNum", checkNum);
        postMap(ApiEndpoints.verifyMobileUrl(), map, callback);
    }

    public static void resetPassword(String token, String newPassword, ResponseCallback callback) {
        Map map = new HashMap<>();
        map.put("token", token);
        map.put("newPassword", newPassword);
        postMap(ApiEndpoints.resetPasswordUrl(), map, callback);
    }

    public static RequestHandle loadUserInfo(ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        return postParams(ApiEndpoints.userInfoUrl(), params, callback);
    }

    public static RequestHandle changePassword(String username, String oldPassword, String newPassword, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        Map map = new HashMap<>();
        map.put("", CompanyPrefs.getString2("", ""));
        map.put("orgId", CompanyPrefs.getString2("", ""));
        map.put("username", username);
        map.put("oldPassword", oldPassword);
        map.put("newPassword", newPassword);
        return postParamsWithBody(ApiEndpoints.changePasswordUrl(), params, JsonUtils.toJson2(map), callback);
    }

    public static void loadClassDetail(String classId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("classId", classId);
        postParams(ApiEndpoints.classDetailUrl(), params, callback);
    }

    public static void loadClassSchedule(String classId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("classId", classId);
        postParams(ApiEndpoints.classScheduleUrl(), params, callback);
    }

    public static void loadClassNotices(String classId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("classId", classId);
        postParams(ApiEndpoints.classNoticesUrl(), params, callback);
    }

    public static void loadClassMembers(String classId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("classId", classId);
        postParams(ApiEndpoints.classMembersUrl(), params, callback);
    }

    public static RequestHandle loadSignRecords(String classId, String signDefineId, int state, int page, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("classId", classId);
        params.put("signDefineId", signDefineId);
        params.put("state", state);
        params.put("page", page);
        params.put("pageSize", 20);
        return postParams(ApiEndpoints.signRecordsUrl(), params, callback);
    }

    public static void postComment(String comment, String subjectId, ResponseCallback callback) {
        HashMap map = new HashMap<>();
        map.put("comment", comment);
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        params.put("targetCommendId", "0");
        String body = JsonUtils.toJson2(map).toString();
        postParamsWithBody(ApiEndpoints.commentUrl(), params, body, callback);
    }

    public static void replyComment(String subjectId, String targetCommentId, String comment, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        params.put("targetCommendId", targetCommentId);
        HashMap map = new HashMap<>();
        map.put("comment", comment);
        String body = JsonUtils.toJson2(map);
        postParamsWithBody(ApiEndpoints.commentUrl(), params, body, callback);
    }

    public static void loadOpenTasks(int pageSize, int page, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("companyId", CompanyPrefs.getString2("", ""));
        params.put("userId", UserPrefs.getString4("", ""));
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

    public static RequestHandle loadFinishedTasks(int pageSize, int page, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("companyId", CompanyPrefs.getString2("", ""));
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("state", "2");
        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(page));
        return postParams(ApiEndpoints.taskListUrl(), params, callback);
    }

    public static void loadTitleList(int page, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("companyId", CompanyPrefs.getString2("", ""));
        params.put("title", "");
        params.put("pageSize", "10");
        params.put("page", String.valueOf(page));
        postParams(ApiEndpoints.titleListUrl(), params, callback);
    }

    public static void finishCourseItem(String userId, String courseItemId, String instId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("courseItemId", courseItemId);
        params.put("state", "2");
        params.put("result", "");
        params.put("instId", instId);
        postParams(ApiEndpoints.courseItemStateUrl(), params, callback);
    }
}
