/*
 * Holds one entry in a content package: the object it points to by type, id and name, with slots
 * for a course, a list of exam questions and exam info. Nothing here ties objType to which of
 * those slots is filled; callers decide that.
 */
package com.sylefen.saas_reconfiguration.modules.study_game.bean;

import com.sylefen.saas_reconfiguration.modules.course.bean.CourseVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamPaperQuestionsVo;

import java.util.ArrayList;

public class PackageItemVo implements java.io.Serializable {
	/**
	 * Fixed serialization id; altering it breaks reading previously serialized instances.
	 */
	private static final long serialVersionUID = -2714369099688703176L;
	private String packageId;// id
	private String objType;// 对象类型
	private String objId;// 对象id
	private String objName;// 对象名称
	
	private CourseVo course;// 课程资源列表
	/**
	 * Typed as ArrayList rather than List, so setExamPaperQuestionsVos accepts only that class or
	 * its subclasses.
	 */
	private ArrayList<ExamPaperQuestionsVo> examPaperQuestionsVos;// 试题列表
	
	private QuestExamInfoVo questExamInfo;
	
	public String getPackageId() {
		return packageId;
	}
	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}
	public String getObjType() {
		return objType;
	}
	public void setObjType(String objType) {
		this.objType = objType;
	}
	public String getObjId() {
		return objId;
	}
	public void setObjId(String objId) {
		this.objId = objId;
	}
	public String getObjName() {
		return objName;
	}
	public void setObjName(String objName) {
		this.objName = objName;
	}
	public CourseVo getCourse() {
		return course;
	}
	public void setCourse(CourseVo course) {
		this.course = course;
	}
	public ArrayList<ExamPaperQuestionsVo> getExamPaperQuestionsVos() {
		return examPaperQuestionsVos;
	}
	public void setExamPaperQuestionsVos(ArrayList<ExamPaperQuestionsVo> examPaperQuestionsVos) {
		this.examPaperQuestionsVos = examPaperQuestionsVos;
	}
	public QuestExamInfoVo getQuestExamInfo() {
		return questExamInfo;
	}
	public void setQuestExamInfo(QuestExamInfoVo questExamInfo) {
		this.questExamInfo = questExamInfo;
	}
	
}
