/*
 * Describes one lower-level game item for display: its ids, text, score thresholds, the user's
 * best result and pass state, optional timing and link data, and its attached course entries.
 * Items can nest through subRoundLs, which holds further instances of this same class, so one
 * object can stand for a tree of items. All members are plain fields with pass-through accessors;
 * nothing is computed or validated here.
 */
package com.sylefen.saas_reconfiguration.modules.study_game.bean;

import java.util.List;

public class GameItemVo implements java.io.Serializable {
	/**
	 * Fixed value keeps the serialized form stable; changing it makes earlier serialized data fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = -6318292370785976636L;

	private String gameId;// 大关id
	private String questId;// 小关id
	private String name;// 小关名称
	private String image;// 题目图片

	private int passScore;// 通关分数
	/**
	 * passScore is an int while the star thresholds are Strings, so comparing a score against a
	 * star threshold needs the text parsed first, and a null threshold must be handled before
	 * parsing.
	 */
	private String oneStarScore;// 一星分数
	private String twoStarScore;// 二星分数
	private String threeStarScore;// 三星分数

	/**
	 * Primitive int, so an item the user never tried reads 0 stars, indistinguishable from a
	 * stored 0.
	 */
	private int bestQuestStarNum;// 用户最好成绩星级
	/**
	 * Primitive booleans default to false, so an unset item reads as neither passed nor joined.
	 */
	private boolean questPass;// true-已通过， false-未通过
	private boolean questJoin;// true-已参加， false-未参加
	private String bestQuestScore;// 用户最好成绩
	
	/**
	 * Recursive: each element is another GameItemVo with its own subRoundLs, so code walking it
	 * must handle null at each level; depth is not limited here.
	 */
	private List<GameItemVo> subRoundLs; // 小关列表
	
	/**
	 * Held as a String rather than a boolean, so checks must compare text with equals and allow
	 * for null.
	 */
	private String lockFlag;// true-加锁， false-未加锁
	
	private String questName;
	
	private List<RoundCourseVo> courseLs;// 小关下课程/资源
	
	/**
	 * Boxed Integer, unlike the int fields, so it may be null; unboxing a null weight or limitTime
	 * throws NullPointerException.
	 */
	private Integer weight;//权重
	
	private Integer limitTime;//限时
	
	private String homePageTitle;//第三方链接标题
	
	private String homePageUrl;//第三方链接
	
	private String questDesc;//主题描述
	
	private String questTarget;//主题目标
	
	private boolean examFlag;//是否有考试
	
	private String gameInstId;//大关领取id

	private String questInstId;// 小关实例id

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getQuestId() {
		return questId;
	}

	public void setQuestId(String questId) {
		this.questId = questId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getPassScore() {
		return passScore;
	}

	public void setPassScore(int passScore) {
		this.passScore = passScore;
	}

	public String getOneStarScore() {
		return oneStarScore;
	}

	public void setOneStarScore(String oneStarScore) {
		this.oneStarScore = oneStarScore;
	}

	public String getTwoStarScore() {
		return twoStarScore;
	}

	public void setTwoStarScore(String twoStarScore) {
		this.twoStarScore = twoStarScore;
	}

	public String getThreeStarScore() {
		return threeStarScore;
	}

	public void setThreeStarScore(String threeStarScore) {
		this.threeStarScore = threeStarScore;
	}

	public int getBestQuestStarNum() {
		return bestQuestStarNum;
	}

	public void setBestQuestStarNum(int bestQuestStarNum) {
		this.bestQuestStarNum = bestQuestStarNum;
	}

	public boolean isQuestPass() {
		return questPass;
	}

	public void setQuestPass(boolean questPass) {
		this.questPass = questPass;
	}

	public boolean isQuestJoin() {
		return questJoin;
	}

	public void setQuestJoin(boolean questJoin) {
		this.questJoin = questJoin;
	}

	public String getBestQuestScore() {
		return bestQuestScore;
	}

	public void setBestQuestScore(String bestQuestScore) {
		this.bestQuestScore = bestQuestScore;
	}

	public List<GameItemVo> getSubRoundLs() {
		return subRoundLs;
	}

	public void setSubRoundLs(List<GameItemVo> subRoundLs) {
		this.subRoundLs = subRoundLs;
	}

	public String getLockFlag() {
		return lockFlag;
	}

	public void setLockFlag(String lockFlag) {
		this.lockFlag = lockFlag;
	}

	public String getQuestName() {
		return questName;
	}

	public void setQuestName(String questName) {
		this.questName = questName;
	}

	public List<RoundCourseVo> getCourseLs() {
		return courseLs;
	}

	public void setCourseLs(List<RoundCourseVo> courseLs) {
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

	public boolean isExamFlag() {
		return examFlag;
	}

	public void setExamFlag(boolean examFlag) {
		this.examFlag = examFlag;
	}

	public String getGameInstId() {
		return gameInstId;
	}

	public void setGameInstId(String gameInstId) {
		this.gameInstId = gameInstId;
	}

	public String getQuestInstId() {
		return questInstId;
	}

	public void setQuestInstId(String questInstId) {
		this.questInstId = questInstId;
	}
	
}
