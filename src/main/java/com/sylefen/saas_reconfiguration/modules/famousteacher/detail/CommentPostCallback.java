/*
 * Handles the server's reply to a comment posted by TeacherMessageFragment.sendComment, and resets
 * the fragment's compose state through its package-visible fields. On success it clears the
 * anonymity flag and uploaded image URLs, deletes the draft, reloads comments from page 1 and
 * closes the open dialog. On success or failure it dismisses the progress dialog only if the
 * fragment's loading flag says one is showing.
 */
package com.sylefen.saas_reconfiguration.modules.famousteacher.detail;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.comments.submit.DraftHelper;

/**
 * 发送评论的回调
 */
final class CommentPostCallback extends ApiCallback2 {
    final TeacherMessageFragment fragment;

    CommentPostCallback(TeacherMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String data, int totalNum, String totalPage) {
        MessageUtil.showToast(fragment.getString(R.string.topic_info_commint_success));

        fragment.anonymousFlag = 0;
        // Page 1 makes the reload below replace the list instead of appending, so the newly posted
        // comment shows up.
        fragment.page = 1;
        fragment.imageUrls.clear(); // 清除上次发送评论使用的图片url
        DraftHelper.deleteDraft(String.valueOf(fragment.teacher.getId()));
        // 拿到最新评论
        fragment.loadComments();

        if (fragment.commentDialog != null && fragment.commentDialog.isShowing()) {
            fragment.commentDialog.clearContent();
            fragment.commentDialog.cancel();
        }

        // The flag is cleared together with the dismissal so a later loadComments or sendComment
        // knows it must open a fresh dialog.
        if (fragment.loading) {
            MessageUtil.dismissDialog();
            fragment.loading = false;
        }
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        MessageUtil.showToast(errMsg);
        if (fragment.loading) {
            MessageUtil.dismissDialog();
            fragment.loading = false;
        }
    }
}
