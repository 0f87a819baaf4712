/*
 * A plain Serializable bean for one points entry, with getters and setters only.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.bean;

import java.io.Serializable;

/**
 * One points record: the event that gave (or took) points, its date and the points.
 */
public class IntegralAccountingItemVo implements Serializable {

    private String eventName;
    /**
     * The accessors follow this field name exactly, so renaming the field means renaming them too.
     */
    private long lastestEventDate;
    /**
     * eventScore is a float, so fractional points such as 0.5 are kept as they are.
     */
    private float eventScore;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public long getLastestEventDate() {
        return lastestEventDate;
    }

    public void setLastestEventDate(long lastestEventDate) {
        this.lastestEventDate = lastestEventDate;
    }

    public float getEventScore() {
        return eventScore;
    }

    public void setEventScore(float eventScore) {
        this.eventScore = eventScore;
    }
}
