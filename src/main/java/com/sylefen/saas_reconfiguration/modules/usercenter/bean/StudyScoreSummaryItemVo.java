/*
 * One row of the credits summary, with all three values kept as strings exactly as the server
 * formats them.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.bean;

import java.io.Serializable;

/**
 * One line of the credits summary: its name, the credits got and the goal (empty when there is none).
 */
public class StudyScoreSummaryItemVo implements Serializable {

    private String name;
    /**
     * Both value and goalScore are strings, so a progress ratio needs both of them parsed first.
     */
    private String value;
    private String goalScore;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getGoalScore() {
        return goalScore;
    }

    public void setGoalScore(String goalScore) {
        this.goalScore = goalScore;
    }
}
