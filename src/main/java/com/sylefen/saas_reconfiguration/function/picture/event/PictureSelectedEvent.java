/*
 * Carries a caller's tag and a list of chosen picture paths as an EventBus message.
 */
package com.sylefen.saas_reconfiguration.function.picture.event;

import java.util.List;

public final class PictureSelectedEvent {

    public String tag;
    public List<String> pictures;

    public PictureSelectedEvent(String tag, List<String> pictures) {
        this.tag = tag;
        this.pictures = pictures;
    }

}
