/*
 * Client settings. cacheDir and timeout are static, so they are shared by every client and every
 * download. Retry count, https setup and the download manager belong to each config.
 */
package com.sylefen.saas_reconfiguration.lib.kj.http;

/** Settings of an HttpClient. */
public class HttpConfig {
    /** Folder (under the app's cache) for cached answers. */
    public static String cacheDir = "KJCache";
    /** Connect and read timeout in milliseconds. */
    public static int timeout = 10000;

    /** How often a request whose connection failed is tried again. */
    public int retryCount = 1;
    /** Used for https connections when set. */
    public SslConnectionFactory sslFactory;
    public DownloadManager downloadManager = new DownloadManager();
}
