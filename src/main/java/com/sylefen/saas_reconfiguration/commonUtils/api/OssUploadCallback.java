/*
 * Both outcome methods do nothing by default, so a subclass overrides only the outcomes it needs.
 */
package com.sylefen.saas_reconfiguration.commonUtils.api;

import com.sylefen.saas_reconfiguration.modules.base.bean.OSSSignatureBean;

/** Hears how an upload to the object store went: the signature it used, or the failure code. */
public abstract class OssUploadCallback {

    public OssUploadCallback() {
    }

    public void onSuccess(OSSSignatureBean signature) {
    }

    public void onFailure(String code) {
    }

    /** The upload could not start (no signature): by default reported as a failure. */
    public void onError(String msg) {
        // The message goes in as the failure code, so overriding onFailure alone covers both
        // cases.
        onFailure(msg);
    }
}
