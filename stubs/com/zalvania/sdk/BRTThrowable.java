/*
 * Stand-in for the beacon SDK's BRTThrowable: an error of the beacon scanner or connection, with its code.
 */
package com.zalvania.sdk;

public class BRTThrowable extends Throwable {

    private final int errorCode;

    public BRTThrowable(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
