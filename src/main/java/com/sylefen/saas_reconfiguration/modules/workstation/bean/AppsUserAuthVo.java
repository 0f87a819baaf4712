/*
 * Serializable holder of six int flags, read and written through plain getters and setters. No
 * value is checked or defaulted beyond Java's zero, so an unset flag reads as 0.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.bean;

import java.io.Serializable;

public class AppsUserAuthVo implements Serializable {
    /**
     * The flags are ints rather than booleans, so any int can be stored; nothing here limits them
     * to 0 and 1.
     */
    private int isNeedScore;
    private int isAllowComment;
    private int isShowRefuse;
    private int isShowScore;
    private int recall;
    private int isShowEdit;

    public int getIsNeedScore() {
        return isNeedScore;
    }

    public void setIsNeedScore(int isNeedScore) {
        this.isNeedScore = isNeedScore;
    }

    public int getIsAllowComment() {
        return isAllowComment;
    }

    public void setIsAllowComment(int isAllowComment) {
        this.isAllowComment = isAllowComment;
    }

    public int getIsShowRefuse() {
        return isShowRefuse;
    }

    public void setIsShowRefuse(int isShowRefuse) {
        this.isShowRefuse = isShowRefuse;
    }

    public int getIsShowScore() {
        return isShowScore;
    }

    public void setIsShowScore(int isShowScore) {
        this.isShowScore = isShowScore;
    }

    public int getRecall() {
        return recall;
    }

    public void setRecall(int recall) {
        this.recall = recall;
    }

    public int getIsShowEdit() {
        return isShowEdit;
    }

    public void setIsShowEdit(int isShowEdit) {
        this.isShowEdit = isShowEdit;
    }
}
