/*
 * Extends DiscussAnswerVo with picture URLs, a favourite count and a comment count, so a list
 * entry carries every answer field plus these three; it adds no logic of its own.
 */
package com.sylefen.saas_reconfiguration.modules.circle.bean;

import java.util.List;

/** One answer in a question's answer list (getAnswerList): an answer with its pictures and counts. */
public class DiscussSubject2MiniVo extends DiscussAnswerVo {

    /**
     * Has its own 1L, separate from the parent's; Java serialization checks each class in the
     * hierarchy by its own serialVersionUID.
     */
    private static final long serialVersionUID = 1L;

    private List<String> imgURLs;
    private int favoriteCount;
    private int countOfComments;

    public List<String> getImgURLs() {
        return imgURLs;
    }

    public void setImgURLs(List<String> imgURLs) {
        this.imgURLs = imgURLs;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public int getCountOfComments() {
        return countOfComments;
    }

    public void setCountOfComments(int countOfComments) {
        this.countOfComments = countOfComments;
    }
}
