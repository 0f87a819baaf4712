/*
 * Serializable holder for one set of point figures: an int type code, two totals and a rank number
 * kept as text, and an int rank change, with plain getters and setters and no checks.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean;

import java.io.Serializable;

public class MyIntegralVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int type;
    /**
     * The two totals and rankNo are Strings, stored and returned as given with no parsing, while
     * the int fields read 0 until set.
     */
    private String totalForLastDate;
    private String totalForAll;
    private String rankNo;
    private int rankChange;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTotalForLastDate() {
        return totalForLastDate;
    }

    public void setTotalForLastDate(String totalForLastDate) {
        this.totalForLastDate = totalForLastDate;
    }

    public String getTotalForAll() {
        return totalForAll;
    }

    public void setTotalForAll(String totalForAll) {
        this.totalForAll = totalForAll;
    }

    public String getRankNo() {
        return rankNo;
    }

    public void setRankNo(String rankNo) {
        this.rankNo = rankNo;
    }

    public int getRankChange() {
        return rankChange;
    }

    public void setRankChange(int rankChange) {
        this.rankChange = rankChange;
    }
}
