/*
 * Wraps another SSL socket factory and passes every socket it makes through enableTls before
 * returning it. The cipher-suite lists and the socket creation itself come unchanged from the
 * wrapped factory.
 */
package com.sylefen.saas_reconfiguration.commonUtils.api;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * A socket factory that makes its sockets with the given one (built from the app's trust store)
 * and turns on every TLS version the socket supports.
 */
final class SslSocketFactoryAdapter extends SSLSocketFactory {
    /**
     * The factory that really makes the sockets; every override delegates to it.
     */
    private final SSLSocketFactory delegate;

    SslSocketFactoryAdapter(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    /**
     * Replaces the socket's default set of enabled protocols with all the protocols it reports as
     * supported. A socket that is not an SSLSocket is returned untouched.
     */
    private Socket enableTls(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket ssl = (SSLSocket) socket;
            ssl.setEnabledProtocols(ssl.getSupportedProtocols());
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket. autoClose decides whether closing the TLS
        // socket also closes s.
        return enableTls(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTls(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls(delegate.createSocket(address, port, localAddress, localPort));
    }
}
