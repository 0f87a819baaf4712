/*
 * Mutable serializable holder for one question: its type, options, ids, stem, text and media,
 * description, selection limits, scores, reference, order and state, each behind a plain getter
 * and setter that stores the value as given.
 */
package com.sylefen.saas_reconfiguration.modules.examination.bean;

import java.io.Serializable;
import java.util.List;

public class ExamQuestionVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * quesType is text while questionTypeId below is an int; they are set separately and nothing
     * keeps them consistent.
     */
    private String quesType;
    private String result;
    /**
     * Option list kept by reference; null until set.
     */
    private List<ExamQuestionOptionVo> examQuestionOptionVos;
    private long id;
    /**
     * Holds only the group's id, not the group object.
     */
    private long suitId;
    private int questionTypeId;
    /**
     * A list of the same type, so questions can nest: code walking them must recurse and check for
     * null at each level.
     */
    private List<ExamQuestionVo> examQuestionVos;
    /**
     * questionStemId, questionStemContent and questionStemFileUrl are stored flat on each question
     * rather than as one object, so a caller sets each one separately.
     */
    private long questionStemId;
    private String content;
    private String url;
    /**
     * Held as text; parse it before any arithmetic.
     */
    private String audioTime;
    private String questionStemContent;
    private String questionStemFileUrl;
    private String description;
    /**
     * List of strings kept by reference; the description itself is a separate field.
     */
    private List<String> descImages;
    /**
     * limitSelectCount and limitSelect are separate ints; unset reads 0, and nothing here checks
     * them against the size of the options list.
     */
    private int limitSelectCount;
    private int limitSelect;
    /**
     * userScore and score are independent ints; nothing ensures userScore stays between 0 and
     * score.
     */
    private int userScore;
    private int score;
    /**
     * Free text, null until set.
     */
    private String refrence;
    /**
     * Primitive int, so unset questions all read 0 and sorting by it alone would tie them.
     */
    private int inOrder;
    /**
     * Primitive int; its codes are not defined in this class.
     */
    private int eqrState;

    public String getQuesType() {
        return quesType;
    }

    public void setQuesType(String quesType) {
        this.quesType = quesType;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<ExamQuestionOptionVo> getExamQuestionOptionVos() {
        return examQuestionOptionVos;
    }

    public void setExamQuestionOptionVos(List<ExamQuestionOptionVo> examQuestionOptionVos) {
        this.examQuestionOptionVos = examQuestionOptionVos;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSuitId() {
        return suitId;
    }

    public void setSuitId(long suitId) {
        this.suitId = suitId;
    }

    public int getQuestionTypeId() {
        return questionTypeId;
    }

    public void setQuestionTypeId(int questionTypeId) {
        this.questionTypeId = questionTypeId;
    }

    public List<ExamQuestionVo> getExamQuestionVos() {
        return examQuestionVos;
    }

    public void setExamQuestionVos(List<ExamQuestionVo> examQuestionVos) {
        this.examQuestionVos = examQuestionVos;
    }

    public long getQuestionStemId() {
        return questionStemId;
    }

    public void setQuestionStemId(long questionStemId) {
        this.questionStemId = questionStemId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(String audioTime) {
        this.audioTime = audioTime;
    }

    public String getQuestionStemContent() {
        return questionStemContent;
    }

    public void setQuestionStemContent(String questionStemContent) {
        this.questionStemContent = questionStemContent;
    }

    public String getQuestionStemFileUrl() {
        return questionStemFileUrl;
    }

    public void setQuestionStemFileUrl(String questionStemFileUrl) {
        this.questionStemFileUrl = questionStemFileUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getDescImages() {
        return descImages;
    }

    public void setDescImages(List<String> descImages) {
        this.descImages = descImages;
    }

    public int getLimitSelectCount() {
        return limitSelectCount;
    }

    public void setLimitSelectCount(int limitSelectCount) {
        this.limitSelectCount = limitSelectCount;
    }

    public int getLimitSelect() {
        return limitSelect;
    }

    public void setLimitSelect(int limitSelect) {
        this.limitSelect = limitSelect;
    }

    public int getUserScore() {
        return userScore;
    }

    public void setUserScore(int userScore) {
        this.userScore = userScore;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getRefrence() {
        return refrence;
    }

    public void setRefrence(String refrence) {
        this.refrence = refrence;
    }

    public int getInOrder() {
        return inOrder;
    }

    public void setInOrder(int inOrder) {
        this.inOrder = inOrder;
    }

    public int getEqrState() {
        return eqrState;
    }

    public void setEqrState(int eqrState) {
        this.eqrState = eqrState;
    }
}
