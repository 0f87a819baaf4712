/*
 * Serializable summary of one live for list rows: state, cover and anchor images, id, name, anchor
 * name, tag, begin time, watch count, time limit and review URL. Several names differ from
 * LiveDetailVo's (liveName versus name, liveTag versus tag), so mapping between the two must go
 * field by field. Setters store values unchanged.
 */
package com.sylefen.saas_reconfiguration.modules.live.bean;

import java.io.Serializable;

public class LiveSimpleVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int state;
    private String imageUrl;
    private String liveUserImageUrl;
    private long liveId;
    private String liveName;
    private String liveUserName;
    private String liveTag;
    private long beginTime;
    /**
     * Held as a long, like the counts in WatchCountVo and LiveFinishResultVo.totalCount.
     */
    private long watchCount;
    /**
     * An int here but a long in LiveFinishResultVo. Assigning that value here needs a cast, which
     * wraps any value above Integer.MAX_VALUE.
     */
    private int timeLimit;
    private String reviewUrl;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLiveUserImageUrl() {
        return liveUserImageUrl;
    }

    public void setLiveUserImageUrl(String liveUserImageUrl) {
        this.liveUserImageUrl = liveUserImageUrl;
    }

    public long getLiveId() {
        return liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public String getLiveUserName() {
        return liveUserName;
    }

    public void setLiveUserName(String liveUserName) {
        this.liveUserName = liveUserName;
    }

    public String getLiveTag() {
        return liveTag;
    }

    public void setLiveTag(String liveTag) {
        this.liveTag = liveTag;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(long watchCount) {
        this.watchCount = watchCount;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public String getReviewUrl() {
        return reviewUrl;
    }

    public void setReviewUrl(String reviewUrl) {
        this.reviewUrl = reviewUrl;
    }
}
