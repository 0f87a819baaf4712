/*
 * Receives the result of one picture upload started by TeacherMessageFragment.uploadPictures. One
 * instance exists per picture, and all of them append to the fragment's shared imageUrls list. The
 * success that brings imageUrls to the size of picturePaths closes the progress dialog and posts
 * the comment.
 */
package com.sylefen.saas_reconfiguration.modules.famousteacher.detail;

import com.sylefen.saas_reconfiguration.commonUtils.api.OssUploadCallback;
import com.sylefen.saas_reconfiguration.modules.base.bean.OSSSignatureBean;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.comments.bean.CommentVo2;

/**
 * 上传图片到oss
 */
final class PictureUploadCallback extends OssUploadCallback {
    final CommentVo2 vo;
    final TeacherMessageFragment fragment;

    PictureUploadCallback(TeacherMessageFragment fragment, CommentVo2 vo) {
        this.fragment = fragment;
        this.vo = vo;
    }

    @Override
    public void onSuccess(OSSSignatureBean signatureBean) {
        fragment.imageUrls.add(signatureBean.getHost() + signatureBean.getDir());
        // Counting replaces tracking indices. With three compressed pictures, only the third
        // success posts the comment, whichever upload it belongs to.
        if (fragment.imageUrls.size() == fragment.picturePaths.size()) {
            // 上传完最后一张图片
            try {
                MessageUtil.dismissDialog();
                fragment.sendComment(vo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(String errMsg) {
        // A failed upload stops here: the comment is not sent, and the URLs already collected stay
        // in imageUrls until the next submit clears them.
        MessageUtil.showToast(errMsg);
        MessageUtil.dismissDialog();
    }
}
