/*
 * Pairs a slide image URL with a soft reference to the view that shows it, so loadImage can fill
 * that view's mIvItem image when asked.
 */
package com.sylefen.saas_reconfiguration.modules.live.bean;

import android.view.View;
import android.widget.ImageView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;

import java.lang.ref.SoftReference;

public class PPTItem {
    private SoftReference<View> mViewSoftReference;
    private String mItemUrl;

    public PPTItem(String itemUrl) {
        mItemUrl = itemUrl;
    }

    public SoftReference<View> getViewSoftReference() {
        return mViewSoftReference;
    }

    public void setViewSoftReference(SoftReference<View> viewSoftReference) {
        mViewSoftReference = viewSoftReference;
    }

    public String getItemUrl() {
        return mItemUrl;
    }

    public void setItemUrl(String itemUrl) {
        mItemUrl = itemUrl;
    }

    /**
     * Does nothing if no view was set or the garbage collector has already cleared the soft
     * reference; otherwise it loads mItemUrl into the view's mIvItem child.
     */
    public void loadImage(){
        if(mViewSoftReference != null) {
            View view = mViewSoftReference.get();
            if(view != null){
                ImageView imageView = (ImageView) view.findViewById(R.id.mIvItem);
                ImageLoaderUtils.loadImage(imageView, mItemUrl);
            }
        }
    }
}
