/*
 * Part of the replacement for xUtils' HttpUtils (see com.lidroid.xutils.HttpUtils): the result of a request.
 */
package com.lidroid.xutils.http;

/**
 * Gives no headers, reason phrase or locale, unlike xUtils' ResponseInfo.
 */
public final class ResponseInfo<T> {

    public final T result;
    public final int statusCode;
    public final long contentLength;
    public final String contentType;

    public ResponseInfo(T result, int statusCode, long contentLength, String contentType) {
        this.result = result;
        this.statusCode = statusCode;
        this.contentLength = contentLength;
        this.contentType = contentType;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
