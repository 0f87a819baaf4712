/*
 * Serializable carrier for one past win: the prize name, a display name and a time value.
 */
package com.sylefen.saas_reconfiguration.modules.raffle.bean;

import java.io.Serializable;

/**
 * One past raffle win.
 */
public class AwardHistoryVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String awardName;
    private String displayName;
    /**
     * Boxed Long, so it may be null when no time was given. Unboxing it needs a null check first.
     */
    private Long dateTime;

    public String getAwardName() {
        return awardName;
    }

    public void setAwardName(String awardName) {
        this.awardName = awardName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Long getDateTime() {
        return dateTime;
    }

    public void setDateTime(Long dateTime) {
        this.dateTime = dateTime;
    }
}
