/*
 * Carries only that id, in a public field that listeners read directly.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.event;

/**
 * 完成一次测评后发出：id 为该测评的 id，列表与详情据此把参与次数加一。
 */
public class EvaluationEvent {

    public long id;

    public EvaluationEvent(long id) {
        this.id = id;
    }
}
