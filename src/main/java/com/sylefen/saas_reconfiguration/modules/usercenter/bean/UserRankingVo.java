/*
 * Plain data holder for one entry in a ranking, holding both who the user is and where they stand;
 * all fields come from the server unchecked.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.bean;

import java.io.Serializable;

/**
 * A user's place in a ranking: rank, score, how many are ranked, and who it is.
 */
public class UserRankingVo implements Serializable {

    private long userId;
    private String realName;
    /**
     * An image address kept as text; nothing here loads it.
     */
    private String avatarURL;
    /**
     * A raw int code, passed through as received and not interpreted here.
     */
    private int sex;
    /**
     * The score is text as received, so it is not parsed or sorted numerically here.
     */
    private String totalScore;
    /**
     * The position is read against rankingCount, for example rankNo 3 of rankingCount 50; in an
     * instance where neither was set, both are 0.
     */
    private int rankNo;
    private int rankingCount;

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

    public String getAvatarURL() {
        return avatarURL;
    }

    public void setAvatarURL(String avatarURL) {
        this.avatarURL = avatarURL;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public int getRankNo() {
        return rankNo;
    }

    public void setRankNo(int rankNo) {
        this.rankNo = rankNo;
    }

    public int getRankingCount() {
        return rankingCount;
    }

    public void setRankingCount(int rankingCount) {
        this.rankingCount = rankingCount;
    }
}
