/*
 * Serializable result of one attempt: star count, current and best correct counts and scores, a
 * pass flag, the id and name of two quest levels, and an answerAnalysisList of
 * PassExamPagerQuestionVo entries. Counts and scores are Strings, so any arithmetic needs parsing
 * by the reader. It has no logic beyond accessors.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean;

import com.sylefen.saas_reconfiguration.modules.study_game.bean.PassExamPagerQuestionVo;

import java.io.Serializable;
import java.util.List;

public class ResultPassVo implements Serializable {

	private static final long serialVersionUID = 5026255919664791648L;

	private String starNum;
	
	private String bestCorrectNum;
	
	private String currCorrectNum;
	
	private String currScore;
	
	private String bestScore;
	
	/**
	 * The boolean field is named isPass, so its getter is isPass() and its setter is setIsPass().
	 * JavaBeans introspection therefore derives the property pass from the getter and isPass from
	 * the setter, which matters to any tool that pairs accessors by name.
	 */
	private boolean isPass;
	
	private String smallQuestName;
	
	private String bigQuestName;
	
	private String bigQuestId;
	
	private String smallQuestId;
	
	/**
	 * Stored by reference and null until set, not an empty list.
	 */
	private List<PassExamPagerQuestionVo> answerAnalysisList;

	public String getStarNum() {
		return starNum;
	}

	public void setStarNum(String starNum) {
		this.starNum = starNum;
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
	
}
