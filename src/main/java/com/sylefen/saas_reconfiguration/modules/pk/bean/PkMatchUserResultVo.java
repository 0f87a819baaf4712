/*
 * Reports one player's outcome of a match. It holds the result kind, the score, the current
 * winning streak, and how stars and level moved.
 */
package com.sylefen.saas_reconfiguration.modules.pk.bean;

import java.io.Serializable;

/**
 * One player's result of a match.
 */
public class PkMatchUserResultVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int resultType; // 1 win, 2 lost, 3 draw, 4 opponent quit, 5 lost by quitting
    /**
     * This holds the match total, while each PkQuestionResultVo carries a per-question score.
     */
    private int score;
    private int victories; // wins in a row
    /**
     * This is a count read together with starStatus, which says whether the stars were gained or
     * lost.
     */
    private int starChangeCount;
    private int starStatus; // 1 stars gained, else lost
    /**
     * Any value other than 2 means the level did not rise.
     */
    private int levelStatus; // 2 level up

    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getVictories() {
        return victories;
    }

    public void setVictories(int victories) {
        this.victories = victories;
    }

    public int getStarChangeCount() {
        return starChangeCount;
    }

    public void setStarChangeCount(int starChangeCount) {
        this.starChangeCount = starChangeCount;
    }

    public int getStarStatus() {
        return starStatus;
    }

    public void setStarStatus(int starStatus) {
        this.starStatus = starStatus;
    }

    public int getLevelStatus() {
        return levelStatus;
    }

    public void setLevelStatus(int levelStatus) {
        this.levelStatus = levelStatus;
    }
}
