/*
 * Serializable snapshot of one live session as the client sees it. It holds the anchor's identity
 * and images, the session's name, tag and times, its state, chat-room and live-room ids, a play
 * URL, and the current user's follow and reservation status. Flags arrive as raw int codes, with
 * boolean helpers at the end of the class. ReserveDialog reads the name and begin time, and seeds
 * its button state from the follow and reservation helpers. Setters store values as given, with no
 * checks.
 */
package com.sylefen.saas_reconfiguration.modules.live.bean;

import java.io.Serializable;

public class LiveDetailVo implements Serializable {

    /**
     * Fixed serialization version: changing it makes instances serialized under the old value fail
     * to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private long liveId;
    private long liveUserId;
    private String liveUserName;
    private String liveUserImageUrl;
    private String avatarUrl;
    private int gender;
    private long orgId;
    private String imageUrl;
    private String name;
    private String description;
    private String tag;
    /**
     * ReserveDialog passes this to Joda's DateTime(long), which reads it as milliseconds since the
     * epoch. An unset 0 therefore displays the epoch instant rather than an empty time.
     */
    private long beginTime;
    private long endTime;
    private long realBeginTime;
    private int state;
    /**
     * Kept as the raw int the server sends. The isCanReview helper below turns it into a boolean,
     * so the setter still takes an int.
     */
    private int canReview;
    private int sendNotice;
    private long resourceId;
    private String originalName;
    /**
     * ReserveDialog reads this only once, through isHadFollow in its constructor. Later changes
     * here do not reach an open dialog, which is updated through setFollowed instead.
     */
    private int hadFollow;
    /**
     * Read once by ReserveDialog's constructor through isHadReservation. An open dialog learns of
     * changes only through setReserved.
     */
    private int hadReservation;
    private long chatRoomId;
    private String chatRoomUuid;
    private String liveRoomId;
    private String userUuid;
    private String playUrl;

    public long getLiveId() {
        return liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public long getLiveUserId() {
        return liveUserId;
    }

    public void setLiveUserId(long liveUserId) {
        this.liveUserId = liveUserId;
    }

    public String getLiveUserName() {
        return liveUserName;
    }

    public void setLiveUserName(String liveUserName) {
        this.liveUserName = liveUserName;
    }

    public String getLiveUserImageUrl() {
        return liveUserImageUrl;
    }

    public void setLiveUserImageUrl(String liveUserImageUrl) {
        this.liveUserImageUrl = liveUserImageUrl;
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

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getRealBeginTime() {
        return realBeginTime;
    }

    public void setRealBeginTime(long realBeginTime) {
        this.realBeginTime = realBeginTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getCanReview() {
        return canReview;
    }

    public void setCanReview(int canReview) {
        this.canReview = canReview;
    }

    public int getSendNotice() {
        return sendNotice;
    }

    public void setSendNotice(int sendNotice) {
        this.sendNotice = sendNotice;
    }

    public long getResourceId() {
        return resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public String getOriginalName() {
        return originalName;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public int getHadFollow() {
        return hadFollow;
    }

    public void setHadFollow(int hadFollow) {
        this.hadFollow = hadFollow;
    }

    public int getHadReservation() {
        return hadReservation;
    }

    public void setHadReservation(int hadReservation) {
        this.hadReservation = hadReservation;
    }

    public long getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(long chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public String getChatRoomUuid() {
        return chatRoomUuid;
    }

    public void setChatRoomUuid(String chatRoomUuid) {
        this.chatRoomUuid = chatRoomUuid;
    }

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    /** Whether the live may be watched again afterwards: the server sends 1 for yes, 0 for no. */
    public boolean isCanReview() {
        // Only exactly 1 yields true. Any other code, such as 2 or the default 0 of a field never
        // set, reads as false; the three helpers below follow the same rule.
        return canReview == 1;
    }

    /** Whether a notice is pushed for the live: the server sends 1 for yes, 0 for no. */
    public boolean isSendNotice() {
        return sendNotice == 1;
    }

    /** Whether the user follows the anchor: the server sends 1 for yes, 0 for no. */
    public boolean isHadFollow() {
        // Feeds ReserveDialog's initial followed flag, which decides whether its follow button
        // starts disabled.
        return hadFollow == 1;
    }

    /** Whether the user has reserved the live: the server sends 1 for yes, 0 for no. */
    public boolean isHadReservation() {
        // Feeds ReserveDialog's initial reserved flag, which picks between the reserve and
        // cancel-reservation labels.
        return hadReservation == 1;
    }
}
