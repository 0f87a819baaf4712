/*
 * Extends HashMap, so callers may put any other key beside the answer list, all in one map.
 */
package com.sylefen.saas_reconfiguration.modules.examination.bean;

import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamSubmitBean;
import java.util.HashMap;
import java.util.List;

/**
 * The body of an exam submission: the answers under "examQuestionParams" and the extra keys put by the caller\n(score, usedTime, moduleCode, ...), sent as one flat JSON object.
 */
public class ExamQuestionParams extends HashMap<String, Object> {

    private static final long serialVersionUID = 1L;

    /**
     * Puts the list under the fixed key, replacing any earlier value there.
     */
    public void setExamQuestionParams(List<ExamSubmitBean> examQuestionParams) {
        put("examQuestionParams", examQuestionParams);
    }

    /**
     * Returns null when the key is absent; because of erasure, a wrongly typed element shows up
     * only when it is read, as a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public List<ExamSubmitBean> getExamQuestionParams() {
        return (List<ExamSubmitBean>) get("examQuestionParams");
    }
}
