/*
 * Describes one player's standing in a season. It holds identity and avatar, level and stars,
 * coins and points, season totals and rank, and today's counts. The same type describes the user
 * and the opponent in match data, the home data and the season share.
 */
package com.sylefen.saas_reconfiguration.modules.pk.bean;

import java.io.Serializable;

/**
 * A player's standing in a season.
 */
public class PkUserInfoVo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The type carries no check that this id is set, so it reads 0 until set.
     */
    private long userId;
    private String realName;
    private String avatar;
    private int sex;
    /**
     * The dialogs print this as "Lv." followed by the number, and getLevelIconSize turns it into
     * an icon size.
     */
    private int lv;
    /**
     * These are the stars this player holds. PkLevelVo.star is the number needed to pass a level.
     */
    private int star;
    /**
     * This may be null. Both dialogs that read it then show only "Lv." and the number, with no
     * name or icon.
     */
    private PkLevelVo lvInfo;
    /**
     * These are the player's balances, while PkAwardVo holds amounts to be given.
     */
    private int coin;
    private int point;
    /**
     * ShareSeasonDialog prints winNum and totalNum as wins over total, for example 7 and 10 give
     * "7/10".
     */
    private int totalNum;
    private int winNum;
    /**
     * ShareSeasonDialog prints this after "No.", so a rank of 3 gives "No.3".
     */
    private int rank;
    /**
     * These are today's counts, kept apart from the season totals totalNum and winNum.
     */
    private int countOfDay;
    private int winCountOfDay;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getLv() {
        return lv;
    }

    public void setLv(int lv) {
        this.lv = lv;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public PkLevelVo getLvInfo() {
        return lvInfo;
    }

    public void setLvInfo(PkLevelVo lvInfo) {
        this.lvInfo = lvInfo;
    }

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

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getWinNum() {
        return winNum;
    }

    public void setWinNum(int winNum) {
        this.winNum = winNum;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getCountOfDay() {
        return countOfDay;
    }

    public void setCountOfDay(int countOfDay) {
        this.countOfDay = countOfDay;
    }

    public int getWinCountOfDay() {
        return winCountOfDay;
    }

    public void setWinCountOfDay(int winCountOfDay) {
        this.winCountOfDay = winCountOfDay;
    }
}
