/*
 * Serializable link between a result and an exam, holding its own long id, the exam's long id and
 * a list of CpCpqModelResultVo results, with plain accessors.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 测评关联考试的结果
 */
public class CpCpqExamRelationResultVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private long examId;
    /**
     * Null until set; the setter keeps the given list reference.
     */
    private List<CpCpqModelResultVo> cpCpqModelResultVos;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getExamId() {
        return examId;
    }

    public void setExamId(long examId) {
        this.examId = examId;
    }

    public List<CpCpqModelResultVo> getCpCpqModelResultVos() {
        return cpCpqModelResultVos;
    }

    public void setCpCpqModelResultVos(List<CpCpqModelResultVo> cpCpqModelResultVos) {
        this.cpCpqModelResultVos = cpCpqModelResultVos;
    }
}
