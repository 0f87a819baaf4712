/*
 * Static helper that fills one TextView from a column name; TextUtils.isEmpty treats null and ""
 * alike, and GONE frees the view's layout space instead of leaving a blank gap.
 */
package com.sylefen.saas_reconfiguration.modules.course.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the name of the column a course belongs to.
 */
public final class ColumnNameHelper {

	private ColumnNameHelper() {
	}

	/**
	 * Puts the column name into the view, or hides the view when the course has no column.
	 */
	public static void showColumnName(Context context, TextView view, String columnName) {
		if (TextUtils.isEmpty(columnName)) {
			view.setVisibility(View.GONE);
		} else {
			view.setText(columnName);
			view.setVisibility(View.VISIBLE);
		}
	}
}
