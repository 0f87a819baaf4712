/*
 * Records how a player answered one question. It holds the question's id, the score earned, the
 * time taken and the ids of the options chosen.
 */
package com.sylefen.saas_reconfiguration.modules.pk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A player's answer to one question.
 */
public class PkQuestionResultVo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * This matches a PkQuestionVo id.
     */
    private long questionId;
    private int score;
    private long usedTime; // milliseconds
    /**
     * A list allows several choices, and it is null until set.
     */
    private List<Long> selectedOptionIds;

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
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
