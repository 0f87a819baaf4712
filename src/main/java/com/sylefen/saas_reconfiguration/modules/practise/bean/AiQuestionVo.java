/*
 * Plain data holder for one practice question, with a getter and setter for each public field.
 * Because it is Serializable, it can travel whole in an Intent, as the standard text screen uses
 * it.
 */
package com.sylefen.saas_reconfiguration.modules.practise.bean;

import java.io.Serializable;
import java.util.List;

/** One practice question: its text, the spoken question (voiceName, voiceTime seconds) and its standard answer. */
public class AiQuestionVo implements Serializable {
    /**
     * Identifies the question.
     */
    public long questionId;
    public String question;
    public String voiceName;
    /**
     * Length of the spoken question in seconds.
     */
    public int voiceTime;
    /**
     * The standard answer text, which PractiseStandardTextActivity shows under the question.
     */
    public String answerEssay;

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public int getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(int voiceTime) {
        this.voiceTime = voiceTime;
    }

    public String getAnswerEssay() {
        return answerEssay;
    }

    public void setAnswerEssay(String answerEssay) {
        this.answerEssay = answerEssay;
    }

}
