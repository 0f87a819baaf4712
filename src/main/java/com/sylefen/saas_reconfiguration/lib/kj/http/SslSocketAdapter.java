/*
 * Holder for one SSLSocketFactory, which may be null. SslConnectionFactory reads it each time it
 * configures a connection.
 */
package com.sylefen.saas_reconfiguration.lib.kj.http;

import javax.net.ssl.SSLSocketFactory;

/** Holds the socket factory that https connections of a client use. */
public class SslSocketAdapter {
    private final SSLSocketFactory socketFactory;

    public SslSocketAdapter(SSLSocketFactory socketFactory) {
        this.socketFactory = socketFactory;
    }

    public SSLSocketFactory getSocketFactory() {
        return socketFactory;
    }
}
