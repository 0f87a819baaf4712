/*
 * Adds the label colors of a small island and the offset of its info block to the base picture, as
 * plain fields with no logic.
 */
package com.sylefen.saas_reconfiguration.modules.study_game.bean;

/**
 * A small island (a pass) of a game skin.
 */
public class NodeSmall extends NodeBackground {
    private static final long serialVersionUID = 1L;

    /**
     * Both colors are kept as strings and are not parsed or validated here.
     */
    private String textColor;
    private String textBackgroundColor;
    private int infoMarginTop; // dp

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
