/*
 * Serializable level band made of a name and an int score range; LevelBarView draws each band from
 * minScore to maxScore, scaled by the largest maxScore in the list.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation.bean;

import java.io.Serializable;

/**
 * 测评结果等级：名称与分数区间
 */
public class ExamTestResultItemVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * Both ints default to 0, so an unset band starts at the left edge of the bar.
     */
    private int minScore;
    private int maxScore;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMinScore() {
        return minScore;
    }

    public void setMinScore(int minScore) {
        this.minScore = minScore;
    }

    public int getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(int maxScore) {
        this.maxScore = maxScore;
    }
}
