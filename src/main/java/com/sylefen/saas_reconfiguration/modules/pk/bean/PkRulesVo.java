/*
 * Holds a match's rules. At present the only rule is the time allowed for one question.
 */
package com.sylefen.saas_reconfiguration.modules.pk.bean;

import java.io.Serializable;

/**
 * The rules of a match.
 */
public class PkRulesVo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * This is read 0 until set.
     */
    private long countdown; // time for one question, in milliseconds

    public long getCountdown() {
        return countdown;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }
}
