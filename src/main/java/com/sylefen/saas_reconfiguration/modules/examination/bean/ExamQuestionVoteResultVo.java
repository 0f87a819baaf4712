/*
 * Holds one question's vote outcome: the question text, its type and the options with their
 * counts. VoteResultFragment parses a JSON array of these and shows each question as a numbered
 * title followed by its options.
 */
package com.sylefen.saas_reconfiguration.modules.examination.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 投票/调查结果：一道题及其各选项的投票人数与占比
 */
public class ExamQuestionVoteResultVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    /**
     * May be null. VoteResultFragment then shows an empty string after the question number.
     */
    private String content;
    private String quesType;
    /**
     * List order is display order. VoteResultFragment letters the options A, B, C by position, and
     * skips all option rows for a question whose list is null.
     */
    private List<ExamQuestionOptionVo> examQuestionOptionVos;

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

    public String getQuesType() {
        return quesType;
    }

    public void setQuesType(String quesType) {
        this.quesType = quesType;
    }

    public List<ExamQuestionOptionVo> getExamQuestionOptionVos() {
        return examQuestionOptionVos;
    }

    public void setExamQuestionOptionVos(List<ExamQuestionOptionVo> examQuestionOptionVos) {
        this.examQuestionOptionVos = examQuestionOptionVos;
    }
}
