/*
 * One player's entry in a game ranking: identity, avatar, gender, place and score. GameInfoVo uses
 * it both for the user's own rank and for each entry of the top list.
 */
package com.sylefen.saas_reconfiguration.modules.study_game.bean;

import java.io.Serializable;

/**
 * A player's rank in a study game.
 */
public class GameUserVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String userId;
    private String nickName;
    private String avatarUrl;
    /**
     * gender is an int whose codes are not defined in this class.
     */
    private int gender;
    private int rankNum; // 0 or less: not ranked
    /**
     * score is held as text, so it is shown as given and is not summed or compared as a number
     * here.
     */
    private String score;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getRankNum() {
        return rankNum;
    }

    public void setRankNum(int rankNum) {
        this.rankNum = rankNum;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
