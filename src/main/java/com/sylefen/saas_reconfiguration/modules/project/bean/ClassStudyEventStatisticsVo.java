/*
 * Adds an event object's id and name to the four study counts it inherits, so one bean carries
 * both the counts and the event they belong to.
 */
package com.sylefen.saas_reconfiguration.modules.project.bean;

/**
 * Study counts of one event of a class: the counts of ClassStudyStatisticsVo, for the event.
 */
public class ClassStudyEventStatisticsVo extends ClassStudyStatisticsVo {

    private static final long serialVersionUID = 1L;

    /**
     * Stays 0, and eventObjName stays null, until the setters run.
     */
    private long eventObjId;
    private String eventObjName;

    public long getEventObjId() {
        return eventObjId;
    }

    public void setEventObjId(long eventObjId) {
        this.eventObjId = eventObjId;
    }

    public String getEventObjName() {
        return eventObjName;
    }

    public void setEventObjName(String eventObjName) {
        this.eventObjName = eventObjName;
    }
}
