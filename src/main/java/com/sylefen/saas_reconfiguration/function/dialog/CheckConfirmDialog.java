/*
 * Confirmation dialog with a title, a message, a check box and sure/cancel buttons, reporting the
 * box's state with either button. Callers set checkText, checked and sureText before showing,
 * since onCreate reads them once, and empty texts fall back to fixed default labels. Each button
 * first cancels the dialog when isCancelableNow allows it, then calls the listener if one was
 * given.
 */
package com.sylefen.saas_reconfiguration.function.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;

/**
 * 确认对话框
 */
public final class CheckConfirmDialog extends BaseDialog<CheckConfirmDialog> {
	private String cancelText;
	private boolean highlightSure = false;
	private boolean onlySure = false;

	private String title;
	private String content;
	private CheckConfirmListener callback;

	public String checkText;
	/**
	 * Only the starting state of the box; clicks read the box itself, so later ticks are reported.
	 */
	public boolean checked = false;
	public String sureText;

	public interface CheckConfirmListener {
		void onCancelClicked(boolean isChecked);
		void onSureClicked(boolean isChecked);
	}

	public CheckConfirmDialog(Context context, String title, String content, CheckConfirmListener listener) {
		super(context);

		this.context = context;
		this.title = title;
		this.content = content;
		this.callback = listener;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_confirm_dialog);

		TextView titleView = findView(R.id.mTvTitle);
		TextView contentView = findView(R.id.mTvContent);
		final CheckBox checkBox = findView(R.id.mCbCheck);
		ColorTextView cancelView = findView(R.id.mTvCancel);
		ColorTextView sureSmallView = findView(R.id.mTvSureSmall);
		ColorTextView bigSureView = findView(R.id.mTvSureBig);

		titleView.setText(TextUtils.isEmpty(title) ? "提示" : title);
		contentView.setText(content);
		checkBox.setText(checkText);
		checkBox.setChecked(checked);
		cancelView.setText(TextUtils.isEmpty(cancelText) ? "取消" : cancelText);
		sureSmallView.setText(TextUtils.isEmpty(sureText) ? "确定" : sureText);
		bigSureView.setText(TextUtils.isEmpty(sureText) ? "确定" : sureText);

		// With onlySure the two-button row is hidden and the wide sure button is shown instead;
		// both sure buttons share one listener.
		if (onlySure) {
			findViewById(R.id.mLayoutButtons).setVisibility(View.GONE);
			bigSureView.setVisibility(View.VISIBLE);
		}
		if (highlightSure) {
			sureSmallView.setTextColorAll(ContextCompat.getColor(context, R.color.v4_sup_fb4e4e));
			bigSureView.setTextColorAll(ContextCompat.getColor(context, R.color.v4_sup_fb4e4e));
		}

		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// When isCancelableNow returns false the dialog stays open and only the callback
				// runs.
				if (isCancelableNow()) {
					cancel();
				}
				if (callback != null) {
					callback.onCancelClicked(checkBox.isChecked());
				}
			}
		});

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isCancelableNow()) {
					cancel();
				}
				if (callback != null) {
					callback.onSureClicked(checkBox.isChecked());
				}
			}
		};
		sureSmallView.setOnClickListener(listener);
		bigSureView.setOnClickListener(listener);
	}
}
