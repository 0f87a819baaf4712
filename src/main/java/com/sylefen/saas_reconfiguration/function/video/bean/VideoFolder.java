/*
 * Groups Video entries under one directory. The list starts empty rather than null, so callers can
 * append to getVideoList at once. setVideoList replaces it with the caller's own list object, and
 * null is not rejected.
 */
package com.sylefen.saas_reconfiguration.function.video.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One folder of local videos in the video picker: its directory path, the name shown in the
 * folder list and the videos in it.
 */
public class VideoFolder {
    private String path;
    private String name;
    private List<Video> videoList = new ArrayList<>();

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Video> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<Video> videoList) {
        this.videoList = videoList;
    }
}
