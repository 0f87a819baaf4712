/*
 * One ranking entry: an int rank, a double score and the ranked user as a UserInfoVo, which is
 * itself Serializable, so the whole entry can be serialized together.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.bean;

import java.io.Serializable;

public class AppsRankInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int rank;
    private double score;
    private UserInfoVo user;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public UserInfoVo getUser() {
        return user;
    }

    public void setUser(UserInfoVo user) {
        this.user = user;
    }
}
