/*
 * Plain Serializable holder for one recorded segment of an answer, with getters and setters only.
 */
package com.sylefen.saas_reconfiguration.modules.practise.bean;

import java.io.Serializable;
import java.util.List;

/** One recorded segment of an answer: its recognised text, uploaded file and the recogniser's raw results. */
public class QuestionVoiceVo implements Serializable {
    /**
     * The text recognised for this segment alone; QuestionVoiceResultVo holds the text of the
     * whole answer.
     */
    public String translateContent;
    /**
     * Location of the uploaded recording of this segment.
     */
    public String voiceUrl;
    public String voiceExt;

    public String getTranslateContent() {
        return translateContent;
    }

    public void setTranslateContent(String translateContent) {
        this.translateContent = translateContent;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getVoiceExt() {
        return voiceExt;
    }

    public void setVoiceExt(String voiceExt) {
        this.voiceExt = voiceExt;
    }

}
