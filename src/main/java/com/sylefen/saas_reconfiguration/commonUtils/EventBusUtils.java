package com.sylefen.saas_reconfiguration.commonUtils;

import com.sylefen.saas_reconfiguration.modules.enterprise.model.IdHolder;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.event.ClassMarker;
import com.sylefen.saas_reconfiguration.modules.live.event.LiveEvent;
import com.sylefen.saas_reconfiguration.modules.login.utils.LoginUtils;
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

}
