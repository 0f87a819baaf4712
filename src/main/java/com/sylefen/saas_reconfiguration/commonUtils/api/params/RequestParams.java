/*
 * A thin layer over BaseRequestParams; both of its extra methods forward to put.
 */
package com.sylefen.saas_reconfiguration.commonUtils.api.params;

import com.sylefen.saas_reconfiguration.lib.kj.http.BaseRequestParams;

/** The parameters of an API request (see BaseRequestParams for how they are sent). */
public class RequestParams extends BaseRequestParams {

    public RequestParams() {
        super();
    }

    public void putInt(String key, int value) {
        // Forwards the value to put unchanged; any conversion of the number happens there.
        put(key, value);
    }

    /** Same as put(key, value). */
    public void add(String key, String value) {
        put(key, value);
    }
}
