/*
 * Serializable holder of three strings for one tab: clzName, imgName and title. It only stores
 * them; nothing here looks up a class or an image by these names.
 */
package com.sylefen.saas_reconfiguration.modules.base.bean;

import java.io.Serializable;

public class MainTabVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String clzName;
    private String imgName;
    private String title;

    public String getClzName() {
        return clzName;
    }

    public void setClzName(String clzName) {
        this.clzName = clzName;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
