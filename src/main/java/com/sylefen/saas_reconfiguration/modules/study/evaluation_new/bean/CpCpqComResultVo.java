/*
 * Serializable result for one dimension: long id, name, mark and description, the current and
 * previous score, the reached level's name and description, and the list of level bands. All
 * scores are Strings, so any caller that compares or draws them must parse them first.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 测评维度（com）结果
 */
public class CpCpqComResultVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String cpqComName;
    private String cpqComMark;
    private String cpqComDesc;
    private String score;
    /**
     * Nothing here checks that score or lastScore hold numbers; a later parse of null or
     * non-numeric text will throw NumberFormatException or NullPointerException.
     */
    private String lastScore;
    private String cpqLevelName;
    private String cpqLevelDesc;
    /**
     * Null until set and kept by reference; each CpCpqLevelItemVo carries its own bounds as text.
     */
    private List<CpCpqLevelItemVo> cpCpqLevelItemVos;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCpqComName() {
        return cpqComName;
    }

    public void setCpqComName(String cpqComName) {
        this.cpqComName = cpqComName;
    }

    public String getCpqComMark() {
        return cpqComMark;
    }

    public void setCpqComMark(String cpqComMark) {
        this.cpqComMark = cpqComMark;
    }

    public String getCpqComDesc() {
        return cpqComDesc;
    }

    public void setCpqComDesc(String cpqComDesc) {
        this.cpqComDesc = cpqComDesc;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getLastScore() {
        return lastScore;
    }

    public void setLastScore(String lastScore) {
        this.lastScore = lastScore;
    }

    public String getCpqLevelName() {
        return cpqLevelName;
    }

    public void setCpqLevelName(String cpqLevelName) {
        this.cpqLevelName = cpqLevelName;
    }

    public String getCpqLevelDesc() {
        return cpqLevelDesc;
    }

    public void setCpqLevelDesc(String cpqLevelDesc) {
        this.cpqLevelDesc = cpqLevelDesc;
    }

    public List<CpCpqLevelItemVo> getCpCpqLevelItemVos() {
        return cpCpqLevelItemVos;
    }

    public void setCpCpqLevelItemVos(List<CpCpqLevelItemVo> cpCpqLevelItemVos) {
        this.cpCpqLevelItemVos = cpCpqLevelItemVos;
    }
}
