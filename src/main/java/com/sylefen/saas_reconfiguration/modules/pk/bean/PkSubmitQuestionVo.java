/*
 * Carries one answer sent to the server: which question it answers, the time taken and the options
 * chosen.
 */
package com.sylefen.saas_reconfiguration.modules.pk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The answer to one question sent to the server.
 */
public class PkSubmitQuestionVo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * This must be the id of a PkQuestionVo in the match.
     */
    private long questionId;
    /**
     * This mirrors PkQuestionResultVo.usedTime, which is documented there in milliseconds.
     */
    private long usedTime;
    /**
     * These are PkQuestionOptionVo ids, and the list is null until set.
     */
    private List<Long> selectedOptionIds;

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public long getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(long usedTime) {
        this.usedTime = usedTime;
    }

    public List<Long> getSelectedOptionIds() {
        return selectedOptionIds;
    }

    public void setSelectedOptionIds(List<Long> selectedOptionIds) {
        this.selectedOptionIds = selectedOptionIds;
    }
}
