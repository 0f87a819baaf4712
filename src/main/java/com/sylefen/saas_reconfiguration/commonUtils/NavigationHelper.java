/*
 * Tracks the activities created after this class loads, through lifecycle callbacks on the
 * application: it adds each one on create and removes it on destroy. It can then finish all of
 * them at once. The static block runs only on first use of the class, so activities created before
 * that are never in the list. If SaasApplication.instance is still null at that moment, no
 * callback is registered and clearStack finds nothing to close.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面栈: keeps the app's open screens (from the time this class is first used: SaasApplication
 * may touch it at start) so that, after log-in, the screens left under the new home screen close.
 */
public final class NavigationHelper {

    /**
     * Shared by the callbacks and clearStack; it holds activity references until their destroy
     * callback runs.
     */
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    static {
        Application app = SaasApplication.instance;
        if (app != null) {
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    ACTIVITIES.add(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    ACTIVITIES.remove(activity);
                }
            });
        }
    }

    private NavigationHelper() {
    }

    /** Closes every open screen; the screen just started (not created yet) stays. */
    public static void clearStack() {
        // Loops over a copy so the list can change through the destroy callback without disturbing
        // the loop. Activities already finishing are skipped, so finish is not called on them
        // again.
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * The entry point for the log-in flow; it does nothing beyond clearStack.
     */
    public static void onLoginFinished() {
        clearStack();
    }
}
