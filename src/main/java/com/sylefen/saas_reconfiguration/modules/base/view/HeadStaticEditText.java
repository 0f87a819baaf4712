/*
 * EditText that keeps a fixed prefix at the start of its text. setHead stores the prefix and
 * attaches a watcher. On each change the watcher checks that the text still begins with the
 * prefix. Once the prefix is broken, the watcher detaches itself, rewrites the text, and clears
 * the prefix to "", so the prefix is no longer enforced.
 */
package com.sylefen.saas_reconfiguration.modules.base.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class HeadStaticEditText extends EditText {
	
	/** 固定前缀文本 */
	private String head;
	/** 是否已设置前缀 */
	private boolean headSet = false;
	/** 固定前缀文本变化监听器 */
	private HeadTextWatcher watcher;

	public HeadStaticEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HeadStaticEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeadStaticEditText(Context context) {
		super(context);
	}

	/**
	 * 固定前缀文本
	 * @param h
	 */
	public void setHead(String h) {
		// An empty prefix is ignored and any existing prefix and watcher stay in place.
		if (!"".equals(h)) {
			head = h;
			// Each non-empty call replaces the watcher added by an earlier call.
			if (watcher != null) {
				removeTextChangedListener(watcher);
			}
			watcher = new HeadTextWatcher();
			addTextChangedListener(watcher);
			headSet = true;
		}
	}
	
	/**
	 * Returns 0 before any prefix is set, and also after the watcher has cleared the prefix to "".
	 */
	public int getHeadLength() {
		return null == head ? 0 : head.length();
	}

	final class HeadTextWatcher implements TextWatcher {

		@Override
		public final void beforeTextChanged(CharSequence s, int start,
				int count, int after) {
		}

		@Override
		public final void onTextChanged(CharSequence s, int start, int before,
                                        int count) {
			// Once the prefix has been cleared, the watcher does nothing.
			if (head.length() <= 0) {
				return;
			}
			// Triggers when the text is shorter than the prefix or does not begin with it.
			if (s.toString().length() < head.length()
					|| !s.toString().substring(0, head.length()).equals(head)) {
				// The watcher is removed before setText so the rewrite does not run onTextChanged
				// again.
				removeTextChangedListener(watcher);
				headSet = false;
				if (s.toString().length() < head.length()) {
					// For example, with prefix "ABC" and text "AB", the field is emptied.
					setText("");
				} else {
					// Keeps the text from index head.length()-1; for example, prefix "ABC" and
					// text "AXBC" give "BC".
					setText(s.toString().substring(head.length()-1, s.length()));
				}
				head = "";
			}
		}

		@Override
		public final void afterTextChanged(Editable s) {
		}
	}
}
