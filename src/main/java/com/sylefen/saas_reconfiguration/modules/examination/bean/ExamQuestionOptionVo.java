/*
 * Mutable serializable holder for one answer option, with plain accessor pairs that store values
 * unchanged.
 */
package com.sylefen.saas_reconfiguration.modules.examination.bean;

import java.io.Serializable;

public class ExamQuestionOptionVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * result, content, remark and type are free strings, null until set.
     */
    private String result;
    private long id;
    /**
     * correctAnswer is a boolean while correct below is an int; both exist and are set separately,
     * so nothing keeps them in agreement.
     */
    private boolean correctAnswer;
    private String content;
    private String remark;
    /**
     * A double stored as given; no rounding or range check happens here.
     */
    private double absPercent;
    /**
     * Held as text, so parse it before summing counts across options.
     */
    private String answerCount;
    private int correct;
    private String type;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Is-prefixed, so bean mappers read the property as correctAnswer.
     */
    public boolean isCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(boolean correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public double getAbsPercent() {
        return absPercent;
    }

    public void setAbsPercent(double absPercent) {
        this.absPercent = absPercent;
    }

    public String getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(String answerCount) {
        this.answerCount = answerCount;
    }

    public int getCorrect() {
        return correct;
    }

    public void setCorrect(int correct) {
        this.correct = correct;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
