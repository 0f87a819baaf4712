/*
 * Serializable carrier that groups a list of AppsSubmitFieldVo values (fieldList) with id, mainId
 * and submitId. It also holds four Long lists, toList, ccList, toDept and ccDept, and an int
 * submitType. There is no logic: each getter hands back the stored reference or value unchanged
 * and each setter overwrites it. Lists are therefore shared with the caller rather than copied,
 * and an unset list stays null.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.bean;

import java.io.Serializable;
import java.util.List;

public class AppsSubmitInfoVo2 implements Serializable {
    private long id;
    private long mainId;
    private long submitId;
    private List<AppsSubmitFieldVo> fieldList;
    private List<Long> toList;
    private List<Long> ccList;
    private List<Long> toDept;
    private List<Long> ccDept;
    /**
     * Plain int with no range check here; an unset value reads as 0.
     */
    private int submitType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMainId() {
        return mainId;
    }

    public void setMainId(long mainId) {
        this.mainId = mainId;
    }

    public List<AppsSubmitFieldVo> getFieldList() {
        return fieldList;
    }

    public void setFieldList(List<AppsSubmitFieldVo> fieldList) {
        this.fieldList = fieldList;
    }

    public List<Long> getToList() {
        return toList;
    }

    public void setToList(List<Long> toList) {
        this.toList = toList;
    }

    public List<Long> getCcList() {
        return ccList;
    }

    public void setCcList(List<Long> ccList) {
        this.ccList = ccList;
    }

    public int getSubmitType() {
        return submitType;
    }

    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }

    public List<Long> getToDept() {
        return toDept;
    }

    public void setToDept(List<Long> toDept) {
        this.toDept = toDept;
    }

    public List<Long> getCcDept() {
        return ccDept;
    }

    public void setCcDept(List<Long> ccDept) {
        this.ccDept = ccDept;
    }

    public long getSubmitId() {
        return submitId;
    }

    public void setSubmitId(long submitId) {
        this.submitId = submitId;
    }
}
