/*
 * Holds the title and text of one points rule for display, with no logic.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.bean;

import java.io.Serializable;

/**
 * A points rule: the event and how it is scored.
 */
public class IntegralEventVo implements Serializable {

    private String title;
    /**
     * content is plain text that is shown as given; nothing here parses it.
     */
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
