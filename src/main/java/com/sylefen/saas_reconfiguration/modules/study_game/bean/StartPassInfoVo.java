/*
 * One item of a started pass: its own id, whether it is a course or an exam, and the id of that
 * course or exam.
 */
package com.sylefen.saas_reconfiguration.modules.study_game.bean;

import java.io.Serializable;

/**
 * One content (course or exam) of a started pass.
 */
public class StartPassInfoVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String questContentId;
    /**
     * contentType is a String, so it must be compared with "1" or "2" as text, not as an int.
     */
    private String contentType; // 1 course, 2 exam
    /**
     * contentId is read together with contentType, which tells whether it names a course or an
     * exam.
     */
    private String contentId;

    public String getQuestContentId() {
        return questContentId;
    }

    public void setQuestContentId(String questContentId) {
        this.questContentId = questContentId;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }
}
