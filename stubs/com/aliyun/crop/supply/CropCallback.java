/*
 * Stand-in for the short-video SDK's video crop (native encoders, not here), written from its callers SubmitDialog and TestActivity: what a crop reports.
 */
package com.aliyun.crop.supply;

public interface CropCallback {
    void onProgress(int percent);

    void onError(int code);

    void onCancelComplete();

    void onComplete(long durationMs);
}
