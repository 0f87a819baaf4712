/*
 * Describes one piece of quest content, identified by type, id and name, with slots for package
 * items, exam questions, a course and exam info, plus the id of the user's record for it. Each
 * PackageItemVo in packageItemLs carries its own course and question slots, so the same kinds of
 * data can appear at both levels. The class only stores what callers set; it does not choose which
 * slots are filled.
 */
package com.sylefen.saas_reconfiguration.modules.study_game.bean;

import com.sylefen.saas_reconfiguration.modules.course.bean.CourseVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamPaperQuestionsVo;

import java.util.ArrayList;

public class PassPaperQuestionsVo implements java.io.Serializable {
	/**
	 * Fixed id keeps previously serialized instances readable; changing it breaks that.
	 */
	private static final long serialVersionUID = -1659065630400552300L;

	/**
	 * Held as free text; nothing here restricts its values or links it to which slots below are
	 * filled.
	 */
	private String contentType;// 类型
	private String contentId;// 课程/考试id

	private String contentName;// 课程/考试name
	
	private ArrayList<PackageItemVo> packageItemLs; // 资源列表

	private ArrayList<ExamPaperQuestionsVo> examPaperQuestionsVos;// 试题列表

	private CourseVo course;// 课程资源列表
	
	private QuestExamInfoVo questExamInfo;

	/**
	 * 小关过关记录Id
	 * */
	private String questContentInstId;

	public String getQuestContentInstId() {
		return questContentInstId;
	}

	public void setQuestContentInstId(String questContentInstId) {
		this.questContentInstId = questContentInstId;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public ArrayList<ExamPaperQuestionsVo> getExamPaperQuestionsVos() {
		return examPaperQuestionsVos;
	}

	public void setExamPaperQuestionsVos(ArrayList<ExamPaperQuestionsVo> examPaperQuestionsVos) {
		this.examPaperQuestionsVos = examPaperQuestionsVos;
	}

	public ArrayList<PackageItemVo> getPackageItemLs() {
		return packageItemLs;
	}

	public void setPackageItemLs(ArrayList<PackageItemVo> packageItemLs) {
		this.packageItemLs = packageItemLs;
	}

	public String getContentName() {
		return contentName;
	}

	public void setContentName(String contentName) {
		this.contentName = contentName;
	}

	public CourseVo getCourse() {
		return course;
	}

	public void setCourse(CourseVo course) {
		this.course = course;
	}

	public QuestExamInfoVo getQuestExamInfo() {
		return questExamInfo;
	}

	public void setQuestExamInfo(QuestExamInfoVo questExamInfo) {
		this.questExamInfo = questExamInfo;
	}
	
}
