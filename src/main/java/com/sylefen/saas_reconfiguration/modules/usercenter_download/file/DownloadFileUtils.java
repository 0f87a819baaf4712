/*
 * Static helpers that derive the secure file path of a download and check whether a course URL
 * ends in a file extension.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter_download.file;

import android.text.TextUtils;

import com.sylefen.saas_reconfiguration.modules.course.bean.CourseVo;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.db.DownloadInfo;

public final class DownloadFileUtils {

    /**
     * 返回下载文件对应的安全文件(.schosec)路径
     */
    public static String toSecurePath(final DownloadInfo info) {
        final String path = info.getStorePath();
        // Cuts from the last dot to the end, so /d/12/v.mp4 gives .mp4 and the result is
        // /d/12/v.schosec; the store path must contain a dot, otherwise substring(-1) throws.
        return path.replace(path.substring(path.lastIndexOf('.'), path.length()), ".schosec");
    }

    /**
     * 判断是否带有后缀名格式的文件
     *
     * @return true带有后缀名，false不带有
     */
    public static boolean hasFileExtension(CourseVo in) {
        if (in == null) {
            return false;
        }
        String url = in.getDownloadUrl();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Takes the text after the last slash, so .../files/a.pdf gives a.pdf, and a URL with no
        // slash uses the whole string.
        String name = url.substring(url.lastIndexOf('/') + 1);
        if (!TextUtils.isEmpty(name) && name.contains(".")) {
            // The text after the last dot must be non-empty, so a name ending in a dot returns
            // false.
            name = name.substring(name.lastIndexOf(".") + 1);
            return !TextUtils.isEmpty(name);
        }
        return false;
    }
}
