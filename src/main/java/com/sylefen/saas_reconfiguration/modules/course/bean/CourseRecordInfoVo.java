/*
 * Table row mapped through the xUtils database annotations, one per offline course read waiting to
 * be sent. The course ID, read time and user ID are all kept as strings.
 */
package com.sylefen.saas_reconfiguration.modules.course.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import java.io.Serializable;

/**
 * A course read offline, kept until it is sent (sendState 0 = not sent, 1 = sending).
 */
@Table(name = "course_record_info")
public class CourseRecordInfoVo implements Serializable {

    /**
     * Fixed version for Java serialization of this record.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Holds the send progress described in the class comment. No other values are defined here.
     */
    private int sendState;
    private String courseId;
    private String readTime;
    /**
     * The table's primary key, stored in the column named id.
     */
    @Id(column = "id")
    private int id;
    private String userId;

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getReadTime() {
        return readTime;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
