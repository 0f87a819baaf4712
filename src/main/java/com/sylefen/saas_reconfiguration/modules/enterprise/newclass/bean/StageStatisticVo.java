/*
 * Mutable holder pairing each completion rate with a text form: a stage name, two doubles and two
 * strings, all behind plain accessors.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean;

import java.io.Serializable;

/**
 * How far the class (or one stage of it) has done its compulsory and optional items: rates from 0 to 1 and the same as percent text.
 */
public class StageStatisticVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until set.
     */
    private String stageName;
    /**
     * The double and its percent string are stored separately and the setters keep no link:
     * setting a rate of 0.5 leaves compulsoryCompletePercent as whatever text was last set, so
     * callers must update both together.
     */
    private double compulsoryCompleteRate;
    /**
     * Same rule as the compulsory pair: noCompulsoryCompleteRate and noCompulsoryCompletePercent
     * change only through their own setters.
     */
    private double noCompulsoryCompleteRate;
    private String compulsoryCompletePercent;
    private String noCompulsoryCompletePercent;

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public double getCompulsoryCompleteRate() {
        return compulsoryCompleteRate;
    }

    public void setCompulsoryCompleteRate(double compulsoryCompleteRate) {
        this.compulsoryCompleteRate = compulsoryCompleteRate;
    }

    public double getNoCompulsoryCompleteRate() {
        return noCompulsoryCompleteRate;
    }

    public void setNoCompulsoryCompleteRate(double noCompulsoryCompleteRate) {
        this.noCompulsoryCompleteRate = noCompulsoryCompleteRate;
    }

    public String getCompulsoryCompletePercent() {
        return compulsoryCompletePercent;
    }

    public void setCompulsoryCompletePercent(String compulsoryCompletePercent) {
        this.compulsoryCompletePercent = compulsoryCompletePercent;
    }

    public String getNoCompulsoryCompletePercent() {
        return noCompulsoryCompletePercent;
    }

    public void setNoCompulsoryCompletePercent(String noCompulsoryCompletePercent) {
        this.noCompulsoryCompletePercent = noCompulsoryCompletePercent;
    }
}
