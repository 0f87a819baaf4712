/*
 * Stand-in for the push SDK's (JPush/JCore) trust manager, which no registry serves. As its name
 * says, the SDK's HTTP helper (cn.jiguang.http.HttpUtils2) uses it to accept every certificate and
 * host name on its own push-service connections; the app's backend calls don't go through it.
 */
package cn.jiguang.util;

import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

public final class TrustAllManager implements X509TrustManager, HostnameVerifier {

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return true;
    }
}
