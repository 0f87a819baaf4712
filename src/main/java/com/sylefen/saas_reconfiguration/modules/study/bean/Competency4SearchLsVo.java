/*
 * Serializable competency entry holding a name, a long id and a list of SubCompetency4SearchLsVo,
 * exposed through plain getters and setters.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean;

import java.io.Serializable;
import java.util.List;

public class Competency4SearchLsVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String competencyName;
    /**
     * The id defaults to 0 until it is set.
     */
    private long competencyId;
    /**
     * The getter returns the stored list itself, so a caller that changes the list changes this
     * object; the list is null until set.
     */
    private List<SubCompetency4SearchLsVo> subCompetency4SearchLs;

    public String getCompetencyName() {
        return competencyName;
    }

    public void setCompetencyName(String competencyName) {
        this.competencyName = competencyName;
    }

    public long getCompetencyId() {
        return competencyId;
    }

    public void setCompetencyId(long competencyId) {
        this.competencyId = competencyId;
    }

    public List<SubCompetency4SearchLsVo> getSubCompetency4SearchLs() {
        return subCompetency4SearchLs;
    }

    public void setSubCompetency4SearchLs(List<SubCompetency4SearchLsVo> subCompetency4SearchLs) {
        this.subCompetency4SearchLs = subCompetency4SearchLs;
    }
}
