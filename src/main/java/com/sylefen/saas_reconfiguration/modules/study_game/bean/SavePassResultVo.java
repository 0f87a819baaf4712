/*
 * Carries what a saved submission produced: correct count, result id, quest id, the content record
 * id and the score, all as plain fields with pass-through accessors.
 */
package com.sylefen.saas_reconfiguration.modules.study_game.bean;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape.
 */
public class SavePassResultVo implements java.io.Serializable {
	
	private int currCorrectNum;  //当前题库交卷答对题目数
	
	/**
	 * A primitive long, so an unset result id reads 0 rather than null.
	 */
	private long examResultId;  
	
	private String questId;
	
	private String questContentInstId;
	
	private int currScore;
	
	public int getCurrCorrectNum() {
		return currCorrectNum;
	}
	public void setCurrCorrectNum(int currCorrectNum) {
		this.currCorrectNum = currCorrectNum;
	}
	public long getExamResultId() {
		return examResultId;
	}
	public void setExamResultId(long examResultId) {
		this.examResultId = examResultId;
	}
	public String getQuestId() { 
		return questId;
	}
	public void setQuestId(String questId) {
		this.questId = questId;
	}

	public void setQuestContentInstId(String questContentInstId) {
		this.questContentInstId = questContentInstId;
	}
	public int getCurrScore() {
		return currScore;
	}
	public void setCurrScore(int currScore) {
		this.currScore = currScore;
	}
	public String getQuestContentInstId() {
		return questContentInstId;
	}
}
