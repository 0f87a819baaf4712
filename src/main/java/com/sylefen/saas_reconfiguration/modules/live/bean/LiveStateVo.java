/*
 * Serializable pair of an int state code and a play URL, the same two values LiveDetailVo carries
 * as state and playUrl. Both are stored and returned unchanged.
 */
package com.sylefen.saas_reconfiguration.modules.live.bean;

import java.io.Serializable;

public class LiveStateVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int state;
    private String playUrl;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }
}
