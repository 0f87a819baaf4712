/*
 * Plain data holder for one points level as parsed from the server; it has getters and setters
 * only and runs no checks, so nothing here keeps minScore at or below maxScore.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.bean;

import java.io.Serializable;

/**
 * A points level: its number, the score range it covers and its title.
 */
public class IntegralRankVo implements Serializable {

    private int level;
    /**
     * The two bounds are set separately, so a level whose range is empty or inverted is stored as
     * given.
     */
    private int minScore;
    private int maxScore;
    private String title;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getMinScore() {
        return minScore;
    }

    public void setMinScore(int minScore) {
        this.minScore = minScore;
    }

    public int getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(int maxScore) {
        this.maxScore = maxScore;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
