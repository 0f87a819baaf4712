package com.sylefen.saas_reconfiguration.modules.comments.actions;

import android.content.Context;

import com.sylefen.saas_reconfiguration.modules.comments.submit.CommentSender;

/** Sending a comment from a detail screen: a top-level one (parent id 0) or a reply to a comment. */
public final class CommentItemCallbacks {

    private CommentItemCallbacks() {
    }

    public interface CommentResultCallback {
        void onSuccess();
    }

    public static void sendComment(Context context, String content, int objectType, String objectId, long commentId,
                                   final CommentResultCallback callback) {
        CommentSender.SendSuccessCallback sent = new CommentSender.SendSuccessCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        };
        if (commentId == 0) {
            CommentSender.sendComment(context, content, String.valueOf(objectType), objectId, "1", sent);
        } else {
            CommentSender.sendReply(context, content, String.valueOf(commentId), "", objectType, sent);
        }
    }
}
