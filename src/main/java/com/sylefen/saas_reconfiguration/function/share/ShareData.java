package com.sylefen.saas_reconfiguration.function.share;

import android.graphics.Bitmap;

import com.sylefen.saas_reconfiguration.R;

/**
 * 分享数据
 **/
public final class ShareData {
    /**
     * 显示图片的url
     */
    public String imageUrl;
    /**
     *  显示的图片
     */
    public Bitmap thumbnail;
    /**
     * 小图标
     */
    public int thumbResId;
    /**
     * 分享时的内容
     */
    public String description;
    /**
     * 分享的标题
     */
    public String title;
    /**
     * 分享链接 URL
     */
    public String url;
    /**
     * 分享到朋友圈时:使用description替换掉title(但title仍有值)
     */
    public boolean descAsTitle = false;
    /**
     * 海报入口图标(0: 不显示海报入口)
     */
    public int posterIconRes;
    /**
     * 海报入口文字
     */
    public String posterTitle;

    public ShareData() {
    }

    /**
     * 使用默认图标
     *
     * @param link        分享URL
     * @param title       分享标题
     * @param description 分享内容
     */
    public ShareData(String link, String title, String description) {
        this.url = link;
        this.title = title;
        this.description = description;
        // A non-zero thumbResId makes the share code render this local icon and use it in place of
        // any imageUrl.
        thumbResId = R.drawable.icon;
    }

    /**
     * 传入缩略图URL
     *
     * @param link          分享URL
     * @param title         分享标题
     * @param description   分享内容
     * @param thumbImageUrl 缩略图URL
     */
    public ShareData(String link, String title, String description, String thumbImageUrl) {
        // No thumbResId is set here, so it stays 0 and the thumbnail comes from thumbImageUrl, or
        // from the fixed default image when sharing to QQ.
        this.url = link;
        this.title = title;
        this.description = description;
        this.imageUrl = thumbImageUrl;
    }
}
