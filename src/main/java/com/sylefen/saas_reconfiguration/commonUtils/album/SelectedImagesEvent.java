/*
 * Holds the list it is given, not a copy, so a sender that changes it later changes what receivers
 * see.
 */
package com.sylefen.saas_reconfiguration.commonUtils.album;

import java.util.List;

/** Posted on the EventBus when the album picker is confirmed: the chosen picture paths. */
public class SelectedImagesEvent {
    public List<String> selectedPaths;

    public SelectedImagesEvent(List<String> selectedPaths) {
        this.selectedPaths = selectedPaths;
    }
}
