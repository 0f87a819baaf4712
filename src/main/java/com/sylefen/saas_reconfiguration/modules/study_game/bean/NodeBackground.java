/*
 * The base bean for the pictures of a game skin, holding a name, a picture url and a size. NodeBig
 * and NodeSmall add label styling, so the map background and both kinds of island share one url
 * and size shape.
 */
package com.sylefen.saas_reconfiguration.modules.study_game.bean;

import java.io.Serializable;

/**
 * A picture of a game skin, sized in dp: the map background, and the base of its islands.
 */
public class NodeBackground implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String url;
    /**
     * The size is in dp, so a view needs it converted to pixels before using it in layout params.
     */
    private int width;
    private int height;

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
}
