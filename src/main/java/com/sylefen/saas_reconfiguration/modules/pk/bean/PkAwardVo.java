/*
 * Holds one reward as plain serializable data. It carries a coin amount, a point amount and a free
 * text, each set and read through its own accessor with no checks.
 */
package com.sylefen.saas_reconfiguration.modules.pk.bean;

import java.io.Serializable;

/**
 * A level's reward: points, coins and an extra text.
 */
public class PkAwardVo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Both amounts are ints that read 0 until set.
     */
    private int coin;
    private int point;
    private String extra;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
