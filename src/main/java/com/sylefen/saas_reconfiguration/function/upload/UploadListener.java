package com.sylefen.saas_reconfiguration.function.upload;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

// oss上传结果监听接口
public interface UploadListener {

    // 上传进度
    void onProgress(long currentSize, long totalSize);

    // 上传失败: by default reported as onFailure(code, message), the code being the server's
    // status (-1 when the client side failed)
    default void onFailure(ClientException clientException,
                   ServiceException serviceException) {
        if (serviceException != null) {
            onFailure(serviceException.getStatusCode(), serviceException.getMessage());
        } else {
            onFailure(-1, clientException != null ? clientException.getMessage() : "");
        }
    }

    // 上传失败(状态码, 说明)
    default void onFailure(int code, String message) {
    }

    // 上传成功(返回云端地址)
    void onSuccess(String url);

    // 上传之前出错（非阿里云原因导致）: by default reported as onFailure(-1, message)
    default void onError(String errMsg) {
        onFailure(-1, errMsg);
    }
}
