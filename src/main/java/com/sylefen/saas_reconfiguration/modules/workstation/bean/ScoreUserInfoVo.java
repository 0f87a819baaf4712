/*
 * Serializable scoring entry for one user: the user's name, avatar and sex, whether they have
 * scored, the score itself, when it was given and a text.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.bean;

import java.io.Serializable;

public class ScoreUserInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String realName;
    private String avatar;
    private int sex;
    /**
     * An int flag kept apart from score, because a score of 0 can't by itself show whether the
     * user scored; read this flag for that.
     */
    private int isScore;
    /**
     * A double here, while SubmitScoreVo carries its score as an int.
     */
    private double score;
    private long scoreTime;
    private String content;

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

    public int getIsScore() {
        return isScore;
    }

    public void setIsScore(int isScore) {
        this.isScore = isScore;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public long getScoreTime() {
        return scoreTime;
    }

    public void setScoreTime(long scoreTime) {
        this.scoreTime = scoreTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
