/*
 * Gathers everything a client needs to start a matched game. It holds the match id and state, the
 * rules with the per-question countdown, the question list, the opponent's standing and the
 * opponent's answers so far.
 */
package com.sylefen.saas_reconfiguration.modules.pk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A matched game: the match, its rules, its questions and the opponent.
 */
public class PkMatchInfoVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private PkMatchVo matchVo;
    private PkRulesVo rulesVo;
    /**
     * PkUtil.prepareQuestions shuffles each question's options in place, so after that call the
     * option order differs from the order received.
     */
    private List<PkQuestionVo> questionVos;
    private PkUserInfoVo otherUserInfo;
    /**
     * Uses the same per-question result type as PkSubmitResultVo, so the opponent's answers
     * compare to one's own entry by entry.
     */
    private List<PkQuestionResultVo> otherQuestionResult;

    public PkMatchVo getMatchVo() {
        return matchVo;
    }

    public void setMatchVo(PkMatchVo matchVo) {
        this.matchVo = matchVo;
    }

    public PkRulesVo getRulesVo() {
        return rulesVo;
    }

    public void setRulesVo(PkRulesVo rulesVo) {
        this.rulesVo = rulesVo;
    }

    public List<PkQuestionVo> getQuestionVos() {
        return questionVos;
    }

    public void setQuestionVos(List<PkQuestionVo> questionVos) {
        this.questionVos = questionVos;
    }

    public PkUserInfoVo getOtherUserInfo() {
        return otherUserInfo;
    }

    public void setOtherUserInfo(PkUserInfoVo otherUserInfo) {
        this.otherUserInfo = otherUserInfo;
    }

    public List<PkQuestionResultVo> getOtherQuestionResult() {
        return otherQuestionResult;
    }

    public void setOtherQuestionResult(List<PkQuestionResultVo> otherQuestionResult) {
        this.otherQuestionResult = otherQuestionResult;
    }
}
