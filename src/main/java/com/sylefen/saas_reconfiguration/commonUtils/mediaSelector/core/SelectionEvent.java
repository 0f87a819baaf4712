/*
 * Carries a finished media selection: the chosen paths and the id of the picker they answer.
 */
package com.sylefen.saas_reconfiguration.commonUtils.mediaSelector.core;

import java.util.List;

public class SelectionEvent {

    public enum SelectionType {
        RESULT
    }

    /** The id of the picker that asked for the selection. */
    public String targetId;
    /**
     * Kept as passed in, not copied: later changes to that list show here.
     */
    public List<String> selectedPaths;
    public SelectionType type;

    public SelectionEvent(String targetId, List<String> selectedPaths, SelectionType type) {
        this.targetId = targetId;
        this.selectedPaths = selectedPaths;
        this.type = type;
    }
}
