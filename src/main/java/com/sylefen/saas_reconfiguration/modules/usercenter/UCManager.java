/*
 * Static helpers for screens that need a signed-in user; the class holds no state and cannot be
 * instantiated.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.login.activity.LoginActivity;

/**
 * Entry checks of the user centre.
 */
public final class UCManager {

    private UCManager() {
    }

    /**
     * True when a user is signed in (an access token is saved); otherwise opens the log-in screen
     * and answers false, so that the caller goes on only after log-in.
     */
    public static boolean loginAfter(Context context) {
        // Signed in means only that a non-empty access token is stored; the token is not checked
        // with the server here.
        if (!TextUtils.isEmpty(UserPrefs.getAccessToken())) {
            return true;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // An Activity can start another in its own task. Any other Context, such as the
        // Application, needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }
}
