/*
 * Plain data holder for the user's points state, used to show the level and how far the user is
 * from the next one.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.bean;

import java.io.Serializable;

/**
 * The user's points: current score, level and the score of the next level.
 */
public class UserIntegralInfoVo implements Serializable {

    /**
     * The scores are floats, so sums of fractions may not be exact; round them before showing.
     */
    private float curScore;
    private int level;
    /**
     * The points still missing are nextScore minus curScore, for example 120 − 85 = 35; at the top
     * level that difference may be 0 or less.
     */
    private float nextScore;

    public float getCurScore() {
        return curScore;
    }

    public void setCurScore(float curScore) {
        this.curScore = curScore;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public float getNextScore() {
        return nextScore;
    }

    public void setNextScore(float nextScore) {
        this.nextScore = nextScore;
    }
}
