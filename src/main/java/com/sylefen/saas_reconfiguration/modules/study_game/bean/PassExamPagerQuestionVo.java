/*
 * Groups an exam name with its paper questions as one serializable holder, and serves as each
 * element of ResultPassVo's answerAnalysisList.
 */
package com.sylefen.saas_reconfiguration.modules.study_game.bean;

import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamPaperQuestionsVo;

import java.io.Serializable;
import java.util.List;

/**
 * 试题(答案解析) bean
 */
public class PassExamPagerQuestionVo implements Serializable {


	/**
	 * No serialVersionUID is declared, so Java derives one from the class shape and adding or
	 * removing members changes it.
	 */
	private String			examName;
	 
	private List<ExamPaperQuestionsVo> examPaperQuestionsVo;

 

	public List<ExamPaperQuestionsVo> getExamPaperQuestionsVo() {
		return examPaperQuestionsVo;
	}

	public void setExamPaperQuestionsVo(List<ExamPaperQuestionsVo> examPaperQuestionsVo) {
		this.examPaperQuestionsVo = examPaperQuestionsVo;
	}

	public String getExamName() {
		return examName;
	}

	public void setExamName(String examName) {
		this.examName = examName;
	}

 

}
