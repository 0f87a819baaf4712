/*
 * Serializable carrier that pairs an exam name with the list of ExamQuestionVo items for it. It
 * has only a no-arg constructor and plain accessors, so the list reference is stored and returned
 * exactly as given.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean;

import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionVo;

import java.io.Serializable;
import java.util.List;

public class PassAnalysVo implements Serializable{

	private static final long serialVersionUID = -7843707427586376868L;

	private String examName;
	private List<ExamQuestionVo> examQuestionVos;
	
	public PassAnalysVo() {
		super();
	}
	
	
	public String getExamName() {
		return examName;
	}
	public void setExamName(String examName) {
		this.examName = examName;
	}
	public List<ExamQuestionVo> getExamQuestionVos() {
		return examQuestionVos;
	}
	public void setExamQuestionVos(List<ExamQuestionVo> examQuestionVos) {
		this.examQuestionVos = examQuestionVos;
	}
	
	
	
}
