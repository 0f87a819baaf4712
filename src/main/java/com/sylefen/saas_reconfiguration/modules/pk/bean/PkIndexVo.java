/*
 * Bundles what a PK home screen needs into one serializable object. It holds a flag for whether
 * this app version can play, the current season, and the user's standing in that season.
 */
package com.sylefen.saas_reconfiguration.modules.pk.bean;

import java.io.Serializable;

/**
 * The PK home data: the season and the user's standing in it.
 */
public class PkIndexVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int isSupportAppVer; // 1 when this app version can play the season
    /**
     * This is null until set, like userInfo below, because nothing here fills in a default.
     */
    private PkSeasonVo seasonInfo;
    /**
     * This is the same type that the match and result objects use for each player.
     */
    private PkUserInfoVo userInfo;

    public int getIsSupportAppVer() {
        return isSupportAppVer;
    }

    public void setIsSupportAppVer(int isSupportAppVer) {
        this.isSupportAppVer = isSupportAppVer;
    }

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
