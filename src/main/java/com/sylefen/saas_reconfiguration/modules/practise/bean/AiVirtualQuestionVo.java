/*
 * Plain Serializable holder that pairs the scene's list of questions with the image and video
 * names used to present the asking person. It has getters and setters only.
 */
package com.sylefen.saas_reconfiguration.modules.practise.bean;

import java.io.Serializable;
import java.util.List;

/** The questions of a practice scene with its background image and the videos of the person asking and waiting. */
public class AiVirtualQuestionVo implements Serializable {
    public String imageName;
    /**
     * Each entry is a full AiQuestionVo. The list stays null when nothing sets it, because no
     * default is filled in.
     */
    public List<AiQuestionVo> questions;
    /**
     * Several ask video names can be listed, while there is only one wait video name.
     */
    public List<String> videoAskNameList;
    public String videoWaitName;

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public List<AiQuestionVo> getQuestions() {
        return questions;
    }

    public void setQuestions(List<AiQuestionVo> questions) {
        this.questions = questions;
    }

    public List<String> getVideoAskNameList() {
        return videoAskNameList;
    }

    public void setVideoAskNameList(List<String> videoAskNameList) {
        this.videoAskNameList = videoAskNameList;
    }

    public String getVideoWaitName() {
        return videoWaitName;
    }

    public void setVideoWaitName(String videoWaitName) {
        this.videoWaitName = videoWaitName;
    }

}
