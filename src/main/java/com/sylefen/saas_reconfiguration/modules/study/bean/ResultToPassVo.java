/*
 * Serializable top of a three-level tree. It holds game identity and display fields, progress
 * counts and a total score as Strings, and roundLs, whose PassVo entries in turn nest PassTwoVo
 * lists. It has only accessors and stores every value, including the list, by reference.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ResultToPassVo implements Serializable {

	private static final long serialVersionUID = -9012643853429948489L;

	private String gameId;

	private String name;

	private String ordSqu;

	private String gameInstId;

	private String gameImage;

	/**
	 * questedNum, totalScore and passQuestedNum are Strings, and nothing here checks that
	 * passQuestedNum stays within questedNum.
	 */
	private String questedNum;

	private String totalScore;

	private String passQuestedNum;

	/**
	 * Concrete ArrayList type, so callers must pass that class to the setter; the list is null
	 * until set.
	 */
	private ArrayList<PassVo> roundLs;

	public String getOrdSqu() {
		return ordSqu;
	}

	public void setOrdSqu(String ordSqu) {
		this.ordSqu = ordSqu;
	}

	public String getGameImage() {
		return gameImage;
	}

	public void setGameImage(String gameImage) {
		this.gameImage = gameImage;
	}

	public String getQuestedNum() {
		return questedNum;
	}

	public void setQuestedNum(String questedNum) {
		this.questedNum = questedNum;
	}

	public String getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}

	public ArrayList<PassVo> getRoundLs() {
		return roundLs;
	}

	public void setRoundLs(ArrayList<PassVo> roundLs) {
		this.roundLs = roundLs;
	}

	public String getGameInstId() {
		return gameInstId;
	}

	public void setGameInstId(String gameInstId) {
		this.gameInstId = gameInstId;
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

	public String getPassQuestedNum() {
		return passQuestedNum;
	}

	public void setPassQuestedNum(String passQuestedNum) {
		this.passQuestedNum = passQuestedNum;
	}

}
