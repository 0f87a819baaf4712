/*
 * A push message record, stored in the "red_point_vo" table through the LiteOrm annotations, that
 * backs a red-dot marker. A caller first sets uuid and extras from the incoming push, then calls
 * initExtrasData once before saving. That call rewrites the primary key so it is scoped to the
 * current user, sets messageUse to true and unpacks the extras JSON into the typed fields. A
 * second call would append the user id to the key again.
 */
package com.sylefen.saas_reconfiguration.modules.notice.push.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送红点对象
 */
@Table("red_point_vo")
public class RedPointVo implements Serializable {

    /**
     * The key is assigned by the caller (BY_MYSELF), so uuid must be set before insert;
     * initExtrasData turns "abc" for user "42" into "abc_42", which gives each user a separate row
     * for the same message.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private String uuid;//唯一标识

    /**
     * 用户Id
     */
    private String userId;
    /**
     * 红点信息存在地点
     */
    private long location;
    /**
     * 是否已经被使用
     */
    private boolean messageUse;
    /**
     * 到期时间
     */
    private long expireTime;
    /**
     * 附加数据
     */
    private String extras;


    /**
     * 一级推送消息类型
     */
    private String topLevelType;
    /**
     * 二级推送消息类型
     */
    private String secondLevelType;
    /**
     * 推送内容类型
     */
    private int contentType;
    /**
     * 涉及对象主键
     */
    private long objId;
    /**
     * 是否上报服务器
     */
    private int reportFlag;
    /**
     * msgPosition and classType are filled only from the extras keys of the same names and are -1
     * when those keys are absent.
     */
    private int msgPosition;
    private int classType;
    /**
     * 消息的唯一标识
     */
    private String msgUuid;
    /**
     * 消息发送时间
     */
    private long sendTime;
    /**
     * 消息内容
     */
    private String msgContent;


    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getLocation() {
        return location;
    }

    public void setLocation(long location) {
        this.location = location;
    }

    public boolean isMessageUse() {
        return messageUse;
    }

    public void setMessageUse(boolean messageUse) {
        this.messageUse = messageUse;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    /**
     * 初始化解析推送的额外数据
     */
    public void initExtrasData() {

        // 主键按当前用户区分
        userId = UserPrefs.getString("V4U002", "");
        // An unset uuid is concatenated as the text "null", and an empty stored user id leaves the
        // key ending in "_".
        setUuid(this.uuid + "_" + userId);

        // This flag is set before the extras check, so a message with no extras is still marked
        // true.
        this.setMessageUse(true);

        // The == test compares references, so only an empty string that is the same object as the
        // literal returns here; any other empty string reaches the parser, which throws, and the
        // catch applies the defaults. On this early return the parsed fields are left as they
        // were, so a fresh object keeps 0 and null rather than -1 and "".
        if (extras == null || extras == "") {
            return;
        }
        try {
            // Only this constructor can throw; the opt calls below return the given fallback (""
            // or -1) for any missing key instead of failing.
            JSONObject jsonObject = new JSONObject(extras);
            setTopLevelType(jsonObject.optString("topLevelType", ""));
            setSecondLevelType(jsonObject.optString("secondLevelType", ""));
            setContentType(jsonObject.optInt("contentType", -1));
            setObjId(jsonObject.optLong("objId", -1));
            setReportFlag(jsonObject.optInt("reportFlag", -1));
            setMsgPosition(jsonObject.optInt("msgPosition", -1));
            setClassType(jsonObject.optInt("classType", -1));
            setMsgUuid(jsonObject.optString("msgUuid", ""));
            setSendTime(jsonObject.optLong("sendTime", -1));
            setMsgContent(jsonObject.optString("msgContent", ""));
        } catch (JSONException e) {
            // Malformed extras reset every parsed field to the same fallbacks used for missing
            // keys, so readers see one uniform absent state: "" for strings and -1 for numbers.
            e.printStackTrace();
            setTopLevelType("");
            setSecondLevelType("");
            setContentType(-1);
            setObjId(-1);
            setReportFlag(-1);
            setMsgPosition(-1);
            setClassType(-1);
            setMsgUuid("");
            setSendTime(-1);
            setMsgContent("");
        }
    }

    public String getTopLevelType() {
        return topLevelType;
    }

    public void setTopLevelType(String topLevelType) {
        this.topLevelType = topLevelType;
    }

    public String getSecondLevelType() {
        return secondLevelType;
    }

    public void setSecondLevelType(String secondLevelType) {
        this.secondLevelType = secondLevelType;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public long getObjId() {
        return objId;
    }

    public void setObjId(long objId) {
        this.objId = objId;
    }

    public int getReportFlag() {
        return reportFlag;
    }

    public void setReportFlag(int reportFlag) {
        this.reportFlag = reportFlag;
    }

    public int getMsgPosition() {
        return msgPosition;
    }

    public void setMsgPosition(int msgPosition) {
        this.msgPosition = msgPosition;
    }

    public int getClassType() {
        return classType;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public String getMsgUuid() {
        return msgUuid;
    }

    public void setMsgUuid(String msgUuid) {
        this.msgUuid = msgUuid;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }
}
