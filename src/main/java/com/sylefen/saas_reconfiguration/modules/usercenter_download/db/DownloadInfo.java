/*
 * Holds one download row for the xUtils database together with the course it belongs to. The
 * course object itself is not a column: setCourse writes its Gson JSON into courseJson, which is
 * stored, and getCourse rebuilds and caches the object from that JSON the first time it is asked
 * for. Everything else is plain state read and written through getters and setters.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter_download.db;

import com.google.gson.Gson;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseVo;
import java.io.Serializable;
import java.util.Date;

/**
 * A course download, stored in the download database and looked up by userId, orgId, courseId and status.
 */
@Table(name = "download_info")
public class DownloadInfo implements Serializable {

    /**
     * Kept fixed so serialized instances stay readable by this class.
     */
    private static final long serialVersionUID = 1L;

    private int status;
    /**
     * Marked transient for the database, so it is not a column; getCourse rebuilds it from
     * courseJson.
     */
    @Transient
    private CourseVo course;
    private String courseId;
    private String url;
    private String fileName;
    private String suffix;
    private String folder;
    private float progress;
    private Date createTime;
    private String storePath;
    private long fileSize;
    private long currSize;
    /**
     * Primary key, in column "id".
     */
    @Id(column = "id")
    private int id;
    private String userId;
    private String orgId;
    /**
     * The stored form of course; setCourse keeps the two in step.
     */
    private String courseJson;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getStorePath() {
        return storePath;
    }

    public void setStorePath(String storePath) {
        this.storePath = storePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getCurrSize() {
        return currSize;
    }

    public void setCurrSize(long currSize) {
        this.currSize = currSize;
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

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    /** The course, read back from its stored JSON when it was not set in this instance. */
    public CourseVo getCourse() {
        // Caches the parsed course, so the JSON is parsed at most once while course stays
        // non-null; a null result is not cached and the JSON is read again on the next call.
        if (course == null) {
            course = getCourseByJson();
        }
        return course;
    }

    /** Sets the course and keeps its JSON for the database. */
    public void setCourse(CourseVo course) {
        this.course = course;
        // A null course clears the JSON too, so a later getCourse on a reloaded instance also
        // returns null.
        this.courseJson = course == null ? null : new Gson().toJson(course);
    }

    /** The course parsed from the stored JSON, or null when none is stored. */
    public CourseVo getCourseByJson() {
        // Null and empty JSON both mean no course.
        if (courseJson == null || courseJson.length() == 0) {
            return null;
        }
        // A new Gson on each call; JSON that does not parse as CourseVo makes Gson throw rather
        // than return null.
        return new Gson().fromJson(courseJson, CourseVo.class);
    }

    /** Names this download among the running ones: the file it is stored to. */
    public String getTag() {
        // Two downloads with the same storePath get the same tag.
        return storePath;
    }

    public String getCourseJson() {
        return courseJson;
    }

    /**
     * Only sets the JSON; a course already cached by getCourse or setCourse is kept, since
     * getCourse reads the JSON only while course is null.
     */
    public void setCourseJson(String courseJson) {
        this.courseJson = courseJson;
    }
}
