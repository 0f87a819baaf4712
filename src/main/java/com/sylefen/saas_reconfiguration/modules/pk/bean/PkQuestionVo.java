/*
 * Holds one question: its id, its text and its answer options.
 */
package com.sylefen.saas_reconfiguration.modules.pk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A PK question.
 */
public class PkQuestionVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    private String content;
    /**
     * PkUtil.prepareQuestions shuffles this list in place with Collections.shuffle, so it must be
     * a modifiable list or that call throws UnsupportedOperationException.
     */
    private List<PkQuestionOptionVo> options;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<PkQuestionOptionVo> getOptions() {
        return options;
    }

    public void setOptions(List<PkQuestionOptionVo> options) {
        this.options = options;
    }
}
