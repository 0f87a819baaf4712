package com.sylefen.saas_reconfiguration.function.upload;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

// oss上传结果监听接口
public interface UploadListener {

    // 上传进度
    void onProgress(long currentSize, long totalSize);

    // 上传失败
    void onFailure(ClientException clientException,
                   ServiceException serviceException);

    // 上传成功(返回云端地址)
    void onSuccess(String url);

    // 上传之前出错（非阿里云原因导致）
    void onError(String errMsg);
}
