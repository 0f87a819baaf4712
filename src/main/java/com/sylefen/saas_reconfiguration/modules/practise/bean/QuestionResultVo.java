/*
 * Plain Serializable holder for the scored result of one question, with getters and setters only.
 * The result screen reads scoreLevel and the modified text with its keywords. dimeResults is the
 * same kind of list that RadarChartHelper takes.
 */
package com.sylefen.saas_reconfiguration.modules.practise.bean;

import java.io.Serializable;
import java.util.List;

/** The scored result of one answered question: state 1 = still scoring, 2 = scored. */
public class QuestionResultVo implements Serializable {
    /**
     * 1 means the answer is still being scored and 2 means it is scored.
     */
    public int state;
    /**
     * PractiseHelper.setLevelIcon shows an icon for levels 1 to 3 and hides the view for any other
     * value.
     */
    public int scoreLevel;
    public List<DimeResultVo> dimeResults;
    /**
     * The answer text that is shown with each of modifiedKeywords coloured wherever it occurs.
     */
    public String modifiedContent;
    public List<String> modifiedKeywords;
    /**
     * The standard answer; answerKeywords are the keywords that belong to it.
     */
    public String answerEssay;
    public List<String> answerKeywords;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getScoreLevel() {
        return scoreLevel;
    }

    public void setScoreLevel(int scoreLevel) {
        this.scoreLevel = scoreLevel;
    }

    public List<DimeResultVo> getDimeResults() {
        return dimeResults;
    }

    public void setDimeResults(List<DimeResultVo> dimeResults) {
        this.dimeResults = dimeResults;
    }

    public String getModifiedContent() {
        return modifiedContent;
    }

    public void setModifiedContent(String modifiedContent) {
        this.modifiedContent = modifiedContent;
    }

    public List<String> getModifiedKeywords() {
        return modifiedKeywords;
    }

    public void setModifiedKeywords(List<String> modifiedKeywords) {
        this.modifiedKeywords = modifiedKeywords;
    }

    public String getAnswerEssay() {
        return answerEssay;
    }

    public void setAnswerEssay(String answerEssay) {
        this.answerEssay = answerEssay;
    }

    public List<String> getAnswerKeywords() {
        return answerKeywords;
    }

    public void setAnswerKeywords(List<String> answerKeywords) {
        this.answerKeywords = answerKeywords;
    }

}
