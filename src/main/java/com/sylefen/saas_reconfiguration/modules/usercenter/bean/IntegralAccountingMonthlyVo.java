/*
 * Holds one month's points total, with both values kept as display text.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.bean;

import java.io.Serializable;

/**
 * The points of one month (month as text, e.g. 2024-05; amount as signed text, e.g. +12.0).
 */
public class IntegralAccountingMonthlyVo implements Serializable {

    private String month;
    /**
     * amount carries its sign as text, so it is shown as given and must be parsed before any
     * arithmetic.
     */
    private String amount;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
