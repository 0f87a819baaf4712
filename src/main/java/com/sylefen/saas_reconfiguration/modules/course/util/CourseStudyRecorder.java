package com.sylefen.saas_reconfiguration.modules.course.util;

import com.sylefen.saas_reconfiguration.commonUtils.DownloadDbUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseRecordInfoVo;
import com.sylefen.saas_reconfiguration.modules.course.record.StudyTimeRecorder;

import java.util.HashMap;
import java.util.Map;

/**
 * Study records of a course page, one per (course, start time): the time studied while the record
 * runs (paused with the player or the page), and the read report of the course. The first record of
 * a course in this run reports it read to the server; a failed report is kept for the later offline
 * upload (CourseUtil.uploadOfflineRecords).
 */
public final class CourseStudyRecorder {

    /** One study record. */
    public static final class Record {
        public final String courseId;
        public final String uuid;
        public final long startTime;
        public long endTime;
        public long studiedMillis;
        public long runningSince = -1;
        public float speed = 1f;

        Record(String courseId, String uuid, long startTime, long endTime) {
            this.courseId = courseId;
            this.uuid = uuid;
            this.startTime = startTime;
            this.endTime = endTime;
        }
    }

    private static final Map<String, Record> records = new HashMap<>();
    private static long lastActiveTime;

    private CourseStudyRecorder() {
    }

    private static String key(String courseId, long startTime) {
        return courseId + startTime;
    }

    public static synchronized Record findRecord(String courseId, long startTime) {
        return records.get(key(courseId, startTime));
    }

    /** Saves (or updates) the record and lets it run; endTime 0 marks it still open. */
    public static synchronized void saveRecord(String courseId, String uuid, long startTime, long endTime) {
        Record record = records.get(key(courseId, startTime));
        if (record == null) {
            record = new Record(courseId, uuid, startTime, endTime);
            records.put(key(courseId, startTime), record);
        }
        record.endTime = endTime;
        resumeRecord(courseId, startTime);
        reportRead(courseId);
    }

    public static synchronized void resumeRecord(String courseId, long startTime) {
        Record record = records.get(key(courseId, startTime));
        if (record != null && record.runningSince < 0) {
            record.runningSince = System.currentTimeMillis();
        }
        refreshActiveTime();
    }

    public static synchronized void pauseRecord(String courseId, long startTime) {
        Record record = records.get(key(courseId, startTime));
        if (record != null && record.runningSince >= 0) {
            record.studiedMillis += (long) ((System.currentTimeMillis() - record.runningSince) * record.speed);
            record.runningSince = -1;
        }
    }

    /** A new playback speed: the time so far counts at the old speed. */
    public static synchronized void changeSpeed(String courseId, long startTime, float speed) {
        Record record = records.get(key(courseId, startTime));
        if (record != null) {
            boolean running = record.runningSince >= 0;
            pauseRecord(courseId, startTime);
            record.speed = speed;
            if (running) {
                resumeRecord(courseId, startTime);
            }
        }
    }

    /** The page closes: the record stops with the current time as its end. */
    public static synchronized void finishRecord(String courseId, long startTime) {
        pauseRecord(courseId, startTime);
        Record record = records.remove(key(courseId, startTime));
        if (record != null) {
            record.endTime = System.currentTimeMillis();
        }
    }

    /** The user did something on the page (touch, playback progress). */
    public static void refreshActiveTime() {
        lastActiveTime = System.currentTimeMillis();
    }

    private static void reportRead(final String courseId) {
        if (StudyTimeRecorder.isRecorded(courseId)) {
            return;
        }
        StudyTimeRecorder.markRecorded(courseId);
        ApiRequests.markCourseRead(Integer.parseInt(courseId), new StudyTimeRecorder.SendRecordBack(courseId) {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // 请求失败时把阅读记录保存进数据库，待联网后上传
                CourseRecordInfoVo info = new CourseRecordInfoVo();
                info.setUserId(UserPrefs.getUserId());
                info.setCourseId(courseId);
                info.setReadTime(System.currentTimeMillis() + "");
                info.setSendState(0);
                DownloadDbUtils.save(info);
            }
        });
    }
}
