/*
 * Describes a season's daily reward. It holds a show flag, the number of wins a day that earns the
 * reward, and the reward itself as a nested PkAwardVo.
 */
package com.sylefen.saas_reconfiguration.modules.pk.bean;

import java.io.Serializable;

/**
 * The daily reward for winning a number of matches in a day.
 */
public class PkDailyAwardVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int isShow; // 1 shows the daily reward
    private int awardWinCount; // wins a day needed for the reward
    /**
     * This is null until it is set, so callers must check it before reading its coin or point.
     */
    private PkAwardVo awardVo;

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getAwardWinCount() {
        return awardWinCount;
    }

    public void setAwardWinCount(int awardWinCount) {
        this.awardWinCount = awardWinCount;
    }

    public PkAwardVo getAwardVo() {
        return awardVo;
    }

    public void setAwardVo(PkAwardVo awardVo) {
        this.awardVo = awardVo;
    }
}
