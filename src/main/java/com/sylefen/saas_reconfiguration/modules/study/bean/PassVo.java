/*
 * Serializable record for one entry of a round list. It carries the same star-threshold and
 * best-score strings as PassTwoVo, plus a list of PassTwoVo children in subRoundLs. ResultToPassVo
 * holds a list of these, forming a three-level tree of ResultToPassVo, PassVo and PassTwoVo. Apart
 * from accessors, it only adds a toString for logging.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PassVo implements Serializable {

	private static final long serialVersionUID = -6318292370785976636L;

	/**
	 * Children nested one level down; the list is stored by reference and is null until set.
	 */
	private ArrayList<PassTwoVo> subRoundLs;

	private String bestQuestStarNum;

	private String threeStarScore;

	private String name;

	private String gameId;

	private String twoStarScore;

	private String oneStarScore;

	private String image;

	/**
	 * Pass state is held as a String here, unlike PassTwoVo's boolean, so readers compare text
	 * rather than test a flag.
	 */
	private String questPass;

	private String passScore;

	private String bestQuestScore;

	private String questId;

	/**
	 * Builds a one-line dump of every field under the label Pass. subRoundLs prints through
	 * ArrayList.toString, which shows each PassTwoVo through Object.toString because that class
	 * defines none. Null fields print as null.
	 */
	@Override
	public String toString() {
		return "Pass [subRoundLs=" + subRoundLs + ", bestQuestStarNum=" + bestQuestStarNum + ", threeStarScore=" + threeStarScore + ", name="
				+ name + ", gameId=" + gameId + ", twoStarScore=" + twoStarScore + ", oneStarScore=" + oneStarScore + ", image=" + image
				+ ", questPass=" + questPass + ", passScore=" + passScore + ", bestQuestScore=" + bestQuestScore + ", questId=" + questId + "]";
	}

	public ArrayList<PassTwoVo> getSubRoundLs() {
		return subRoundLs;
	}

	public void setSubRoundLs(ArrayList<PassTwoVo> subRoundLs) {
		this.subRoundLs = subRoundLs;
	}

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

	public String getQuestPass() {
		return questPass;
	}

	public void setQuestPass(String questPass) {
		this.questPass = questPass;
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

}
