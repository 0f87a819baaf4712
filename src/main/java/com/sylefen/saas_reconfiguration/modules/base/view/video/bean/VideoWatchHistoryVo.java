/*
 * One row of the video_watch_history table, mapped by the LiteOrm annotations. Only watchTime and
 * videoUrl have accessors; the id is the ORM's own key.
 */
package com.sylefen.saas_reconfiguration.modules.base.view.video.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import java.io.Serializable;

/**
 * How far a video was watched, looked up by its url.
 */
@Table("video_watch_history")
public class VideoWatchHistoryVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int watchTime;
    private String videoUrl;
    /**
     * Assigned by the ORM on insert through auto-increment; it stays 0 in an object that was never
     * saved.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long id;

    public int getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(int watchTime) {
        this.watchTime = watchTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
