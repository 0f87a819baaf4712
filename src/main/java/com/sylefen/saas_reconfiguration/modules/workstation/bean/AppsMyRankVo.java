/*
 * Holds one user's ranking result: the rank details, a surpass rate kept as a String rather than a
 * number, and an int finished flag. Its fixed serialVersionUID keeps the serialized form
 * compatible when the class changes.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.bean;

import java.io.Serializable;

public class AppsMyRankVo implements Serializable {

    private static final long serialVersionUID = 1L;

    //user排名信息
    private AppsRankInfoVo submitUserRank;

    /**
     * Kept as text, so any math on it needs parsing first.
     */
    private String surpassRate;

    private int isFinished;

    public AppsRankInfoVo getSubmitUserRank() {
        return submitUserRank;
    }

    public void setSubmitUserRank(AppsRankInfoVo submitUserRank) {
        this.submitUserRank = submitUserRank;
    }

    public String getSurpassRate() {
        return surpassRate;
    }

    public void setSurpassRate(String surpassRate) {
        this.surpassRate = surpassRate;
    }

    public int getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }
}
