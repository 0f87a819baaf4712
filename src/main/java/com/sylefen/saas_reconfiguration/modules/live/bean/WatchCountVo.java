/*
 * Serializable pair of long viewer counts for a live, a total and a current figure. They are
 * stored unchanged, with no check that current stays at or below total.
 */
package com.sylefen.saas_reconfiguration.modules.live.bean;

import java.io.Serializable;

public class WatchCountVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long totalCount;
    private long currentCount;

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public long getCurrentCount() {
        return currentCount;
    }

    public void setCurrentCount(long currentCount) {
        this.currentCount = currentCount;
    }
}
