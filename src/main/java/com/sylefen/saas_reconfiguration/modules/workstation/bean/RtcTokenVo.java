/*
 * Serializable pair of a room id and the room token that goes with it; both are strings that stay
 * null until their setters are called.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.bean;

import java.io.Serializable;

public class RtcTokenVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String roomId;
    private String roomToken;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomToken() {
        return roomToken;
    }

    public void setRoomToken(String roomToken) {
        this.roomToken = roomToken;
    }
}
