/*
 * Holds the filtered credits total as a String, so it is shown as received and never parsed here.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.bean;

import java.io.Serializable;

/**
 * The sum of the credits the current filters select.
 */
public class StudyScoreDetailStatsVo implements Serializable {

    private String sumValue;

    public String getSumValue() {
        return sumValue;
    }

    public void setSumValue(String sumValue) {
        this.sumValue = sumValue;
    }
}
