/*
 * Pairs each player's standing with that player's match outcome, one pair for the user and one for
 * the opponent.
 */
package com.sylefen.saas_reconfiguration.modules.pk.bean;

import java.io.Serializable;

/**
 * The result of a match for both players.
 */
public class PkMatchResultVo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * LevelUpDialog reads only lv and lvInfo from this field. A null here, or a null
     * PkMatchResultVo, leaves that dialog with no icon and no level line.
     */
    private PkUserInfoVo myUserInfo;
    /**
     * This holds the outcome fields, such as stars and level change, while myUserInfo holds the
     * standing after the match.
     */
    private PkMatchUserResultVo myResult;
    private PkUserInfoVo otherUserInfo;
    private PkMatchUserResultVo otherResult;

    public PkUserInfoVo getMyUserInfo() {
        return myUserInfo;
    }

    public void setMyUserInfo(PkUserInfoVo myUserInfo) {
        this.myUserInfo = myUserInfo;
    }

    public PkMatchUserResultVo getMyResult() {
        return myResult;
    }

    public void setMyResult(PkMatchUserResultVo myResult) {
        this.myResult = myResult;
    }

    public PkUserInfoVo getOtherUserInfo() {
        return otherUserInfo;
    }

    public void setOtherUserInfo(PkUserInfoVo otherUserInfo) {
        this.otherUserInfo = otherUserInfo;
    }

    public PkMatchUserResultVo getOtherResult() {
        return otherResult;
    }

    public void setOtherResult(PkMatchUserResultVo otherResult) {
        this.otherResult = otherResult;
    }
}
