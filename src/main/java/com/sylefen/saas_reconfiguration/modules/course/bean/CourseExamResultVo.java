/*
 * Serializable holder parsed from the exercise-state reply. CourseExerciseStateCallback checks
 * hasExamFlag first and reads examId and joinFlag only when it is 1.
 */
package com.sylefen.saas_reconfiguration.modules.course.bean;

import java.io.Serializable;

/**
 * 课后习题状态：是否有习题、习题考试ID、是否已参加
 */
public class CourseExamResultVo implements Serializable {

    private int hasExamFlag; // 1 有课后习题
    /**
     * Copied into the activity's examId, where 0 means no exercise.
     */
    private long examId;
    private int joinFlag;    // 1 已参加

    public int getHasExamFlag() {
        return hasExamFlag;
    }

    public void setHasExamFlag(int hasExamFlag) {
        this.hasExamFlag = hasExamFlag;
    }

    public long getExamId() {
        return examId;
    }

    public void setExamId(long examId) {
        this.examId = examId;
    }

    public int getJoinFlag() {
        return joinFlag;
    }

    public void setJoinFlag(int joinFlag) {
        this.joinFlag = joinFlag;
    }
}
