/*
 * Collects stateless helpers that the cool-show screens share: count text, image height scaled to
 * the screen width, a file-type icon, author signing for a teacher or a creator, and a viewed
 * mark. Each call stands alone. Only markViewed keeps state, in shared preferences, and it needs
 * SaasApplication.instance to be set already.
 */
package com.sylefen.saas_reconfiguration.modules.cool_show.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;
import com.sylefen.saas_reconfiguration.modules.circle.bean.UserInfo3rdVo;
import com.sylefen.saas_reconfiguration.modules.famousteacher.bean.TeacherVo;

/** Shared view helpers of the cool-show screens. */
public final class LibraryUiHelper {

    private LibraryUiHelper() {
    }

    /** Shows a count; nothing is shown for zero or less. */
    public static void setNumberText(TextView textView, int number) {
        // For example, 12 shows "12", while 0 and -3 show an empty text.
        textView.setText(number > 0 ? String.valueOf(number) : "");
    }

    /** Height that shows a width x height image across the screen; 203dp when the size is unknown. */
    public static int getImageHeight(Context context, int width, int height) {
        if (width <= 0 || height <= 0) {
            return CommonUtil.dp2px(context, 203);
        }
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // The height keeps the aspect ratio at full screen width. The product is taken as a long,
        // so a wide screen times a tall image cannot overflow int. For example, a 1080px screen
        // and an 800x600 image give 1080*600/800 = 810px, rounded down.
        return (int) ((long) screenWidth * height / width);
    }

    /** Icon of a library's file by resource type: 3 pdf, 4 ppt, 5 word, 10 package, other types a plain file. */
    public static int getFileIconRes(long resTypeId) {
        // The id is narrowed to int before it is matched.
        switch ((int) resTypeId) {
            case 3:
                return R.drawable.v4_pic_details_iocn_pdf;
            case 4:
                return R.drawable.live_file_icon_ppt;
            case 5:
                return R.drawable.v4_pic_details_iocn_word;
            case 10:
                return R.drawable.v4_pic_details_iocn_zip;
            default:
                return R.drawable.v4_pic_details_iocn_file;
        }
    }

    /** Signs a library with its teacher when it has one (with the teacher's label), else with its creator. */
    public static void bindAuthorInfo(Context context, View teacherLayout, ImageView avatarIcon, TextView userNameText,
                                      TextView teacherLevelText, ImageView teacherBadge, TeacherVo teacher, UserInfo3rdVo creator) {
        // A teacher wins even when a creator is also given.
        if (teacher != null) {
            ImageLoaderUtils.loadAvatar(avatarIcon, teacher.getUserhead(), teacher.getSex());
            userNameText.setText(teacher.getName());
            teacherLevelText.setText(teacher.getLabel());
            teacherBadge.setVisibility(View.VISIBLE);
            teacherLayout.setVisibility(View.VISIBLE);
        } else if (creator != null) {
            // This path hides teacherLayout and leaves teacherLevelText and teacherBadge as they
            // were; when both teacher and creator are null, no view is touched.
            ImageLoaderUtils.loadAvatar(avatarIcon, creator.getAvasterURL(), creator.getSex());
            userNameText.setText(creator.getNickName());
            teacherLayout.setVisibility(View.GONE);
        }
    }

    /** Remembers that the user has opened this library. */
    public static void markViewed(long libraryId) {
        SharedPreferences prefs = SaasApplication.instance.getSharedPreferences("cool_show_viewed", Context.MODE_PRIVATE);
        // The key is the id in decimal (42 becomes "42") in the file cool_show_viewed. apply
        // writes in the background, so the call does not wait for the disk.
        prefs.edit().putBoolean(String.valueOf(libraryId), true).apply();
    }
}
