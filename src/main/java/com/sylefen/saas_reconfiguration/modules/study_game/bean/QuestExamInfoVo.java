/*
 * The exam tied to a pass: its id, name and totalScore, in a Serializable bean with no logic.
 */
package com.sylefen.saas_reconfiguration.modules.study_game.bean;

import java.io.Serializable;

/**
 * The exam of a pass.
 */
public class QuestExamInfoVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String examId;
    private String examName;
    /**
     * totalScore is an int, while GameUserVo keeps its score as text.
     */
    private int totalScore;

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }
}
