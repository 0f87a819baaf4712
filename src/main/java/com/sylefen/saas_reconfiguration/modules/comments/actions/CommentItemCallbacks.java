/*
 * Wraps three ways of posting a comment behind small callbacks, so a detail screen makes one
 * static call and hears back only on success. Failures of the two direct API calls dismiss the
 * MessageUtil dialog and toast the server's message. sendComment leaves all failure handling to
 * CommentSender.
 */
package com.sylefen.saas_reconfiguration.modules.comments.actions;

import android.content.Context;

import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.modules.circle.util.RateLimiter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.comments.submit.CommentSender;

import java.util.List;

/** Sending a comment from a detail screen: a top-level one (parent id 0) or a reply to a comment. */
public final class CommentItemCallbacks {

    private CommentItemCallbacks() {
    }

    /**
     * Called only when sending succeeded.
     */
    public interface CommentResultCallback {
        void onSuccess();
    }

    /**
     * Called only on success; a failure never reaches it.
     */
    public interface ReplyDoneCallback {
        void onDone();
    }

    /**
     * Replies to a comment of a circle answer (subjectId): anonymousFlag 1 hides the author, and the
     * invited members' user ids go along so they are told of the reply.
     */
    public static void submitReply(Context context, String content, long commentId, String subjectId, int anonymousFlag,
                                   List<Long> inviteeIds, final ReplyDoneCallback callback) {
        // The two submitReply methods are told apart by their last argument, since List<Long> and
        // List<String> are the same type at run time. commentId is sent as its decimal string,
        // e.g. 57 becomes "57".
        ApiRequests.postComment(content, String.valueOf(commentId), subjectId, anonymousFlag, inviteeIds, new ApiCallback2() {
            @Override
            public void onFailure(int code, String message) {
                // On failure the callback is not called; the dialog is dismissed and the server's
                // message is shown.
                RateLimiter.recordSpam("", 0L);
                MessageUtil.dismissDialog();
                MessageUtil.showToast(message);
            }

            @Override
            public void onSuccess(String response, int code, String message) {
                // Success only calls onDone; nothing here dismisses the dialog.
                callback.onDone();
            }
        });
    }

    public static void sendComment(Context context, String content, int objectType, String objectId, long commentId,
                                   final CommentResultCallback callback) {
        // Adapts CommentSender's success callback to the caller's callback.
        CommentSender.SendSuccessCallback sent = new CommentSender.SendSuccessCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        };
        // Parent id 0 means a top-level comment on the object; e.g. objectType 3 with commentId 0
        // goes to CommentSender.sendComment as "3". Any other id is a reply to that comment.
        if (commentId == 0) {
            CommentSender.sendComment(context, content, String.valueOf(objectType), objectId, "1", sent);
        } else {
            // A reply passes the comment id as a string and objectType as an int.
            CommentSender.sendReply(context, content, String.valueOf(commentId), "", objectType, sent);
        }
    }

    /** Replies to a comment of a circle post or course topic, with pictures; allCanRemark is 1 when everyone may answer. */
    public static void submitReply(Context context, String content, long commentId, String subjectId, int allCanRemark,
                                   List<String> imgURLs, final CommentResultCallback callback) {
        // The argument order differs from this method's: subjectId goes first, then commentId.
        ApiClient.replyComment(subjectId, commentId, content, allCanRemark, imgURLs, new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                // Success only calls the callback; failure below never does.
                callback.onSuccess();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                MessageUtil.dismissDialog();
                MessageUtil.showToast(msg);
            }
        });
    }
}
