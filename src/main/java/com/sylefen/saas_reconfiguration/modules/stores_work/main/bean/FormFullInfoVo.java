/*
 * Holds two values as a serializable bean: a task form definition (a TaskFormDefinitionBean) and
 * its extended form information (a FormExtendInfoVo), each read and replaced through its own
 * getter and setter.
 */
package com.sylefen.saas_reconfiguration.modules.stores_work.main.bean;

import com.sylefen.saas_reconfiguration.modules.enterprise.bean.TaskFormDefinitionBean;

import java.io.Serializable;

public class FormFullInfoVo implements Serializable {

	/**
	 * 自定义表单
	 * 
	 */
	private TaskFormDefinitionBean formDefinitionVo;

	/**
	 * 自定义表单信息
	 * 
	 */
	private FormExtendInfoVo formExtendInfoVo;

	public TaskFormDefinitionBean getFormDefinitionVo() {
		return formDefinitionVo;
	}

	public void setFormDefinitionVo(TaskFormDefinitionBean formDefinitionVo) {
		this.formDefinitionVo = formDefinitionVo;
	}

	public FormExtendInfoVo getFormExtendInfoVo() {
		return formExtendInfoVo;
	}

	public void setFormExtendInfoVo(FormExtendInfoVo formExtendInfoVo) {
		this.formExtendInfoVo = formExtendInfoVo;
	}

}
