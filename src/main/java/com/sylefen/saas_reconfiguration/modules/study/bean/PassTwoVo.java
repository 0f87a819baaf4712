/*
 * Serializable record for one entry that PassVo nests in its subRoundLs list. It carries star
 * score thresholds, the best result, timing, display text, lock and exam flags, and a list of
 * RoundCourseVo items. It holds data only: callers fill it through setters and read it back
 * through getters. Every score and star count is a String, so any numeric comparison needs parsing
 * by the reader.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PassTwoVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Star count and score of the best attempt are kept as strings, like the threshold fields, and
	 * stay null until set.
	 */
	private String bestQuestStarNum;

	/**
	 * The three-, two- and one-star thresholds sit in separate fields, and nothing here checks
	 * that they are numeric or ordered.
	 */
	private String threeStarScore;

	private String name;

	private String gameId;

	private String twoStarScore;

	private String oneStarScore;

	private String image;

	private String passScore;

	private String bestQuestScore;

	private String questId;

	private String questName;

	/**
	 * Declared as ArrayList rather than List, so the setter only accepts that concrete type; the
	 * setter stores the reference without copying it.
	 */
	private ArrayList<RoundCourseVo> courseLs;

	/**
	 * Boxed Integer, so weight and limitTime stay null when never set, and unboxing them to int in
	 * that state throws NullPointerException.
	 */
	private Integer weight;

	private Integer limitTime;

	private String homePageTitle;

	private String homePageUrl;

	private String questDesc;

	private String questTarget;

	/**
	 * questPass is a primitive boolean here and defaults to false, whereas PassVo keeps its
	 * questPass as a String.
	 */
	private boolean questPass;

	/**
	 * lockFlag is a free-form String; this class gives its values no meaning and no check.
	 */
	private String lockFlag;

	private boolean examFlag;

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

	public boolean isQuestPass() {
		return questPass;
	}

	public void setQuestPass(boolean questPass) {
		this.questPass = questPass;
	}

	public String getLockFlag() {
		return lockFlag;
	}

	public void setLockFlag(String lockFlag) {
		this.lockFlag = lockFlag;
	}

	public boolean isExamFlag() {
		return examFlag;
	}

	public void setExamFlag(boolean examFlag) {
		this.examFlag = examFlag;
	}
}
