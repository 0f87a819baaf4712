/*
 * Fills the author views of one row in a single static call. Every view is set on each call, so a
 * recycled row keeps nothing from the post it showed before. The anonymous flag wins over any user
 * data, and only a named, non-anonymous author can show the expert icon or the teacher badge.
 */
package com.sylefen.saas_reconfiguration.modules.circle.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.modules.circle.bean.UserInfo3rdVo;

/**
 * Shows the author of a question, answer or topic: avatar and name (or, for an anonymous post, the
 * made-up identity of the post's id), the circle-expert icon and the teacher badge.
 */
public final class UserInfoBinder {

    private UserInfoBinder() {
    }

    /**
     * @param anonymousFlag 1 when the post is anonymous
     * @param key           the post's id: the key of its anonymous identity
     * @param expertIcon    shown for a circle expert (may be null)
     * @param teacherBadge  shown for a teacher (may be null)
     */
    public static void bind(Context context, UserInfo3rdVo user, int anonymousFlag, Object key,
                            ImageView head, TextView name, View expertIcon, View teacherBadge) {
        // Both marks stay false unless a real user sets them.
        boolean expert = false;
        boolean teacher = false;
        if (anonymousFlag == 1) {
            // user is ignored even when present. The key goes through String.valueOf, so a Long id
            // 42 and the string "42" give the same identity.
            AnonymousUser anonymous = NicknameGenerator.getProfile(String.valueOf(key));
            head.setImageResource(anonymous.avatarId);
            name.setText(anonymous.nickname);
        } else if (user != null) {
            ImageLoaderUtils.loadAvatar(head, user.getAvasterURL(), user.getSex());
            name.setText(user.getNickName());
            expert = user.isCircleExpert();
            // Any non-empty teacher id counts as a teacher.
            teacher = !TextUtils.isEmpty(user.getTeacherId());
        } else {
            // With no user, the avatar is loaded with no url and sex 0, and the name is cleared.
            ImageLoaderUtils.loadAvatar(head, "", 0);
            name.setText("");
        }
        // Hidden unless set above, so anonymous and missing authors never show either mark.
        if (expertIcon != null) {
            expertIcon.setVisibility(expert ? View.VISIBLE : View.GONE);
        }
        if (teacherBadge != null) {
            teacherBadge.setVisibility(teacher ? View.VISIBLE : View.GONE);
        }
    }
}
