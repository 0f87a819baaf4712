/*
 * Serializable score of one dimension: name, score, total score and description, with plain
 * accessors.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation.bean;

import java.io.Serializable;

/**
 * 测评结果中的一个维度（题组）得分
 */
public class ExamTestSuitResultVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private int score;
    /**
     * RadarView plots score / totalScore capped at 1, and uses 0 when totalScore is not positive;
     * SuitResultAdapter prints the pair as "score/totalScore".
     */
    private int totalScore;
    private String description;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
