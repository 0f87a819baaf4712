/*
 * Holds one course's detail data as a Serializable bean that the xUtils database layer maps to the
 * table "coures_detail", with _id as the primary key. Most members are plain getter and setter
 * pairs. The fields marked @Transient (the competency list and the recommended courses) are left
 * out of the table. The competency list still reaches the table through compyStr: whenever the
 * list is set, both getCompyStr and setCompyStr swap the stored string for the list's JSON. Static
 * constants name the integer codes for sharing scope and resource type.
 */
package com.sylefen.saas_reconfiguration.modules.course.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.modules.study.bean.CompetencyVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.RecommendCourseVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(name = "coures_detail")
public class CourseVo implements Serializable {

    /**
     * The value is fixed so that serialized instances stay readable. Changing it makes Java
     * deserialization of objects written under the old value fail with InvalidClassException.
     */
    private static final long serialVersionUID = -77790647948003705L;
    /**
     * Local row key mapped to column "id". It is separate from courseId and is read and written
     * through getId/setId rather than accessors named after the field.
     */
    @Id(column = "id")
    private int _id;

    /**
     * Table-stored form of compyVoLs. Read it through getCompyStr, because the raw field can be
     * stale while a list is set.
     */
    private String compyStr;

    private String courseId;
    /**
     * String fields start as "", so a freshly built instance returns empty strings rather than
     * null. A setter can still store null, and most getters return it unchanged.
     */
    private String title = "";
    private String contents = "";
    private String description = "";
    private String resTypeName = "";
    private String middleIcon = "";
    private String columnId = "";    // 来源栏目ID
    private String columnName = "";    // 来源栏目名字
    private String downloadUrl = "";
    private String courseComment = "";
    private String commentNum = "";   // 评论数
    private String appraiseNum = "";  // 点赞数
    private String tags = "";
    private String resName = "";
    private String resUrl = "";
    private String resTypeId = "";
    private String pages = "";
    private long pubTime;
    private boolean hasFavrited;
    private boolean hasAppraised;
    private boolean hasReaded;
    private String targetResTypeId = "";

    private long modTime; // 课程更新时间

    /**
     * Returns freshly built JSON from compyVoLs whenever that list is non-null, ignoring the
     * stored string. Only when the list is null does it return compyStr. A row read back from the
     * table is one such case, because the list itself is not stored.
     */
    public String getCompyStr() {
        return compyVoLs == null ? compyStr : JsonUtils.listToJson(compyVoLs);
    }

    /**
     * The argument is discarded whenever compyVoLs is non-null. For example, with a one-element
     * list, setCompyStr("x") stores that list's JSON, not "x". A stored string therefore only
     * survives this call while the list is null.
     */
    public void setCompyStr(String compyStr) {
        this.compyStr = compyVoLs == null ? compyStr : JsonUtils.listToJson(compyVoLs);
    }

    /**
     * Kept out of the table; its content is persisted only as JSON in compyStr.
     */
    @Transient
    private ArrayList<CompetencyVo> compyVoLs;

    public int getId() {
        return _id;
    }

    public void setId(int id) {
        _id = id;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getResTypeName() {
        return resTypeName;
    }

    public void setResTypeName(String resTypeName) {
        this.resTypeName = resTypeName;
    }

    public String getMiddleIcon() {
        return middleIcon;
    }

    public void setMiddleIcon(String middleIcon) {
        this.middleIcon = middleIcon;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getCourseComment() {
        return courseComment;
    }

    public void setCourseComment(String courseComment) {
        this.courseComment = courseComment;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getAppraiseNum() {
        return appraiseNum;
    }

    public void setAppraiseNum(String appraiseNum) {
        this.appraiseNum = appraiseNum;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public long getPubTime() {
        return pubTime;
    }

    public void setPubTime(long pubTime) {
        this.pubTime = pubTime;
    }

    /**
     * Unlike the other String getters, this one turns a stored null into "", so callers can
     * compare the result without a null check.
     */
    public String getResTypeId() {
        return resTypeId == null ? "" : resTypeId;
    }

    public void setResTypeId(String resTypeId) {
        this.resTypeId = resTypeId;
    }

    public String getPages() {
        return pages;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    public boolean isHasFavrited() {
        return hasFavrited;
    }

    public void setHasFavrited(boolean hasFavrited) {
        this.hasFavrited = hasFavrited;
    }

    public boolean isHasAppraised() {
        return hasAppraised;
    }

    public void setHasAppraised(boolean hasAppraised) {
        this.hasAppraised = hasAppraised;
    }

    public boolean isHasReaded() {
        return hasReaded;
    }

    public void setHasReaded(boolean hasReaded) {
        this.hasReaded = hasReaded;
    }

    public ArrayList<CompetencyVo> getCompyVoLs() {
        return compyVoLs;
    }

    /**
     * This changes what getCompyStr returns from now on. The compyStr field itself keeps its old
     * value until setCompyStr is called.
     */
    public void setCompyVoLs(ArrayList<CompetencyVo> compyVoLs) {
        this.compyVoLs = compyVoLs;
    }

    public String getTargetResTypeId() {
        return targetResTypeId;
    }

    public void setTargetResTypeId(String targetResTypeId) {
        this.targetResTypeId = targetResTypeId;
    }

    public long getModTime() {
        return modTime;
    }

    public void setModTime(long modTime) {
        this.modTime = modTime;
    }

    /**
     * Returns the raw code with no range check. Compare it against the SHARE_FLAG_ constants
     * below.
     */
    public int getShareFlag() {
        return shareFlag;
    }

    /**
     * 课程分享标识
     */
    private int shareFlag; // 分享标识 1对外公开 2机构内部 3企业内部 4游客可见
    /**
     * Values for shareFlag. The field is a plain int, so a code outside 1 to 4 is stored as given
     * and matches none of these constants.
     */
    public static final int SHARE_FLAG_PUBLIC = 1; // 公开课（任何人都可以认）
    public static final int SHARE_FLAG_NO_SHARE = 2; // 机构内部视频（机构内部可认，无法分享）
    public static final int SHARE_FLAG_COMPANY = 3; // 可以分享的机构内部课程
    public static final int SHARE_FLAG_TOURIST = 4; // 游客可以认课程

    private String courseShowFlag; // 课程展示标识

    private String price2Str; // 显示的金额
    private int audioTime;//音频的课程时长

    private long userOrgId; // 当前用户所在的机构ID
    /**
     * Not stored in the table, so this list is only present when it has been set on this instance.
     */
    @Transient
    private List<RecommendCourseVo> recommendCourseList; // 推荐课程列表数据

    /**
     * Rating counters. The class computes nothing from them: avgStar is kept as given and is not
     * derived from starTotal and starUserTotal.
     */
    private int starTotal;
    private int starUserTotal;
    private int markStarNum;
    private double avgStar;

    private String mediaTime;   // 课程媒体时长

    /**
     * Resource type codes 1 to 9. This class only declares them and compares no field against
     * them.
     */
    public static final int COURSE_TYPE_VIDEO = 1; // 视频类型
    public static final int COURSE_TYPE_IMAGE = 2; // 图片类型
    public static final int COURSE_TYPE_PDF = 3; // pdf类型
    public static final int COURSE_TYPE_PPT = 4; // ppt类型
    public static final int COURSE_TYPE_WORD = 5; // word类型
    public static final int COURSE_TYPE_URL = 6; // url类型
    public static final int COURSE_TYPE_TEXT = 7; // txt类型
    public static final int COURSE_TYPE_HTML5 = 8; // html5类型
    public static final int COURSE_TYPE_AUDIO = 9; // 音频

    /**
     * These flags and states are plain ints, not booleans. The class gives no meaning to their
     * values beyond the inline notes.
     */
    private int hasExamFlag; // 是否有考试
    private long courseExamId; // 课程考试ID
    private long examId;
    private int joinFlag; // 学习状态
    private int finishState; // 课程内容完成状态
    private int curOrgFlag; // 是否是当前机构的课程

    public int getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(int audioTime) {
        this.audioTime = audioTime;
    }

    public String getPrice2Str() {
        return price2Str;
    }

    public void setPrice2Str(String price2Str) {
        this.price2Str = price2Str;
    }

    public String getCourseShowFlag() {
        return courseShowFlag;
    }

    public void setCourseShowFlag(String courseShowFlag) {
        this.courseShowFlag = courseShowFlag;
    }

    public void setShareFlag(int shareFlag) {
        this.shareFlag = shareFlag;
    }

    public long getUserOrgId() {
        return userOrgId;
    }

    public void setUserOrgId(long userOrgId) {
        this.userOrgId = userOrgId;
    }

    public List<RecommendCourseVo> getRecommendCourseList() {
        return recommendCourseList;
    }

    public void setRecommendCourseList(List<RecommendCourseVo> recommendCourseList) {
        this.recommendCourseList = recommendCourseList;
    }

    public int getStarTotal() {
        return starTotal;
    }

    public void setStarTotal(int starTotal) {
        this.starTotal = starTotal;
    }

    public int getStarUserTotal() {
        return starUserTotal;
    }

    public void setStarUserTotal(int starUserTotal) {
        this.starUserTotal = starUserTotal;
    }

    public int getMarkStarNum() {
        return markStarNum;
    }

    public void setMarkStarNum(int markStarNum) {
        this.markStarNum = markStarNum;
    }

    public double getAvgStar() {
        return avgStar;
    }

    public void setAvgStar(double avgStar) {
        this.avgStar = avgStar;
    }

    public String getMediaTime() {
        return mediaTime;
    }

    public void setMediaTime(String mediaTime) {
        this.mediaTime = mediaTime;
    }

    public int getHasExamFlag() {
        return hasExamFlag;
    }

    public void setHasExamFlag(int hasExamFlag) {
        this.hasExamFlag = hasExamFlag;
    }

    public long getCourseExamId() {
        return courseExamId;
    }

    public void setCourseExamId(long courseExamId) {
        this.courseExamId = courseExamId;
    }

    public long getExamId() {
        return examId;
    }

    public void setExamId(long examId) {
        this.examId = examId;
    }

    public int getJoinFlag() {
        return joinFlag;
    }

    public void setJoinFlag(int joinFlag) {
        this.joinFlag = joinFlag;
    }

    public int getFinishState() {
        return finishState;
    }

    public void setFinishState(int finishState) {
        this.finishState = finishState;
    }

    public int getCurOrgFlag() {
        return curOrgFlag;
    }

    public void setCurOrgFlag(int curOrgFlag) {
        this.curOrgFlag = curOrgFlag;
    }

    /**
     * These fields have getters but no setters here. Code in this class can only read them, so
     * they keep their defaults (0 or null) unless filled by something that writes fields directly,
     * such as Java deserialization.
     */
    private long courseAuthorId; // 课程作者ID
    private int courseType;      // 课程类别（3：外链地址由服务端给出）
    private int resWidth;        // 视频宽度
    private int resHeight;       // 视频高度
    /**
     * Independent of the String mediaTime; no conversion between the two happens in this class.
     */
    private long mediaSecond;    // 媒体时长（秒）
    private String uuid;         // 学习记录标识

    public long getCourseAuthorId() {
        return courseAuthorId;
    }

    public int getCourseType() {
        return courseType;
    }

    public int getResWidth() {
        return resWidth;
    }

    public int getResHeight() {
        return resHeight;
    }

    public long getMediaSecond() {
        return mediaSecond;
    }

    public String getUuid() {
        return uuid;
    }
}
