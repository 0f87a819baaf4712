/*
 * Stand-in for the video SDK's QupaiHttpFinal (the HTTP client set-up of the recorder/upload SDK natives):
 * the app only calls getInstance().initOkHttpFinal() at start; this records that it was set up.
 */
package com.aliyun.common.httpfinal;

public class QupaiHttpFinal {

    private static QupaiHttpFinal instance;
    private boolean initialized;

    public static synchronized QupaiHttpFinal getInstance() {
        if (instance == null) {
            instance = new QupaiHttpFinal();
        }
        return instance;
    }

    public void initOkHttpFinal() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
