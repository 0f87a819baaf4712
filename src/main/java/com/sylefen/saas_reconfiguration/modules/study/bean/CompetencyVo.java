/*
 * Serializable competency entry with three string ids (class, parent and competency), each paired
 * with an int state field, plus the parent and competency names. Its getters and setters only copy
 * fields.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean;

import java.io.Serializable;

public class CompetencyVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The state fields are int codes that this class gives no meaning; they default to 0 when not
     * set.
     */
    private int classState;
    private int parentState;
    private int competencyState;
    /**
     * Competency4SearchLsVo keeps competencyId as a long, but the ids here are strings, so values
     * must be converted when moving between the two types.
     */
    private String classId;
    private String parentId;
    private String competencyId;
    /**
     * There is no class name field; only the parent and the competency carry names.
     */
    private String parentName;
    private String competencyName;

    public int getClassState() {
        return classState;
    }

    public void setClassState(int classState) {
        this.classState = classState;
    }

    public int getParentState() {
        return parentState;
    }

    public void setParentState(int parentState) {
        this.parentState = parentState;
    }

    public int getCompetencyState() {
        return competencyState;
    }

    public void setCompetencyState(int competencyState) {
        this.competencyState = competencyState;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getCompetencyId() {
        return competencyId;
    }

    public void setCompetencyId(String competencyId) {
        this.competencyId = competencyId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getCompetencyName() {
        return competencyName;
    }

    public void setCompetencyName(String competencyName) {
        this.competencyName = competencyName;
    }
}
