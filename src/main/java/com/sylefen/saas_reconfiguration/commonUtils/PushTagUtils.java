/*
 * Builds the push tag list fresh on each call from AppConfig's organisation id and UserPrefs' user
 * id, skipping any id that is null or empty.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import android.text.TextUtils;

import com.sylefen.saas_reconfiguration.config.prefs.AppConfig;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送标签: the tags that the push service subscribes to for the signed-in user: the
 * organisation ("org_" + its id) and the user ("user_" + the user's id). None when signed out.
 */
public final class PushTagUtils {

    private PushTagUtils() {
    }

    public static List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        String orgId = AppConfig.getOrgId();
        String userId = UserPrefs.getUserId();
        // The organisation tag always comes before the user tag; with only a user id the list
        // holds just "user_" plus that id.
        if (!TextUtils.isEmpty(orgId)) tags.add("org_" + orgId);
        if (!TextUtils.isEmpty(userId)) tags.add("user_" + userId);
        return tags;
    }
}
