/*
 * Plain Serializable holder for one dimension's name, its score and its full score.
 */
package com.sylefen.saas_reconfiguration.modules.practise.bean;

import java.io.Serializable;
import java.util.List;

/** One dimension of a scored answer (a corner of the radar chart). */
public class DimeResultVo implements Serializable {
    public String dimeName;
    public float score;
    /**
     * RadarChartHelper divides score by this value to place the corner; a full score of 0 or less
     * puts the corner at 0.
     */
    public float fullScore;

    public String getDimeName() {
        return dimeName;
    }

    public void setDimeName(String dimeName) {
        this.dimeName = dimeName;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getFullScore() {
        return fullScore;
    }

    public void setFullScore(float fullScore) {
        this.fullScore = fullScore;
    }

}
