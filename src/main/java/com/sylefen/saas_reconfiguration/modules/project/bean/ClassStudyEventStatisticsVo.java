package com.sylefen.saas_reconfiguration.modules.project.bean;

import java.io.Serializable;

/**
 * Study counts of one event of a class.
 */
public class ClassStudyEventStatisticsVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long eventObjId;
    private String eventObjName;
    private int compulsoryCount;
    private int compulsoryFinishCount;
    private int noCompulsoryCount;
    private int noCompulsoryFinishCount;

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

    public int getCompulsoryCount() {
        return compulsoryCount;
    }

    public void setCompulsoryCount(int compulsoryCount) {
        this.compulsoryCount = compulsoryCount;
    }

    public int getCompulsoryFinishCount() {
        return compulsoryFinishCount;
    }

    public void setCompulsoryFinishCount(int compulsoryFinishCount) {
        this.compulsoryFinishCount = compulsoryFinishCount;
    }

    public int getNoCompulsoryCount() {
        return noCompulsoryCount;
    }

    public void setNoCompulsoryCount(int noCompulsoryCount) {
        this.noCompulsoryCount = noCompulsoryCount;
    }

    public int getNoCompulsoryFinishCount() {
        return noCompulsoryFinishCount;
    }

    public void setNoCompulsoryFinishCount(int noCompulsoryFinishCount) {
        this.noCompulsoryFinishCount = noCompulsoryFinishCount;
    }
}
