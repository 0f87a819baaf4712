/*
 * Plain Serializable holder for the progress of one question within a started training, with
 * getters and setters.
 */
package com.sylefen.saas_reconfiguration.modules.practise.bean;

import java.io.Serializable;
import java.util.List;

/** The state of one question in a training: state 2 = answered; its result id and retries used. */
public class StartAiTrainResultVo implements Serializable {
    /**
     * 2 marks the question as answered.
     */
    public int state;
    /**
     * Id of this question's result, the kind of id PractiseResultFeedbackActivity takes.
     */
    public long questionResultId;
    /**
     * Retries this question has used so far.
     */
    public int questionRetryCount;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getQuestionResultId() {
        return questionResultId;
    }

    public void setQuestionResultId(long questionResultId) {
        this.questionResultId = questionResultId;
    }

    public int getQuestionRetryCount() {
        return questionRetryCount;
    }

    public void setQuestionRetryCount(int questionRetryCount) {
        this.questionRetryCount = questionRetryCount;
    }

}
