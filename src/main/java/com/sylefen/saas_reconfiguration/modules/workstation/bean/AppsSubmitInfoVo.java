/*
 * Holds the data for one submission: the app's ids, the filled-in field values, to and cc
 * recipients given both as users and as department id lists, a submit type, and the submission id.
 * It is Serializable but declares no serialVersionUID, so adding a field changes the computed one.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.bean;

import java.io.Serializable;
import java.util.List;

public class AppsSubmitInfoVo implements Serializable {

    private long id;
    private long mainId;
    /**
     * Holds AppsSubmitFieldVo entries, the submitted values, not the AppsFieldVo definitions that
     * AppsInfoVo carries.
     */
    private List<AppsSubmitFieldVo> fieldList;
    private List<UserInfoVo> toList;
    private List<UserInfoVo> ccList;
    private int submitType;
    /**
     * Departments are stored as bare Long ids, while toList and ccList hold full UserInfoVo
     * objects; a submission can fill either kind or both.
     */
    private List<Long> toDept;
    private List<Long> ccDept;
    /**
     * A separate field from id, and 0 until it is set.
     */
    private long submitId;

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

    public List<UserInfoVo> getToList() {
        return toList;
    }

    public void setToList(List<UserInfoVo> toList) {
        this.toList = toList;
    }

    public List<UserInfoVo> getCcList() {
        return ccList;
    }

    public void setCcList(List<UserInfoVo> ccList) {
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
