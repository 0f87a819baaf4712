/*
 * A mutable holder that the picker fills with path, name and pictures through setters. pictureList
 * starts as an empty list, and getPictureList returns the list itself, so adding to it changes
 * this folder.
 */
package com.sylefen.saas_reconfiguration.function.picture.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One folder of local pictures in the picture picker: its directory path, the name shown in the
 * folder list and the paths of the pictures in it.
 */
public class PictureFolder {
    private String path;
    private String name;
    private List<String> pictureList = new ArrayList<>();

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

    public List<String> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<String> pictureList) {
        this.pictureList = pictureList;
    }
}
