/*
 * ViewPager adapter that builds one ImageView per URL, loads its image through ImageLoaderUtils
 * and forwards taps with the page's position to an optional listener. Pages are created on demand
 * and removed from the container when the pager discards them.
 */
package com.sylefen.saas_reconfiguration.modules.course.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;

import java.util.List;

/** Pages of pictures loaded from URLs; a tap on a page reports its position. */
public class PictureAdapter extends PagerAdapter {

    public interface ImageClickListener {
        void onImageClick(int position);
    }

    private final Context context;
    private final List<String> urls;
    /**
     * May be set at any time, because each tap reads the current value. With no listener set, taps
     * are ignored.
     */
    private ImageClickListener imageClickListener;

    public PictureAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    public void setOnImageClickListener(ImageClickListener listener) {
        this.imageClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null URL list counts as no pages.
        return urls == null ? 0 : urls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoaderUtils.loadImage(imageView, urls.get(position));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageClickListener != null) {
                    imageClickListener.onImageClick(position);
                }
            }
        });
        // The view itself is returned as the page key, which isViewFromObject compares by
        // identity.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the ImageView that instantiateItem returned.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
