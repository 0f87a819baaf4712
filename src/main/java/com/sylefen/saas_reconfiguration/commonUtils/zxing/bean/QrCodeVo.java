/*
 * Top-level value of a scanned code: a type string plus its OtherParams.
 */
package com.sylefen.saas_reconfiguration.commonUtils.zxing.bean;

import java.io.Serializable;

public class QrCodeVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    /**
     * OtherParams must stay Serializable, since serializing this object writes params too.
     */
    private OtherParams params;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public OtherParams getParams() {
        return params;
    }

    public void setParams(OtherParams params) {
        this.params = params;
    }
}
