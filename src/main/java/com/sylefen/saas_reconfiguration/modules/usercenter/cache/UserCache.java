/*
 * One process-wide map behind a class that cannot be instantiated; clear() empties it for every
 * thread at once, and ConcurrentHashMap means no outside locking is needed.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用户中心的内存缓存：当前登录用户的数据，退出登录时清空。
 */
public final class UserCache {

    private static final Map<String, Object> entries = new ConcurrentHashMap<>();

    /**
     * The private constructor leaves only static access.
     */
    private UserCache() {
    }

    /**
     * 退出登录时清空
     */
    public static void clear() {
        entries.clear();
    }
}
