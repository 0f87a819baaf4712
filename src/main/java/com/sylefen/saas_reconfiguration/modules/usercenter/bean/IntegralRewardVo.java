/*
 * Plain data holder for one points reward, built from server data and read by the screen that
 * lists rewards; all four fields are text with no checks.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.bean;

import java.io.Serializable;

/**
 * A reward the user got for points: its picture, title, requirement and description.
 */
public class IntegralRewardVo implements Serializable {

    /**
     * The image address is kept as given; nothing here loads or checks it.
     */
    private String imgUrl;
    private String title;
    /**
     * The requirement is free text, not a number, so comparing it with the user's points means
     * parsing it first.
     */
    private String requirement;
    private String description;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRequirement() {
        return requirement;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
