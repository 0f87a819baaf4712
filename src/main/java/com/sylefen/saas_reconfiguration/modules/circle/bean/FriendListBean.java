/*
 * Holds the chosen users and their ids as two lists that both start empty and are copied whenever
 * they are set.
 */
package com.sylefen.saas_reconfiguration.modules.circle.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The friends chosen to be mentioned (@) in a topic, passed between the topic and the friend picker. */
public class FriendListBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Each list is set and read on its own, and updating one does not touch the other, so whoever
     * fills the bean must keep each id in line with its user.
     */
    private List<UserInfo3rdVo> chosenList = new ArrayList<UserInfo3rdVo>();
    private List<Long> chosenUserIdList = new ArrayList<Long>();

    public List<UserInfo3rdVo> getChosenList() {
        return chosenList;
    }

    public void setChosenList(List<UserInfo3rdVo> chosenList) {
        // Copies the given list, so the caller's later changes do not show here; passing null
        // throws NullPointerException from the ArrayList constructor.
        this.chosenList = new ArrayList<UserInfo3rdVo>(chosenList);
    }

    public List<Long> getChosenUserIdList() {
        // Returns the stored list itself rather than a copy, so anything added through it changes
        // the bean.
        return chosenUserIdList;
    }

    public void setChosenUserIdList(List<Long> chosenUserIdList) {
        this.chosenUserIdList = new ArrayList<Long>(chosenUserIdList);
    }
}
