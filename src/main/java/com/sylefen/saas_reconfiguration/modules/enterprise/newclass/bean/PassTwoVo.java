/*
 * Carries one quest's data: id, names and image, best score and star count, course list, weight
 * and time limit, home page title and URL, description, target, pass and star score thresholds,
 * lock flag, game id and pass value. Every field is private and has a plain getter and setter with
 * no checks, so values come back exactly as set, including null. The class implements
 * Serializable, so instances can go through Java serialization.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean;

import java.io.Serializable;
import com.sylefen.saas_reconfiguration.modules.study.bean.RoundCourseVo;

import java.util.ArrayList;

public class PassTwoVo implements Serializable {

    /**
     * Java serialization compares this value on read. Changing it makes instances serialized
     * earlier fail to deserialize, while keeping it lets field changes pass the check.
     */
    private static final long serialVersionUID = 1L;

    private String questId;
    private String questName;
    private String image;
    /**
     * Scores and star counts are held as String, so any numeric comparison must parse them first,
     * and null means no value was set.
     */
    private String bestQuestScore;
    private String bestQuestStarNum;
    /**
     * getCourseLs returns this same list object and setCourseLs keeps the caller's list, so a
     * change made through either reference shows up in this object.
     */
    private ArrayList<RoundCourseVo> courseLs;
    /**
     * These are Integer rather than int, so an absent value stays null; auto-unboxing that null
     * into an int throws NullPointerException.
     */
    private Integer weight;
    private Integer limitTime;
    private String homePageTitle;
    private String homePageUrl;
    private String questDesc;
    private String questTarget;
    private String passScore;
    private String oneStarScore;
    private String twoStarScore;
    private String threeStarScore;

    /**
     * This class stores lockFlag and questPass as plain strings and neither checks nor interprets
     * their values.
     */
    private String lockFlag;
    private String gameId;
    private String name;
    private String questPass;

    public String getBestQuestStarNum() {
        return bestQuestStarNum;
    }

    public void setBestQuestStarNum(String bestQuestStarNum) {
        this.bestQuestStarNum = bestQuestStarNum;
    }

    public String getThreeStarScore() {
        return threeStarScore;
    }

    public void setThreeStarScore(String threeStarScore) {
        this.threeStarScore = threeStarScore;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getTwoStarScore() {
        return twoStarScore;
    }

    public void setTwoStarScore(String twoStarScore) {
        this.twoStarScore = twoStarScore;
    }

    public String getOneStarScore() {
        return oneStarScore;
    }

    public void setOneStarScore(String oneStarScore) {
        this.oneStarScore = oneStarScore;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPassScore() {
        return passScore;
    }

    public void setPassScore(String passScore) {
        this.passScore = passScore;
    }

    public String getBestQuestScore() {
        return bestQuestScore;
    }

    public void setBestQuestScore(String bestQuestScore) {
        this.bestQuestScore = bestQuestScore;
    }

    public String getQuestId() {
        return questId;
    }

    public void setQuestId(String questId) {
        this.questId = questId;
    }

    public String getQuestName() {
        return questName;
    }

    public void setQuestName(String questName) {
        this.questName = questName;
    }

    public ArrayList<RoundCourseVo> getCourseLs() {
        return courseLs;
    }

    public void setCourseLs(ArrayList<RoundCourseVo> courseLs) {
        this.courseLs = courseLs;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public Integer getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(Integer limitTime) {
        this.limitTime = limitTime;
    }

    public String getHomePageTitle() {
        return homePageTitle;
    }

    public void setHomePageTitle(String homePageTitle) {
        this.homePageTitle = homePageTitle;
    }

    public String getHomePageUrl() {
        return homePageUrl;
    }

    public void setHomePageUrl(String homePageUrl) {
        this.homePageUrl = homePageUrl;
    }

    public String getQuestDesc() {
        return questDesc;
    }

    public void setQuestDesc(String questDesc) {
        this.questDesc = questDesc;
    }

    public String getQuestTarget() {
        return questTarget;
    }

    public void setQuestTarget(String questTarget) {
        this.questTarget = questTarget;
    }

    public String getQuestPass() {
        return questPass;
    }

    public void setQuestPass(String questPass) {
        this.questPass = questPass;
    }

    public String getLockFlag() {
        return lockFlag;
    }

    public void setLockFlag(String lockFlag) {
        this.lockFlag = lockFlag;
    }
}
