/*
 * Holds one user's study statistics as a plain serializable bean. It carries identity fields (user
 * and organisation ids, nickname, real name, avatar URL, gender), a level, a beating-percent
 * string, a share URL, and int counters for study days, minutes, courses, comments, likes, tasks,
 * required courses, exams, surveys, discussions and questions. Each instance field has a matching
 * getter and setter that reads or writes it directly, with no checks. Nothing here computes a
 * value, so whoever fills the bean is responsible for its contents. Numeric fields start at 0 and
 * strings at null until they are set.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.bean;

import java.io.Serializable;

/**
 * Implements Serializable so instances can go through Java serialization. Every instance field is
 * a primitive or a String, and both are serializable themselves.
 */
public class StudyStasticVo implements Serializable {

    /**
     * A fixed serialVersionUID keeps data serialized earlier readable after compatible field
     * changes. Changing this value makes such data fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -5514787960478107472L;

    /**
     * 用户id
     */
    private long userId;

    /**
     * 组织id
     */
    private long orgId;

    /**
     * 用户名称
     */
    private String userNickName;

    /**
     * 用户实名
     */
    private String userRealName;

    /**
     * 头像url
     */
    private String avatarURL;

    /**
     * 当前等级
     */
    private int level;

    /**
     * Kept as a String rather than a number, so it is stored and returned exactly as supplied. It
     * is not parsed or range-checked, and stays null until setBeatingPercent is called.
     */
    private String beatingPercent;

    /**
     * 性别
     */
    private int gender;

    /**
     * 当前已学习天数
     */
    private int daysOnCount;

    /**
     * 学习时间
     */
    private int minutesOnCount;

    /**
     * 当前已学课程数
     */
    private int courseOnCount;

    /**
     * 当前已点评课程数
     */
    private int courseCommentOnCount;

    /**
     * 当前课程已获得赞数
     */
    private int courseAwasomedOnCount;

    /**
     * 当前已完成任务数
     */
    private int taskOnCount;

    /**
     * 当前已完成必修课数
     */
    private int requiredCourseOnCount;

    /**
     * 当前已参加考试数
     */
    private int examOnCount;

    /**
     * 当前已完成调研数
     */
    private int surveyOnCount;

    /**
     * 当前已参与讨论数
     */
    private int subjectOnCount;

    /**
     * 当前已点评讨论数
     */
    private int subjectCommentOnCount;

    /**
     * 当前讨论已获赞数
     */
    private int subjectAwasomedOnCount;

    /**
     * 当前已答题数
     */
    private int questOnCount;

    /**
     * 当前答题获星星数
     */
    private int questStarOnCount;

    /**
     * 当前答题获成绩累计
     */
    private int questScoreOnCount;

    /**
     * Like the other String fields, stored as given and null until setShareUrl is called.
     */
    private String shareUrl;

    /**
     * The accessors from here on map one-to-one onto fields. The int counters have no bounds, so
     * negative or overflowed values pass through unchanged.
     */
    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getAvatarURL() {
        return avatarURL;
    }

    public void setAvatarURL(String avatarURL) {
        this.avatarURL = avatarURL;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getBeatingPercent() {
        return beatingPercent;
    }

    public void setBeatingPercent(String beatingPercent) {
        this.beatingPercent = beatingPercent;
    }

    public int getDaysOnCount() {
        return daysOnCount;
    }

    public void setDaysOnCount(int daysOnCount) {
        this.daysOnCount = daysOnCount;
    }

    public int getMinutesOnCount() {
        return minutesOnCount;
    }

    public void setMinutesOnCount(int minutesOnCount) {
        this.minutesOnCount = minutesOnCount;
    }

    public int getCourseOnCount() {
        return courseOnCount;
    }

    public void setCourseOnCount(int courseOnCount) {
        this.courseOnCount = courseOnCount;
    }

    public int getCourseCommentOnCount() {
        return courseCommentOnCount;
    }

    public void setCourseCommentOnCount(int courseCommentOnCount) {
        this.courseCommentOnCount = courseCommentOnCount;
    }

    public int getCourseAwasomedOnCount() {
        return courseAwasomedOnCount;
    }

    public void setCourseAwasomedOnCount(int courseAwasomedOnCount) {
        this.courseAwasomedOnCount = courseAwasomedOnCount;
    }

    public int getTaskOnCount() {
        return taskOnCount;
    }

    public void setTaskOnCount(int taskOnCount) {
        this.taskOnCount = taskOnCount;
    }

    public int getRequiredCourseOnCount() {
        return requiredCourseOnCount;
    }

    public void setRequiredCourseOnCount(int requiredCourseOnCount) {
        this.requiredCourseOnCount = requiredCourseOnCount;
    }

    public int getExamOnCount() {
        return examOnCount;
    }

    public void setExamOnCount(int examOnCount) {
        this.examOnCount = examOnCount;
    }

    public int getSurveyOnCount() {
        return surveyOnCount;
    }

    public void setSurveyOnCount(int surveyOnCount) {
        this.surveyOnCount = surveyOnCount;
    }

    public int getSubjectOnCount() {
        return subjectOnCount;
    }

    public void setSubjectOnCount(int subjectOnCount) {
        this.subjectOnCount = subjectOnCount;
    }

    public int getSubjectCommentOnCount() {
        return subjectCommentOnCount;
    }

    public void setSubjectCommentOnCount(int subjectCommentOnCount) {
        this.subjectCommentOnCount = subjectCommentOnCount;
    }

    public int getSubjectAwasomedOnCount() {
        return subjectAwasomedOnCount;
    }

    public void setSubjectAwasomedOnCount(int subjectAwasomedOnCount) {
        this.subjectAwasomedOnCount = subjectAwasomedOnCount;
    }

    public int getQuestOnCount() {
        return questOnCount;
    }

    public void setQuestOnCount(int questOnCount) {
        this.questOnCount = questOnCount;
    }

    public int getQuestStarOnCount() {
        return questStarOnCount;
    }

    public void setQuestStarOnCount(int questStarOnCount) {
        this.questStarOnCount = questStarOnCount;
    }

    public int getQuestScoreOnCount() {
        return questScoreOnCount;
    }

    public void setQuestScoreOnCount(int questScoreOnCount) {
        this.questScoreOnCount = questScoreOnCount;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Gender is a raw int code, 0 unless set. The bean defines no mapping for its values.
     */
    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

}
