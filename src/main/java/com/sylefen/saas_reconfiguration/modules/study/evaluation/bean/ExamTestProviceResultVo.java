/*
 * Serializable overall result: a name, an int score and average, the level bands as
 * ExamTestResultItemVo and the per-dimension scores as ExamTestSuitResultVo. The two lists match
 * what LevelBarView and RadarView draw from, and SuitResultAdapter lists the second.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 测评结果：总分、平均分、等级与各维度得分
 */
public class ExamTestProviceResultVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private int score;
    private int avgScore;
    /**
     * Both lists are null until set and are kept by reference; LevelBarView draws nothing for a
     * null or empty list, and RadarView needs at least three entries.
     */
    private List<ExamTestResultItemVo> examTestResultItemVos;
    private List<ExamTestSuitResultVo> examTestSuitResultVos;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(int avgScore) {
        this.avgScore = avgScore;
    }

    public List<ExamTestResultItemVo> getExamTestResultItemVos() {
        return examTestResultItemVos;
    }

    public void setExamTestResultItemVos(List<ExamTestResultItemVo> examTestResultItemVos) {
        this.examTestResultItemVos = examTestResultItemVos;
    }

    public List<ExamTestSuitResultVo> getExamTestSuitResultVos() {
        return examTestSuitResultVos;
    }

    public void setExamTestSuitResultVos(List<ExamTestSuitResultVo> examTestSuitResultVos) {
        this.examTestSuitResultVos = examTestSuitResultVos;
    }
}
