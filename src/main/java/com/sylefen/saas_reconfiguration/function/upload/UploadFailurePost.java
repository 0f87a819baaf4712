/*
 * Delivers an OSS put failure on the main thread by passing both exceptions to the listener; the
 * default UploadListener.onFailure turns them into a status code, using the service exception's
 * status or -1 when only the client side failed.
 */
package com.sylefen.saas_reconfiguration.function.upload;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

final class UploadFailurePost implements Runnable {

    final UploadCompletedCallback owner;
    final PutObjectRequest request;
    final ClientException clientException;
    final ServiceException serviceException;

    UploadFailurePost(UploadCompletedCallback owner,
                      PutObjectRequest request, ClientException clientException,
                      ServiceException serviceException) {
        this.owner = owner;
        this.request = request;
        this.clientException = clientException;
        this.serviceException = serviceException;
    }

    @Override
    public final void run() {
        if (owner.uploader.listener != null) {
            owner.uploader.listener.onFailure(clientException, serviceException);
        }
    }
}
