/*
 * Event carrying one target id. The constructor copies the same string into both fields, so they
 * agree unless a subscriber later reassigns one of them.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.formelement;

public class CameraLaunchEvent {

    /** The id of the picker that launched the camera (a form field id or a picker tag). */
    public String fieldId;
    /** The same id, under the name some subscribers read. */
    public String path;

    public CameraLaunchEvent(String targetId) {
        this.fieldId = targetId;
        this.path = targetId;
    }
}
