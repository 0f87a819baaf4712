/*
 * Shows a chooser dialog with a picture option and a voice option and reports the choice to a
 * PostActionListener. Tapping the outer area closes the dialog when isCancelableNow allows it.
 * Taps on the content container are swallowed. Either option closes the dialog first and then
 * calls the matching listener method.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.function.dialog.BaseDialog;

public final class PostDataDialog extends BaseDialog<PostDataDialog> {
	public interface PostActionListener {
		void onPicSelected();

		void onVoiceSelected();
	}

	/**
	 * May be null; each option click checks it before calling.
	 */
	private PostActionListener listener;

	public PostDataDialog(Context context, PostActionListener listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_data_dialog);

		findViewById(R.id.mLayoutClickToCancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isCancelableNow())
					cancel();
			}
		});

		// Swallows clicks so that touching the content does not close the dialog
		findViewById(R.id.mLayoutContainer).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		findViewById(R.id.mTvPostPic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is called even when isCancelableNow refuses, so the choice is still
				// reported while the dialog stays open.
				if (isCancelableNow()) {
					cancel();
				}
				if (listener != null)
					listener.onPicSelected();
			}
		});

		findViewById(R.id.mTvPostVoice).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isCancelableNow()) {
					cancel();
				}
				if (listener != null)
					listener.onVoiceSelected();
			}
		});

	}
}
