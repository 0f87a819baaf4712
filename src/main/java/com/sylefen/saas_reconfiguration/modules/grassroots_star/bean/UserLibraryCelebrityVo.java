/*
 * Holds one star-student entry: a User paired with share, appraisal and coin counts.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.bean;

import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.User;
import java.io.Serializable;

/**
 * A star student: a user with the counts of the library items they shared.
 */
public class UserLibraryCelebrityVo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Stays null until set; no default User is created.
     */
    private User user;
    private long shareCount;
    private long appraiseCount;
    /**
     * A String, while the other two counts are longs, so it is kept as given and not summed or
     * compared as a number here.
     */
    private String coinCount;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public long getShareCount() {
        return shareCount;
    }

    public void setShareCount(long shareCount) {
        this.shareCount = shareCount;
    }

    public long getAppraiseCount() {
        return appraiseCount;
    }

    public void setAppraiseCount(long appraiseCount) {
        this.appraiseCount = appraiseCount;
    }

    public String getCoinCount() {
        return coinCount;
    }

    public void setCoinCount(String coinCount) {
        this.coinCount = coinCount;
    }
}
