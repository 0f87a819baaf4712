/*
 * Plain event that pairs a target id with a list of chosen strings. The fields are public, and the
 * list is kept as passed, not copied.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.formelement;

import java.util.ArrayList;

/**
 * Posted by the chooser activities with the items picked for the form element targetId.
 */
public class ChooserEvent {

    public String            targetId;
    public ArrayList<String> selectedItems;

    public ChooserEvent(String targetId, ArrayList<String> selectedItems) {
        this.targetId = targetId;
        this.selectedItems = selectedItems;
    }
}
