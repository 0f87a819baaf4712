/*
 * Serializable result for a finished live: the anchor's name, avatar URL and int gender code, plus
 * a long timeLimit and a long totalCount. Values are stored unchanged, so any formatting is left
 * to the reader.
 */
package com.sylefen.saas_reconfiguration.modules.live.bean;

import java.io.Serializable;

public class LiveFinishResultVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String liveUserName;
    private String avatarUrl;
    private int gender;
    /**
     * Held as long here, while LiveSimpleVo keeps timeLimit as an int. Copying this value into
     * that class needs an explicit narrowing cast.
     */
    private long timeLimit;
    private long totalCount;

    public String getLiveUserName() {
        return liveUserName;
    }

    public void setLiveUserName(String liveUserName) {
        this.liveUserName = liveUserName;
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

    public long getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(long timeLimit) {
        this.timeLimit = timeLimit;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }
}
