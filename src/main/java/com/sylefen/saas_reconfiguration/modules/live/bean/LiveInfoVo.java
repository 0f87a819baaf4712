/*
 * Serializable form of a live's editable settings: schedule, name, description, tag, cover image
 * URL, resource id and two int flags. It carries the same-named fields as LiveDetailVo but none of
 * its anchor, state or room data. Setters store values unchanged.
 */
package com.sylefen.saas_reconfiguration.modules.live.bean;

import java.io.Serializable;

public class LiveInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Plain long with no checks. Nothing here keeps endTime after beginTime, so the setters accept
     * any order.
     */
    private long beginTime;
    private long endTime;
    private String name;
    private String description;
    private String tag;
    /**
     * Raw int sharing its name with LiveDetailVo.canReview, whose helper treats only 1 as true.
     * This class has no such helper, so callers compare the int themselves; the same holds for
     * sendNotice.
     */
    private int canReview;
    private int sendNotice;
    private String imageUrl;
    private long resourceId;

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getCanReview() {
        return canReview;
    }

    public void setCanReview(int canReview) {
        this.canReview = canReview;
    }

    public int getSendNotice() {
        return sendNotice;
    }

    public void setSendNotice(int sendNotice) {
        this.sendNotice = sendNotice;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getResourceId() {
        return resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }
}
