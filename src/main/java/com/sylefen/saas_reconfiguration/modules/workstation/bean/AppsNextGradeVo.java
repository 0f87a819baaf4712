/*
 * Holds an int more-rows flag together with the submitId of the next record to grade.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.bean;

import java.io.Serializable;

public class AppsNextGradeVo implements Serializable {

    /**
     * Int, not a boolean; it holds 0 until it is set.
     */
    private int hasMore;

    private long submitId;

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public long getSubmitId() {
        return submitId;
    }

    public void setSubmitId(long submitId) {
        this.submitId = submitId;
    }
}
