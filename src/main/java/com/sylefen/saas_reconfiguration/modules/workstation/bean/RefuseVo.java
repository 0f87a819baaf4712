/*
 * Serializable holder of a single string, null until setRefuseReason is called; nothing in the
 * class checks whether it is empty or how long it is.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.bean;

import java.io.Serializable;

/**
 * The reason a receiver gives when refusing a submission.
 */
public class RefuseVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String refuseReason;

    public String getRefuseReason() {
        return refuseReason;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }
}
