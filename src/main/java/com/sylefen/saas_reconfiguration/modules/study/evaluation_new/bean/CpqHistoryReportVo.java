/*
 * One row of an evaluation's report history: the evaluation and exam result it belongs to, the
 * level item name reached, when it was taken and its score. Plain fields with getters and setters
 * and no logic.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean;

import java.io.Serializable;

/**
 * 测评历史报告
 */
public class CpqHistoryReportVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private long cpqId;
    private long examResultId;
    private String levelItemName;
    /**
     * A long whose unit is not fixed here; it reads 0 when never set.
     */
    private long joinTime;
    /**
     * Kept as text like the other result scores, so it is shown exactly as received.
     */
    private String score;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCpqId() {
        return cpqId;
    }

    public void setCpqId(long cpqId) {
        this.cpqId = cpqId;
    }

    public long getExamResultId() {
        return examResultId;
    }

    public void setExamResultId(long examResultId) {
        this.examResultId = examResultId;
    }

    public String getLevelItemName() {
        return levelItemName;
    }

    public void setLevelItemName(String levelItemName) {
        this.levelItemName = levelItemName;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
