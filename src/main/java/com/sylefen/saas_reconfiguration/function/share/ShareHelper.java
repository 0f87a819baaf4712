package com.sylefen.saas_reconfiguration.function.share;

import android.app.Activity;
import android.text.TextUtils;

import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseVo;

/**
 * 分享助手
 */
public final class ShareHelper {
    public static void shareCourse(Activity activity, CourseVo course) {
        // The link is left empty here because share() fills it in from the server before the
        // dialog opens.
        share(activity, 4, course.getCourseId(), new ShareData("", course.getTitle(), course.getDescription(), course.getMiddleIcon()));
    }

    /**
     * Fetches the shareable link for the object asynchronously, then opens the dialog. An empty
     * link counts as failure, so no dialog is opened with a blank url. The passed ShareData has
     * its url overwritten.
     */
    public static void share(final Activity activity, int objectType, String objectIdentify, final ShareData shareData) {
        MessageUtil.showDialog(activity, "正在加载中...");
        ApiRequests.fetchObjectByType(objectType, objectIdentify, new ApiCallback2() {
            @Override
            public void onSuccess(String link, int pageSize, String msg) {
                MessageUtil.dismissDialog();
                if (TextUtils.isEmpty(link)) {
                    MessageUtil.showToast("获取分享地址失败，请重试");
                    return;
                }

                shareData.url = link;
                showShareDialog(activity, shareData);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                MessageUtil.dismissDialog();
                MessageUtil.showToast(errorMsg);
            }
        });
    }

    public static void shareLink(Activity activity, String link, String title, String description, String thumbImageUrl) {
        showShareDialog(activity, new ShareData(link, title, description, thumbImageUrl));
    }

    public static void showShareDialog(Activity activity, ShareData shareData) {
        new ShareDialog(activity, shareData).show();
    }
}
