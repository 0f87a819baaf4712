/*
 * Holds a started item's instance id, its top-level claim id and a list of StartPassInfoVo
 * entries, with a toString that prints all three.
 */
package com.sylefen.saas_reconfiguration.modules.study_game.bean;

import java.util.List;

public class StartPassVo implements java.io.Serializable {
	private static final long serialVersionUID = 7833342593594651187L;

	private String questInstId;// 小关实例id

	private String gameInstId;// 大关领取id

	private List<StartPassInfoVo> roundMinContentLs;// 小关下的题目信息
	
	
	@Override
	public String toString() {
		// Concatenation prints null fields as the text null and renders the list with its own
		// toString, which may be long for many entries.
		return "StartPass [questInstId=" + questInstId + ", gameInstId=" + gameInstId + ", roundMinContentLs=" + roundMinContentLs + "]";
	}

	public String getQuestInstId() {
		return questInstId;
	}

	public void setQuestInstId(String questInstId) {
		this.questInstId = questInstId;
	}

	public String getGameInstId() {
		return gameInstId;
	}

	public void setGameInstId(String gameInstId) {
		this.gameInstId = gameInstId;
	}

	public List<StartPassInfoVo> getRoundMinContentLs() {
		return roundMinContentLs;
	}

	public void setRoundMinContentLs(List<StartPassInfoVo> roundMinContentLs) {
		this.roundMinContentLs = roundMinContentLs;
	}

}
