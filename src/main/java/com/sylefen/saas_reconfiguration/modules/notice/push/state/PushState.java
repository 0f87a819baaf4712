package com.sylefen.saas_reconfiguration.modules.notice.push.state;

import java.util.List;

/**
 * 推送的状态值
 */
public final class PushState {

    /**
     * 当前的个数
     */
    public static int count;
    /**
     * 当前ids
     */
    public static List<Integer> ids;
}
