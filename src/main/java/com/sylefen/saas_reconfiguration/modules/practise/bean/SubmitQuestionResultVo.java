/*
 * Plain Serializable holder for the answer of the submit call, with a getter and setter.
 */
package com.sylefen.saas_reconfiguration.modules.practise.bean;

import java.io.Serializable;
import java.util.List;

/** The answer of the submit call: the id of the question result being scored. */
public class SubmitQuestionResultVo implements Serializable {
    /**
     * Identifies the submitted answer's result while it is being scored.
     */
    public long questionResultId;

    public long getQuestionResultId() {
        return questionResultId;
    }

    public void setQuestionResultId(long questionResultId) {
        this.questionResultId = questionResultId;
    }

}
