/*
 * Serializable level band with a long id, a name, and its lower and upper bounds.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean;

import java.io.Serializable;

/**
 * 测评等级项：名称与分数区间
 */
public class CpCpqLevelItemVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    /**
     * The bounds are Strings, unlike the int bounds of ExamTestResultItemVo, so they must be
     * parsed before any range test or drawing; for example, "60" and "80" need parsing before a
     * score of 70 can be checked against them.
     */
    private String minScore;
    private String maxScore;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMinScore() {
        return minScore;
    }

    public void setMinScore(String minScore) {
        this.minScore = minScore;
    }

    public String getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(String maxScore) {
        this.maxScore = maxScore;
    }
}
