/*
 * Shows a swipeable, zoomable pager of images, one PhotoView per path or URL, starting at a given
 * index. It can be opened either with a plain list and position, or with a Builder whose options
 * are turned into intent extras. Those extras are read back in initLayout (full screen),
 * initListeners (list, start index, counter, source tag) and the pager adapter (long-press save).
 * Tapping any page closes the viewer. Every page view is created and starts loading in the
 * adapter's constructor, so each image is requested up front rather than as pages come into view.
 */
package com.sylefen.saas_reconfiguration.function.picture.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.library.PhotoView;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.cool_show.event.PageSelectEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PictureViewerActivity extends BaseActivity {

    /**
     * Wraps one path in a list and opens it at index 0, so the counter stays hidden.
     */
    public static void startSingle(Context context, String url) {
        List<String> list = new ArrayList<>();
        list.add(url);
        start(context, list, 0);
    }

    /**
     * This route sets no options, so the extras' defaults apply: no saving, counter on, not full
     * screen, and no page events.
     */
    public static void start(Context context, List<String> urlList, int position) {
        Intent intent = new Intent(context, PictureViewerActivity.class);
        // The extra takes an ArrayList, so any other list is copied into one.
        intent.putStringArrayListExtra("urlList", urlList == null || urlList instanceof ArrayList ? (ArrayList<String>) urlList : new ArrayList<>(urlList));
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /** The viewer's options: the pictures, the one shown first, and whether saving, the counter and full screen are on. */
    public static class Builder {
        private ArrayList<String> images = new ArrayList<>();
        private int position;
        private boolean saveEnabled;
        private boolean indicatorEnabled = true;
        private boolean fullScreen;
        private String sourceTag;

        public Builder setImages(List<String> images) {
            // A new ArrayList is made, so later changes to the caller's list do not reach the
            // viewer.
            this.images = new ArrayList<>(images);
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        /** Lets a long press save the shown picture to the gallery. */
        public Builder setSaveEnabled(boolean saveEnabled) {
            this.saveEnabled = saveEnabled;
            return this;
        }

        /** Shows the "n/total" counter (only ever shown for more than one picture). */
        public Builder setIndicatorEnabled(boolean indicatorEnabled) {
            this.indicatorEnabled = indicatorEnabled;
            return this;
        }

        /** Names the screen that opens the viewer: its pages are then posted back as PageSelectEvent(tag, position). */
        public Builder setSourceTag(String sourceTag) {
            this.sourceTag = sourceTag;
            return this;
        }

        /** Hides the status bar while the pictures are shown. */
        public Builder setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }
    }

    /**
     * Each Builder field is copied into an extra under the same key that the reading code uses;
     * indicatorEnabled defaults to true both here and on the reading side.
     */
    public static void start(Context context, Builder builder) {
        Intent intent = new Intent(context, PictureViewerActivity.class);
        intent.putStringArrayListExtra("urlList", builder.images);
        intent.putExtra("position", builder.position);
        intent.putExtra("saveEnabled", builder.saveEnabled);
        intent.putExtra("indicatorEnabled", builder.indicatorEnabled);
        intent.putExtra("fullScreen", builder.fullScreen);
        intent.putExtra("sourceTag", builder.sourceTag);
        context.startActivity(intent);
    }

    @Override
    public final void initLayout() {
        // The full-screen flag is set before setContentView, while the window is being set up.
        if (getIntent().getBooleanExtra("fullScreen", false)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.picture_viewer_activity);
    }

    private List<String> urls;
    private TextView counterView;

    @Override
    public final void initListeners() {
        urls = getIntent().getStringArrayListExtra("urlList");
        // With no list extra, the screen toasts and closes at once; nothing below runs, so the
        // pager is never set up.
        if (urls == null) {
            MessageUtil.showToast("图片列表为空，请刷新后重试");
            finish();
            return;
        }
        int position = getIntent().getIntExtra("position", 0);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        counterView = (TextView) findViewById(R.id.tv_current);
        ImagePagerAdapter adapter = new ImagePagerAdapter(urls);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);

        // The counter is one-based; starting at position 2 of 5 pictures shows "3/5".
        counterView.setText((position + 1) + "/" + urls.size());
        counterView.setVisibility(urls.size() <= 1 || !getIntent().getBooleanExtra("indicatorEnabled", true) ? View.GONE : View.VISIBLE);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                counterView.setText((position + 1) + "/" + urls.size());
                // The tag is read from the intent on every page change, and a null tag, as on the
                // plain start route, posts nothing.
                String sourceTag = getIntent().getStringExtra("sourceTag");
                if (sourceTag != null) {
                    EventBus.getDefault().post(new PageSelectEvent(sourceTag, position));
                }
            }
        });
    }

    /** Saves the picture as shown into the gallery; one not loaded yet can't be saved. */
    private void savePicture(ImageView view) {
        Drawable drawable = view.getDrawable();
        // insertImage returns null when the insert fails, and a drawable that is not a
        // BitmapDrawable also counts as a failure.
        String saved = drawable instanceof BitmapDrawable
                ? MediaStore.Images.Media.insertImage(getContentResolver(), ((BitmapDrawable) drawable).getBitmap(), "picture", null)
                : null;
        MessageUtil.showToast(getString(saved != null ? R.string.picture_viewer_saved : R.string.picture_viewer_save_failed));
    }

    final class ImagePagerAdapter extends PagerAdapter {
        /**
         * One view per URL, built eagerly; instantiateItem hands out these same instances instead
         * of creating new ones.
         */
        private List<ImageView> images = new ArrayList<>();

        ImagePagerAdapter(List<String> urls) {
            loadImages(urls);
        }

        private void loadImages(List<String> urls) {
            if (urls != null) {
                for (String url : urls) {
                    // Zoom is switched on through enable(), and the image starts loading at once
                    // without a placeholder.
                    PhotoView view = new PhotoView(context);
                    view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    view.enable();
                    ImageLoaderUtils.loadImageNoPlaceholder(view, url);
                    this.images.add(view);
                }
            }
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return super.getPageTitle(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so identity is the match.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only removes the view from the container; the instance stays in images and is added
            // again when the page returns.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            ImageView imageView = images.get(position);
            // Listeners are set anew each time the page is attached, and the long-press save is
            // added only when saveEnabled was passed.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            if (getIntent().getBooleanExtra("saveEnabled", false)) {
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        savePicture((ImageView) v);
                        return true;
                    }
                });
            }
            view.addView(imageView);
            return imageView;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager drop and rebuild every page on
            // notifyDataSetChanged.
            return POSITION_NONE;
        }
    }
}
