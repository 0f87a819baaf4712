/*
 * Plain Serializable holder for the answer of the start call, with getters and setters.
 */
package com.sylefen.saas_reconfiguration.modules.practise.bean;

import java.io.Serializable;
import java.util.List;

/** The answer of the start call: the result (training) id and one result per question. */
public class StartAiTrainVo implements Serializable {
    /**
     * The training result id, the kind PractiseResultActivity takes alongside the virtual id.
     */
    public long resultId;
    /**
     * One entry for each question of the scene.
     */
    public List<StartAiTrainResultVo> results;

    public long getResultId() {
        return resultId;
    }

    public void setResultId(long resultId) {
        this.resultId = resultId;
    }

    public List<StartAiTrainResultVo> getResults() {
        return results;
    }

    public void setResults(List<StartAiTrainResultVo> results) {
        this.results = results;
    }

}
