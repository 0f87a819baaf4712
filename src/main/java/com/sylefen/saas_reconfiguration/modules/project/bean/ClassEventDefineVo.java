/*
 * Holds one id and name pair for a kind of class event, with a getter and setter for each.
 */
package com.sylefen.saas_reconfiguration.modules.project.bean;

import java.io.Serializable;

/**
 * One kind of event a class holds (courses, sign-ins, exams, ...), shown as a choice of the matters picker.
 */
public class ClassEventDefineVo implements Serializable {

    /**
     * Fixed serialization version id, so stored copies survive field changes.
     */
    private static final long serialVersionUID = 1L;

    private long eventDefineId;
    private String eventDefineName;

    public long getEventDefineId() {
        return eventDefineId;
    }

    public void setEventDefineId(long eventDefineId) {
        this.eventDefineId = eventDefineId;
    }

    public String getEventDefineName() {
        return eventDefineName;
    }

    public void setEventDefineName(String eventDefineName) {
        this.eventDefineName = eventDefineName;
    }
}
