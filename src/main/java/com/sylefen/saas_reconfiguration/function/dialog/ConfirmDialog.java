package com.sylefen.saas_reconfiguration.function.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;

public final class ConfirmDialog extends BaseDialog<ConfirmDialog> {
	public String cancelText;
	private boolean highlightSure = false;
	public boolean onlySure = false;

	private String title;
	private String content;
	public ConfirmListener2 callback;

	public String sureText;

	public interface ConfirmListener2 {
		void onCancel();
		void onSure();
	}

	public ConfirmDialog(Context context, String title, String content, ConfirmListener2 listener) {
		super(context);

		this.context = context;
		this.title = title;
		this.content = content;
		this.callback = listener;
	}

	public ConfirmDialog(Context context, String content, ConfirmListener2 listener) {
		this(context, null, content, listener);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_dialog);

		TextView titleView = findView(R.id.mTvTitle);
		TextView contentView = findView(R.id.mTvContent);
		ColorTextView cancelView = findView(R.id.mTvCancel);
		ColorTextView sureSmallView = findView(R.id.mTvSureSmall);
		ColorTextView bigSureView = findView(R.id.mTvSureBig);

		titleView.setText(TextUtils.isEmpty(title) ? "提示" : title);
		contentView.setText(content);
		cancelView.setText(TextUtils.isEmpty(cancelText) ? "取消" : cancelText);
		sureSmallView.setText(TextUtils.isEmpty(sureText) ? "确定" : sureText);
		bigSureView.setText(TextUtils.isEmpty(sureText) ? "确定" : sureText);

		// Fields such as onlySure and sureText must be set before the first show, because they are
		// read only here.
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
				if (isCancelableNow()) {
					cancel();
				}
				if (callback != null) {
					callback.onCancel();
				}
			}
		});
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Closing depends on isCancelableNow(), but onSure is called in either case.
				if (isCancelableNow()) {
					cancel();
				}
				if (callback != null) {
					callback.onSure();
				}
			}
		};
		sureSmallView.setOnClickListener(listener);
		bigSureView.setOnClickListener(listener);
	}
}
