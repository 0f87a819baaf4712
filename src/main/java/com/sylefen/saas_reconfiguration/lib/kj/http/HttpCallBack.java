/*
 * Subclass of ResponseCallback with no behaviour of its own, so every default event dispatch is
 * inherited unchanged.
 */
package com.sylefen.saas_reconfiguration.lib.kj.http;

/** A callback of the framework's own name; it works as a ResponseCallback. */
public class HttpCallBack extends ResponseCallback {

    public HttpCallBack() {
        super();
    }
}
