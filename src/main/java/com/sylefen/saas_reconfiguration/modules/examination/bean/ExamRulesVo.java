/*
 * Holds the scoring and result-viewing rule codes shared by exam activities and result records.
 * ExamResultVo extends it and derives its pass and show-score booleans from passFlag and
 * allowShowScore. Every field is a primitive int that defaults to 0 when unset. An unset flag
 * therefore never matches the 1 or 2 codes noted beside it.
 */
package com.sylefen.saas_reconfiguration.modules.examination.bean;

import java.io.Serializable;

/**
 * 考试的计分与查看结果规则：考试活动（ExamActivityBean）与成绩记录（ExamResultVo）都带这些字段
 */
public class ExamRulesVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int markState;     // 1 计分中
    private int passFlag;      // 1 通过
    private int allowShowScore; // 1 公布分数
    private int analFlag;      // 2 按条件允许查看答题结果
    private int analSymbol;    // 1 分数>=analScore，2 分数<=analScore
    /**
     * Threshold for the comparison that analSymbol picks. For example, analSymbol 1 with analScore
     * 60 lets a score of 75 qualify but not 59. With analSymbol 2 the same threshold accepts 59
     * and rejects 75.
     */
    private int analScore;
    private int showResultLast; // 1 最后一次考试后允许看结果
    /**
     * Plain counts with no bounds check between them in this class. Both read 0 until set.
     */
    private int maxCount;
    private int userJoinedCount;

    public int getMarkState() {
        return markState;
    }

    public void setMarkState(int markState) {
        this.markState = markState;
    }

    public int getPassFlag() {
        return passFlag;
    }

    public void setPassFlag(int passFlag) {
        this.passFlag = passFlag;
    }

    public int getAllowShowScore() {
        return allowShowScore;
    }

    public void setAllowShowScore(int allowShowScore) {
        this.allowShowScore = allowShowScore;
    }

    public int getAnalFlag() {
        return analFlag;
    }

    public void setAnalFlag(int analFlag) {
        this.analFlag = analFlag;
    }

    public int getAnalSymbol() {
        return analSymbol;
    }

    public void setAnalSymbol(int analSymbol) {
        this.analSymbol = analSymbol;
    }

    public int getAnalScore() {
        return analScore;
    }

    public void setAnalScore(int analScore) {
        this.analScore = analScore;
    }

    public int getShowResultLast() {
        return showResultLast;
    }

    public void setShowResultLast(int showResultLast) {
        this.showResultLast = showResultLast;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getUserJoinedCount() {
        return userJoinedCount;
    }

    public void setUserJoinedCount(int userJoinedCount) {
        this.userJoinedCount = userJoinedCount;
    }
}
