/*
 * Holds one answer option of a question. It carries the option's id, its text and whether it is a
 * correct answer.
 */
package com.sylefen.saas_reconfiguration.modules.pk.bean;

import java.io.Serializable;

/**
 * An option of a PK question.
 */
public class PkQuestionOptionVo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * These ids are what selectedOptionIds holds in the submit and result objects.
     */
    private long id;
    private String content;
    /**
     * This is false until it is set.
     */
    private boolean correctAnswer;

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

    public boolean isCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(boolean correctAnswer) {
        this.correctAnswer = correctAnswer;
    }
}
