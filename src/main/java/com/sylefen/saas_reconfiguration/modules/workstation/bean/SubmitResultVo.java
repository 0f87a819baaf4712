/*
 * Serializable pair of long values, mainId and submitId, with plain accessors; both read as 0
 * until set.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.bean;

import java.io.Serializable;

public class SubmitResultVo implements Serializable {
    private long mainId;
    private long submitId;

    public long getMainId() {
        return mainId;
    }

    public void setMainId(long mainId) {
        this.mainId = mainId;
    }

    public long getSubmitId() {
        return submitId;
    }

    public void setSubmitId(long submitId) {
        this.submitId = submitId;
    }
}
