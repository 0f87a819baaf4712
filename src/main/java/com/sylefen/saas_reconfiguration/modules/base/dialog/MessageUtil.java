/*
 * All dialog and toast work runs on the main thread through runOnMain: on it, calls act at once;
 * from other threads they are posted and act later, so isShowing, which reads the state directly,
 * may not yet reflect a call just made. The static loadingDialog and dialogContext are the shared
 * state; dismissNow is the only place they are cleared, and every path that opens a new dialog
 * goes through it first, so at most one loading dialog is open.
 */
package com.sylefen.saas_reconfiguration.modules.base.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;

/**
 * The app's one loading dialog and its short messages: showDialog opens (or retitles) the loading
 * dialog of a screen, dismissDialog closes it, showToast shows a short message from any thread.
 */
public final class MessageUtil {
    /**
     * The open loading dialog, or null; read and written only on the main thread, except by
     * isShowing.
     */
    private static com.sylefen.saas_reconfiguration.function.dialog.LoadingDialog loadingDialog;
    /**
     * The screen the dialog belongs to; showDialog compares it by identity.
     */
    private static Context dialogContext;
    /**
     * The last toast, kept so the next one can cancel it.
     */
    private static Toast toast;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private MessageUtil() {
    }

    /**
     * Shows the loading dialog with the given tips (empty tips show the default text). A dialog
     * already open for the same screen only changes its text.
     */
    public static void showDialog(final Context context, final String tips) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // A missing or closing screen gets no dialog.
                if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
                    return;
                }
                // Same screen while open: only the text changes. For example, a second call from
                // screen A with new tips retitles A's dialog instead of opening another, while a
                // call from screen B closes A's and opens one on B.
                if (loadingDialog != null && loadingDialog.isShowing() && dialogContext == context) {
                    loadingDialog.setTips(tips);
                    return;
                }
                dismissNow();
                loadingDialog = new com.sylefen.saas_reconfiguration.function.dialog.LoadingDialog(context, tips);
                dialogContext = context;
                loadingDialog.show();
            }
        });
    }

    /** Shows the given dialog as the current loading dialog, closing any other one. */
    static void showAsCurrent(final com.sylefen.saas_reconfiguration.function.dialog.LoadingDialog dialog) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Re-showing the current dialog skips the dismiss, so it isn't closed and
                // reopened.
                if (loadingDialog != dialog) {
                    dismissNow();
                }
                loadingDialog = dialog;
                dialogContext = dialog.getContext();
                dialog.show();
            }
        });
    }

    /** Changes the text of the open loading dialog (nothing when none is open). */
    public static void setDialogTips(final String tips) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.setTips(tips);
                }
            }
        });
    }

    /** Closes the loading dialog if one is open. */
    public static void dismissDialog() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismissNow();
            }
        });
    }

    public static void dismiss() {
        dismissDialog();
    }

    public static void dismissLoading() {
        dismissDialog();
    }

    public static boolean isShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    private static void dismissNow() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
            dialogContext = null;
        }
    }

    /** Shows a short message; empty messages are not shown. */
    public static void showToast(final String msg) {
        showToast(SaasApplication.instance, msg);
    }

    public static void showToast(final Context context, final String msg) {
        if (TextUtils.isEmpty(msg) || context == null) {
            return;
        }
        // The application context lets the toast outlive the calling screen without holding on to
        // it.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    // Cancelling the last toast makes a new message replace it at once instead of
                    // waiting in line.
                    toast.cancel();
                }
                toast = Toast.makeText(appContext, msg, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        // Already on the main thread: run inline so the effect is immediate and in call order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
