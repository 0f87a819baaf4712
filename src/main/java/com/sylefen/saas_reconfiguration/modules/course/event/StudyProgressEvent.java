/*
 * Holds one immutable key string, built in the same course-id-plus-start-time form that
 * CourseStudyRecorder uses to find its records.
 */
package com.sylefen.saas_reconfiguration.modules.course.event;

/**
 * Posted about a running study record; its key is the course ID followed by the record's start
 * time (course "42" started at 1000 gives "421000").
 */
public class StudyProgressEvent {
    private final String key;

    public StudyProgressEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
