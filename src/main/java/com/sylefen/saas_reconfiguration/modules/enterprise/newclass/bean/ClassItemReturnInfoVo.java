/*
 * Holds one response for a class item as four public fields: a flag, a numeric code, a message and
 * a ClassItemVo result.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean;

import java.io.Serializable;

public class ClassItemReturnInfoVo implements Serializable {

    public boolean flag;
    public int code;
    public String msg;
    public ClassItemVo result;

}
