/*
 * Carries a vote's settings as a Serializable bean: the title, the end time, the option texts, an
 * optional picture URL and two int settings. It has plain accessors and no checks.
 */
package com.sylefen.saas_reconfiguration.modules.circle.bean;

import java.io.Serializable;
import java.util.List;

public class DiscussVoteSubjectPVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A long end time, 0 until set; nothing here checks that it lies after the current time or
     * fixes its unit.
     */
    private long endTime;
    private String title;
    /**
     * The option texts in list order, stored as given, so duplicate options or an empty list pass
     * through unchanged.
     */
    private List<String> voteItems;
    /**
     * voteType and voteNum are plain ints that default to 0; their allowed values are not defined
     * here, and voteNum is not checked against the size of voteItems.
     */
    private int voteType;
    private int voteNum;
    private String imgURL;

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getVoteItems() {
        return voteItems;
    }

    public void setVoteItems(List<String> voteItems) {
        this.voteItems = voteItems;
    }

    public int getVoteType() {
        return voteType;
    }

    public void setVoteType(int voteType) {
        this.voteType = voteType;
    }

    public int getVoteNum() {
        return voteNum;
    }

    public void setVoteNum(int voteNum) {
        this.voteNum = voteNum;
    }

    public String getImgURL() {
        return imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }
}
