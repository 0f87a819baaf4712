/*
 * Replacement for the short-video SDK's FileUtils, written from its caller Transcoder: the temporary
 * directory (the JVM's, i.e. the app's cache on a device).
 */
package com.aliyun.common.utils;

public final class FileUtils {

    public static String getTempDirectoryPath() {
        return System.getProperty("java.io.tmpdir");
    }
}
