/*
 * Base for the app's dialogs. onCreate applies the cancel rules once from public fields, and the
 * platform's setCancelable and setCanceledOnTouchOutside become no-ops. show, cancel and dismiss
 * print their exceptions instead of throwing them. Subclasses call isCancelableNow to decide
 * whether a button closes the dialog.
 */
package com.sylefen.saas_reconfiguration.function.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.sylefen.saas_reconfiguration.R;

/**
 * Dialog基类
 *
 * @param <T> Dialog的类型
 */
public abstract class BaseDialog<T> extends Dialog{

	public BaseDialog(Context context, int theme) {
		super(context, theme);
	}

	public boolean cancelable = true;
	private boolean defaultCancelable = true;
	public boolean canceledOnTouchOutside = true;
	/**
	 * 是否强制不可取消，包括点击空白处，按返回键
	 */
	public boolean forceNotCancelable = false;

	/**
	 * Taken during construction; subclasses assign their constructor's context over it.
	 */
	public Context context = getContext();

	public final boolean isCancelableNow() {
		// && binds before ||, so this is true whenever forceNotCancelable is set, and otherwise
		// only when cancelable is true, since defaultCancelable is never changed here.
		return forceNotCancelable || cancelable && defaultCancelable;
	}

	public BaseDialog(Context context) {
		this(context, R.style.Scho_Dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate reads these fields, so they must be set before the first show;
		// forceNotCancelable takes precedence over cancelable.
		if (forceNotCancelable) {
			super.setCancelable(false);
		}
		else if (cancelable) {
			super.setCancelable(true);
			super.setCanceledOnTouchOutside(canceledOnTouchOutside);
		}
		else {
			super.setCancelable(false);
			super.setCanceledOnTouchOutside(false);
		}
	}

	/**
	 * Calls here have no effect, so cancel behaviour comes only from the fields applied in
	 * onCreate.
	 */
	@Override
	public void setCancelable(boolean flag) {
	}
	@Override
	public void setCanceledOnTouchOutside(boolean cancel) {
	}

	public final <E extends View> E findView(int id) {
		try {
			//noinspection unchecked
			return (E) findViewById(id);
		}
		catch (ClassCastException e) {
			e.printStackTrace();
			throw e;
		}
	}

	@Override
	public void show() {
		try {
			super.show();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void cancel() {
		try {
			super.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dismiss() {
		try {
			super.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
