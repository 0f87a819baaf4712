/*
 * Adds nothing to RequestParams; it only gives these parameters a type of their own.
 */
package com.sylefen.saas_reconfiguration.commonUtils.api.params;

/** Parameters that are always sent as a url-encoded form, never as a JSON body. */
public class FormParams extends RequestParams {

    public FormParams() {
        super();
    }
}
