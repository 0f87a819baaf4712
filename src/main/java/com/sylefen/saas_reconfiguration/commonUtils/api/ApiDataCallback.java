/*
 * Adds nothing to ApiCallback2; the subclass only gives callers a separate type to extend.
 */
package com.sylefen.saas_reconfiguration.commonUtils.api;

/**
 * Reads the server's answer like ApiCallback2: with flag true onSuccess(result as text, size, msg),
 * with flag false or no answer onFailure(code, msg).
 */
public abstract class ApiDataCallback extends ApiCallback2 {

    public ApiDataCallback() {
        super();
    }
}
