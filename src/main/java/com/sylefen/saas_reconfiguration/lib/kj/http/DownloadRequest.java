/*
 * Identifies a download by url and savePath, which the manager uses to find an existing
 * controller. A null callback is replaced by a do-nothing ResponseCallback, so the controller can
 * call it without checks.
 */
package com.sylefen.saas_reconfiguration.lib.kj.http;

/** A file to fetch from url into savePath, with the callback that hears of it. */
public class DownloadRequest {
    public final String url;
    public final String savePath;
    public final ResponseCallback callback;
    HttpConfig config;

    public DownloadRequest(String url, String savePath, ResponseCallback callback) {
        this.url = url;
        this.savePath = savePath;
        this.callback = callback == null ? new ResponseCallback() : callback;
    }

    /** Takes the client's settings (timeout, https setup) for this download. */
    public void init(HttpConfig config) {
        this.config = config;
    }

    public boolean sameAs(String url, String savePath) {
        // Both url and savePath must match exactly. This request's own url and savePath must be
        // non-null, because equals is called on them.
        return this.url.equals(url) && this.savePath.equals(savePath);
    }
}
