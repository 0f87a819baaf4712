/*
 * Static helper that sets the visibility of a badge image and an optional level label from a
 * teacher id. It loads the badge image through ImageLoader only when the badge will be visible.
 */
package com.sylefen.saas_reconfiguration.modules.famousteacher.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;

/** Shows a teacher's level badge (and level name, when a text view is given) next to a user; hidden for non-teachers. */
public final class TeacherBadgeHelper {

    /**
     * Private constructor: the class has only a static method and is never instantiated.
     */
    private TeacherBadgeHelper() {
    }

    public static void show(Context context, ImageView badgeView, TextView levelText, String levelName, String badgeUrl, Object teacherId) {
        // An id counts as a teacher only when it is non-null and its String.valueOf text is
        // neither empty nor "0". So 0, 0L and "0" all hide the badge, while 5L or "00" show it.
        boolean teacher = teacherId != null && !TextUtils.isEmpty(String.valueOf(teacherId)) && !"0".equals(String.valueOf(teacherId));
        badgeView.setVisibility(teacher ? View.VISIBLE : View.GONE);
        // With the badge hidden or the URL empty, no load starts, and the view keeps whatever
        // image it held before.
        if (teacher && !TextUtils.isEmpty(badgeUrl)) {
            ImageLoader.load(badgeView, badgeUrl);
        }
        // levelText is optional. Its text is set even when it ends up hidden, and it shows only
        // for a teacher with a non-empty level name.
        if (levelText != null) {
            levelText.setText(levelName);
            levelText.setVisibility(teacher && !TextUtils.isEmpty(levelName) ? View.VISIBLE : View.GONE);
        }
    }
}
