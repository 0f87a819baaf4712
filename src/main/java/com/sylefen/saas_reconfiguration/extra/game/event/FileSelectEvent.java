/*
 * Pairs a request tag with the chosen file paths, so a subscriber can ignore selections meant for
 * other requests. Both are set once in the constructor, and the list is stored as passed, not
 * copied.
 */
package com.sylefen.saas_reconfiguration.extra.game.event;

import java.util.List;

/**
 * Posted on the EventBus when FileSelectActivity has a choice: the tag of the request that asked
 * for it and the paths of the chosen files.
 */
public class FileSelectEvent {

    private final String tag;
    private final List<String> files;

    public FileSelectEvent(String tag, List<String> files) {
        this.tag = tag;
        this.files = files;
    }

    public String getTag() {
        return tag;
    }

    public List<String> getFiles() {
        return files;
    }
}
