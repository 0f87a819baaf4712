/*
 * Describes a PK season for display and play. It holds titles, start and end times, the music and
 * rules addresses, the daily match limit, the reward currency, the final rewards text, the daily
 * reward and the ordered list of levels.
 */
package com.sylefen.saas_reconfiguration.modules.pk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A PK season.
 */
public class PkSeasonVo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * PkSubmitVo.seasonId sends this id back with a match's answers.
     */
    private long id;
    private String title;
    private String subTitle;
    /**
     * The unit of this field and of endTime is not stated here, and both are read 0 until set.
     */
    private long startTime;
    private long endTime;
    private String bgmUrl;
    private String ruleUrl;
    /**
     * A value of 0 means there is no limit. Compare it with PkUserInfoVo.countOfDay, the matches
     * played today.
     */
    private int dailyLimit; // matches a day, 0 for no limit
    /**
     * The coin and point fields of PkAwardVo give the amounts, and this field picks which one is
     * the season's currency.
     */
    private int type; // 1 rewards in points, else in coins
    /**
     * This is free text. RewardDialog shows it as is and shows an empty line when it is null.
     */
    private String rewards;
    /**
     * This is null until set.
     */
    private PkDailyAwardVo dailyAwardVo;
    /**
     * Each entry is a PkLevelVo with its own number, stars needed and reward. The list is null
     * until set.
     */
    private List<PkLevelVo> lvList;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getBgmUrl() {
        return bgmUrl;
    }

    public void setBgmUrl(String bgmUrl) {
        this.bgmUrl = bgmUrl;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl;
    }

    public int getDailyLimit() {
        return dailyLimit;
    }

    public void setDailyLimit(int dailyLimit) {
        this.dailyLimit = dailyLimit;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRewards() {
        return rewards;
    }

    public void setRewards(String rewards) {
        this.rewards = rewards;
    }

    public PkDailyAwardVo getDailyAwardVo() {
        return dailyAwardVo;
    }

    public void setDailyAwardVo(PkDailyAwardVo dailyAwardVo) {
        this.dailyAwardVo = dailyAwardVo;
    }

    public List<PkLevelVo> getLvList() {
        return lvList;
    }

    public void setLvList(List<PkLevelVo> lvList) {
        this.lvList = lvList;
    }
}
