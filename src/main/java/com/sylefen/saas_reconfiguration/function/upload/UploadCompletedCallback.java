/*
 * Receives the end of an OSS put and posts either UploadSuccessPost or UploadFailurePost to the
 * uploader's main-thread handler, so the listener never runs on the OSS thread.
 */
package com.sylefen.saas_reconfiguration.function.upload;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

final class UploadCompletedCallback implements
        OSSCompletedCallback {

    final OssUploader uploader;
    final String url;

    UploadCompletedCallback(OssUploader uploader, String url) {
        this.uploader = uploader;
        this.url = url;
    }

    @Override
    public final void onFailure(OSSRequest request, ClientException clientException,
                                ServiceException serviceException) {
        // The casts hold because OssUploader only hands PutObjectRequest objects to this callback.
        final PutObjectRequest request1 = (PutObjectRequest) request;
        // A failure after cancel is dropped, so a cancelled upload reports nothing to the
        // listener.
        if (!uploader.task.isCanceled()) {
            uploader.handler.post(new UploadFailurePost(this, request1,
                    clientException, serviceException));
        }
    }

    @Override
    public final void onSuccess(OSSRequest request, OSSResult result) {
        final PutObjectRequest request1 = (PutObjectRequest) request;
        final PutObjectResult result1 = (PutObjectResult) result;
        uploader.handler.post(new UploadSuccessPost(this, request1, result1));
    }
}
