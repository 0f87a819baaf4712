/*
 * Two ways in: the static methods forward straight to MessageUtil, which owns the single loading
 * dialog, while an instance from create() builds its own dialog lazily on the first show() and
 * hands it to MessageUtil.showAsCurrent, which closes whatever loading dialog was open before. The
 * several close and message names all forward to the same MessageUtil calls.
 */
package com.sylefen.saas_reconfiguration.modules.base.dialog;

import android.content.Context;

/**
 * Static face of the loading dialog (the dialog itself is function.dialog.LoadingDialog, shown
 * through MessageUtil, so there is only ever one open): show/showLoading open it, dismiss and its
 * other names close it, showToast/showMessage/showTip show a short message. create(context) gives
 * one that the caller sets up (cancelable, text) before show().
 */
public final class LoadingDialog {
    private final Context context;
    private String tips;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    /**
     * Built once, on the first show(), with the text set by then, and reused on later shows.
     */
    private com.sylefen.saas_reconfiguration.function.dialog.LoadingDialog dialog;

    private LoadingDialog(Context context) {
        this.context = context;
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }

    /** Opens this dialog as the current loading dialog, with the text and flags set so far. */
    public final void show() {
        if (dialog == null) {
            dialog = new com.sylefen.saas_reconfiguration.function.dialog.LoadingDialog(context, tips);
        }
        // The flags are copied into the dialog on every show(), so changes made between shows
        // apply to the next one.
        dialog.cancelable = cancelable;
        dialog.canceledOnTouchOutside = canceledOnTouchOutside;
        MessageUtil.showAsCurrent(dialog);
    }

    public final void setLoadingText(String text) {
        this.tips = text;
        // A dialog that is not showing is left as it is; only tips is kept.
        if (dialog != null && dialog.isShowing()) {
            dialog.setTips(text);
        }
    }

    /** Both flags take effect when the dialog is first shown. */
    public final void setCancelable(boolean flag) {
        this.cancelable = flag;
    }

    public final void setCanceledOnTouchOutside(boolean cancel) {
        this.canceledOnTouchOutside = cancel;
    }

    public static void show(Context context) {
        // Shows the shared loading dialog without tips of its own.
        MessageUtil.showDialog(context, null);
    }

    public static void show(Context context, String tips) {
        MessageUtil.showDialog(context, tips);
    }

    public static void showLoading(Context context, String tips) {
        MessageUtil.showDialog(context, tips);
    }

    /** Changes the text of the open loading dialog. */
    public static void setMessage(String tips) {
        // Only a dialog that is open when this runs on the main thread takes the new text.
        MessageUtil.setDialogTips(tips);
    }

    public static void dismiss() {
        MessageUtil.dismissDialog();
    }

    public static void dismissLoading() {
        MessageUtil.dismissDialog();
    }

    public static void hideLoading() {
        MessageUtil.dismissDialog();
    }

    public static void dismissAll() {
        MessageUtil.dismissDialog();
    }

    public static void showToast(Context context, String msg) {
        // The message is shown through the application context, so the given screen may close
        // while it is visible.
        MessageUtil.showToast(context, msg);
    }

    public static void showMessage(Context context, String msg) {
        MessageUtil.showToast(context, msg);
    }

    public static void showMessage(String msg) {
        MessageUtil.showToast(msg);
    }

    public static void showTip(Context context, String msg) {
        MessageUtil.showToast(context, msg);
    }
}
