/*
 * Runs on the main thread after a successful put and gives the listener the url that came with the
 * authorization token rather than anything from the PutObjectResult.
 */
package com.sylefen.saas_reconfiguration.function.upload;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

final class UploadSuccessPost implements Runnable {

    final UploadCompletedCallback owner;
    final PutObjectRequest request;
    final PutObjectResult result;

    UploadSuccessPost(UploadCompletedCallback owner,
                      PutObjectRequest request, PutObjectResult result) {
        this.owner = owner;
        this.request = request;
        this.result = result;
    }

    @Override
    public final void run() {
        if (owner.uploader.listener != null) {
            owner.uploader.listener.onSuccess(owner.url);
        }
    }
}
