/*
 * Serializable exam paper record: long id, name, description, description image URL, time limit
 * and joined count, with plain accessors and no logic.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation.bean;

import java.io.Serializable;

/**
 * 测评试卷
 */
public class ExamPaperVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    private String description;
    private String descImg;
    /**
     * An int whose unit this class does not fix; it reads 0 if unset.
     */
    private int limitTime;
    /**
     * ExamPaperAdapter shows this count on each row and, when the row is tapped, passes it as the
     * "nums" extra alongside the id as "examid".
     */
    private int joinedCount;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescImg() {
        return descImg;
    }

    public void setDescImg(String descImg) {
        this.descImg = descImg;
    }

    public int getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(int limitTime) {
        this.limitTime = limitTime;
    }

    public int getJoinedCount() {
        return joinedCount;
    }

    public void setJoinedCount(int joinedCount) {
        this.joinedCount = joinedCount;
    }
}
