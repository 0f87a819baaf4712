/*
 * Checks comment and reply text on the client, then posts it through ApiRequests and reports the
 * outcome with toasts. sendComment checks length against rules chosen by flag and objectType, then
 * runs a flood check, before calling addComment. sendReply checks the target ids and a length
 * window before calling postComment. Each rejection dismisses the MessageUtil dialog and shows a
 * toast before returning. On success a toast is shown and then the SendSuccessCallback runs. Both
 * methods are static, and the class keeps no state of its own.
 */
package com.sylefen.saas_reconfiguration.modules.comments.submit;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.comments.bean.CommentVo2;
import com.sylefen.saas_reconfiguration.modules.comments.bean.NewCommentVo;

public final class CommentSender {

    /**
     * Checks run in a fixed order and the method returns at the first one that fails: empty, under
     * five, the per-objectType maximum, the flood check, and only then the request. content and
     * flag are dereferenced directly, so both must be non-null. Example: flag "1", objectType "1",
     * 250 characters and no stored preference: the limit is the default 200, 250 > 200, so the max
     * toast is formatted with 200 and nothing is sent.
     */
    public static void sendComment(android.content.Context context, String content, String objectType, String objectId, String flag, final com.sylefen.saas_reconfiguration.modules.comments.submit.CommentSender.SendSuccessCallback sendSuccessCallback) {
        // String length counts UTF-16 units, so a character outside the Basic Multilingual Plane
        // counts as two toward every limit.
        int length = content.length();
        int i;
        // Any flag other than "0" takes this branch. It differs from the "0" branch only in the
        // empty-text message and in the preference key read for objectType "1".
        if (!flag.equals("0")) {
            if (length == 0) {
                com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil.dismissDialog();
                com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil.showToast(context.getString(R.string.study_sendComment_saySomething));
                return;
            } else if (length < 5) {
                com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil.dismissDialog();
                com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil.showToast(context.getString(R.string.study_searchResult_simple));
                return;
            } else {
                // Only objectTypes "1" and "8" have an upper cap; any other type passes with five
                // or more characters.
                if ("1".equals(objectType)) {
                    // A stored value of -1 turns the cap off; with no stored value the cap is 200.
                    i = com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs.getInt("V4M011", 200);
                    if (i != -1 && length > i) {
                        com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil.dismissDialog();
                        com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil.showToast(String.format(context.getString(R.string.study_searchResult_max), i));
                        return;
                    }
                }
                // Type "8" reads the same key in both flag branches.
                if ("8".equals(objectType)) {
                    i = com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs.getInt("V4M090", 200);
                    if (i != -1 && length > i) {
                        com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil.dismissDialog();
                        com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil.showToast(String.format(context.getString(R.string.study_searchResult_max), i));
                        return;
                    }
                }
            }
        } else if (length == 0) {
            com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil.dismissDialog();
            com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil.showToast(context.getString(R.string.study_searchResult_notEmpty));
            return;
        } else if (length < 5) {
            com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil.dismissDialog();
            com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil.showToast(context.getString(R.string.study_searchResult_simple));
            return;
        } else {
            if ("1".equals(objectType)) {
                i = com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs.getInt("V4M010", 200);
                if (i != -1 && length > i) {
                    com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil.dismissDialog();
                    com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil.showToast(String.format(context.getString(R.string.study_searchResult_max), i));
                    return;
                }
            }
            if ("8".equals(objectType)) {
                i = com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs.getInt("V4M090", 200);
                if (i != -1 && length > i) {
                    com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil.dismissDialog();
                    com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil.showToast(String.format(context.getString(R.string.study_searchResult_max), i));
                    return;
                }
            }
        }
        // Refuse to send when comments are being posted too quickly
        if (com.sylefen.saas_reconfiguration.modules.circle.util.RateLimiter.isFloodBlocked(content)) {
            com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil.dismissDialog();
            com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil.showToast("您的发送速度太快了，歇会儿吧");
            return;
        }
        // The outcome reaches the caller only through this callback; sendComment itself returns
        // nothing.
        com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests.addComment(objectType, objectId, content, flag, new com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2() {
            @Override
            public final void onFailure(int code, final String message) {
                // On failure the limiter is updated through recordFlood before the server's
                // message is shown and the dialog is dismissed.
                com.sylefen.saas_reconfiguration.modules.circle.util.RateLimiter.recordFlood("", 0L);
                com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil.showToast(message);
                com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil.dismissDialog();
            }

            @Override
            public final void onSuccess(final String response, final int code, final String message) {
                com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil.showToast("发表成功");
                // Called unconditionally after the toast, so sendSuccessCallback must be non-null.
                sendSuccessCallback.onSuccess();
            }
        });
    }

    /**
     * Requires at least one non-empty id and a length from 5 up to
     * ContentLengthLimit.getMaxLength(), inclusive; type is passed to postComment unchanged.
     * Example with a maximum of 140: 4 characters are refused as too short, 140 pass, and 141 are
     * refused with a message naming 140.
     */
    public static void sendReply(android.content.Context context, String content, String commentId, String replyId, int type, final com.sylefen.saas_reconfiguration.modules.comments.submit.CommentSender.SendSuccessCallback sendSuccessCallback) {
        // Refuses only when both ids are null or empty; one usable id is enough.
        if (android.text.TextUtils.isEmpty(commentId) & android.text.TextUtils.isEmpty(replyId)) {
            com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil.dismissDialog();
            com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil.showToast("发送失败，请重试");
            return;
        }
        // Read on every call, so a change to the limit applies from the next send.
        int maxLength = com.sylefen.saas_reconfiguration.modules.circle.util.ContentLengthLimit.getMaxLength();
        // There is no separate empty-text message here: empty input falls under this under-five
        // check.
        if (content.length() < 5) {
            com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil.dismissDialog();
            com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil.showToast(context.getString(R.string.study_searchResult_simple));
            return;
        }
        if (content.length() > maxLength) {
            com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil.dismissDialog();
            com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil.showToast("输入内容字数最多为 " + maxLength + " 个");
            return;
        }
        com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests.postComment(content, commentId, replyId, type, new com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2() {
            @Override
            public final void onFailure(int code, final String message) {
                // Failure is recorded through recordSpam, not recordFlood as in sendComment.
                com.sylefen.saas_reconfiguration.modules.circle.util.RateLimiter.recordSpam("", 0L);
                com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil.showToast(message);
                com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil.dismissDialog();
            }

            @Override
            public final void onSuccess(final String response, final int code, final String message) {
                com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil.showToast("发表成功");
                sendSuccessCallback.onSuccess();
            }
        });
    }

    public interface CommentVo2Callback {
        void onCommentReceived(CommentVo2 commentVo);
    }

    public interface NewCommentCallback {
        void onNewCommentSent(NewCommentVo newCommentVo);
    }

    /**
     * Takes no arguments; it runs after the success toast in both send methods.
     */
    public interface SendSuccessCallback {
        void onSuccess();
    }

}
