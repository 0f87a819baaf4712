package com.sylefen.saas_reconfiguration.modules.workstation.bean;

/**
 * Ranking display setting; isShowRanking is an int flag.
 */
public class AppsRankVo {

    private int isShowRanking;

    public int getIsShowRanking() {
        return isShowRanking;
    }

    public void setIsShowRanking(int isShowRanking) {
        this.isShowRanking = isShowRanking;
    }
}
