/*
 * Extends StudyStasticVo with three more fields, so a single parse of the shared JSON object fills
 * both the inherited statistics and these.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.bean;

import java.util.List;

/**
 * A user's study statistics: the fields of StudyStasticVo (the same JSON object), plus the total
 * study score, the minutes studied this week and the years that have statistics.
 */
public class StudyStatisticVo extends StudyStasticVo {

    /**
     * A fixed serial version, so a change in class layout alone does not alter the stream id.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The total is kept as a String, shown as received with no numeric parsing here.
     */
    private String totalStudyScore;
    /**
     * Whole minutes only, as an int; fractions of a minute cannot be stored.
     */
    private int minutesOnWeek;
    /**
     * The years as strings; the getter hands back the stored list itself, and it may be null.
     */
    private List<String> usedYear;

    public String getTotalStudyScore() {
        return totalStudyScore;
    }

    public void setTotalStudyScore(String totalStudyScore) {
        this.totalStudyScore = totalStudyScore;
    }

    public int getMinutesOnWeek() {
        return minutesOnWeek;
    }

    public void setMinutesOnWeek(int minutesOnWeek) {
        this.minutesOnWeek = minutesOnWeek;
    }

    public List<String> getUsedYear() {
        return usedYear;
    }

    public void setUsedYear(List<String> usedYear) {
        this.usedYear = usedYear;
    }
}
