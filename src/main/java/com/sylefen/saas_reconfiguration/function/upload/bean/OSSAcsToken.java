/*
 * Read-only holder for one OSS upload grant. It has only getters and no constructor arguments, so
 * nothing here fills the fields. Callers should expect any of them to be null until the object has
 * been filled from the server's answer.
 */
package com.sylefen.saas_reconfiguration.function.upload.bean;

/**
 * The short-lived upload permission that the server hands out for one OSS upload: the STS key
 * pair and token, the bucket, its endpoint and the object key to write.
 */
public class OSSAcsToken {

    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String bucket;
    private String endPoint;
    /**
     * The object name inside bucket that the upload writes to, not part of the access key pair
     * above.
     */
    private String key;
    /** The address that the uploaded file will have. */
    private String url;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getBucket() {
        return bucket;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }
}
