/*
 * Remembers, in memory only and for the life of the process, which content ids had their reading
 * record sent. Callers mark an id before sending. SendRecordBack marks it again on success and
 * drops it on failure, so a retry can go through.
 */
package com.sylefen.saas_reconfiguration.modules.course.record;

import android.util.Log;

import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps which contents already had their reading time recorded in this run, so a content whose
 * required reading time is met is sent to the server once; SendRecordBack is the answer of that
 * request.
 */
public final class StudyTimeRecorder {

    private static final String TAG = "StudyTimeRecorder";

    /**
     * Wrapped so that each single add, remove or contains call is atomic across threads.
     */
    private static final Set<String> recorded = Collections.synchronizedSet(new HashSet<String>());

    private StudyTimeRecorder() {
    }

    /** Notes that the reading record of contentId was sent. */
    public static void markRecorded(String contentId) {
        // Null ids are never stored, so isRecorded(null) is always false.
        if (contentId != null) {
            recorded.add(contentId);
        }
    }

    /** Whether the reading record of contentId was already sent. */
    public static boolean isRecorded(String contentId) {
        return contentId != null && recorded.contains(contentId);
    }

    /** Answer of a submitted reading record: a refused or failed one may be sent again. */
    public static class SendRecordBack extends ApiCallback {
        private final String contentId;

        public SendRecordBack(String contentId) {
            this.contentId = contentId;
        }

        @Override
        public void onSuccess(String result) {
            markRecorded(contentId);
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // Dropping the id lets isRecorded answer false, so the next attempt sends again.
            recorded.remove(contentId);
            Log.w(TAG, "read record of " + contentId + " not saved: " + strMsg);
        }
    }
}
