/*
 * Pairs a season with the user's standing in it, and this pair is the data ShareSeasonDialog
 * draws.
 */
package com.sylefen.saas_reconfiguration.modules.pk.bean;

import java.io.Serializable;

/**
 * A season with the user's standing, for the season share.
 */
public class PkUserSeasonVo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * ShareSeasonDialog shows an empty title line when this is null.
     */
    private PkSeasonVo seasonInfo;
    /**
     * ShareSeasonDialog skips the name, level and record lines when this is null.
     */
    private PkUserInfoVo userInfo;

    public PkSeasonVo getSeasonInfo() {
        return seasonInfo;
    }

    public void setSeasonInfo(PkSeasonVo seasonInfo) {
        this.seasonInfo = seasonInfo;
    }

    public PkUserInfoVo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(PkUserInfoVo userInfo) {
        this.userInfo = userInfo;
    }
}
