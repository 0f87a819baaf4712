/*
 * Serializable record of a room with its id, a ticket, the id of the user it comes from and a
 * publish level, all kept as strings.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.bean;

import java.io.Serializable;

public class RtcMyRoomVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String roomId;
    private String ticket;
    private String fromUserId;
    /**
     * Kept as a string, not a number or enum, so any value is stored exactly as given.
     */
    private String publishLevel;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getPublishLevel() {
        return publishLevel;
    }

    public void setPublishLevel(String publishLevel) {
        this.publishLevel = publishLevel;
    }
}
