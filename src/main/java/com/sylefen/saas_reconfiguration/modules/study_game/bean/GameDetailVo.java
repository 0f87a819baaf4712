/*
 * Carries one top-level game stage to a caller as a mutable bean: its identity, display text and
 * image, the user's progress counts and score, a skin layout, and the list of lower-level items
 * under it. Every field is set and read only through the plain accessors, with no checks or
 * derived values.
 */
package com.sylefen.saas_reconfiguration.modules.study_game.bean;

import java.util.List;

public class GameDetailVo implements java.io.Serializable {
	/**
	 * Fixed so serialized copies stay readable after compatible edits; changing it makes earlier
	 * serialized instances fail to load.
	 */
	private static final long serialVersionUID = -9012643853429948489L;

	private String gameId;// 大关id

	private String name;// 大关名称

	private String description; // 大关简介

	/**
	 * Held as a primitive int, so an unset order reads as 0 rather than null.
	 */
	private int ordSqu;// 大关顺序
	
	private String gameImage;// 大关图片
	
	private String gameInstId;// 大关领取id
	
	private int questedNum;// 已参加数量
	
	private int passQuestedNum;// 过关数量
	
	private int totalScore;// 总积分
	
	/** 皮肤数据 */
	private SkinBody skinBody;

	/**
	 * Both accessors pass the same List reference through, so changes made to the list after
	 * setRoundLs show up in getRoundLs.
	 */
	private List<GameItemVo> roundLs;// 大关下小关列表

	public int getOrdSqu() {
		return ordSqu;
	}

	public void setOrdSqu(int ordSqu) {
		this.ordSqu = ordSqu;
	}

	public String getGameImage() {
		return gameImage;
	}

	public void setGameImage(String gameImage) {
		this.gameImage = gameImage;
	}

	public int getQuestedNum() {
		return questedNum;
	}

	public void setQuestedNum(int questedNum) {
		this.questedNum = questedNum;
	}

	public int getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(int totalScore) {
		this.totalScore = totalScore;
	}

	public List<GameItemVo> getRoundLs() {
		return roundLs;
	}

	public void setRoundLs(List<GameItemVo> roundLs) {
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

	public int getPassQuestedNum() {
		return passQuestedNum;
	}

	public void setPassQuestedNum(int passQuestedNum) {
		this.passQuestedNum = passQuestedNum;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public SkinBody getSkinBody() {
		return skinBody;
	}

	public void setSkinBody(SkinBody skinBody) {
		this.skinBody = skinBody;
	}

}
