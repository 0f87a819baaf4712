package com.sylefen.saas_reconfiguration.modules.stores_work.meeting_note.event;

/**
 * Posted after a meeting note was recalled or deleted; the note lists reload.
 */
public class MeetingNoteChangedEvent {
}
