/*
 * Serializable body for submitting a score with a text. The score is an int, so a fractional value
 * can't be sent through this class.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.bean;

import java.io.Serializable;

public class SubmitScoreVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int score;
    private String content;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
