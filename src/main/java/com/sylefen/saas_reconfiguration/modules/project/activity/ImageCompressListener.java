/*
 * Receives the ImageUploader result for a CommentSubmitListener and continues its activity's
 * comment flow. A status of zero or below with at least one output path stores the paths as
 * imgPaths and starts one upload per path; any other result shows an error message. The loading
 * dialog is dismissed first in every case, and uploadCommentImages shows it again.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import com.sylefen.manager.R;

import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.function.upload.ImageUploader;

import java.util.List;

public class ImageCompressListener implements ImageUploader.ImageUploadListener {
    public final CommentSubmitListener submitListener;

    public ImageCompressListener(CommentSubmitListener cl) {
        submitListener = cl;
    }

    @Override
    public void onComplete(List<String> outputPaths, int statusCode) {
        submitListener.activity.dismissLoading();
        if (statusCode <= 0 && outputPaths != null && !outputPaths.isEmpty()) {
            if (CommonUtil.isEmptyList(outputPaths)) {
                submitListener.activity.submitReply(submitListener.vo);
            } else {
                submitListener.activity.imgPaths = outputPaths;
                submitListener.activity.uploadCommentImages(submitListener.vo,
                        submitListener.activity.imgPaths.toArray(new String[submitListener.activity.imgPaths.size()]));
            }
        } else {
            submitListener.activity.showMessage(submitListener.activity.getString(R.string.circle_topic_info_activity_007));
        }
    }
}
