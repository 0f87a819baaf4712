/*
 * Base callback whose methods do nothing, except for two dispatchers. onHeaders hands one
 * successful body on to three success hooks, and onNetworkError falls through to onFailure. A
 * subclass can therefore override only the form it needs.
 */
package com.sylefen.saas_reconfiguration.lib.kj.http;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Receives the events of one HTTP request, always on the main thread: onStart, onProgress while a
 * download runs, then onHeaders (and from it onBytes and onSuccess(String)) for a 2xx answer or onFailure with
 * the status and the answer's text (onNetworkError when the server could not be reached), and onFinish last.
 */
public class ResponseCallback {

    public ResponseCallback() {
    }

    public void onStart() {
    }

    public void onProgress(long totalSize, long currentSize) {
    }

    /**
     * The headers and the raw body of a successful answer. By default handed on to
     * onSuccess(Map, byte[]), onBytes and onSuccess(String), in that order.
     */
    public void onHeaders(Map<String, String> headers, byte[] data) {
        onSuccess(headers, data);
        onBytes(data);
        // A null body reaches onSuccess(String) as "", while onSuccess(Map, byte[]) and onBytes
        // get the null unchanged. The text is always decoded as UTF-8, whatever charset the answer
        // uses.
        onSuccess(data == null ? "" : new String(data, StandardCharsets.UTF_8));
    }

    public void onSuccess(Map<String, String> headers, byte[] t) {
    }

    public void onBytes(byte[] data) {
    }

    /** The body of a successful answer as UTF-8 text. */
    public void onSuccess(String t) {
    }

    public void onFailure(int errorNo, String strMsg) {
    }

    /** The request got no answer; by default handed on to onFailure. */
    public void onNetworkError(int errorNo, String strMsg) {
        onFailure(errorNo, strMsg);
    }

    public void onFinish() {
    }
}
