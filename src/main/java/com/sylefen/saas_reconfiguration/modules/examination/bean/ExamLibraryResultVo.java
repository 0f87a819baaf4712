/*
 * Holds one exam result as plain fields with getters and setters: the result id, when it finished,
 * how long it took, the score, and int flags for passing, permission to view details and marking
 * state.
 */
package com.sylefen.saas_reconfiguration.modules.examination.bean;

/**
 * 考试结果VO
 */
public class ExamLibraryResultVo {
    /**
     * Same name and type as the examResultId that ExamSubmitBean carries for each answered
     * question.
     */
    private long examResultId;
    /**
     * Stored as a long, unlike the int usedTime below; the shown code gives it no unit.
     */
    private long finishTime;// 完成时间
    private int usedTime;// 已花费时间
    private int score; // 考试得分
    private int passFlag; // 考试是否通过
    private int allowShowResult;// 是否允许查看考试详情
    private int markState;// 阅卷状态

    public long getExamResultId() {
        return examResultId;
    }

    public void setExamResultId(long examResultId) {
        this.examResultId = examResultId;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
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

    public int getPassFlag() {
        return passFlag;
    }

    public void setPassFlag(int passFlag) {
        this.passFlag = passFlag;
    }

    public int getAllowShowResult() {
        return allowShowResult;
    }

    public void setAllowShowResult(int allowShowResult) {
        this.allowShowResult = allowShowResult;
    }

    public int getMarkState() {
        return markState;
    }

    public void setMarkState(int markState) {
        this.markState = markState;
    }

}
