/*
 * Serializable carrier for four study counts, set and read only through plain accessors. Nothing
 * here computes or checks them.
 */
package com.sylefen.saas_reconfiguration.modules.project.bean;

import java.io.Serializable;

/**
 * Study counts of a class or user: compulsory and elective resources, and how many are finished.
 */
public class ClassStudyStatisticsVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * compulsoryCount and compulsoryFinishCount form one pair, and the noCompulsory fields form
     * the other. A pair of 5 and 3 reads as 3 of 5 finished. Each field is set on its own, so
     * nothing here keeps a finish count within its total. A reader that divides must allow for a
     * total of 0.
     */
    private int compulsoryCount;
    private int compulsoryFinishCount;
    private int noCompulsoryCount;
    private int noCompulsoryFinishCount;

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
