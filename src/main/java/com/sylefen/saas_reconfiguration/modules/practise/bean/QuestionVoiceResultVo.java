/*
 * Plain Serializable holder for one answer being sent, with getters and setters only. It carries
 * the recognised text, the edited text, every recorded segment and the total speaking time.
 */
package com.sylefen.saas_reconfiguration.modules.practise.bean;

import java.io.Serializable;
import java.util.List;

/** The answer sent for one question: recognised and edited text, the recorded segments and the seconds spoken. */
public class QuestionVoiceResultVo implements Serializable {
    /**
     * The text as the recogniser produced it.
     */
    public String translateContent;
    /**
     * The text after editing, kept separately from translateContent.
     */
    public String modifiedContent;
    public List<QuestionVoiceVo> questionVoices;
    /**
     * Speaking time in seconds.
     */
    public int voiceTime;

    public String getTranslateContent() {
        return translateContent;
    }

    public void setTranslateContent(String translateContent) {
        this.translateContent = translateContent;
    }

    public String getModifiedContent() {
        return modifiedContent;
    }

    public void setModifiedContent(String modifiedContent) {
        this.modifiedContent = modifiedContent;
    }

    public List<QuestionVoiceVo> getQuestionVoices() {
        return questionVoices;
    }

    public void setQuestionVoices(List<QuestionVoiceVo> questionVoices) {
        this.questionVoices = questionVoices;
    }

    public int getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(int voiceTime) {
        this.voiceTime = voiceTime;
    }

}
