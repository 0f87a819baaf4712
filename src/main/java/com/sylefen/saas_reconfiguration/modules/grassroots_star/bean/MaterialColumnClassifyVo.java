/*
 * Pairs a classification id with its display name. classifyId is a primitive long, so an absent id
 * reads as 0 and a missing name as null.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.bean;

import java.io.Serializable;

/**
 * A classification of the material columns.
 */
public class MaterialColumnClassifyVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private long classifyId;
    private String classifyName;

    public long getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(long classifyId) {
        this.classifyId = classifyId;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }
}
