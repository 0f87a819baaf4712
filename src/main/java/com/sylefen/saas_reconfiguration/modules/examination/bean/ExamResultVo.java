package com.sylefen.saas_reconfiguration.modules.examination.bean;

import java.io.Serializable;

/**
 * 考试成绩记录（老接口 queryUserRecords / 考试提交结果）
 */
public class ExamResultVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String examName;
    private String realName;
    private long submitTime;
    private int usedTime;
    private int score;
    private int state;            // 2 结果分析完成
    private int markState;        // 1 计分中
    private int passFlag;         // 1 通过
    private int allowShowScore;   // 1 公布分数
    private int analFlag;         // 2 按条件允许查看答题结果
    private int analSymbol;       // 1 分数>=analScore，2 分数<=analScore
    private int analScore;
    private int showResultLast;   // 1 最后一次考试后允许看结果
    private int maxCount;
    private int userJoinedCount;
    private Integer finishedUserCount;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public long getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
    }

    public int getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(int usedTime) {
        this.usedTime = usedTime;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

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

    /** 是否通过 */
    public boolean isPassed() {
        return passFlag == 1;
    }

    public int getAllowShowScore() {
        return allowShowScore;
    }

    public void setAllowShowScore(int allowShowScore) {
        this.allowShowScore = allowShowScore;
    }

    /** 是否公布分数 */
    public boolean _isAllowShowScore() {
        return allowShowScore == 1;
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

    public Integer getFinishedUserCount() {
        return finishedUserCount;
    }

    public void setFinishedUserCount(Integer finishedUserCount) {
        this.finishedUserCount = finishedUserCount;
    }
}
