/*
 * Places one entry of a game skin's map. nodeX and nodeY give where the node sits. lineX, lineY,
 * lineWidth and lineHeight give where the connecting line picture sits and how big it is. It is a
 * Serializable bean with no logic, so any conversion of these ints to screen units is left to the
 * code that lays out the map.
 */
package com.sylefen.saas_reconfiguration.modules.study_game.bean;

import java.io.Serializable;

/**
 * Where a node and the line to it sit on a game skin's map.
 */
public class NodeXyPath implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String url; // the line picture
    private String bigNodeType; // LEFT or RIGHT, for a big node
    /**
     * The node and the line use separate coordinate pairs, so the line's position is stored on its
     * own and is not derived from the node's.
     */
    private int nodeX;
    private int nodeY;
    private int lineX;
    private int lineY;
    /**
     * Only the line carries a size here; the node has a position only.
     */
    private int lineWidth;
    private int lineHeight;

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

    public String getBigNodeType() {
        return bigNodeType;
    }

    public void setBigNodeType(String bigNodeType) {
        this.bigNodeType = bigNodeType;
    }

    public int getNodeX() {
        return nodeX;
    }

    public void setNodeX(int nodeX) {
        this.nodeX = nodeX;
    }

    public int getNodeY() {
        return nodeY;
    }

    public void setNodeY(int nodeY) {
        this.nodeY = nodeY;
    }

    public int getLineX() {
        return lineX;
    }

    public void setLineX(int lineX) {
        this.lineX = lineX;
    }

    public int getLineY() {
        return lineY;
    }

    public void setLineY(int lineY) {
        this.lineY = lineY;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }
}
