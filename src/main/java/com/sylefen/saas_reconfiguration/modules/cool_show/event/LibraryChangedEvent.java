/*
 * Carries the id of the library that PostCoolDocumentActivity just reposted, sent on the default
 * EventBus; the id is fixed at construction.
 */
package com.sylefen.saas_reconfiguration.modules.cool_show.event;

/** A cool-show library was edited or posted again; screens showing it reload. */
public class LibraryChangedEvent {
    private final long libraryId;

    public LibraryChangedEvent(long libraryId) {
        this.libraryId = libraryId;
    }

    public long getLibraryId() {
        return libraryId;
    }
}
