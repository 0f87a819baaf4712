/*
 * Plain Serializable holder for the fields of the recogniser's finish event, with getters and
 * setters.
 */
package com.sylefen.saas_reconfiguration.modules.practise.bean;

import java.io.Serializable;
import java.util.List;

/** The recogniser's finish event (asr.finish): error 0 = none. */
public class SpeechFinishVo implements Serializable {
    /**
     * 0 means no error; any other value is an error, with sub_error and desc giving more detail.
     */
    public int error;
    public int sub_error;
    public String desc;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public int getSub_error() {
        return sub_error;
    }

    public void setSub_error(int sub_error) {
        this.sub_error = sub_error;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

}
