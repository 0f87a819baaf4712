/*
 * A LiteOrm table entity. The no-argument constructor is used when rows are loaded, and the
 * two-string constructor stamps the current time when an action is recorded. formatTimeToString
 * must be called before timeStr is read, because timeStr stays null otherwise.
 */
package com.sylefen.saas_reconfiguration.statistics;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import org.joda.time.DateTime;

/**
 * One user action kept in the local database (module name and what happened, with the time), for
 * the log report that the user can send from the settings.
 */
@Table("scho_behavior")
public class Behavior {

    /**
     * The database assigns the id on insert, so a Behavior newly built with the two-string
     * constructor holds 0 here.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long id;

    @Column("_module")
    private String module;

    @Column("_op")
    private String op;

    /** Milliseconds since the epoch; queries sort and filter on this column. */
    @Column("_time")
    private long time;

    /** The time as text, filled by formatTimeToString before the records are reported. */
    @Column("_timeStr")
    private String timeStr;

    public Behavior() {
    }

    public Behavior(String module, String op) {
        this.module = module;
        this.op = op;
        this.time = System.currentTimeMillis();
    }

    public void formatTimeToString() {
        // Uses the device's default time zone; for example, 0 ms becomes 1970-01-01 00:00:00 only
        // when that zone is UTC.
        timeStr = new DateTime(time).toString("yyyy-MM-dd HH:mm:ss");
    }

    public long getId() {
        return id;
    }

    public String getModule() {
        return module;
    }

    public String getOp() {
        return op;
    }

    public long getTime() {
        return time;
    }

    public String getTimeStr() {
        return timeStr;
    }
}
