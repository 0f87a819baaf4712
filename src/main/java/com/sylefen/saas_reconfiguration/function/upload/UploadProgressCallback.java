/*
 * Forwards each OSS progress report, with the counts the SDK gives, to the main thread by posting
 * a ProgressPost on the uploader's handler.
 */
package com.sylefen.saas_reconfiguration.function.upload;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

final class UploadProgressCallback implements OSSProgressCallback {

    final OssUploader uploader;

    UploadProgressCallback(OssUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public final void onProgress(Object request, final long currentSize,
                                 final long totalSize) {
        uploader.handler.post(new ProgressPost(this, currentSize, totalSize));
    }
}
