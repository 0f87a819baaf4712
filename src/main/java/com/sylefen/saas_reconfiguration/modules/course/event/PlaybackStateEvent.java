/*
 * Immutable pair of a course id and a state code; the state is a plain int, so codes other than
 * the two documented ones pass through unchecked.
 */
package com.sylefen.saas_reconfiguration.modules.course.event;

/** Asks a course page to pause (state 1001) or resume (state 1002) its playback and study record. */
public class PlaybackStateEvent {

    private final String courseId;
    private final int state;

    public PlaybackStateEvent(String courseId, int state) {
        this.courseId = courseId;
        this.state = state;
    }

    public String getCourseId() {
        return courseId;
    }

    public int getState() {
        return state;
    }
}
