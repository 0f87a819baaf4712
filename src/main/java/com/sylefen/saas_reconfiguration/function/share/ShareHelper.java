/*
 * Static entry points that open ShareDialog. Object shares first ask the server for a link with
 * fetchObjectByType, write it into the given ShareData and only then show the dialog. Link shares
 * and listener shares open the dialog straight away with the data as given. ShareListener is the
 * callback type the dialog uses for poster and platform taps.
 */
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
    /**
     * The empty link is a placeholder that share replaces with the fetched link. The middle icon
     * goes in as imageUrl, so there is no local icon.
     */
    public static void shareCourse(Activity activity, CourseVo course) {
        share(activity, 4, course.getCourseId(), new ShareData("", course.getTitle(), course.getDescription(), course.getMiddleIcon()));
    }

    public static void share(final Activity activity, int objectType, String objectIdentify, final ShareData shareData) {
        MessageUtil.showDialog(activity, "正在加载中...");
        ApiRequests.fetchObjectByType(objectType, objectIdentify, new ApiCallback2() {
            @Override
            public void onSuccess(String link, int pageSize, String msg) {
                MessageUtil.dismissDialog();
                // A null or empty link counts as a failure: a toast is shown and no dialog opens.
                if (TextUtils.isEmpty(link)) {
                    MessageUtil.showToast("获取分享地址失败，请重试");
                    return;
                }

                // The link is written into the caller's own ShareData object, which then carries
                // the server's url.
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

    /**
     * Makes no server call: the caller's link is used directly, with the thumbnail URL as
     * imageUrl.
     */
    public static void shareLink(Activity activity, String link, String title, String description, String thumbImageUrl) {
        showShareDialog(activity, new ShareData(link, title, description, thumbImageUrl));
    }

    /** Opens the dialog for a link the caller already has; the listener hears the poster entry and each share. */
    public static void share(Activity activity, ShareData shareData, ShareListener listener) {
        // Unlike showShareDialog, this attaches the listener before show(), so poster and platform
        // taps are reported.
        new ShareDialog(activity, shareData).setShareListener(listener).show();
    }

    /** What the share dialog reports back. */
    public abstract static class ShareListener {
        /** The poster entry (shown when ShareData.posterIconRes is set) was tapped. */
        public void onPosterClick() {
        }

        /** A share was sent: 0 WeChat, 1 moments, 2 QQ. */
        public abstract void onShare(int platformFrom);
    }

    public static void showShareDialog(Activity activity, ShareData shareData) {
        new ShareDialog(activity, shareData).show();
    }
}
