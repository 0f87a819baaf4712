/*
 * Serializable class with no fields, so its instances carry no data.
 */
package com.sylefen.saas_reconfiguration.modules.login.bean;

import java.io.Serializable;

public class AppRegisterWayConfigVo implements Serializable {

    private static final long serialVersionUID = 1L;
}
