/*
 * Wraps one server reply: a success flag, a message and the PersonGroupVo list that
 * PersonGroupAdapter shows.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The server's answer with the user's groups.
 */
public class CrowdVo implements Serializable {

    private boolean flag;
    private String msg;
    /**
     * result stays null until it is set, so check flag and null before using the list.
     */
    private List<PersonGroupVo> result;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<PersonGroupVo> getResult() {
        return result;
    }

    public void setResult(List<PersonGroupVo> result) {
        this.result = result;
    }
}
