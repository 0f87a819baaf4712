/*
 * Shows a set of images full screen in a swipeable pager, with pinch zoom on each image and a page
 * counter beside the total. initData reads the image URL list and the starting index from the
 * launching intent. It builds a PictureAdapter that creates one zoomable PhotoView per URL up
 * front, and opens the pager at that index. The page listener keeps the counter in step with the
 * selected page, and a tap on any image closes the screen.
 */
package com.sylefen.saas_reconfiguration.modules.circle.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.library.PhotoView;
import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;

import java.util.ArrayList;

/**
 * 圈子图片,支持缩放
 */
public class CirclePictureViewerActivity extends BaseActivity {
    /**
     * Shows the 1-based index of the visible page; it is written at start and again on every page
     * change.
     */
    private TextView currentPageText;
    private TextView totalPageText;
    
    @Override
    public final void initLayout() {
        setContentView(R.layout.act_circle_iv_viewpager);
    }
    
    /**
     * 内部适配器
     */
    final class PictureAdapter extends PagerAdapter {
        /**
         * imageView集合
         */
        private ArrayList<ImageView> photoViews = new ArrayList<ImageView>();
        /**
         * 内部适配器:加载数据
         * 
         * @param imgURLs
         */
        @SuppressWarnings("unchecked")
        PictureAdapter(ArrayList<String> imgURLs) {
            // 处理数据
            loadImages(imgURLs);
        }
        
        /**
         * 内部适配器:图片加载
         * 
         * @param imgURLs
         */
        @SuppressWarnings("unchecked")
        private void loadImages(ArrayList<String> imgURLs) {
            // Every view is created and given its URL here, once, so the adapter later only
            // attaches and detaches these same instances; if the imgURLs extra is missing, the
            // list is null and this loop throws.
            for (String imgURL : imgURLs) {
                // 创建,设置
                PhotoView photoView = new PhotoView(CirclePictureViewerActivity.this);
                //设置图片居中适应屏幕
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                //开启缩放
                photoView.enable();
                // 图片加载
                ImageLoader.displayImage(photoView, imgURL);
                this.photoViews.add(photoView);
            }
        }
        
        @Override
        public final int getCount() {
            return this.photoViews.size();
        }
        
        public final int getItemPosition(Object object) {
            // Returning POSITION_NONE tells ViewPager that every page has changed, so a
            // notifyDataSetChanged call drops and re-creates all items.
            return POSITION_NONE;
        }
        
        public final CharSequence getPageTitle(int position) {
            return super.getPageTitle(position);
        }
        
        public final boolean isViewFromObject(View view, Object object) {
            // The page key is the view itself, because instantiateItem returns the same view it
            // added.
            return view == object;
        }
        
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view lets the same instance be added to a container again when its page
            // comes back, since a View can have only one parent.
            container.removeView((View) object);
        }
        
        /**
         * Attaches the prebuilt view for this position; the click listener makes a tap anywhere on
         * the image close the viewer.
         */
        public final Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = this.photoViews.get(position);
            imageView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView);
            return imageView;
        }
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public final void initData() {
        // viewpager
        ViewPager viewpager = (ViewPager) findViewById(R.id.viewpager);
        // findViewById only finds these views once the layout from initLayout has been set.
        currentPageText = (TextView) findViewById(R.id.tv_current);
        totalPageText = (TextView) findViewById(R.id.list_size);
        // 适配器
        PictureAdapter adapter = new PictureAdapter(getIntent().getStringArrayListExtra("imgURLs"));
        viewpager.setAdapter(adapter);
        // The position extra is a decimal string, not an int extra; for "2" the pager opens on the
        // third image and the counter reads 3.
        viewpager.setCurrentItem(Integer.parseInt(getIntent().getStringExtra("position")));
        currentPageText.setText("" + (Integer.parseInt(getIntent().getStringExtra("position")) + 1));
        // The total is the size of the same URL list given to the adapter, so 5 URLs show 5.
        totalPageText.setText("" + getIntent().getStringArrayListExtra("imgURLs").size());
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // ViewPager positions start at 0, so page 0 is shown as 1.
                currentPageText.setText("" + (position + 1));
            }
            
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // 全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
