/*
 * Toast helper that can be called from any thread. On the main looper it shows the toast at once;
 * anywhere else it posts the same call to a Handler on the main looper. Either way
 * SaasApplication.instance is the context.
 */
package com.sylefen.saas_reconfiguration.lib.kj;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;

/** Short messages of the small framework, shown as toasts on the main thread. */
public final class ViewInject {

    private ViewInject() {
    }

    public static void toast(Context context, String msg) {
        toast(msg);
    }

    public static void toast(final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(SaasApplication.instance, msg, Toast.LENGTH_SHORT).show();
        } else {
            // A background caller is routed to the main thread, because a Toast has to be created
            // on a thread that has a looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SaasApplication.instance, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
