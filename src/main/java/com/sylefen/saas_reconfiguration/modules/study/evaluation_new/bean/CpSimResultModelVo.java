/*
 * One model entry inside a history result group, tying a level item to the result it came from
 * through resultId, with its score as text and an int flag; all fields are plain with no checks.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean;

import java.io.Serializable;

/**
 * 历史测评结果中的模型项
 */
public class CpSimResultModelVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long levelItemId;
    private long resultId;
    private String name;
    /**
     * Text, not a number, so sorting or comparing scores needs parsing first; null until set.
     */
    private String score;
    private int levelIsCompulsory;

    public long getLevelItemId() {
        return levelItemId;
    }

    public void setLevelItemId(long levelItemId) {
        this.levelItemId = levelItemId;
    }

    public long getResultId() {
        return resultId;
    }

    public void setResultId(long resultId) {
        this.resultId = resultId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getLevelIsCompulsory() {
        return levelIsCompulsory;
    }

    public void setLevelIsCompulsory(int levelIsCompulsory) {
        this.levelIsCompulsory = levelIsCompulsory;
    }
}
