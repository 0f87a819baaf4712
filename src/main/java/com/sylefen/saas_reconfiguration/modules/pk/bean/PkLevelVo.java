/*
 * Describes one level of a season. It holds the level's number, name and icon, the stars needed to
 * pass it, and the reward for reaching it.
 */
package com.sylefen.saas_reconfiguration.modules.pk.bean;

import java.io.Serializable;

/**
 * One level of a season.
 */
public class PkLevelVo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The user's lv in PkUserInfoVo is the number of a level like this one.
     */
    private int lvNo;
    private String name;
    private String icon;
    private int star; // stars needed to pass the level
    /**
     * This may be null, and it is null until set.
     */
    private PkAwardVo awardInfo;

    public int getLvNo() {
        return lvNo;
    }

    public void setLvNo(int lvNo) {
        this.lvNo = lvNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public PkAwardVo getAwardInfo() {
        return awardInfo;
    }

    public void setAwardInfo(PkAwardVo awardInfo) {
        this.awardInfo = awardInfo;
    }
}
