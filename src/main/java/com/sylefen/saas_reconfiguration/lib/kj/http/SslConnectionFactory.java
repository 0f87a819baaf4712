/*
 * Applies the held socket factory to a connection only when the connection is HTTPS and a factory
 * is present. Plain HTTP connections, a null adapter or a null factory leave the connection's
 * default in place. DownloadController calls configure before it asks for the response code.
 */
package com.sylefen.saas_reconfiguration.lib.kj.http;

import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

/** Sets up the https connections of a client with the given socket factory. */
public class SslConnectionFactory {
    private final SslSocketAdapter adapter;

    public SslConnectionFactory(SslSocketAdapter adapter) {
        this.adapter = adapter;
    }

    public void configure(HttpURLConnection connection) {
        if (connection instanceof HttpsURLConnection && adapter != null && adapter.getSocketFactory() != null) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(adapter.getSocketFactory());
        }
    }
}
