/*
 * Mutable holder that nests one StageStatisticVo for the whole class beside a list of
 * StageStatisticVo, one per stage.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The study figures of a class: the whole class's summary and the figures of each stage.
 */
public class StageSummaryStatisticVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private StageStatisticVo summary;
    /**
     * Stored and returned as the same list reference, not copied; null until set.
     */
    private List<StageStatisticVo> stages;

    public StageStatisticVo getSummary() {
        return summary;
    }

    public void setSummary(StageStatisticVo summary) {
        this.summary = summary;
    }

    public List<StageStatisticVo> getStages() {
        return stages;
    }

    public void setStages(List<StageStatisticVo> stages) {
        this.stages = stages;
    }
}
