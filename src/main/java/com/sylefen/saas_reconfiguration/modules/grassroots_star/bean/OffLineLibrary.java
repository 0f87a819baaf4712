/*
 * Maps rows of the offline_library table through xUtils database annotations. Each row records one
 * library item read while offline: which item, when, by which user id, and a sendState saying
 * whether it has been sent yet.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import java.io.Serializable;

/**
 * A library item read offline, kept until it is sent (sendState 0 = not sent, 1 = sending).
 */
@Table(name = "offline_library")
public class OffLineLibrary implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Defaults to 0, so a newly built row starts in the not-sent state.
     */
    private int sendState;
    private long libraryId;
    private long readTime;
    /**
     * Primary key mapped to column "id". It is the only field with a column annotation here.
     */
    @Id(column = "id")
    private int id;
    /**
     * Stored per row as a String, so rows of several users can share the table.
     */
    private String userId;

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public long getLibraryId() {
        return libraryId;
    }

    public void setLibraryId(long libraryId) {
        this.libraryId = libraryId;
    }

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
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
