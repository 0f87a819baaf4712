/*
 * Plain holder pairing an album name with its videos; the list is stored as passed, without
 * copying.
 */
package com.sylefen.saas_reconfiguration.function.video.album;

import com.sylefen.saas_reconfiguration.function.video.bean.Video;

import java.util.List;

public final class VideoAlbum {

    public String name;
    public List<Video> videos;

    public VideoAlbum(String name, List<Video> videos) {
        this.name = name;
        this.videos = videos;
    }

}
