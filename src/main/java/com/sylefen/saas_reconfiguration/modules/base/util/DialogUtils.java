package com.sylefen.saas_reconfiguration.modules.base.util;

import android.app.AlertDialog;
import android.content.Context;

import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;

/**
 * Builds the app's plain dialogs.
 */
public final class DialogUtils {

	private DialogUtils() {
	}

	/**
	 * A loading dialog with the default text; the caller shows and dismisses it.
	 */
	public static LoadingDialog createLoadingDialog(Context context) {
		return LoadingDialog.create(context);
	}

	/**
	 * Shows a message with a single OK button.
	 */
	public static void showMessage(Context context, String message) {
		new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
