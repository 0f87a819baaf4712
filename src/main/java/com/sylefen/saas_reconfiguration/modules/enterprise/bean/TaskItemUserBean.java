/*
 * Serializable plain holder of a user's feedback on one task item, stored as given: the 0-100
 * range of completionRate is not enforced, and the image URLs stay one joined string for callers
 * to split.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.bean;

import java.io.Serializable;

/**
 * The user's feedback on a task item: how far it is done (0-100), the summary, the address and
 * the uploaded image URLs joined with commas.
 */
public class TaskItemUserBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int    completionRate;
    private String remarks;
    private String address;
    /**
     * Joining "u1" and "u2" gives "u1,u2", and splitting on commas yields them back.
     */
    private String imageUrlSet;

    public int getCompletionRate() {
        return completionRate;
    }

    public void setCompletionRate(int completionRate) {
        this.completionRate = completionRate;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getImageUrlSet() {
        return imageUrlSet;
    }

    public void setImageUrlSet(String imageUrlSet) {
        this.imageUrlSet = imageUrlSet;
    }
}
