/*
 * Holds what a PK share shows: a title, a body text, an image address and a QR code address.
 */
package com.sylefen.saas_reconfiguration.modules.pk.bean;

import java.io.Serializable;

/**
 * What a PK share shows.
 */
public class PkShareInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * All four strings are null until set.
     */
    private String title;
    private String content;
    private String imgUrl;
    /**
     * The share dialogs take their QR code address as a separate argument, not from this object.
     */
    private String qrCodeUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }
}
