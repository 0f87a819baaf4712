/*
 * Identifies a match and gives its current state.
 */
package com.sylefen.saas_reconfiguration.modules.pk.bean;

import java.io.Serializable;

/**
 * A match.
 */
public class PkMatchVo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * PkSubmitVo.matchId sends this id back with the answers.
     */
    private long matchId;
    private int state; // 98 and 99: the match is over

    public long getMatchId() {
        return matchId;
    }

    public void setMatchId(long matchId) {
        this.matchId = matchId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
