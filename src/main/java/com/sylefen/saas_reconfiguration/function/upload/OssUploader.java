/*
 * Uploads one file to Alibaba Cloud OSS in two steps. It first posts the file name, type, org id
 * and optional object id to the app's authorization endpoint, which answers with temporary STS
 * credentials, bucket, endpoint, object key and the final url. It then builds an OSS client from
 * those values and starts an asynchronous put. The progress and completion callbacks in this
 * package read the listener, handler and task fields and post their results to the main thread, so
 * listener methods run there.
 */
package com.sylefen.saas_reconfiguration.function.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiEndpoints;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams;
import com.sylefen.saas_reconfiguration.config.prefs.AppConfig;
import com.sylefen.saas_reconfiguration.function.upload.bean.OSSAcsToken;
import com.sylefen.saas_reconfiguration.lib.kj.http.RequestHandle;

import java.io.File;

// oss直接与阿里云交互(单个上传)
public final class OssUploader {

    /**
     * Fields without an access modifier are read by the callback classes in this package.
     */
    Context context;
    File file;
    private String fileType;

    Handler handler;

    /**
     * Handles to the pending authorization request and OSS task; UploadCompletedCallback checks
     * task to drop failures of a cancelled upload.
     */
    public RequestHandle request;
    public OSSAsyncTask task;

    UploadListener listener;
    /** The object (e.g. the practice) the file belongs to; sent with the upload request when set. */
    public long objectId;

    public final void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public OssUploader(Context context, File file, String fileType) {
        this.context = context;
        this.file = file;
        this.fileType = fileType;
        // Bound to the main looper so callbacks from OSS worker threads reach the listener on the
        // UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    // 开始上传 (the same as upload)
    public final void start(final UploadListener listener) {
        upload(listener);
    }

    // 开始上传
    public final void upload(final UploadListener listener) {
        // Stored before any check so the error path and later callbacks use the same listener;
        // with a null listener the upload still runs, just silently.
        this.listener = listener;
        // A missing file ends here with onError(""), which by default becomes onFailure(-1, "");
        // no request is sent.
        if (!file.exists()) {
            if (this.listener != null) {
                this.listener.onError("");
            }
            return;
        }
        RequestParams params = new RequestParams();
        params.put("orgId", AppConfig.getOrgId("", ""));
        params.put("fileName", file.getName());
        params.put("type", fileType);
        // Zero means no object id was set, so the parameter is left out.
        if (objectId != 0) params.put("objectId", objectId);
        request = ApiRequests.postParams(ApiEndpoints
                .assumeRoleAuthorizationUrl(), params, new ApiCallback2() {
            @Override
            public final void onSuccess(String response, int statusCode,
                                        String headersString) {
                try {
                    // Any failure while reading the token or building the client, including a null
                    // parse result, lands in the catch below and is reported through onError.
                    OSSAcsToken acsToken = JsonUtils.fromJsonSafe(response,
                            OSSAcsToken.class);
                    final String accessKeyId = acsToken.getAccessKeyId();
                    final String accessKeySecret = acsToken.getAccessKeySecret();
                    final String securityToken = acsToken.getSecurityToken();
                    final String bucketName = acsToken.getBucket();
                    String endpoint = acsToken.getEndPoint();
                    final String objectKey = acsToken.getKey();
                    final String uploadFilePath = file.getPath();
                    OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret,
                            securityToken);
                    ClientConfiguration conf = new ClientConfiguration();
                    conf.setConnectionTimeout(30 * 1000);
                    conf.setSocketTimeout(30 * 1000);
                    conf.setMaxConcurrentRequest(5);
                    // Timeouts are 30 seconds each and retries are off, so a failed put is
                    // reported without another attempt.
                    conf.setMaxErrorRetry(0);
                    OSS oss = new OSSClient(context.getApplicationContext(),
                            endpoint, credentialProvider, conf);
                    PutObjectRequest putObjectRequest = new PutObjectRequest(
                            bucketName, objectKey, uploadFilePath);
                    // The url given to the listener on success comes from this token response, not
                    // from the OSS result.
                    final String url = acsToken.getUrl();
                    putObjectRequest
                            .setProgressCallback(new UploadProgressCallback(OssUploader.this));
                    task = oss.asyncPutObject(putObjectRequest,
                            new UploadCompletedCallback(OssUploader.this, url));
                } catch (Exception e) {
                    e.printStackTrace();
                    if (OssUploader.this.listener != null) {
                        OssUploader.this.listener.onError("上传请求构建失败");
                    }
                }
            }

            @Override
            public final void onFailure(int statusCode,
                                        String errorResponse) {
                // Authorization failures go to onError with the server's error body as the
                // message.
                if (OssUploader.this.listener != null) {
                    OssUploader.this.listener.onError(errorResponse);
                }
            }
        });
    }
}
