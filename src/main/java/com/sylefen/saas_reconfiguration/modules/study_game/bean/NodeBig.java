/*
 * Adds the side a big island faces and the style of its label; the url and size come from
 * NodeBackground.
 */
package com.sylefen.saas_reconfiguration.modules.study_game.bean;

/**
 * A big island (a round) of a game skin.
 */
public class NodeBig extends NodeBackground {
    /**
     * This class has its own serialVersionUID, separate from the parent's.
     */
    private static final long serialVersionUID = 1L;

    private String type; // LEFT or RIGHT
    /**
     * textColor is kept as text and is not parsed or checked here.
     */
    private String textColor;
    private int textMarginTop; // dp

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public int getTextMarginTop() {
        return textMarginTop;
    }

    public void setTextMarginTop(int textMarginTop) {
        this.textMarginTop = textMarginTop;
    }
}
