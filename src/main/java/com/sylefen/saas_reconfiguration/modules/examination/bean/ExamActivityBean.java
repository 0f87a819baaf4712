/*
 * Mutable holder for an exam activity's settings and the user's standing in it, extending
 * ExamRulesVo so its inherited members come along; each field here has a plain getter and setter
 * and nothing is computed.
 */
package com.sylefen.saas_reconfiguration.modules.examination.bean;

public class ExamActivityBean extends ExamRulesVo {

    private static final long serialVersionUID = 1L;

    /**
     * Primitive int whose unit is not fixed by this class; 0 when unset.
     */
    private int totalTime;
    private String name;
    /**
     * passScore and totalScore are independent ints; nothing checks that passScore stays at or
     * below totalScore.
     */
    private int passScore;
    private int totalScore;
    private String description;
    /**
     * limitType, limitLastCount and limitFinishCount are ints, but limitCount below is a String,
     * so read it as text and parse it before comparing numbers.
     */
    private int limitType;
    private int limitLastCount;
    private int limitFinishCount;
    private int finishedUserCount;
    private String descImg;
    private String limitCount;
    /**
     * A long, while id below is an int, so the two ids are not interchangeable without a cast.
     */
    private long libraryId;
    /**
     * Primitive int, so 0 when unset; its codes are not defined here.
     */
    private int joinFlag;
    private int id;
    /**
     * needRandomOption, allowShowAnswerOnError and allowShowResult are int flags rather than
     * booleans, and they read 0 when unset.
     */
    private int needRandomOption;
    private int allowShowAnswerOnError;
    /**
     * Held as text, so parse it before comparing it with passScore.
     */
    private String lastScore;
    private int allowShowResult;
    /**
     * The one boolean here; it reads false when unset.
     */
    private boolean exam;

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPassScore() {
        return passScore;
    }

    public void setPassScore(int passScore) {
        this.passScore = passScore;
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

    public int getLimitType() {
        return limitType;
    }

    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }

    public int getLimitLastCount() {
        return limitLastCount;
    }

    public void setLimitLastCount(int limitLastCount) {
        this.limitLastCount = limitLastCount;
    }

    public int getLimitFinishCount() {
        return limitFinishCount;
    }

    public void setLimitFinishCount(int limitFinishCount) {
        this.limitFinishCount = limitFinishCount;
    }

    public int getFinishedUserCount() {
        return finishedUserCount;
    }

    public void setFinishedUserCount(int finishedUserCount) {
        this.finishedUserCount = finishedUserCount;
    }

    public String getDescImg() {
        return descImg;
    }

    public void setDescImg(String descImg) {
        this.descImg = descImg;
    }

    public String getLimitCount() {
        return limitCount;
    }

    public void setLimitCount(String limitCount) {
        this.limitCount = limitCount;
    }

    public long getLibraryId() {
        return libraryId;
    }

    public void setLibraryId(long libraryId) {
        this.libraryId = libraryId;
    }

    public int getJoinFlag() {
        return joinFlag;
    }

    public void setJoinFlag(int joinFlag) {
        this.joinFlag = joinFlag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNeedRandomOption() {
        return needRandomOption;
    }

    public void setNeedRandomOption(int needRandomOption) {
        this.needRandomOption = needRandomOption;
    }

    public int getAllowShowAnswerOnError() {
        return allowShowAnswerOnError;
    }

    public void setAllowShowAnswerOnError(int allowShowAnswerOnError) {
        this.allowShowAnswerOnError = allowShowAnswerOnError;
    }

    public String getLastScore() {
        return lastScore;
    }

    public void setLastScore(String lastScore) {
        this.lastScore = lastScore;
    }

    public int getAllowShowResult() {
        return allowShowResult;
    }

    public void setAllowShowResult(int allowShowResult) {
        this.allowShowResult = allowShowResult;
    }

    /**
     * Uses the is prefix for a boolean, so JavaBeans-style mappers see the property as exam.
     */
    public boolean isExam() {
        return exam;
    }

    public void setExam(boolean exam) {
        this.exam = exam;
    }
}
