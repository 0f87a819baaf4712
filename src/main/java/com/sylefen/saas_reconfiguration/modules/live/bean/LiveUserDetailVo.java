/*
 * Serializable profile of one anchor: id, int state, name, description, cover image and avatar
 * URLs, gender code, live-room id, counts of lives and followers, and whether the current user
 * follows them. hadFollow keeps the raw int, and isHandFollow turns it into a boolean. The counts
 * are plain ints with no link to hadFollow, so changing the follow flag never updates followCount.
 */
package com.sylefen.saas_reconfiguration.modules.live.bean;

import java.io.Serializable;

public class LiveUserDetailVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long liveUserId;
    private int state;
    private String name;
    private String description;
    private String imageUrl;
    private String avatarUrl;
    private int gender;
    private String liveRoomId;
    private int liveCount;
    private int followCount;
    private int hadFollow;

    public long getLiveUserId() {
        return liveUserId;
    }

    public void setLiveUserId(long liveUserId) {
        this.liveUserId = liveUserId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public int getLiveCount() {
        return liveCount;
    }

    public void setLiveCount(int liveCount) {
        this.liveCount = liveCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getHadFollow() {
        return hadFollow;
    }

    public void setHadFollow(int hadFollow) {
        this.hadFollow = hadFollow;
    }

    /** Whether the user follows this anchor (hadFollow 1). */
    public boolean isHandFollow() {
        // True only for exactly 1. A never-set field's default 0, or any other code, reads as not
        // followed.
        return hadFollow == 1;
    }
}
