/*
 * Holds grading data: an overall score, the list of scored users, and int flags for whether
 * grading is finished and whether more rows follow. It is Serializable but declares no
 * serialVersionUID, so the runtime computes one from the class shape.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.bean;

import java.io.Serializable;
import java.util.List;

public class AppsGradeInfoVo implements Serializable {
    private int isFinishGrade;

    //分数
    private double score;

    private List<ScoreUserInfoVo> gradeList;
    /**
     * Int flag, not a boolean; it holds 0 until it is set.
     */
    private int hasMore;

    public int getIsFinishGrade() {
        return isFinishGrade;
    }

    public void setIsFinishGrade(int isFinishGrade) {
        this.isFinishGrade = isFinishGrade;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public List<ScoreUserInfoVo> getGradeList() {
        return gradeList;
    }

    public void setGradeList(List<ScoreUserInfoVo> gradeList) {
        this.gradeList = gradeList;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }
}
