/*
 * Fills in FormListFragment for received meeting notes: form type 17, list type 0, and
 * MeetingDetailsActivity for a tapped entry. A MeetingNoteChangedEvent calls the inherited
 * refresh() to reload the list.
 */
package com.sylefen.saas_reconfiguration.modules.stores_work.meeting_note.fragment;

import android.app.Activity;

import com.sylefen.saas_reconfiguration.modules.stores_work.meeting_note.activity.MeetingDetailsActivity;
import com.sylefen.saas_reconfiguration.modules.stores_work.meeting_note.event.MeetingNoteChangedEvent;
import com.sylefen.saas_reconfiguration.modules.stores_work.main.fragment.FormListFragment;

/**
 * Meeting notes that the user received.
 */
public class ReceivedNotesFragment extends FormListFragment {

    @Override
    protected int formType() {
        return 17;
    }

    @Override
    protected int listType() {
        // PostedNotesFragment returns 1 here; this value is the only difference between the two
        // fragments.
        return 0;
    }

    @Override
    protected Class<? extends Activity> detailActivity() {
        return MeetingDetailsActivity.class;
    }

    /** A form of this kind was recalled or deleted: reload. */
    public void onEventMainThread(MeetingNoteChangedEvent event) {
        refresh();
    }
}
