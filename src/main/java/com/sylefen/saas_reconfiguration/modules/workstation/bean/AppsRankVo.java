/*
 * Holds only an int flag that controls whether ranking is shown, with a fixed serialVersionUID.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.bean;

import java.io.Serializable;

public class AppsRankVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int isShowRanking;

    public int getIsShowRanking() {
        return isShowRanking;
    }

    public void setIsShowRanking(int isShowRanking) {
        this.isShowRanking = isShowRanking;
    }
}
