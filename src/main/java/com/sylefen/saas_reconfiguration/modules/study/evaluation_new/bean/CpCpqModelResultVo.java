/*
 * Holds the result of one model within an evaluation report as plain fields with getters and
 * setters, and carries the results nested under it as a list of CpCpqComResultVo. Scores are kept
 * as strings while their percentages are ints, so the two are set and read separately; nothing
 * here converts one into the other or checks that they agree.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 测评模型结果
 */
public class CpCpqModelResultVo implements Serializable {

    /**
     * Fixed at 1 so Java serialization keeps accepting older serialized forms of this object while
     * its fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private long id;
    private long cpqLevelItemId;
    private String cpqModelName;
    private String cpqModelDesc;
    /**
     * Score and lastScore are text as received, not numbers, so any arithmetic or comparison on
     * them needs parsing first.
     */
    private String score;
    private String lastScore;
    /**
     * Whole-number percentages beside the text scores; an unset one reads 0, which cannot be told
     * apart from a real zero.
     */
    private int scorePercent;
    private int lastScorePercent;
    private int avgScorePercent;
    private String cpqLevelName;
    private String cpqLevelDesc;
    /**
     * Kept as an int flag; nothing here limits it to particular values.
     */
    private int cpqLevelIsCompulsory;
    /**
     * Null until set and stored as given, so callers iterating it must handle null as well as an
     * empty list.
     */
    private List<CpCpqComResultVo> cpCpqComResultVos;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCpqLevelItemId() {
        return cpqLevelItemId;
    }

    public void setCpqLevelItemId(long cpqLevelItemId) {
        this.cpqLevelItemId = cpqLevelItemId;
    }

    public String getCpqModelName() {
        return cpqModelName;
    }

    public void setCpqModelName(String cpqModelName) {
        this.cpqModelName = cpqModelName;
    }

    public String getCpqModelDesc() {
        return cpqModelDesc;
    }

    public void setCpqModelDesc(String cpqModelDesc) {
        this.cpqModelDesc = cpqModelDesc;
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

    public int getScorePercent() {
        return scorePercent;
    }

    public void setScorePercent(int scorePercent) {
        this.scorePercent = scorePercent;
    }

    public int getLastScorePercent() {
        return lastScorePercent;
    }

    public void setLastScorePercent(int lastScorePercent) {
        this.lastScorePercent = lastScorePercent;
    }

    public int getAvgScorePercent() {
        return avgScorePercent;
    }

    public void setAvgScorePercent(int avgScorePercent) {
        this.avgScorePercent = avgScorePercent;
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

    public int getCpqLevelIsCompulsory() {
        return cpqLevelIsCompulsory;
    }

    public void setCpqLevelIsCompulsory(int cpqLevelIsCompulsory) {
        this.cpqLevelIsCompulsory = cpqLevelIsCompulsory;
    }

    public List<CpCpqComResultVo> getCpCpqComResultVos() {
        return cpCpqComResultVos;
    }

    public void setCpCpqComResultVos(List<CpCpqComResultVo> cpCpqComResultVos) {
        this.cpCpqComResultVos = cpCpqComResultVos;
    }
}
