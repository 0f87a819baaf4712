/*
 * Reports the outcome of one attempt at a lower-level item: names and ids of both levels, current
 * and best scores and correct counts, stars earned, how many others were beaten, whether it
 * passed, and per-exam answer analysis with a flag for showing answers. Scores and correct counts
 * are kept as Strings while beatNum and starNum are ints, so mixed arithmetic needs parsing first.
 */
package com.sylefen.saas_reconfiguration.modules.study_game.bean;

import java.util.List;

public class ResultPassVo implements java.io.Serializable {
	private static final long serialVersionUID = 5026255919664791648L;
	
	private String bigQuestName;  //大关名称
	
	private String smallQuestName;   //小关名称
	
	/**
	 * Defaults to 0 when unset, as does starNum.
	 */
	private int beatNum;   //击败人数
	
	private String smallQuestId;
	
	private String	currScore;//当前得分
	
	private String	bestScore;//最佳得分 
	
	private int starNum;  //所得星数
	
	private String bestCorrectNum;//最佳分数正确题目数
	
	private String currCorrectNum;//当前分数的正确题目数
	
	private String  bigQuestId;
	
	/**
	 * Read through isPass(); both setIsPass and setPass write this same field, and JavaBeans tools
	 * pairing isPass() with setPass see the property as pass.
	 */
	private boolean isPass;//判断是否过了
	
	/**
	 * Each element groups one exam's name with its questions; the list reference is stored and
	 * returned as given.
	 */
	private List<PassExamPagerQuestionVo> answerAnalysisList;
	 
	/**
	 * Defaults to false until set.
	 */
	private boolean showAnswer;   	//是否显示答案   true显示     false不显示
	
	public int getStarNum() {
		return starNum;
	}
	public void setStarNum(int starNum) {
		this.starNum = starNum;
	}
	public int getBeatNum() {
		return beatNum;
	}
	public void setBeatNum(int beatNum) {
		this.beatNum = beatNum;
	}
	public String getBestCorrectNum() {
		return bestCorrectNum;
	}
	public void setBestCorrectNum(String bestCorrectNum) {
		this.bestCorrectNum = bestCorrectNum;
	}
	public String getCurrCorrectNum() {
		return currCorrectNum;
	}
	public void setCurrCorrectNum(String currCorrectNum) {
		this.currCorrectNum = currCorrectNum;
	}
	public String getCurrScore() {
		return currScore;
	}
	public void setCurrScore(String currScore) {
		this.currScore = currScore;
	}
	public boolean isPass() {
		return isPass;
	}
	public void setIsPass(boolean isPass) {
		this.isPass = isPass;
	}
	public String getBestScore() {
		return bestScore;
	}
	public void setBestScore(String bestScore) {
		this.bestScore = bestScore;
	}
	public String getSmallQuestName() {
		return smallQuestName;
	}
	public void setSmallQuestName(String smallQuestName) {
		this.smallQuestName = smallQuestName;
	}
	public String getBigQuestName() {
		return bigQuestName;
	}
	public void setBigQuestName(String bigQuestName) {
		this.bigQuestName = bigQuestName;
	}
	public String getBigQuestId() {
		return bigQuestId;
	}
	public void setBigQuestId(String bigQuestId) {
		this.bigQuestId = bigQuestId;
	}
	public String getSmallQuestId() {
		return smallQuestId;
	}
	public void setSmallQuestId(String smallQuestId) {
		this.smallQuestId = smallQuestId;
	}
	public List<PassExamPagerQuestionVo> getAnswerAnalysisList() {
		return answerAnalysisList;
	}
	public void setAnswerAnalysisList(List<PassExamPagerQuestionVo> answerAnalysisList) {
		this.answerAnalysisList = answerAnalysisList;
	}
	public void setPass(boolean isPass) {
		this.isPass = isPass;
	}
	public boolean isShowAnswer() {
		return showAnswer;
	}
	public void setShowAnswer(boolean showAnswer) {
		this.showAnswer = showAnswer;
	}
}
