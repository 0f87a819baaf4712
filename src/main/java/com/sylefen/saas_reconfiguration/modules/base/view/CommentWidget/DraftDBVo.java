/*
 * A plain row object for the comment_draft table of the xUtils database, holding the text of one
 * unsent comment under the draft id of its box; it is also Serializable.
 */
package com.sylefen.saas_reconfiguration.modules.base.view.CommentWidget;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import java.io.Serializable;

/**
 * A saved comment draft, keyed by the draft id of the comment box.
 */
@Table(name = "comment_draft")
public class DraftDBVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The id column is the table key, so at most one row exists per draft id.
     */
    @Id(column = "id")
    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The no-argument constructor lets the database layer build an instance before it fills the
     * fields from the columns.
     */
    public DraftDBVo() {
    }

    public DraftDBVo(String id, String content) {
        this.id = id;
        this.content = content;
    }
}
