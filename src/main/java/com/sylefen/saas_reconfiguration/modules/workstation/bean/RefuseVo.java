package com.sylefen.saas_reconfiguration.modules.workstation.bean;

import java.io.Serializable;

public class RefuseVo implements Serializable {

    private static final long serialVersionUID = 1L;
}
