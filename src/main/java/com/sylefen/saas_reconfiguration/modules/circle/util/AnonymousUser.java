/*
 * Carries one anonymous identity, an avatar drawable id and a nickname, each stored under several
 * field and getter names that always hold the same value. The static get hands the lookup to
 * NicknameGenerator.getProfile.
 */
package com.sylefen.saas_reconfiguration.modules.circle.util;

import android.content.Context;

/**
 * The made-up identity (avatar picture and nickname) under which an anonymous post or comment is
 * shown. The same key (a post's or comment's id) always gives the same identity in one process.
 */
public class AnonymousUser {

    /** The avatar picture (a drawable id), under the names that the screens read. */
    public final int avatarId;
    /**
     * Copies of avatarId; all four ints are equal.
     */
    public final int avatarResId;
    public final int avatarRes;
    public final int resId;

    /** The nickname, under the names that the screens read. */
    public final String nickname;
    public final String name;

    public AnonymousUser(int avatarId, String nickname) {
        this.avatarId = avatarId;
        this.avatarResId = avatarId;
        this.avatarRes = avatarId;
        this.resId = avatarId;
        this.nickname = nickname;
        this.name = nickname;
    }

    /** The identity of a post or comment by its id. */
    public static AnonymousUser get(Context context, String key) {
        // context is not used; the key is passed on unchanged.
        return NicknameGenerator.getProfile(key);
    }

    public int getAvatarRes() {
        return avatarId;
    }

    public String getName() {
        return nickname;
    }
}
