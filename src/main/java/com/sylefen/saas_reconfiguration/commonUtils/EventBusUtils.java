package com.sylefen.saas_reconfiguration.commonUtils;

import com.sylefen.saas_reconfiguration.modules.circle.bean.MyCircleVo;
import com.sylefen.saas_reconfiguration.modules.circle.event.AnswerUpdateEvent;
import com.sylefen.saas_reconfiguration.modules.circle.event.CircleJoinEvent;
import com.sylefen.saas_reconfiguration.modules.circle.event.QuestionUpdateEvent;
import com.sylefen.saas_reconfiguration.modules.circle.event.TopicRefreshEvent;
import com.sylefen.saas_reconfiguration.modules.enterprise.model.IdHolder;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.event.ClassMarker;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UploadDataEvent;
import com.sylefen.saas_reconfiguration.modules.live.event.LiveEvent;
import com.sylefen.saas_reconfiguration.modules.login.utils.LoginUtils;
import com.sylefen.saas_reconfiguration.modules.project.event.ClassRefreshEvent;
import com.sylefen.saas_reconfiguration.modules.study_game.event.QuestRefreshEvent;

import de.greenrobot.event.EventBus;

/**
 * 总线
 */
public final class EventBusUtils {
    /**
     * 登录状态 变更
     */
    public static void postLoginEvent() {
        EventBus.getDefault().post(new LoginUtils());
    }

    /**
     * 直播
     */
    public static void postLiveEvent() {
        EventBus.getDefault().post(new LiveEvent());
    }

    /**
     * 新班级
     */
    public static void postNewClassEvent() {
        EventBus.getDefault().post(new ClassMarker());
    }

    /**
     * 游戏
     */
    public static void postStudyGameEvent(String gameId, String reward) {
        EventBus.getDefault().post(new QuestRefreshEvent(gameId, reward));
    }

    /**
     * 企业
     */
    public static void postEnterpriseEvent(long orgId) {
        EventBus.getDefault().post(new IdHolder(orgId));
    }

    /**
     * 数据变更 (a library or a class topic was deleted): the lists that show them reload
     * (library lists, circle topic lists, class question lists).
     */
    public static void notifyDataChanged() {
        EventBus.getDefault().post(new UploadDataEvent(true));
        EventBus.getDefault().post(new TopicRefreshEvent(true));
        EventBus.getDefault().post(new ClassRefreshEvent(true));
    }

    /**
     * 问题变更 (e.g. one of its answers was deleted): the screens that show this question reload it.
     */
    public static void notifyQuestionChanged(long questionId) {
        EventBus.getDefault().post(new QuestionUpdateEvent(questionId));
        EventBus.getDefault().post(new TopicRefreshEvent(true));
    }

    /**
     * 问题删除: the topic lists reload.
     */
    public static void notifyQuestionDeleted() {
        EventBus.getDefault().post(new TopicRefreshEvent(true));
    }

    /**
     * 圈子加入状态 变更
     */
    public static void notifyCircleJoined(MyCircleVo circle) {
        EventBus.getDefault().post(new CircleJoinEvent(circle));
    }

    /**
     * 回答删除: the question (by its subject id) reloads its answers.
     */
    public static void removeSubject(long questionSubjectId) {
        EventBus.getDefault().post(new AnswerUpdateEvent(questionSubjectId));
    }

}
