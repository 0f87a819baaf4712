/*
 * A small Serializable bean with four plain fields; DiscussAnswerVo embeds it as questionVo, so an
 * answer can show its question without carrying the whole DiscussQuestionVo.
 */
package com.sylefen.saas_reconfiguration.modules.circle.bean;

import java.io.Serializable;

/** The question an answer belongs to, as the answer detail carries it. */
public class DiscussQuestionMinVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A long, like DiscussQuestionVo.subjectId, so the two can be compared directly.
     */
    private long subjectId;
    private String title;
    /**
     * adoptAward and answerCount both default to 0 when they are not set.
     */
    private int adoptAward;
    private int answerCount;

    public long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getAdoptAward() {
        return adoptAward;
    }

    public void setAdoptAward(int adoptAward) {
        this.adoptAward = adoptAward;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }
}
