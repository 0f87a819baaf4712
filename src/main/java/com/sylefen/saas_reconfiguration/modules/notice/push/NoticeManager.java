/*
 * One static map records subscriptions for the whole process, and the synchronized method
 * serializes every change to it on the class lock.
 */
package com.sylefen.saas_reconfiguration.modules.notice.push;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps which pushed notice types each module wants to receive.
 */
public final class NoticeManager {
    private static final Map<Long, Set<String>> SUBSCRIPTIONS = new HashMap<>();

    private NoticeManager() {
    }

    /** Subscribes the module moduleId to the notice types given. */
    public static synchronized void subscribeNotices(long moduleId, String[] noticeTypes) {
        // The first call for a module creates its set; later calls add to it, keeping each type
        // once in first-added order.
        Set<String> types = SUBSCRIPTIONS.get(moduleId);
        if (types == null) {
            types = new LinkedHashSet<>();
            SUBSCRIPTIONS.put(moduleId, types);
        }
        for (String type : noticeTypes) {
            types.add(type);
        }
    }
}
