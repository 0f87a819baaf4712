/*
 * Previews the selected images one per page and lets the user delete some before confirming.
 * onCreate copies ImageSelection's bitmaps and paths into local lists, so deletions stay local
 * until the confirm button writes them back. The exit button closes without writing anything back.
 * Each deletion removes the same index from bitmaps, paths and pageViews, records the file name in
 * deletedPaths and rebuilds the pager. On confirm those names are deleted through ImageFiles.
 * Deleting the last remaining image is handled differently: the shared selection and ImageFiles
 * are cleared at once and the screen closes.
 */
package com.sylefen.saas_reconfiguration.modules.circle.picture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylefen.manager.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoActivity extends Activity {
    /**
     * bitmaps, paths and pageViews are kept index-aligned; currentPosition indexes all three.
     */
    public List<Bitmap> bitmaps;
    public List<String> paths;
    private int currentPosition;
    public int selectedCount;
    /**
     * Holds file names without folder or extension, to be deleted only on confirm.
     */
    public List<String> deletedPaths;
    private PhotoPagerAdapter pagerAdapter;
    private ArrayList<View> pageViews = null;
    private ViewPager viewPager;
    
    RelativeLayout rootLayout;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_circle_photo);
        
        //初始化参数
        bitmaps = new ArrayList<Bitmap>();
        paths = new ArrayList<String>();
        deletedPaths = new ArrayList<String>();
        
        rootLayout = (RelativeLayout) findViewById(R.id.photo_relativeLayout);
        // 0x70000000 is black with partial alpha, a translucent backdrop.
        rootLayout.setBackgroundColor(0x70000000);
        
        // Copied element by element, so edits to these lists do not touch the shared lists until
        // confirm.
        for (int i = 0; i < ImageSelection.selectedBitmaps.size(); i++) {
            bitmaps.add(ImageSelection.selectedBitmaps.get(i));
        }
        
        for (int i = 0; i < ImageSelection.selectedPaths.size(); i++) {
            paths.add(ImageSelection.selectedPaths.get(i));
        }
        
        selectedCount = ImageSelection.selectedCount;
        
        //退出键监听
        Button exitButton = (Button) findViewById(R.id.photo_bt_exit);
        exitButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        //删除键监听
        Button deleteButton = (Button) findViewById(R.id.photo_bt_del);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // With one page left, deleting it empties the shared selection immediately,
                // skipping the confirm step and the deletedPaths list.
                if (pageViews.size() == 1) {
                    ImageSelection.selectedBitmaps.clear();
                    ImageSelection.selectedPaths.clear();
                    ImageSelection.selectedCount = 0;
                    ImageFiles.clearAll();
                    finish();
                }
                else {
                    // Takes the text between the last slash and the last dot, e.g.
                    // "/sdcard/pics/123.JPEG" gives "123"; the path must contain a dot after its
                    // last slash or substring throws.
                    String imageID = paths.get(currentPosition).substring(paths.get(currentPosition).lastIndexOf("/")+1, paths.get(currentPosition).lastIndexOf("."));
                    bitmaps.remove(currentPosition);
                    paths.remove(currentPosition);
                    deletedPaths.add(imageID);
                    selectedCount--;
                    // Detaching all pages first, together with getItemPosition returning
                    // POSITION_NONE, makes the pager rebuild every page from the shortened list.
                    viewPager.removeAllViews();
                    pageViews.remove(currentPosition);
                    pagerAdapter.views = pageViews;
                    // getCount returns this stored count, not the list size, so it must be
                    // refreshed by hand after each removal.
                    pagerAdapter.count = pageViews == null ? 0 : pageViews.size();
                    pagerAdapter.notifyDataSetChanged();
                }
            }
        });
        
        //确认键监听：保存修改并删除被移除图片的文件
        Button enterButton = (Button) findViewById(R.id.photo_bt_enter);
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local lists replace the shared ones outright, so later changes to either are
                // seen by both.
                ImageSelection.selectedBitmaps = bitmaps;
                ImageSelection.selectedPaths = paths;
                ImageSelection.selectedCount = selectedCount;
                
                for (int i = 0; i < deletedPaths.size(); i++) {
                    // ".JPEG" is appended to each stored name, so only files named that way are
                    // targeted.
                    ImageFiles.delete(deletedPaths.get(i) + ".JPEG");
                }
                
                finish();
            }
        });
        
        
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(pageChangeListener);
        
        // If there are no bitmaps, pageViews stays null and the adapter's count is 0.
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);

            if (pageViews == null) {
                pageViews = new ArrayList<View>();
            }
            
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundColor(0xff000000);
            imageView.setImageBitmap(bitmap);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(params);
            pageViews.add(imageView);
        }
        pagerAdapter = new PhotoPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        
        // The "ID" extra chooses the page shown first, defaulting to page 0.
        int id = getIntent().getIntExtra("ID", 0);
        viewPager.setCurrentItem(id);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        
        // 记录当前页的位置
        @Override
        public void onPageSelected(int arg0) {
            currentPosition = arg0;
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };
    
    /**
     * Pager adapter over a fixed list of ready-made views; each view serves as its own page key.
     */
    final class PhotoPagerAdapter extends PagerAdapter {
        ArrayList<View> views;
        int count;
        
        public PhotoPagerAdapter(ArrayList<View> views) {
            super();
            this.views = views;
            this.count = views == null ? 0 : views.size();
        }
        @Override
        public int getCount() {
            return this.count;
        }

        @Override
        public int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE: every page is treated as gone on
            // notifyDataSetChanged, which is needed because a deletion shifts the indices of the
            // later pages.
            return -2;
        }
        
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position % count));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Any exception from addView is ignored and the view is still returned as the page
            // key.
            try {
                ((ViewPager) container).addView(views.get(position % count), 0);
            } catch (Exception e) {
            }
            return views.get(position % count);
        }
        
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }
}
