/*
 * Pairs an exam's name with its question list as a serializable holder; both fields are plain and
 * set only through the accessors.
 */
package com.sylefen.saas_reconfiguration.modules.study_game.bean;

import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionVo;

import java.util.List;

/**
 * 闯关考试信息
 */
public class PassAnalysisVo implements java.io.Serializable {

	/**
	 * Changing this value stops earlier serialized instances from deserializing.
	 */
	private static final long serialVersionUID = -7843707427586376868L;

	private String examName;// 考试名称

	private List<ExamQuestionVo> examQuestionVos;// 试题列表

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
