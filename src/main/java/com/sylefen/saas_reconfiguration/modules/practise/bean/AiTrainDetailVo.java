/*
 * Plain Serializable holder for the settings of one practice scene, with a getter and setter for
 * each public field. It has no logic, so whatever reads it must apply the type and the limits.
 */
package com.sylefen.saas_reconfiguration.modules.practise.bean;

import java.io.Serializable;
import java.util.List;

/** A practice (AI training) scene: the person asked about, the type (1 shows the standard text, 2 limits retries), the recording limit in seconds and the retries allowed. */
public class AiTrainDetailVo implements Serializable {
    public long id;
    /**
     * The class comment describes types 1 and 2; nothing here checks the value.
     */
    public int type;
    public String personName;
    public String positionName;
    /**
     * Recording limit in seconds.
     */
    public int audioTimeLimit;
    /**
     * Retries allowed; StartAiTrainResultVo.questionRetryCount holds how many one question has
     * used.
     */
    public int retryCount;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public int getAudioTimeLimit() {
        return audioTimeLimit;
    }

    public void setAudioTimeLimit(int audioTimeLimit) {
        this.audioTimeLimit = audioTimeLimit;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

}
