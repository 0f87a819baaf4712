package com.sylefen.saas_reconfiguration.modules.study_game.bean;

import java.io.Serializable;

/**
 * A small island (a pass) of a game skin.
 */
public class NodeSmall implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String url;
    private int width;
    private int height;
    private String textColor;
    private String textBackgroundColor;
    private int infoMarginTop; // dp

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getTextBackgroundColor() {
        return textBackgroundColor;
    }

    public void setTextBackgroundColor(String textBackgroundColor) {
        this.textBackgroundColor = textBackgroundColor;
    }

    public int getInfoMarginTop() {
        return infoMarginTop;
    }

    public void setInfoMarginTop(int infoMarginTop) {
        this.infoMarginTop = infoMarginTop;
    }
}
