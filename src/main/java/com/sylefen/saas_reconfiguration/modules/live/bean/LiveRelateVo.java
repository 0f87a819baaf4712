/*
 * Serializable bundle of the ids and addresses tied to one live session. It holds the live id,
 * live-room id, chat-room id and uuid, a mixedUuid, a publish URL, the real begin time, a level
 * string, a schoSPAccessToken and a list of LiveResourceVo entries. Every value is stored by
 * reference and returned as given. The resource list is the caller's own List object, so changes
 * made through either side are seen by both.
 */
package com.sylefen.saas_reconfiguration.modules.live.bean;

import java.io.Serializable;
import java.util.List;

public class LiveRelateVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long liveId;
    private String liveRoomId;
    /**
     * A long here while the chat-room uuid beside it is a String. UserInfoDialog converts the same
     * kind of id with String.valueOf before sending it.
     */
    private long chatRoomId;
    private String chatRoomUuid;
    private String mixedUuid;
    private String publishUrl;
    private long realBeginTime;
    private String level;
    private String schoSPAccessToken;
    /**
     * Null until set, since there is no default list. Code iterating it must check for null first.
     */
    private List<LiveResourceVo> resourceList;

    public long getLiveId() {
        return liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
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

    public String getMixedUuid() {
        return mixedUuid;
    }

    public void setMixedUuid(String mixedUuid) {
        this.mixedUuid = mixedUuid;
    }

    public String getPublishUrl() {
        return publishUrl;
    }

    public void setPublishUrl(String publishUrl) {
        this.publishUrl = publishUrl;
    }

    public long getRealBeginTime() {
        return realBeginTime;
    }

    public void setRealBeginTime(long realBeginTime) {
        this.realBeginTime = realBeginTime;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getSchoSPAccessToken() {
        return schoSPAccessToken;
    }

    public void setSchoSPAccessToken(String schoSPAccessToken) {
        this.schoSPAccessToken = schoSPAccessToken;
    }

    public List<LiveResourceVo> getResourceList() {
        return resourceList;
    }

    public void setResourceList(List<LiveResourceVo> resourceList) {
        this.resourceList = resourceList;
    }
}
