/*
 * Dialog offering two posting choices, reporting the tapped one through PostDialogListener.
 * onCreate inflates the layout and wires four click targets. The outer area cancels the dialog,
 * and the inner container swallows taps. The two options each try to cancel and then call the
 * listener.
 */
package com.sylefen.saas_reconfiguration.modules.circle.post;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.function.dialog.BaseDialog;

/**
 * Method: 发表话题的弹出对话框
 */
public final class PostDialog extends BaseDialog<PostDialog>
{

    /**
     * Callbacks for the two posting options; one tap on an option calls only its own method.
     */
    public interface PostDialogListener
    {
        void onPostTopic();
        void onPostVote();
    }

    private PostDialogListener listener;

    public PostDialog(Context context,PostDialogListener listener)
    {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_dialog);
        // Tapping outside the content panel cancels the dialog, but only when isCancelableNow
        // allows it.
        findViewById(R.id.mLayoutClickToCancel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(isCancelableNow()){
                    cancel();
                }
            }
        });

        // The empty listener makes the panel clickable, so taps on it are consumed here instead of
        // reaching the outer layout that cancels.
        findViewById(R.id.mLayoutContainer).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });

        findViewById(R.id.mTvPostTopic).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The dialog closes before the listener runs; if it cannot be cancelled now, the
                // listener still fires and the dialog stays open.
                if(isCancelableNow()){
                    cancel();
                }
                // The null check lets the dialog be built without a listener, in which case the
                // option only closes it.
                if(listener!=null)
                    listener.onPostTopic();
            }
        });

        findViewById(R.id.mTvPostVote).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(isCancelableNow()){
                    cancel();
                }
                if(listener!=null)
                    listener.onPostVote();
            }
        });
    }

}
