/*
 * Gathers a match's answers for sending: the season id, the match id and one PkSubmitQuestionVo
 * per answered question.
 */
package com.sylefen.saas_reconfiguration.modules.pk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The answers of a match sent to the server.
 */
public class PkSubmitVo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * This is PkSeasonVo.id.
     */
    private long seasonId;
    /**
     * This is PkMatchVo.matchId.
     */
    private long matchId;
    /**
     * This is null until set, and no entry count is enforced here.
     */
    private List<PkSubmitQuestionVo> questionVos;

    public long getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(long seasonId) {
        this.seasonId = seasonId;
    }

    public long getMatchId() {
        return matchId;
    }

    public void setMatchId(long matchId) {
        this.matchId = matchId;
    }

    public List<PkSubmitQuestionVo> getQuestionVos() {
        return questionVos;
    }

    public void setQuestionVos(List<PkSubmitQuestionVo> questionVos) {
        this.questionVos = questionVos;
    }
}
