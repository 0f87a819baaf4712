/*
 * Plain data holder for one of the user's certificates: a thumbnail address and a name, both kept
 * as given.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.bean;

import java.io.Serializable;

public class UserCertificateVo implements Serializable {

    /**
     * A fixed serial version, so the stream id does not follow the class layout.
     */
    private static final long serialVersionUID = 1L;

    /**
     * An image address stored as text; nothing here loads or checks it.
     */
    private String thumbUrl;
    private String certificateName;

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getCertificateName() {
        return certificateName;
    }

    public void setCertificateName(String certificateName) {
        this.certificateName = certificateName;
    }
}
