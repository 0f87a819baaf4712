/*
 * Holds the server's reply to a submitted answer: the match's updated state, the next question and
 * the results so far.
 */
package com.sylefen.saas_reconfiguration.modules.pk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The server's answer to a submitted question.
 */
public class PkSubmitResultVo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A state of 98 or 99 in this match means the game is over.
     */
    private PkMatchVo matchVo;
    /**
     * This is a single question. Its options arrive in the server's order, because
     * PkUtil.prepareQuestions takes only a list.
     */
    private PkQuestionVo nextQuestion;
    /**
     * This is null until set.
     */
    private List<PkQuestionResultVo> questionResultVos;

    public PkMatchVo getMatchVo() {
        return matchVo;
    }

    public void setMatchVo(PkMatchVo matchVo) {
        this.matchVo = matchVo;
    }

    public PkQuestionVo getNextQuestion() {
        return nextQuestion;
    }

    public void setNextQuestion(PkQuestionVo nextQuestion) {
        this.nextQuestion = nextQuestion;
    }

    public List<PkQuestionResultVo> getQuestionResultVos() {
        return questionResultVos;
    }

    public void setQuestionResultVos(List<PkQuestionResultVo> questionResultVos) {
        this.questionResultVos = questionResultVos;
    }
}
