/*
 * Checks the text typed in the comment dialog for one ClassTopicInfoActivity and starts sending
 * it: a reply to vo, or a topic comment when vo is null. Text under 5 characters or over
 * ContentLengthLimit's maximum only shows a message. Valid text first clears earlier uploaded
 * URLs, then submits at once when there are no pictures, or hands them to ImageUploader, whose
 * ImageCompressListener continues the flow.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.modules.comments.bean.CommentVo2;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;

import com.sylefen.saas_reconfiguration.modules.comments.dialog.CommentDialog;
import com.sylefen.saas_reconfiguration.modules.circle.util.ContentLengthLimit;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.function.upload.ImageUploader;

import java.util.List;

public class CommentSubmitListener implements CommentDialog.CommentSubmitListener {
    public final ClassTopicInfoActivity activity;
    public final CommentVo2 vo;

    public CommentSubmitListener(ClassTopicInfoActivity activity, CommentVo2 vo) {
        this.activity = activity;
        this.vo = vo;
    }

    @Override
    public void onSubmit(String comment, List<String> pictures, boolean anonymous) {
        int len = comment.length();
        int maxLen = ContentLengthLimit.getMaxLength();
        // Both bounds are inclusive: exactly 5 characters passes, and so does exactly maxLen.
        if (len < 5) {
            activity.showMessage(activity.getString(R.string.circle_topic_info_activity_005));
        } else if (len > maxLen) {
            activity.showMessage(activity.getString(R.string.circle_topic_info_activity_006,
                    maxLen));
        } else {
            activity.showLoading();
            activity.imgUrls.clear();
            if (CommonUtil.isEmptyList(pictures)) {
                activity.submitReply(this.vo);
            } else {
                new ImageUploader(activity.getPageContext(), pictures,
                        new ImageCompressListener(this)).upload();
            }
        }
    }
}
