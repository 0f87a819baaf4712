/*
 * Serializable theme settings: two string values and a map from string keys to string image
 * values, all held as given.
 */
package com.sylefen.saas_reconfiguration.modules.login.bean;

import java.io.Serializable;
import java.util.Map;

public class AppThemeConfigVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String themeValue;
    private String themeBottomValue;
    private Map<String, String> themeImage;

    public String getThemeValue() {
        return themeValue;
    }

    public void setThemeValue(String themeValue) {
        this.themeValue = themeValue;
    }

    public String getThemeBottomValue() {
        return themeBottomValue;
    }

    public void setThemeBottomValue(String themeBottomValue) {
        this.themeBottomValue = themeBottomValue;
    }

    public Map<String, String> getThemeImage() {
        return themeImage;
    }

    /**
     * Stores the caller's map reference, not a copy, so later changes to that map show through
     * getThemeImage.
     */
    public void setThemeImage(Map<String, String> themeImage) {
        this.themeImage = themeImage;
    }
}
