/*
 * Exam result record that extends ExamRulesVo, so one object carries both this attempt's own data
 * (name, times, score, state) and the inherited rule codes. isPassed and _isAllowShowScore turn
 * the inherited int flags into booleans by testing for exactly 1.
 */
package com.sylefen.saas_reconfiguration.modules.examination.bean;

/**
 * 考试成绩记录（老接口 queryUserRecords / 考试提交结果）
 */
public class ExamResultVo extends ExamRulesVo {

    private static final long serialVersionUID = 1L;

    private long id;
    private String examName;
    private String realName;
    private long submitTime;
    private int usedTime;
    private int score;
    private int state;            // 2 结果分析完成
    /**
     * Boxed, so it stays null when no value is set, unlike the primitive fields here, which fall
     * back to 0.
     */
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

    /** 是否通过 */
    public boolean isPassed() {
        // Any passFlag other than 1 counts as not passed, including the default 0.
        return getPassFlag() == 1;
    }

    /** 是否公布分数 */
    public boolean _isAllowShowScore() {
        // True only when the inherited allowShowScore is exactly 1. The default 0, or any other
        // code, means the score is not shown. The leading underscore keeps this name outside the
        // isX getter pattern.
        return getAllowShowScore() == 1;
    }

    public Integer getFinishedUserCount() {
        return finishedUserCount;
    }

    public void setFinishedUserCount(Integer finishedUserCount) {
        this.finishedUserCount = finishedUserCount;
    }
}
