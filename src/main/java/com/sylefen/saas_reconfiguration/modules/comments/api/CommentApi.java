/*
 * Posts a comment or reply to the publish-comment endpoint after checking its text, and declares
 * the two callbacks that comment screens implement. sendComment builds the request from the
 * trimmed text, the object's type and id, and a parent id. The network reply then either tells
 * CommentCallback, or closes the loading dialog and shows the server's message. CommentListener
 * carries row clicks and reply requests from a list to its screen; its reply method takes a
 * NewCommentVo, so any subclass of it can be passed.
 */
package com.sylefen.saas_reconfiguration.modules.comments.api;

import android.content.Context;
import android.text.TextUtils;

import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiEndpoints;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.modules.comments.bean.CommentVo;
import com.sylefen.saas_reconfiguration.modules.comments.bean.NewCommentVo;

/**
 * Sends a comment (or a reply to a comment) on an object, and the callbacks of the screens that
 * list comments.
 */
public final class CommentApi {

    private CommentApi() {
    }

    /** Told when a comment has been sent. */
    public interface CommentCallback {
        void onCommentSent();
    }

    /** A comment list's row actions: a comment was selected, or the user wants to reply to one. */
    public interface CommentListener {
        void onCommentVoSelected(CommentVo commentVo);

        void replyToComment(NewCommentVo commentVo);
    }

    /**
     * Sends content as a comment of type on the object objId, as a reply to parentId ("0" or "" for
     * a first-level comment). An empty content is not sent. On failure the loading dialog is closed
     * and the server's message is shown; on success callback is told.
     */
    public static void sendComment(final Context context, CharSequence content, String type, String objId, String parentId,
                                   final CommentCallback callback) {
        // Null becomes empty and surrounding whitespace is dropped, so blank or spaces-only input
        // is refused just below.
        String text = content == null ? "" : content.toString().trim();
        if (TextUtils.isEmpty(text)) {
            // The dialog is closed on this path too, so one opened by the caller before sending
            // does not stay up when nothing is sent.
            LoadingDialog.dismiss();
            LoadingDialog.showToast(context, "请输入评论内容");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("commentRemark", text);
        params.put("referenceType", type);
        params.put("referenceId", objId);
        params.put("parentId", TextUtils.isEmpty(parentId) ? "0" : parentId);
        ApiRequests.postParams(ApiEndpoints.publishCommentUrl(), params, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                // The success path neither closes the loading dialog nor reads result; only
                // callback, when one is given, is told.
                if (callback != null) {
                    callback.onCommentSent();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                LoadingDialog.dismiss();
                LoadingDialog.showToast(context, strMsg);
            }
        });
    }
}
