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

public final class ConfirmDialog extends BaseDialog<ConfirmDialog> {
	public String cancelText;
	private boolean highlightSure = false;
	public boolean onlySure = false;

	private String title;
	private String content;
	public ConfirmListener2 callback;

	public String sureText;

	/** Text of the check box; the box is shown by showCheckBox() or by a constructor that gives it. */
	private String checkText;
	private boolean checkBoxShown = false;
	/** The check box of the dialog, read by the click listeners (valid once the dialog is shown). */
	public CheckBox checkBox;

	/** Click listeners of the buttons: when one is set it runs instead of the default close-and-callback. */
	private View.OnClickListener sureClickListener;
	private View.OnClickListener cancelClickListener;

	private boolean viewsReady = false;
	private boolean autoDismiss = true;

	/** Other names that screens give the fields above (read when the dialog is created). */
	public boolean singleButton = false;
	public boolean noCancel = false;
	public boolean hideCancel = false;
	public boolean notCancelable = false;
	public String confirmText;
	private TextView titleView;
	private TextView contentView;
	private ColorTextView cancelView;
	private ColorTextView sureSmallView;
	private ColorTextView bigSureView;

	/** Dialog type with only the sure button. */
	public static final int TYPE_ONLY_SURE = 1;

	public interface ConfirmListener2 {
		void onCancel();

		/** The sure button; listeners that name it onConfirm() get it there. */
		default void onSure() {
			onConfirm();
		}

		default void onConfirm() {
		}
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

	/** A dialog whose buttons are handled by click listeners (setOnConfirmListener ...). */
	public ConfirmDialog(Context context, String title, String content, String sureText, String cancelText) {
		this(context, title, content, null);
		this.sureText = sureText;
		this.cancelText = cancelText;
	}

	/**
	 * @param type TYPE_ONLY_SURE for a notice with one button, any other value for sure and cancel
	 * @param leftText the left (cancel) button's text; rightText the right (sure) button's, as the
	 *                 callers' setLeftButtonListener / setRightButtonListener pair them
	 */
	public ConfirmDialog(Context context, int type, String title, String content, String leftText, String rightText) {
		this(context, title, content, rightText, leftText);
		this.onlySure = type == TYPE_ONLY_SURE;
	}

	/** As above, with a check box showing checkText under the content. */
	public ConfirmDialog(Context context, int type, String title, String content, String leftText, String rightText,
			String checkText) {
		this(context, type, title, content, leftText, rightText);
		this.checkText = checkText;
		this.checkBoxShown = !TextUtils.isEmpty(checkText);
	}

	/** A two-button dialog with only a content. */
	public ConfirmDialog(Context context, String content) {
		this(context, null, content, null);
	}

	/** A notice with only the sure button (the byte tells this form from the others). */
	public ConfirmDialog(Context context, String content, byte notice) {
		this(context, null, content, null);
		this.onlySure = true;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		if (singleButton || noCancel || hideCancel) {
			onlySure = true;
		}
		if (confirmText != null) {
			sureText = confirmText;
		}
		if (notCancelable) {
			forceNotCancelable = true;
		}
		super.onCreate(savedInstanceState);
		initView();
		bindData();
	}

	/** Sets up the views; may be called before show() (the second call does nothing). */
	public void initView() {
		if (viewsReady) {
			return;
		}
		viewsReady = true;
		setContentView(R.layout.confirm_dialog);

		titleView = findView(R.id.mTvTitle);
		contentView = findView(R.id.mTvContent);
		checkBox = findView(R.id.mCbCheck);
		cancelView = findView(R.id.mTvCancel);
		sureSmallView = findView(R.id.mTvSureSmall);
		bigSureView = findView(R.id.mTvSureBig);
	}

	/** Puts the texts and the button layout on the views (after initView). */
	public void bindData() {
		initView();
		titleView.setText(TextUtils.isEmpty(title) ? "提示" : title);
		contentView.setText(content);
		cancelView.setText(TextUtils.isEmpty(cancelText) ? "取消" : cancelText);
		sureSmallView.setText(TextUtils.isEmpty(sureText) ? "确定" : sureText);
		bigSureView.setText(TextUtils.isEmpty(sureText) ? "确定" : sureText);
		checkBox.setText(checkText);
		checkBox.setVisibility(checkBoxShown ? View.VISIBLE : View.GONE);

		// Fields such as onlySure and sureText must be set before the first show, because they are
		// read only here.
		if (onlySure) {
			findViewById(R.id.mLayoutButtons).setVisibility(View.GONE);
			bigSureView.setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.mLayoutButtons).setVisibility(View.VISIBLE);
			bigSureView.setVisibility(View.GONE);
		}
		if (highlightSure) {
			sureSmallView.setTextColorAll(ContextCompat.getColor(context, R.color.v4_sup_fb4e4e));
			bigSureView.setTextColorAll(ContextCompat.getColor(context, R.color.v4_sup_fb4e4e));
		}

		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (cancelClickListener != null) {
					cancelClickListener.onClick(view);
					return;
				}
				if (autoDismiss && isCancelableNow()) {
					cancel();
				}
				if (callback instanceof ConfirmListener) {
					((ConfirmListener) callback).onCancel(checkBox.isChecked());
				} else if (callback != null) {
					callback.onCancel();
				}
			}
		});
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (sureClickListener != null) {
					sureClickListener.onClick(view);
					return;
				}
				// Closing depends on isCancelableNow(), but onSure is called in either case.
				if (autoDismiss && isCancelableNow()) {
					cancel();
				}
				if (callback instanceof ConfirmListener) {
					((ConfirmListener) callback).onConfirm(checkBox.isChecked());
				} else if (callback != null) {
					callback.onSure();
				}
			}
		};
		sureSmallView.setOnClickListener(listener);
		bigSureView.setOnClickListener(listener);
	}

	/** Runs instead of the default handling of the sure button; the listener closes the dialog itself. */
	public void setOnConfirmListener(View.OnClickListener listener) {
		sureClickListener = listener;
	}

	/** Runs instead of the default handling of the cancel button; the listener closes the dialog itself. */
	public void setOnCancelListener(View.OnClickListener listener) {
		cancelClickListener = listener;
	}

	public void setConfirmListener(View.OnClickListener listener) {
		setOnConfirmListener(listener);
	}

	public void setCancelListener(View.OnClickListener listener) {
		setOnCancelListener(listener);
	}

	public void setPositiveClickListener(View.OnClickListener listener) {
		setOnConfirmListener(listener);
	}

	public void setNegativeClickListener(View.OnClickListener listener) {
		setOnCancelListener(listener);
	}

	public void setPositiveButton(View.OnClickListener listener) {
		setOnConfirmListener(listener);
	}

	public void setNegativeButton(View.OnClickListener listener) {
		setOnCancelListener(listener);
	}

	/** The right button is the sure button. */
	public void setRightButtonListener(View.OnClickListener listener) {
		setOnConfirmListener(listener);
	}

	/** The left button is the cancel button. */
	public void setLeftButtonListener(View.OnClickListener listener) {
		setOnCancelListener(listener);
	}

	public void showLeftButton() {
		onlySure = false;
		if (viewsReady) {
			bindData();
		}
	}

	public void showRightButton() {
		if (viewsReady) {
			bindData();
		}
	}

	public void showCheckBox() {
		checkBoxShown = true;
		if (viewsReady) {
			bindData();
		}
	}

	public void showDialog() {
		show();
	}

	public void display() {
		show();
	}

	public void dismissDialog() {
		dismiss();
	}

	public void close() {
		dismiss();
	}

	/** A ConfirmListener2 under the name some screens use. */
	public interface OnConfirmListener extends ConfirmListener2 {
	}

	/** A listener told whether the check box was ticked when the dialog was answered. */
	public abstract static class ConfirmListener implements ConfirmListener2 {
		/** The sure (right) button. */
		public void onConfirm(boolean checked) {
			onRightClick(checked);
		}

		/** The cancel (left) button. */
		public void onCancel(boolean checked) {
			onLeftClick(checked);
		}

		public void onRightClick(boolean checked) {
		}

		public void onLeftClick(boolean checked) {
		}

		@Override
		public void onCancel() {
			onCancel(false);
		}

		@Override
		public void onSure() {
			onConfirm(false);
		}
	}

	/** The text of the sure button (set before show). */
	public ConfirmDialog setConfirmText(String text) {
		sureText = text;
		return this;
	}

	/** Shows only the sure button (set before show). */
	public ConfirmDialog hideCancelButton() {
		onlySure = true;
		return this;
	}

	public ConfirmDialog hideCancel() {
		return hideCancelButton();
	}

	/** Shows the sure button in the warning colour (set before show). */
	public ConfirmDialog setWarningStyle() {
		highlightSure = true;
		return this;
	}

	/** Whether the buttons close the dialog (true by default; set before show). */
	public ConfirmDialog setAutoDismiss(boolean autoDismiss) {
		this.autoDismiss = autoDismiss;
		return this;
	}

	/** Sets up the views before show(). */
	public ConfirmDialog prepare() {
		initView();
		return this;
	}

	public ConfirmDialog singleButton() {
		return hideCancelButton();
	}

	public ConfirmDialog setPositiveText(String text) {
		return setConfirmText(text);
	}

	/** The text of the left (cancel) button (set before show). */
	public ConfirmDialog setLeftText(String text) {
		cancelText = text;
		return this;
	}

	/** The text of the right (sure) button (set before show). */
	public ConfirmDialog setRightText(String text) {
		return setConfirmText(text);
	}
}
