/*
 * Row of the ppt_record table, mapped by the LiteOrm annotations; outside the ORM only the page
 * can be read or changed, because userId and resUrl have no accessors and are set once through the
 * three-argument constructor.
 */
package com.sylefen.saas_reconfiguration.modules.course.db;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 * The page where a user left a slide document, looked up by the user's id and the document's URL.
 */
@Table("ppt_record")
public class PPTRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The constructors never set it, so it stays 0 until the database assigns it on insert.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long id;
    private String userId;
    private String resUrl;
    private int page;

    public PPTRecord() {
    }

    public PPTRecord(String userId, String resUrl, int page) {
        this.userId = userId;
        this.resUrl = resUrl;
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
