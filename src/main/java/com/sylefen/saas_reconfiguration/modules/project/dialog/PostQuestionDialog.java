/*
 * Shows a two-choice posting dialog and wires its click targets after the layout is inflated. The
 * outer area cancels the dialog. The inner container absorbs taps on itself. Each of the two
 * action views first cancels the dialog when allowed and then notifies PostQuestionListener.
 */
package com.sylefen.saas_reconfiguration.modules.project.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.function.dialog.BaseDialog;

public final class PostQuestionDialog extends BaseDialog<PostQuestionDialog> {
    /**
     * May be null; the action views then only try to close the dialog.
     */
    private PostQuestionListener listener;

    public interface PostQuestionListener {
        void onPostTopic();

        void onPostVote();
    }

    public PostQuestionDialog(Context _context, PostQuestionListener _listener) {
        super(_context);
        listener = _listener;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_question_dialog);

        findViewById(R.id.mLayoutClickToCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The dialog closes only when isCancelableNow() returns true; otherwise the tap is
                // ignored.
                if (isCancelableNow())
                    cancel();
            }
        });

        // Registering a listener makes the container clickable, so taps landing on it are consumed
        // here and do not reach views beneath it.
        findViewById(R.id.mLayoutContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // 点击空白处不做处理
            }
        });

        findViewById(R.id.mTvPostTopic).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The dialog is cancelled before the callback runs. If cancelling is not allowed,
                // the callback still fires and the dialog stays open.
                if (isCancelableNow())
                    cancel();

                if (listener != null)
                    listener.onPostTopic();
            }
        });

        findViewById(R.id.mTvPostVote).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (isCancelableNow())
                    cancel();

                if (listener != null)
                    listener.onPostVote();
            }
        });

    }
}
