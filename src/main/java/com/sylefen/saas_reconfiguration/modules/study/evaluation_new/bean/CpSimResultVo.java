/*
 * Groups the model entries of one past evaluation result: the evaluation's id and name, the exam
 * result id, a level and the list of CpSimResultModelVo entries, all as plain fields.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 历史测评结果（按测评分组）
 */
public class CpSimResultVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long cpqId;
    private String cpqName;
    private long examResultId;
    private int comLevel;
    /**
     * Null until set, and the setter keeps the caller's own list, so later edits to that list
     * appear here.
     */
    private List<CpSimResultModelVo> modelList;

    public long getCpqId() {
        return cpqId;
    }

    public void setCpqId(long cpqId) {
        this.cpqId = cpqId;
    }

    public String getCpqName() {
        return cpqName;
    }

    public void setCpqName(String cpqName) {
        this.cpqName = cpqName;
    }

    public long getExamResultId() {
        return examResultId;
    }

    public void setExamResultId(long examResultId) {
        this.examResultId = examResultId;
    }

    public int getComLevel() {
        return comLevel;
    }

    public void setComLevel(int comLevel) {
        this.comLevel = comLevel;
    }

    public List<CpSimResultModelVo> getModelList() {
        return modelList;
    }

    public void setModelList(List<CpSimResultModelVo> modelList) {
        this.modelList = modelList;
    }
}
