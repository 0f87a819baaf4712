/*
 * Adds no members beyond its own serialVersionUID, so Java serialization records it as a class
 * distinct from its parent.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.bean;

/**
 * A receiver in a submission's read lists: the same fields as UserInfoVo.
 */
public class ReadUserInfoVo extends UserInfoVo {

    private static final long serialVersionUID = 1L;
}
