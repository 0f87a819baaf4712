/*
 * Groups the three lists of StudyScoreFilterItemVo choices for the credits filters; each getter
 * returns the stored list itself, not a copy, so changing that list changes this object.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The credits filters: by score type, by how it was gained, and (optional) by form.
 */
public class StudyScoreFilterVo implements Serializable {

    /**
     * Any of the lists may be null when the server leaves it out, so check for null before
     * iterating.
     */
    private List<StudyScoreFilterItemVo> scoreTypeList;
    private List<StudyScoreFilterItemVo> gainTypeList;
    /**
     * Being optional, this list in particular may be null or empty when no form filter is offered.
     */
    private List<StudyScoreFilterItemVo> scoreFormList;

    public List<StudyScoreFilterItemVo> getScoreTypeList() {
        return scoreTypeList;
    }

    public void setScoreTypeList(List<StudyScoreFilterItemVo> scoreTypeList) {
        this.scoreTypeList = scoreTypeList;
    }

    public List<StudyScoreFilterItemVo> getGainTypeList() {
        return gainTypeList;
    }

    public void setGainTypeList(List<StudyScoreFilterItemVo> gainTypeList) {
        this.gainTypeList = gainTypeList;
    }

    public List<StudyScoreFilterItemVo> getScoreFormList() {
        return scoreFormList;
    }

    public void setScoreFormList(List<StudyScoreFilterItemVo> scoreFormList) {
        this.scoreFormList = scoreFormList;
    }
}
