/*
 * Holds one evaluation report as plain fields with getters and setters: the overall score and
 * level, the average to compare against, and three lists for the exams, the level items and the
 * model sub-items. The only logic is hasLastReport, which reads the lastReport int flag, so
 * whoever fills this object decides through that flag whether an earlier report counts as present.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 测评报告（用户某次测评的结果）
 */
public class CpCpqResultVo implements Serializable {

    /**
     * Fixed at 1 so serialized forms stay compatible while the fields do.
     */
    private static final long serialVersionUID = 1L;

    private long id;
    private long cpqId;
    private String cpqName;
    private String imgUrl;
    /**
     * score and avgScore are text while scorePercent is an int; nothing here keeps them
     * consistent, so they must be set together.
     */
    private String score;
    private int scorePercent;
    private String avgScore;
    /**
     * Free text that this class never interprets.
     */
    private String avgType;
    private String cpqLevelName;
    private String cpqLevelDesc;
    /**
     * comType and comLevel are plain ints with no range checks here; a new object reads 0 for
     * both.
     */
    private int comType;
    private int comLevel;
    /**
     * hasLastReport treats only the value 1 as an earlier report; 0, 2 or -1 all read as none.
     */
    private int lastReport;
    /**
     * The three lists are null until set and are stored by reference, so later changes to the
     * caller's list show through here.
     */
    private List<CpCpqExamRelationResultVo> cpCpqExamRelationResultVos;
    private List<CpCpqLevelItemVo> cpCpqLevelItemVos;
    private List<String> modelSubItems;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getScorePercent() {
        return scorePercent;
    }

    public void setScorePercent(int scorePercent) {
        this.scorePercent = scorePercent;
    }

    public String getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(String avgScore) {
        this.avgScore = avgScore;
    }

    public String getAvgType() {
        return avgType;
    }

    public void setAvgType(String avgType) {
        this.avgType = avgType;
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

    public int getComType() {
        return comType;
    }

    public void setComType(int comType) {
        this.comType = comType;
    }

    public int getComLevel() {
        return comLevel;
    }

    public void setComLevel(int comLevel) {
        this.comLevel = comLevel;
    }

    public int getLastReport() {
        return lastReport;
    }

    public void setLastReport(int lastReport) {
        this.lastReport = lastReport;
    }

    public List<CpCpqExamRelationResultVo> getCpCpqExamRelationResultVos() {
        return cpCpqExamRelationResultVos;
    }

    public void setCpCpqExamRelationResultVos(List<CpCpqExamRelationResultVo> cpCpqExamRelationResultVos) {
        this.cpCpqExamRelationResultVos = cpCpqExamRelationResultVos;
    }

    public List<CpCpqLevelItemVo> getCpCpqLevelItemVos() {
        return cpCpqLevelItemVos;
    }

    public void setCpCpqLevelItemVos(List<CpCpqLevelItemVo> cpCpqLevelItemVos) {
        this.cpCpqLevelItemVos = cpCpqLevelItemVos;
    }

    public List<String> getModelSubItems() {
        return modelSubItems;
    }

    public void setModelSubItems(List<String> modelSubItems) {
        this.modelSubItems = modelSubItems;
    }

    /** 是否有上次的报告（lastReport 为 1） */
    public boolean hasLastReport() {
        return lastReport == 1;
    }
}
