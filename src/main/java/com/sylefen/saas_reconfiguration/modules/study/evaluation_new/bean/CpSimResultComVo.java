/*
 * One named item of a model result, keyed by its level item id, with an int flag stored as given
 * and no logic of its own.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean;

import java.io.Serializable;

/**
 * 能力项（模型结果）
 */
public class CpSimResultComVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long levelItemId;
    private String name;
    /**
     * Kept as an int that reads 0 when never set; no values are checked here.
     */
    private int levelIsCompulsory;

    public long getLevelItemId() {
        return levelItemId;
    }

    public void setLevelItemId(long levelItemId) {
        this.levelItemId = levelItemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevelIsCompulsory() {
        return levelIsCompulsory;
    }

    public void setLevelIsCompulsory(int levelIsCompulsory) {
        this.levelIsCompulsory = levelIsCompulsory;
    }
}
