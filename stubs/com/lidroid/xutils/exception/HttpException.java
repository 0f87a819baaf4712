/*
 * Part of the replacement for xUtils' HttpUtils (see com.lidroid.xutils.HttpUtils): a failed request, with
 * the HTTP status code (0 when no response came).
 */
package com.lidroid.xutils.exception;

/**
 * Extends Exception directly, while xUtils' HttpException extends its BaseException.
 */
public class HttpException extends Exception {

    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause);
        this.exceptionCode = 0;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
