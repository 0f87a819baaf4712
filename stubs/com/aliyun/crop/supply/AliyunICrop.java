/*
 * Stand-in for the short-video SDK's video crop (native encoders, not here), written from its callers SubmitDialog and TestActivity: the crop interface.
 */
package com.aliyun.crop.supply;

import com.aliyun.crop.struct.CropParam;

public interface AliyunICrop {
    void setUseHW(boolean useHW);

    void setCropParam(CropParam param);

    void setCropCallback(CropCallback callback);

    /** 0 when the crop started (its result comes through the callback), a negative error code else. */
    int startCrop();

    void cancel();
}
