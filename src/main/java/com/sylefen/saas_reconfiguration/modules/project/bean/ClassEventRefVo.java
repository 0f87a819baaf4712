/*
 * Carries one class event as an id and name, a numeric type, the object it refers to, a time span
 * and two int codes. No method here interprets the codes; they are stored and returned as given.
 */
package com.sylefen.saas_reconfiguration.modules.project.bean;

import java.io.Serializable;

/**
 * One event (matter) of a class. eventType 2 is a sign-in, whose eventId is the sign id; signType 2 asks for the class Wi-Fi; finishFlag 2 means done (signed).
 */
public class ClassEventRefVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long eventId;
    private String eventName;
    private int eventType;
    /**
     * eventObjId and eventObjName describe the same referenced object but are set separately, so
     * nothing keeps them in step.
     */
    private long eventObjId;
    private String eventObjName;
    private long beginTime;
    private long endTime;
    /**
     * signType and finishFlag are plain ints. A new instance holds 0 in both until set, which
     * differs from the value 2 named in the class comment.
     */
    private int signType;
    private int finishFlag;

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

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

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getSignType() {
        return signType;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public int getFinishFlag() {
        return finishFlag;
    }

    public void setFinishFlag(int finishFlag) {
        this.finishFlag = finishFlag;
    }
}
