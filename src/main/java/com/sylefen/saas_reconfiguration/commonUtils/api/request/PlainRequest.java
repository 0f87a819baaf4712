/*
 * Declares nothing beyond a constructor; everything it holds comes from RequestParams.
 */
package com.sylefen.saas_reconfiguration.commonUtils.api.request;

import com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams;

/** A request without url parameters: only its body (if any) is sent. */
public class PlainRequest extends RequestParams {

    public PlainRequest() {
        super();
    }
}
